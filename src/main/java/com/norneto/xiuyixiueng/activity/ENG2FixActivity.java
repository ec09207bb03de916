/*
 * Runs an engineer's home screen: a banner carousel, a strip of limited orders, account figures
 * and a button that switches order taking on or off. A pull-to-refresh head task requests the
 * banner list and the first page of limited orders. The nested callback writes each successful
 * response into the local databases and then calls updateData on the activity, which rereads those
 * databases and redraws. updateData(0) instead asks the server for the user record by phone; when
 * that record is stored, updateData(1) follows and only refreshes the account fields. The static
 * keys keyLogin and keyAdlist name the stored entries that both the activity and the callback use,
 * so init sets them before any request starts.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBBannerBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.NormalInterface;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.adapters.BannerPagerAdapter;
import com.wp.common.ui.adapters.BannerPagerAdapter.OnPageSelected;
import com.wp.common.ui.adapters.ShareDialogAdapter;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ENG2FixActivity extends BaseActivity implements
		OnClickListener {
	// 接口对象
	NormalInterface normalInterface;
	UserInterface userInterface;

	// 本地数据实体
	DbXBEnginerBean userBean;
	private UserDbManager userDbManager;
	private NormalDbManager normalDbManager;
	/**
	 * Static so the static nested callback can read them; init fills both from the interface key
	 * helpers before the first request is made.
	 */
	static String keyLogin;
	static String keyAdlist;

	private ViewPager viewPager;
	private LinearLayout viewPoints;
	private TextView waterBalance;
	private TextView makeRate;
	private TextView number;

	private RelativeLayout scrollRelative;
	private View gotoTab10;
	private View gotoTab11;
	private View gotoTab12;

	private TextView keyBottom;
	private int textGray3;
	private int white;

	private BannerPagerAdapter bannerAdapter;

	// for slidLinearLayout
	SlidLinearLayout slidLinearLayout;
	private ShareDialogAdapter shareAdapter;

	/**
	 * Page size sent as countPerPage on each refresh and also used when reading orders back from
	 * the local table; start stays 0, so the local read always begins at the first row.
	 */
	int limit = 30;
	private int start = 0;
	/**
	 * Reset to 1 at every head task, so each refresh asks for the first page only.
	 */
	int nowPage = 1;
	private int nowCount;

	private ArrayList<DbXBBannerBean> itemObjects = new ArrayList<DbXBBannerBean>();
	/**
	 * Rows read back from the "eng_order_limits" table; the order strip's click listener reads
	 * this field when clicked, so it sees the list from the latest updateData call.
	 */
	ArrayList<BaseResponseBean> orderLimits;

	ReturnCallBack callBack = null;

	/**
	 * Static nested callback that keeps its own database managers and slide view, and reaches the
	 * activity only through the inherited baseActivity.
	 */
	static class ReturnCallBack extends TokenCallBack {
		private UserDbManager userDbManager;
		private NormalDbManager normalDbManager;
		private ISlideView slideView;

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBEnginerBean userBean, ISlideView slideView) {
			super(baseActivity, userBean);

			userDbManager = UserDbManager.instance(baseActivity);
			normalDbManager = NormalDbManager.instance(baseActivity);
			this.slideView = slideView;
			// Only TYPE_QUERY_BYPHONE and TYPE_UPDATE_IFORDER go into the inherited progressTypes;
			// TYPE_QUERY_BANNER and TYPE_QUERY_LIMITS_ORDER are left out.
			progressTypes.add(UserInterface.TYPE_QUERY_BYPHONE);
			progressTypes.add(UserInterface.TYPE_UPDATE_IFORDER);
		}

		@Override
		public void onStart(int requestType) {
			super.onStart(requestType);
		}

		@Override
		public void onFailure(Integer statusCode, String desc, int requestType) {
			super.onFailure(statusCode, desc, requestType);
			// requestNum is an inherited counter; once it reaches zero or below it is clamped to
			// zero and the pull header is closed, so the refresh indicator stops even when the
			// last request fails.
			if (requestNum <= 0) {
				requestNum = 0;
				slideView.clearHeader();
			}
		}

		@Override
		public void onLoading(long bytesWritten, long totalSize, int requestType) {
		}

		@Override
		public void onRestart(int requestType) {
		}

		// 将接口返回的数据保存到本地数据库
		@Override
		public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean userBean,
				Object resultObj, int requestType) {
			LogActs.i("onBackResultA requestNum-->>" + requestNum);
			switch (requestType) {
			case NormalInterface.TYPE_QUERY_BANNER:
				// The stored banner list is cleared before the result is checked, so a null or
				// non-zero response leaves no stored banners and the next updateData shows an
				// empty carousel.
				normalDbManager.deleteSimpleData(keyAdlist);
				if (resultObj != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					normalDbManager.deleteSimpleData(keyAdlist);
					normalDbManager.saveSimpleData(keyAdlist, resultObj.toString());
				}

				break;
			case UserInterface.TYPE_QUERY_BYPHONE:
				if (resultObj != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					// Only the "map" field of the response is kept, replacing whatever was stored
					// under keyLogin.
					String dataString = BaseResponseBean.jsonGetString(
							(JSONObject) resultObj, "map");
					userDbManager.deleteSimpleData(keyLogin);
					userDbManager.saveSimpleData(keyLogin, dataString);
				}

				break;
			case UserInterface.TYPE_QUERY_LIMITS_ORDER:
				if (resultObj != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					// The "pageMap" string is parsed in three steps and the whole table is then
					// replaced; the anonymous TypeToken subclass keeps the
					// ArrayList<DbXBOrderBean> element type at runtime, which a plain class
					// literal would lose to erasure.
					String dataString1 = BaseResponseBean.jsonGetString(
							(JSONObject) resultObj, "pageMap");
					Type collectionType = new TypeToken<ArrayList<DbXBOrderBean>>() {
					}.getType();
					ResponsePagesData userPagesData = new ResponsePagesData();
					userPagesData.gsonToBean(dataString1);
					userPagesData.initItems(dataString1);
					userPagesData.initDatas(collectionType);
					userDbManager.deleteAllPageDatas("eng_order_limits");
					userDbManager.savePageDatas(userPagesData, "eng_order_limits");
				}
				break;
			default:
				break;
			}
			LogActs.i("onBackResultB requestNum-->>" + requestNum);
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean,
				Object returnObj, String desc, int requestType, String localPath) {
			LogActs.i("unNum n-->>" + requestNum);
			// Banner and order successes call updateData() with no arguments, reloading both lists
			// from the database; a user-record success calls updateData(1), which only reaches
			// initInfo; an order-toggle success calls updateData(0), so a toggle leads to a fresh
			// user-record request and then to updateData(1).
			switch (requestType) {
			case NormalInterface.TYPE_QUERY_BANNER:
				if (returnObj != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					baseActivity.updateData();
				}
				break;
			case UserInterface.TYPE_QUERY_BYPHONE:
				if (returnObj != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					baseActivity.updateData(1);
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_QUERY_LIMITS_ORDER:
				if (returnObj != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					baseActivity.updateData();
				}
				break;
			case UserInterface.TYPE_UPDATE_IFORDER:
				if (returnObj != null
						&& baseNetBean.getResultCode().intValue() == 0) {
					baseActivity.updateData(0);
				} else {
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			default:
				break;
			}
			if (requestNum <= 0) {
				requestNum = 0;
				slideView.clearHeader();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;

		setContentView(R.layout.xb_activity_e2fix);

		// Order matters: init uses views found here, such as slidLinearLayout for the callback and
		// viewPager for the banner adapter, and setActions needs the buttons to exist.
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidView);

		viewPoints = (LinearLayout) findViewById(R.id.points);
		viewPager = (ViewPager) findViewById(R.id.viewOfPager);
		scrollRelative = (RelativeLayout) findViewById(R.id.scrollRelative);

		makeRate= (TextView) findViewById(R.id.makeRate);
		waterBalance= (TextView) findViewById(R.id.waterBalance);
		number= (TextView) findViewById(R.id.number);

		gotoTab10 = findViewById(R.id.gotoTab10);
		gotoTab11 = findViewById(R.id.gotoTab11);
		gotoTab12 = findViewById(R.id.gotoTab12);

		keyBottom = (TextView) findViewById(R.id.keyBottom);
	}

	@Override
	public void init(Bundle savedInstanceState) {

		initTitle(null, null, R.drawable.title_right_message, null,
				R.string.frame_tab0);

		Resources resource = getResources();
		textGray3 = resource.getColor(R.color.text_gray3);
		white = resource.getColor(R.color.white);

		keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN,
				null);
		keyAdlist = NormalInterface.getInterfaceKey(
				NormalInterface.TYPE_QUERY_BANNER, null);

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		normalInterface = new NormalInterface();
		normalDbManager = NormalDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// The callback gets the login bean read just above and the slide view found in findViews,
		// so it is built only after both.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

		shareAdapter = new ShareDialogAdapter(this);
		shareAdapter.init();

		// get local data
		itemObjects = DbXBBannerBean.jsonToBeans(normalDbManager
				.querySimpleData(keyAdlist));

		bannerAdapter = new BannerPagerAdapter(this, viewPager, viewPoints);
		bannerAdapter.setData(itemObjects);
		bannerAdapter.setOnPageSelected(new OnPageSelected() {

			@Override
			public void onSelected(final int position, final Object item) {
				if (item != null) {
					DbXBBannerBean adObj = (DbXBBannerBean) item;
					String url = adObj.getUrl();
					// Relative banner URLs get the server prefix; URLs starting with "http" (https
					// too) are kept, and an empty or null URL passes unchanged.
					if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
						url = "http://203.0.113.10:88/maintain" + url;
					}
					String buttonExtra = null;
					String buttonName = adObj.getButtonName();
					String buttonUrl = adObj.getButtonUrl();
					if (!TextUtils.isEmpty(buttonName)
							&& !TextUtils.isEmpty(buttonUrl)) {
						// Set only when both parts are present, e.g. name "Join" and URL "/a" give
						// "Join#/a"; otherwise the extra is null.
						buttonExtra = buttonName + "#" + buttonUrl;
					}
					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", url);
					intent.putExtra("INTENT_DATA1", buttonExtra);
					intent.setClass(ENG2FixActivity.this,
							WebActivity.class);
					startActivity(intent);
				}
			}
		});
		viewPager.setAdapter(bannerAdapter);
		viewPager.setOnPageChangeListener(bannerAdapter);
		bannerAdapter.setDefaultItem();

		// set slidLineLayout task
		slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... objects) {

				normalInterface.requestHttp(ENG2FixActivity.this, callBack,
						NormalInterface.TYPE_QUERY_BANNER);

				nowPage = 1;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageNo(nowPage);
				postBean.setCountPerPage(limit);
				userInterface
						.requestHttp(ENG2FixActivity.this, callBack,
								UserInterface.TYPE_QUERY_LIMITS_ORDER, postBean);

			}

		});

		// The refresh starts at once; updateData(0) then requests the user record and updateData()
		// draws from the cached banners and orders meanwhile.
		slidLinearLayout.startHeadTask();

		updateData(0);
		updateData();
	}

	/**
	 * 将结果转发给分享适配器处理分享回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareAdapter != null) {
			shareAdapter.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);

		gotoTab10.setOnClickListener(this);
		gotoTab11.setOnClickListener(this);
		gotoTab12.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.keyBottom:
			userBean = userDbManager.queryLoginBean();
			// The login bean is reread on each tap; without a login the user goes to the login
			// screen and the break skips the rest of this case.
			if (!toolOfSafe.isLogin(userBean)) {
				intent.setClass(ENG2FixActivity.this, XBZLoginActivity.class);
				startActivity(intent);
				break;
			}

			// An authenticated engineer sends an order-taking update whose result comes back
			// through callBack; otherwise the verification screen opens.
			if (toolOfSafe.isAuthenticate(userBean)) {
				BasePostBean postBean = new BasePostBean();
				postBean.setIfOrder(userBean.absIfOrder());
				userInterface.requestHttp(ENG2FixActivity.this, callBack,
						UserInterface.TYPE_UPDATE_IFORDER, postBean);
			} else {
				intent.setClass(this, ENGZVerifyDetail.class);
				startActivity(intent);
			}
			break;
		case R.id.gotoTab10:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA",
					"http://203.0.113.10:88/maintain/upload/engineerHome/quotationGuideE.jsp");
			startActivity(intent);
			break;
		case R.id.gotoTab11:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA",
					"http://203.0.113.10:88/maintain/upload/engineerHome/jobOrderDetailsE.jsp");
			startActivity(intent);
			break;
		case R.id.gotoTab12:
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA",
					"http://203.0.113.10:88/maintain/upload/engineerHome/workOrderPlanQuotationH.jsp");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void updateData(Object... objects) {
		// Dispatch depends on argument count: exactly one argument is cast to Integer, so any
		// other type throws ClassCastException; no arguments give an empty array and, like two or
		// more, take the reload branch. initInfo runs in every case.
		if (objects != null) {
			if (objects.length == 1) {
				switch ((Integer) objects[0]) {
				case 0:
					userBean = userDbManager.queryLoginBean();
					if (toolOfSafe.isLogin(userBean)) {
						BasePostBean postBean = new BasePostBean();
						postBean.setPhone(userBean.getPhone());
						userInterface.requestHttp(this, callBack,
								UserInterface.TYPE_QUERY_BYPHONE, postBean);
					}
					break;
				default:
					break;
				}
			} else {
				itemObjects = DbXBBannerBean.jsonToBeans(normalDbManager
						.querySimpleData(keyAdlist));
				bannerAdapter.setData(itemObjects);

				orderLimits = userDbManager.queryPageDatas(start, limit,
						"eng_order_limits",DbXBOrderBean.class);
				ToolOfViews.initScrollRelative(normalDbManager, scrollRelative,
						inflater, orderLimits, new OnClickListener() {

							@Override
							public void onClick(View v) {
								// With no stored orders a click starts a fresh refresh instead of
								// opening anything.
								if (orderLimits == null || orderLimits.size() <= 0) {
									slidLinearLayout.startHeadTask();
									return;
								}
								// Only when the current bean's ifOrder is "1" does a click open
								// the detail of the first stored order, passing its order ID.
								if (v != null
										&& "1".equals(userBean.getIfOrder())) {
									BaseResponseBean baseBean3 = orderLimits.get(0);
									if (baseBean3 != null) {
										DbXBOrderBean orderBean = (DbXBOrderBean) baseBean3;
										Intent intent = new Intent();
										intent.setClass(ENG2FixActivity.this,
												ENG1MyOrderDetail1Activity.class);
										intent.putExtra("INTENT_DATA",
												orderBean.getOrderID());
										startActivity(intent);
									}
								}
							}
						});
			}
		}
		initInfo();
	}

	private void initInfo() {
		// A missing login is replaced by an empty bean so the fields below still render.
		userBean = userDbManager.queryLoginBean();
		if (userBean == null) {
			userBean = new DbXBEnginerBean();
		}

		// Float.valueOf throws NullPointerException on a null rate and NumberFormatException on
		// non-numeric text; a rate like "12.5" is formatted and gets "%" appended.
		makeRate.setText(ToolOfString.getNumberString(Float.valueOf(userBean.getMakeRate()))+"%");
		waterBalance.setText(ToolOfString.getEmptyNumber(userBean.getWaterBalance()));
		number.setText(ToolOfString.getEmptyNumber(userBean.getNumber()));
		
		String ifJob = userBean.getIfOrder();
		System.out.println("ifOrder-->"+ifJob);
		// "1" gives the gray rounded background and the stop label; any other value, null
		// included, gives the white-text start label.
		if ("1".equals(ifJob)) {
			keyBottom.setBackgroundResource(R.drawable.xb_bg_corner8_1);
			keyBottom.setTextColor(textGray3);
			keyBottom.setText("停止接单");
		} else {
			keyBottom.setBackgroundResource(R.drawable.xb_bg_corner7);
			keyBottom.setTextColor(white);
			keyBottom.setText("开始接单");
		}
	}

	@Override
	protected void onDestroy() {
		// The share adapter is released before the base class finishes destroying the activity.
		shareAdapter.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAdapter != null) {
			bannerAdapter.startScroll();
		}
		// The inherited flag triggers one refresh and is cleared, so the next resume does not
		// refresh again unless it is set anew.
		if (isFreshOrders) {
			slidLinearLayout.startHeadTask();
			isFreshOrders = false;
		}
		
		// Rereads the login record on every resume, so values stored while the screen was hidden
		// are shown.
		initInfo();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bannerAdapter != null) {
			// Pairs with startScroll in onResume so the carousel only scrolls while the screen is
			// visible.
			bannerAdapter.stopScroll();
		}
	}

}
