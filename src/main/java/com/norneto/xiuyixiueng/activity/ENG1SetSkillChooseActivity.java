/*
 * Lets the user build a skill selection, a list of brand ids grouped under repair categories, and
 * return it as a comma-joined string or save it to the engineer profile. init splits the incoming
 * ids into selectIdlist, starts the category download and shows local data through updateData. The
 * callback calls updateData again once the download is stored. selectIdlist is the shared
 * selection: the add-mode list, the grid and the result intent are all rebuilt from it. The title
 * button's tag holds the mode, 0 while viewing the grid and null while adding from the full list.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BBrandAllAdapter;
import com.norneto.xiuyixiueng.adapter.BBrandGridAdapter;
import com.norneto.xiuyixiueng.adapter.CategoryListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ENG1SetSkillChooseActivity extends BaseActivity implements OnClickListener {

	HorizontalScrollView gridHorizontal;
	private ScrollView scrollView;
	private GridView gridView;
	private ExpandableListView expandList;
	CategoryListAdapter expandAdapter;
	private BBrandGridAdapter brandGridAdapter;

	private BBrandAllAdapter brandAllAdapter;
	private ListView listViewAll;
	private View editdelete;
	private View editadd;
	private View editSkill;
	private TextView titleInfo;
	private View divider1;
	private View gotoItem1;

	private String selectIds;
	private int spaceNormal;
	private DbXBEnginerBean userBean;

	private UserDbManager userDbManager;
	private NormalInterface normalInterface;
	private UserInterface userInterface;
	private NormalDbManager normalDbManager;
	private DbXBEnginerBean userUpdate;
	private String title;

	/**
	 * Filled by updateData: the map resolves grid ids to brands, brandAllList feeds add mode when
	 * no category is open, and categoryAllList feeds the category list.
	 */
	private HashMap<String, DbXBBrand> brandAllMap = new HashMap<String, DbXBBrand>();
	private ArrayList<DbXBBrand> brandAllList = new ArrayList<DbXBBrand>();
	private ArrayList<DbXBBrand> brandGridList = new ArrayList<DbXBBrand>();
	private ArrayList<BaseResponseBean> categoryAllList = new ArrayList<BaseResponseBean>();
	/**
	 * Brands of the category last shown by initBrandInfo; while it is empty, add mode lists every
	 * brand instead.
	 */
	private ArrayList<DbXBBrand> brandCheckList = new ArrayList<DbXBBrand>();
	private ArrayList<String> selectIdlist = new ArrayList<String>();
	boolean isAdd = false;
	static String keyData;

	private ENG1SetSkillChooseActivityReturnCallBack callBack = null;

	/**
	 * Builds the grid in selectIdlist order by looking up each id in brandAllMap, so updateData
	 * must have filled the map first.
	 */
	private void initGridData() {
		brandGridList.clear();
		for (int i = 0; i < selectIdlist.size(); i++) {

			DbXBBrand brand = brandAllMap.get(selectIdlist.get(i));
			brandGridList.add(brand);
		}
		brandGridAdapter.setData(brandGridList);
		setGridViewValue(gridView, brandGridList.size(), 3, 3);
	}

	/**
	 * Gives the grid maxRow rows and as many columns as the items need, at least maxCol; extra
	 * columns make it wider than the screen, and the HorizontalScrollView scrolls it. For 7 items
	 * with 3 and 3, 7/3 is 2 with a remainder, so 3 columns; 10 items give 4.
	 */
	private void setGridViewValue(GridView gridView, int size, int maxCol, int maxRow) {
		int columnWidth;
		int numColumns;

		if (size >= maxCol * maxRow) {
			numColumns = size % maxRow == 0 ? size / maxRow : ((size / maxRow) + 1);
		} else {
			numColumns = size % maxRow == 0 ? size / maxRow : ((size / maxRow) + 1);
			if (numColumns < maxCol) {
				numColumns = maxCol;
			}
		}

		// The grid's grandparent gives the visible width; a width of 0 means no layout pass has
		// happened yet, and the grid is then left unchanged.
		ViewGroup parent = (ViewGroup) gridView.getParent().getParent();

		int width = parent.getWidth();

		if (width > 0) {
			int spacing = gridView.getPaddingLeft();
			// Sized so maxCol columns and their gaps fill the visible width: with width 720 and
			// padding 10, (720 - 40) / 3 = 226, and 4 columns make the grid 226*4 + 10*5 = 954
			// wide.
			columnWidth = (width - ((maxCol + 1) * spacing)) / maxCol;

			android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();

			params.width = (columnWidth * numColumns) + (spacing * (numColumns + 1));

			gridView.setLayoutParams(params);
			gridView.setColumnWidth(columnWidth);
			gridView.setHorizontalSpacing(spacing);
			// With NO_STRETCH the computed column width is kept as is.
			gridView.setStretchMode(GridView.NO_STRETCH);

			gridView.setNumColumns(numColumns);
		}
	}

	/**
	 * Prefixes every id with a comma and drops the first one, so [a, b] becomes "a,b" and an empty
	 * list gives "". The string is also set as RESULT_DATA with code 10, so the caller gets the
	 * latest selection even when nothing is saved.
	 */
	private String setResultData() {
		String result = "";
		for (int i = 0; i < selectIdlist.size(); i++) {
			String id = selectIdlist.get(i);
			result = result + "," + id;
		}
		result = result.replaceFirst(",", "");
		Intent intent = new Intent();
		intent.putExtra("RESULT_DATA", result);
		setResult(10, intent);
		return result;
	}

	@Override
	public void findViews() {
		gridHorizontal = (HorizontalScrollView) this.findViewById(R.id.gridHorizontal);
		scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		expandList = (ExpandableListView) this.findViewById(R.id.expandList);
		listViewAll = (ListView) this.findViewById(R.id.listViewAll);
		gridView = (GridView) this.findViewById(R.id.gridView);

		titleInfo = (TextView) this.findViewById(R.id.titleInfo);
		editdelete = this.findViewById(R.id.editdelete);
		editadd = this.findViewById(R.id.editadd);
		editSkill = this.findViewById(R.id.editSkill);
		divider1 = this.findViewById(R.id.divider1);
		gotoItem1 = this.findViewById(R.id.gotoItem1);
	}

	@Override
	public void init(Bundle savedInstanceState) {

		Intent intent = getIntent();
		selectIds = intent.getStringExtra("INTENT_DATA");
		userUpdate = (DbXBEnginerBean) intent.getSerializableExtra("INTENT_DATA1");
		if (!TextUtils.isEmpty(selectIds)) {
			String[] skillIds = selectIds.split(",");
			Collections.addAll(selectIdlist, skillIds);
		}
		title = intent.getStringExtra("INTENT_DATA1");
		if (TextUtils.isEmpty(title)) {
			title = "维修类别";
		}
		initTitle(finishBaseActivity, this, null, "保存", title);
		int color = getResources().getColor(R.color.color_white);

		// Orange only for a logged-in engineer with a name, the one case in which saving sends an
		// update; otherwise the button only closes the screen.
		if (toolOfSafe.isLogin(userUpdate) && !TextUtils.isEmpty(userUpdate.getEngineerName())) {
			color = getResources().getColor(R.color.color_orange);
		} else {
			color = getResources().getColor(R.color.color_white);
		}
		titleRightTx.setTextColor(color);
		titleRightTx.setTag(0);
		spaceNormal = getResources().getDimensionPixelSize(R.dimen.normal_margin);
		// Static key that the callback uses to store the downloaded category list. It must be set
		// before TYPE_QUERY_ALLCATEGORY starts.
		keyData = UserInterface.getInterfaceKey(NormalInterface.TYPE_QUERY_ALLCATEGORY, null);
		normalInterface = new NormalInterface();
		normalDbManager = NormalDbManager.instance(this);
		userDbManager = UserDbManager.instance(this);
		userInterface = new UserInterface();

		expandAdapter = new CategoryListAdapter(this, expandList);
		expandList.setGroupIndicator(null);
		expandList.setAdapter(expandAdapter);

		brandAllAdapter = new BBrandAllAdapter(this, listViewAll);
		listViewAll.setAdapter(brandAllAdapter);
		brandGridAdapter = new BBrandGridAdapter(this, gridView, expandAdapter);
		gridView.setAdapter(brandGridAdapter);
		// No user bean or slide view is passed, so the callback's header clearing has nothing to
		// act on here.
		callBack = new ENG1SetSkillChooseActivityReturnCallBack(this, null, null);

		normalInterface.requestHttp(this, callBack, NormalInterface.TYPE_QUERY_ALLCATEGORY);
		updateData();
	}

	/**
	 * Fills the add list with the chosen category's brands and checks the current selection. The
	 * list is rebuilt only when the name differs from the shown heading, so picking the same
	 * category again keeps its check states. The grid adapter is told the parent id every time.
	 */
	public void initBrandInfo(DbXBCategoryName category, String parenttId) {
		String groupName = category.getName();

		if (!titleInfo.getText().toString().equals(groupName)) {
			titleInfo.setText(category.getName());
			brandCheckList = category.getBrandList();
			brandAllAdapter.setData(brandCheckList);
			brandAllAdapter.setSelected(selectIdlist);
		}
		brandGridAdapter.setSelectedCategory(parenttId);

	}

	@Override
	public void onClick(View view) {
		Object tag;
		int color;
		switch (view.getId()) {
		case R.id.title_right_view:
			tag = titleRightTx.getTag();

			// A non-null tag means view mode, so the grid's selection is saved. An empty selection
			// only shows a warning. A selection equal to the logged-in bean's stored skillDetail
			// gets a no-change notice. Otherwise userUpdate is sent with the new skillDetail, and
			// the callback closes the screen on success.
			if (tag != null) {

				if (toolOfSafe.isLogin(userUpdate) && !TextUtils.isEmpty(userUpdate.getEngineerName())) {
					userBean = userDbManager.queryLoginBean();
					String skillIds = userBean.getSkillDetail();
					selectIdlist = brandGridAdapter.getSelected();
					String result = setResultData();
					if (TextUtils.isEmpty(result)) {
						showEnsureDialog(null, null, "至少选择一个技能");
						return;
					}
					if (!result.equals(skillIds)) {
						userUpdate.setSkillDetail(result);
						userInterface.requestHttp(this, callBack, UserInterface.TYPE_ENGINEER_UPDATE, userUpdate);
					} else {
						showEnsureDialog(null, null, "没有编辑");
					}

				} else {
					// Nothing is sent here; the caller receives whatever setResultData last set.
					finish();
				}
				return;
			}

			// A null tag means additions are being confirmed: the full list's checked brands
			// become the selection, the grid is rebuilt and view mode returns.
			isAdd = false;
			if (toolOfSafe.isLogin(userUpdate) && !TextUtils.isEmpty(userUpdate.getEngineerName())) {
				color = getResources().getColor(R.color.color_orange);
			} else {
				color = getResources().getColor(R.color.color_white);
			}
			titleRightTx.setTextColor(color);
			titleRightTx.setTag(0);
			brandGridAdapter.setAdd(false);

			editSkill.setVisibility(View.VISIBLE);

			listViewAll.setVisibility(View.GONE);

			divider1.setVisibility(View.GONE);
			gotoItem1.setVisibility(View.GONE);

			selectIdlist = brandAllAdapter.getSelected();
			setResultData();
			initGridData();

			// The short delay lets the grid lay out at its new width before it scrolls to its
			// right end.
			gridHorizontal.postDelayed(new Runnable() {
				@Override
				public void run() {
					gridHorizontal.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			}, 50L);

			break;

		case R.id.editadd:
			isAdd = true;
			brandGridAdapter.setAdd(true);

			editSkill.setVisibility(View.GONE);

			listViewAll.setVisibility(View.VISIBLE);

			divider1.setVisibility(View.VISIBLE);
			gotoItem1.setVisibility(View.VISIBLE);
			// Uses the open category's brands if there are any, else all brands, and checks the
			// ids already selected.
			if (brandCheckList != null && brandCheckList.size() > 0) {
				brandAllAdapter.setData(brandCheckList);
				brandAllAdapter.setSelected(selectIdlist);
			} else {
				brandAllAdapter.setData(brandAllList);
				brandAllAdapter.setSelected(selectIdlist);
			}

			color = getResources().getColor(R.color.color_light_orange);
			titleRightTx.setTextColor(color);
			// The null tag and lighter colour mark add mode for the next title-button click.
			titleRightTx.setTag(null);

			break;
		case R.id.editdelete:
			ArrayList<String> deletIds = brandGridAdapter.getDeletes();
			if (deletIds != null && deletIds.size() > 0) {

			} else {
				showEnsureDialog(null, null, "您还未选择要删除的");
			}
			// delete() drops the brands marked in the grid and returns the remaining ids as the
			// new selection; it runs even when nothing was marked.
			selectIdlist = brandGridAdapter.delete();
			setResultData();
			initGridData();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eng_set_skill_choose);
		// init builds adapters on the views found here, so findViews must come first.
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
		editadd.setOnClickListener(this);
		editdelete.setOnClickListener(this);

		expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (expandAdapter.getChild(groupPosition, childPosition) != null) {
					String recordID = ((DbXBCategoryName) expandAdapter.getChild(groupPosition, childPosition)).getRecordID();
					expandAdapter.setRecords(recordID);
				}
				// Returning false leaves the click to the list's default handling once the record
				// id has reached the adapter.
				return false;
			}
		});
	}

	@Override
	public void updateData(Object... param) {
		// querySkill returns results by position, and the casts depend on that order: index 1 is
		// the id-to-brand map, 2 is all brands and 4 is the category tree.
		ArrayList<Object> datalist = normalDbManager.querySkill(null);
		brandAllMap = (HashMap<String, DbXBBrand>) datalist.get(1);
		brandAllList = (ArrayList<DbXBBrand>) datalist.get(2);
		categoryAllList = (ArrayList<BaseResponseBean>) datalist.get(4);
		expandAdapter.setData(categoryAllList);
		initGridData();
	}

}
