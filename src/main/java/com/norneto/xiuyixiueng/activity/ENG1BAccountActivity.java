/*
 * Engineer account home screen, drawn from the logged-in engineer record kept in the local user
 * database. A pull-down refresh on the slide layout either asks the server for that engineer by
 * phone or, with no login, redraws from local data. ReturnCallBack stores the server's JSON under
 * keyLogin and then calls updateData, which re-reads the database and fills the views. onCreate
 * must call findViews, then init, then setActions, because init uses the slide layout and
 * setActions uses every found view. Each resume redraws the screen and resets the push alias to
 * match the login state.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Set;

/**
 * 工程师我（首页）
 */
public class ENG1BAccountActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Database key for the login record. It is static so the static ReturnCallBack can read it,
	 * and it is set in init.
	 */
	static String keyLogin;
	ReturnCallBack callBack = null;
	UserInterface userInterface;
	UserDbManager userDbManager;
	/**
	 * Re-read from the database before each use, in clicks, refresh, resume and redraw, so a login
	 * or logout made on another screen is picked up.
	 */
	DbXBEnginerBean userBean;
	private TextView engineerName;
	private TextView phone;
	private TextView personPhoto;
	private TextView number;
	private TextView onlineTime;
	private TextView avgSatisFied;
	private View accoutDetail;
	private View gotoTab0;
	private View gotoTab1;
	private View gotoTab2;
	private View gotoItem0;
	private View gotoItem1;
	private View gotoItem2;
	private View gotoItem3;
	private View gotoItem4;
	private View gotoItem5;
	private TextView rewardInfo;
	SlidLinearLayout slidLinearLayout;
	private SyncBitmap syncBitmap;

	/**
	 * Must run after setContentView, or every lookup returns null; none of the results are
	 * null-checked.
	 */
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLayout);
		rewardInfo = (TextView) findViewById(R.id.rewardInfo);
		engineerName = (TextView) findViewById(R.id.engineerName);
		phone = (TextView) findViewById(R.id.phone);
		personPhoto = (TextView) findViewById(R.id.personPhoto);
		number = (TextView) findViewById(R.id.number);
		onlineTime = (TextView) findViewById(R.id.appraiseScoreTitle);
		avgSatisFied = (TextView) findViewById(R.id.averageComment);
		accoutDetail = findViewById(R.id.mainTitle);
		gotoTab0 = findViewById(R.id.appraiseScore);// 我的评价（已认证评价）
		gotoTab1 = findViewById(R.id.myOrder);// 我的订单（已认证订单）
		gotoTab2 = findViewById(R.id.activeIn);// 我要认证
		gotoItem0 = findViewById(R.id.wallet);// 我的钱包
		gotoItem1 = findViewById(R.id.message);// 我的消息
		gotoItem2 = findViewById(R.id.helpEditor);// 使用帮助
		gotoItem3 = findViewById(R.id.rewardActivity);// 奖励活动
		gotoItem4 = findViewById(R.id.escAgreement);// 工单说明
		gotoItem5 = findViewById(R.id.setting);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(null, null, null, null, R.string.bcu_string_myhome);
		syncBitmap = SyncBitmap.create(this);
		keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// Needs slidLinearLayout already found, because the callback clears that layout's header
		// when requests end.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... params) {
				userBean = userDbManager.queryLoginBean();// 每次都要刷新一下
				if (toolOfSafe.isLogin(userBean)) {// 如果已登录//获取到用户详细信息
					BasePostBean bean = new BasePostBean();
					bean.setPhone(userBean.getPhone());
					userInterface.requestHttp(ENG1BAccountActivity.this, callBack, UserInterface.TYPE_QUERY_BYPHONE, bean);
				} else {
					slidLinearLayout.clearHeader();
					updateData();
				}
			}
		});
		// Starts the first refresh at once, so the screen loads without a pull gesture.
		slidLinearLayout.startHeadTask();
	}

	@Override
	public void onClick(View v) {
		userBean = userDbManager.queryLoginBean();
		Intent intent;
		// Gated entries follow one rule. Without a login, open login. If logged in but not
		// authenticated, open verification. Otherwise open the target. The last four entries skip
		// these checks.
		switch (v.getId()) {
		case R.id.mainTitle:
			if (toolOfSafe.isLogin(userBean)) {
				if (toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, ENG1SetAccountActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(this, ENGZVerifyDetail.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.appraiseScore:// 我的评价
			if (toolOfSafe.isLogin(userBean)) {
				if (toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, ENG1EvaluationActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(this, ENGZVerifyDetail.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.myOrder:// 我的订单
			if (toolOfSafe.isLogin(userBean)) {
				if (toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, ENG1MyOrdersActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(this, ENGZVerifyDetail.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		// An already authenticated engineer gets no action here.
		case R.id.activeIn:// 我要入驻
			if (toolOfSafe.isLogin(userBean)) {
				if (!toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, ENGZVerifyDetail.class);
					startActivity(intent);
				} else {
					// 您已入驻，请勿重复操作。
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.wallet:// 我的钱包
			if (toolOfSafe.isLogin(userBean)) {
				if (toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, ENG1WalletActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(this, ENGZVerifyDetail.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.message:// 我的消息
			if (toolOfSafe.isLogin(userBean)) {
				if (toolOfSafe.isAuthenticate(userBean)) {
					intent = new Intent();
					intent.setClass(this, ENG1MessageActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent();
					intent.setClass(this, ENGZVerifyDetail.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, XBZLoginActivity.class);
				startActivity(intent);
			}
			break;
		// The three help pages open WebActivity with the page address under the "INTENT_DATA" key
		// and need no login.
		case R.id.escAgreement:// 工单说明
			intent = new Intent();
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/jobOrderDetailsE.jsp");
			startActivity(intent);
			break;
		case R.id.helpEditor:// 使用帮助
			intent = new Intent();
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/useHelpEngineer.jsp");
			startActivity(intent);
			break;
		case R.id.rewardActivity:// 奖励活动
			intent = new Intent();
			intent.setClass(this, WebActivity.class);
			intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/rewardActivityE.jsp");
			startActivity(intent);
			break;
		case R.id.setting:// 系统设置
			intent = new Intent();
			intent.setClass(this, ENG1SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		// The layout must be set before findViews runs.
		setContentView(R.layout.bcu_activity_eng1b_account);
		findViews();// 设置控件
		init(savedInstanceState);// 初始化数据
		setActions();// 设置监听事件
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFreshAccount is inherited. It triggers one server refresh and is then cleared, so
		// later resumes only redraw from the database.
		if (isFreshAccount) {// 如果登陆过，就刷新界面
			slidLinearLayout.startHeadTask();
			isFreshAccount = false;
		}
		userBean = userDbManager.queryLoginBean();
		// A null record becomes an empty bean, so the login check below still gets an object.
		if (userBean == null) {
			userBean = new DbXBEnginerBean();
		}
		updateData();
		//设置极光推送别名
		if(toolOfSafe.isLogin(userBean)){
			TagAliasCallback callback = new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}
			};
			JPushInterface.setAlias(this, userBean.getPhone(), callback);
		}else{
			TagAliasCallback callback = new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
				}
			};
			JPushInterface.setAlias(this, "0", callback);
		}
	}

	@Override
	public void setActions() {
		accoutDetail.setOnClickListener(this);
		gotoTab0.setOnClickListener(this);
		gotoTab1.setOnClickListener(this);
		gotoTab2.setOnClickListener(this);
		gotoItem0.setOnClickListener(this);
		gotoItem1.setOnClickListener(this);
		gotoItem2.setOnClickListener(this);
		gotoItem3.setOnClickListener(this);
		gotoItem4.setOnClickListener(this);
		gotoItem5.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... params) {
		// Also runs when a refresh finishes, so it reloads the record instead of trusting the
		// cached field.
		super.updateData(params);
		Calendar calendar = Calendar.getInstance();
		// 星期一为1，星期日为7
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ? calendar.get(Calendar.DAY_OF_WEEK) - 1 : 7;
		if(dayOfWeek == 3){
			rewardInfo.setText("今天是提现日");
		}else{
			rewardInfo.setText(null);
		}
		userBean = userDbManager.queryLoginBean();
		if (userBean == null) {
			userBean = new DbXBEnginerBean();
		}
		String tx = userBean.getPersonPhoto();
		// A non-empty photo address is loaded through syncBitmap; otherwise the default avatar
		// drawable is set.
		if (!TextUtils.isEmpty(tx)) {
			syncBitmap.display(personPhoto, tx, true);
		} else {
			personPhoto.setBackgroundResource(R.drawable.bcu_public_icon_touxiang_jz);
		}
		engineerName.setText(userBean.getEngineerName());
		phone.setText(userBean.getPhone());
		// The counts pass through getEmptyNumber before display.
		number.setText(ToolOfString.getEmptyNumber(userBean.getNumber()));
		onlineTime.setText(ToolOfString.getEmptyNumber(userBean.getOnlineTime()));
		avgSatisFied.setText(ToolOfString.getEmptyNumber(userBean.getAvgSatisFied()));
	}

	/**
	 * Static nested callback that reaches the screen only through the baseActivity it inherits.
	 * onBackResult saves the fetched record, and onFinalResult then redraws or shows the server
	 * message. Both act only on the query-by-phone key.
	 */
	static class ReturnCallBack extends TokenCallBack {

		private UserDbManager userDbManager;
		private ISlideView slideView;

		/**
		 * slideView may be null; each use checks it first.
		 */
		public ReturnCallBack(BaseActivity context, DbXBEnginerBean userBean, ISlideView slideView) {
			super(context, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
		}

		@Override
		public void onLoading(long count, long current, int taskKey) {
		}

		@Override
		public void onStart(int taskKey) {
			super.onStart(taskKey);
		}

		@Override
		public void onRestart(int taskKey) {
		}

		@Override
		public void onFailure(Integer errorNo, String strMsg, int taskKey) {
			super.onFailure(errorNo, strMsg, taskKey);
			// The header is cleared only when requestNum is zero or below, and a negative count is
			// clamped back to 0.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onBackResult(BaseNetBean netBeans, DbXBEnginerBean userBean, Object result, int taskKey) {
			switch (taskKey) {
			case UserInterface.TYPE_QUERY_BYPHONE:
				if (result != null) {
					// A result code of 0 counts as success. The record's "map" string replaces the
					// stored one: the old entry is deleted first, then the new one is saved under
					// keyLogin.
					if (netBeans.getResultCode() == 0) {
						String str = BaseResponseBean.jsonGetString((JSONObject) result, "map");
						userDbManager.deleteSimpleData(keyLogin);
						userDbManager.saveSimpleData(keyLogin, str);
					}
				}
				break;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean netBeans, Object result, String text, int taskKey, String localPath) {
			switch (taskKey) {
			case UserInterface.TYPE_QUERY_BYPHONE:
				// On success the screen redraws from the record just saved in onBackResult;
				// otherwise the server's description is shown.
				if (result != null && netBeans.getResultCode() == 0) {
					baseActivity.updateData();
				} else {
					baseActivity.showMgs(netBeans.getDesc());
				}
				break;
			}
			// Same clamp as in onFailure, so the refresh header closes once no requests remain
			// counted.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}
	}
}
