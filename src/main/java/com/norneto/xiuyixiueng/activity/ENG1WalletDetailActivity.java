/*
 * Lists wallet entries for one month across three tabs, filtered as all, type "0" and type "1". A
 * ViewPager of ENG1WalletDetailFragment pages is kept in step with a RadioGroup in both
 * directions. The adapter caches each page it creates in a map keyed by position so the activity
 * can reach them. The left and right arrows move a yyyy-MM month, held both as queryDate and as
 * the label text, and then ask every cached page to refresh. The header total shows the current
 * page's sum, with a smaller 元 sign.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.fragment.ENG1WalletDetailFragment;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * 入口--打工明细
 */
public class ENG1WalletDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Colours for the checked and unchecked tab labels. They are loaded in init, before the first
	 * tab is checked in setActions.
	 */
	int			 	textPressColor;
	int				textNormColor;
	
	ViewPager	 viewpager;
	CheckinPagerAdapter pagerAdapter;
	RadioGroup radioGroup;
	/**
	 * The tab order must match the pager positions and the RadioGroup's child order. Position i is
	 * selected through tabIds[i], and a checked button maps back to a position by its child index.
	 */
	int[] tabIds = { R.id.rb_canuse, R.id.rb_bankuai, R.id.rb_jihuo };
	
	private Resources	resources;
	private TextView	total;					//总金额
	private TextView	queryTime;				//查询时间
	private View		leftMonth;				//左切换月
	private View		rightMonth;				//右切换月
	/**
	 * Used both to write the month label and to parse it back. The label text, not queryDate, is
	 * the starting point for the next month step.
	 */
	private String		dateFormat			= "yyyy-MM";
	private Date		queryDate			= new Date();

	/**
	 * 切换fragment刷新
	 */
	private void freshFragment() {
		// Calls freshData on every page created so far, not just the visible one.
		HashMap<Integer, ENG1WalletDetailFragment> views_map = pagerAdapter.getViews();
		Set<Integer> its = views_map.keySet();
		ENG1WalletDetailFragment fragment = null;
		for (Integer it : its) {
			fragment = views_map.get(it);
			if (fragment != null) {
				fragment.freshData();
			}
		}
	}
	
	/**
	 * 
	 * 功能描述:刷新fragment
	 *
	 */
	private void updateFragment() {
		// Same walk as freshFragment, but it calls updateData; the activity's own updateData
		// drives it.
		HashMap<Integer, ENG1WalletDetailFragment> views_map = pagerAdapter.getViews();
		Set<Integer> its = views_map.keySet();
		ENG1WalletDetailFragment fragment = null;
		for (Integer it : its) {
			fragment = views_map.get(it);
			if (fragment != null) {
				fragment.updateData();
			}
		}
	}

	@Override
	public void findViews() {
		viewpager = (ViewPager) findViewById(R.id.detailViewPager);
		radioGroup = (RadioGroup) findViewById(R.id.detailTab);
		total = (TextView) findViewById(R.id.total);
		queryTime = (TextView) findViewById(R.id.text_query_time);
		leftMonth = findViewById(R.id.image_left_month);
		rightMonth = findViewById(R.id.image_right_month);
	}

	public Date getQueryDate() {
		return queryDate;
	}

	@Override
    public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_walletdetail);
		
        // This runs before pagerAdapter is created, so no fragment total is read on this first
        // call.
        setAllJifen();
        resources = getResources();
        textNormColor = resources.getColor(R.color.gray);
		textPressColor = resources.getColor(R.color.white);
        pagerAdapter = new CheckinPagerAdapter(getSupportFragmentManager(), this);
        viewpager.setAdapter(pagerAdapter);
        
        // The label starts at the current month, matching queryDate's initial value.
        queryTime.setText(ToolOfString.getDateNowStr(dateFormat));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_left_month:
			String strLeft = queryTime.getText().toString().trim();
			if (TextUtils.isEmpty(strLeft)) {
				queryDate = new Date();
				queryTime.setText(ToolOfString.getDateNowStr(dateFormat));
			} else {
				Date dLeft = ToolOfString.getDate(strLeft, dateFormat);
				// Date.setMonth is lenient, so stepping back from January to month -1 rolls over
				// to December of the previous year.
				dLeft.setMonth(dLeft.getMonth() - 1);
				queryDate = dLeft;
				queryTime.setText(ToolOfString.getDateStr(dLeft, dateFormat));
			}

			// Pages reload only after both the label and queryDate hold the new month.
			freshFragment();
			break;
		case R.id.image_right_month:
			String strRight = queryTime.getText().toString().trim();
			if (TextUtils.isEmpty(strRight)) {
				queryDate = new Date();
				queryTime.setText(ToolOfString.getDateNowStr(dateFormat));
			} else {
				Date dNow = new Date();
				Date dRight = ToolOfString.getDate(strRight, dateFormat);
				// 不超过当前月份
				if (dRight.getYear() < dNow.getYear()
						|| (dRight.getYear() == dNow.getYear() && dRight.getMonth() < dNow.getMonth())) {
					// This advances only when the shown month is earlier than the current month;
					// for example, a label one month behind now becomes this month.
					dRight.setMonth(dRight.getMonth() + 1);
					dNow = dRight;
				}
				
				// If the label is already at or past the current month, dNow is still today, so
				// the view stays on the current month.
				queryDate = dNow;
				queryTime.setText(ToolOfString.getDateStr(dNow, dateFormat));
			}

			freshFragment();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng1_wallet_detail);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
    protected void onResume() {
		super.onResume();
	}

	@Override
	public void setActions() {
		leftMonth.setOnClickListener(this);
		rightMonth.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton selectedButton = (RadioButton) group.findViewById(checkedId);

				int pos = group.indexOfChild(selectedButton);

				// Skipped when the pager is already on that page, so a check triggered by
				// onPageSelected does not set the page again.
				if (viewpager.getCurrentItem() != pos)
					viewpager.setCurrentItem(pos);

				// Recolours every label so that only the checked one uses the pressed colour.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton button = (RadioButton) group.getChildAt(i);
					if (i == pos)
						button.setTextColor(textPressColor);
					else
						button.setTextColor(textNormColor);
				}
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// While swiping, idle pull headers and footers on every cached page are cleared.
				pagerAdapter.onScroll();
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab in step with a swipe and recomputes the header total for the newly
				// shown page.
				radioGroup.check(tabIds[position]);

				setAllJifen();
			}
		});
		// The first tab is checked only after the listener is attached, so the initial label
		// colours get applied.
		radioGroup.check(tabIds[0]);
	}
	
	public void setAllJifen() {
		Integer item = viewpager.getCurrentItem();
		BigDecimal jifen = null;
		if (pagerAdapter != null) {
			// Returns null if this page has not been created yet, and then the total is formatted
			// from null.
			ENG1WalletDetailFragment fragment = pagerAdapter.getViews().get(item);
			if (fragment != null) {
				jifen = fragment.getTotal();
			}
		}
		String allJifen = ToolOfString.getNumberString(jifen) + "元";
		SpannableString spannableString = new SpannableString(allJifen);
		// The span covers only the last character, the 元 sign, and draws it at half size.
		spannableString.setSpan(new RelativeSizeSpan(0.5f), spannableString.length() - 1, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		total.setText(spannableString);
	}

	@Override
    public void updateData(Object... p) {
		updateFragment();
	}

	class CheckinPagerAdapter extends FragmentStatePagerAdapter {
	    private HashMap<Integer, ENG1WalletDetailFragment> views = new HashMap();
	    private Context context;

	    public CheckinPagerAdapter(FragmentManager fm, Context context) {
	        super(fm);
	        this.context = context;
	    }
	    
	    @Override
	    public void destroyItem(View container, int position, Object object) {
	        // Does not call super. It only removes a child view whose tag equals the position, if
	        // one exists, and the fragment stays in views.
	        View view = container.findViewWithTag(position);
	        if (view != null) {
	            ((ViewPager) container).removeView(view);
	        }
	    }
	    
	    @Override
	    public void finishUpdate(ViewGroup container) {
	        super.finishUpdate(container);
	    }
	    
	    @Override
	    public int getCount() {
	        return tabIds.length;
	    }
	    
	    @Override
	    public Fragment getItem(int position) {
	    	// Each position's page is built once and cached, so later calls and the activity's map
	    	// lookups get the same instance.
	    	ENG1WalletDetailFragment fragmentPage = views.get(position);
	    	if (fragmentPage == null) {
	    		fragmentPage = new ENG1WalletDetailFragment();
				switch (position) {
				case 0:
					// Position 0 shows every type, while positions 1 and 2 filter by "0" and "1",
					// matching the order of tabIds.
					fragmentPage.setCheckInStat(DbXBWalletBean.WalletType.all);
					break;
				case 1:
					fragmentPage.setCheckInStat("0");
					break;
				case 2:
					fragmentPage.setCheckInStat("1");
					break;
				}
	    	   
	    	   views.put(position, fragmentPage);
	    	}
	        
	        return fragmentPage;
	    }

	    public HashMap<Integer, ENG1WalletDetailFragment> getViews() {
	        return views;
	    }

	    public void onScroll() {
	    	HashMap<Integer, ENG1WalletDetailFragment> views_map = getViews();
	    	Set<Integer> its = views_map.keySet();
	    	ENG1WalletDetailFragment fragment = null;
	    	for (Integer it : its) {
	    		fragment = views.get(it);
	    		if (fragment != null) {
	    			SlidListView slidView = fragment.getSlidListView();
	    			// Only indicators that are not running a task are cleared, so an active load
	    			// keeps its header or footer.
	    			if (slidView != null && !slidView.isHeadInTask()) {
	    				slidView.clearHeader();
	    			}
	    			if (slidView != null && !slidView.isFootInTask()) {
	    				slidView.clearFooter();
	    			}
	    		}
	    	}
	    }

	    /**
	     * Replaces the cache as a whole; getItem and the refresh walks then use the new map.
	     */
	    public void setViews(HashMap<Integer, ENG1WalletDetailFragment> views) {
	        this.views = views;
	    }
	}
}
