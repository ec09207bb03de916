/*
 * Shows the engineer's wallet balance and controls access to withdrawal. In init, updateData first
 * shows the balance cached in the local database under keyUpdate. The slide layout's head task
 * then sends a TYPE_QUERY_MYMONEY request. ReturnCallBack stores the response's "map" string under
 * that same key and calls updateData again, so the screen always renders from the stored copy and
 * never from the raw response. keyUpdate is static so the static callback class can reach it
 * without holding the activity.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 流水－－钱包
 *
 */
public class ENG1WalletActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Database key for the cached wallet response. It is set in init before the first request is
	 * sent, and ReturnCallBack reads it to replace the cached entry.
	 */
	static String keyUpdate;

	private Button submit;
	private TextView balance;
	private View noticWalletOut;

	private DbXBEnginerBean userBean;

	private UserDbManager userDbManager;

	/**
	 * Starts as an empty bean and is replaced by the database copy on each updateData; onClick
	 * reads its withdrawable amount from here.
	 */
	private DbXBWalletBean walletBean = new DbXBWalletBean();

	private SlidLinearLayout slidLinearLayout;

	UserInterface userInterface;

	ReturnCallBack callBack = null;

	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		submit = (Button) findViewById(R.id.submit);
		balance = (TextView) findViewById(R.id.balance);
		noticWalletOut = findViewById(R.id.noticWalletOut);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, this, null, "账单查询", R.string.title_wallet);

		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_MYMONEY, null);
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

		// Shows the cached balance at once, before the network refresh started below returns.
		updateData();

		slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {
			@Override
			public void onStartHeadTask(Object... p) {
				// Each head pull, and the startHeadTask call below, sends one balance query whose
				// results arrive in ReturnCallBack.
				userInterface.requestHttp(ENG1WalletActivity.this, callBack, UserInterface.TYPE_QUERY_MYMONEY);
			}
		});

		slidLinearLayout.startHeadTask();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.submit:
			BigDecimal canMoney = walletBean.getCanMoney();

			// 转化时间周说明	 时间所在周的第一天为周日，1=周日,2=周一,...,7=周六
			Calendar calendar = Calendar.getInstance();
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// Calendar numbers the days from Sunday=1 to Saturday=7, and this shifts them to
			// Monday=1 through Sunday=7. For example, Wednesday comes in as 4 and becomes 3, and
			// Sunday comes in as 1 and becomes 7.
			if (dayOfWeek != Calendar.SUNDAY)
				dayOfWeek--;
			else dayOfWeek=7;

			//判断是否为周三:		  dayOfWeek= 1~7  转换成数字   周一~周日
			if (dayOfWeek == 3) { //周三
				//判断可提现金额是否符合条件。提现金额需大于0
				if (canMoney != null && canMoney.compareTo(BigDecimal.ZERO) > 0) {
					// This branch runs only on a Wednesday with a withdrawable amount above zero;
					// a null amount goes to the dialog branch instead.
					intent = new Intent();
					intent.setClass(this, ENG1WithdrawActivity.class);
					// The amount is handed over as its formatted string under INTENT_DATA.
					intent.putExtra("INTENT_DATA", ToolOfString.getNumberString(canMoney));
					startActivity(intent);
				} else {
					showEnsureDialog(null, null, "可提现金额不足");
				}
			} else {
				showEnsureDialog(null, null, "提现时间周三(9:00-16:00)");
			}
			break;
		case R.id.balance:
		// Tapping the balance or the title's right view both open the detail list.
		case R.id.title_right_view:
			intent = new Intent();
			intent.setClass(this, ENG1WalletDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.noticWalletOut:
			 intent = new Intent();
			 intent.setClass(this, WebActivity.class);
			 intent.putExtra("INTENT_DATA", "http://203.0.113.10:88/maintain/upload/engineerHome/jobOrderDetailsE.jsp");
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
		setContentView(R.layout.eng1_wallet);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFreshAccount is an inherited flag. The fetch is rerun once and the flag is cleared, so
		// later resumes do not fetch again.
		if (isFreshAccount) {// 提现后刷新余额
			slidLinearLayout.startHeadTask();
			isFreshAccount = false;
		}
	}

	@Override
	public void setActions() {
		submit.setOnClickListener(this);
		balance.setOnClickListener(this);
		noticWalletOut.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... p) {
		super.updateData(p);

		// ReturnCallBack overwrites this key's entry, so calling this after a successful query
		// shows the new balance.
		walletBean = userDbManager.queryWalletSimple(keyUpdate);

		balance.setText(ToolOfString.getNumberString(walletBean.getBalance()));
	}

	/**
	 * Being static, it holds no implicit activity reference; it reaches the screen through the
	 * baseActivity given to TokenCallBack and through the slide view.
	 */
	static class ReturnCallBack extends TokenCallBack {

		private UserDbManager userDbManager;

		private ISlideView slideView;

		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean loginAccount, ISlideView slideView) {
			super(baseActivity, loginAccount);

			this.slideView = slideView;

			userDbManager = UserDbManager.instance(baseActivity);
		}

		@Override
		public void onBackResult(BaseNetBean sourceData, DbXBEnginerBean loginAccount, Object response,
								 int backType) {
			switch (backType) {
			case UserInterface.TYPE_QUERY_MYMONEY:
				if (response != null && sourceData.getResultCode() == 0) {
					String responseStr = BaseResponseBean.jsonGetString((JSONObject) response, "map");

					// Delete and then save, so only the latest response string stays under the
					// key. A failed or null response leaves the old cache untouched.
					userDbManager.deleteSimpleData(ENG1WalletActivity.keyUpdate);
					userDbManager.saveSimpleData(ENG1WalletActivity.keyUpdate, responseStr);
				}
				break;
			}
		}

		@Override
		public void onFailure(Integer resultCode, String desc, int updateType) {
			super.onFailure(resultCode, desc, updateType);

			// requestNum comes from TokenCallBack; once no requests remain, it is clamped to zero
			// and the pull header is dismissed.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean sourceData, Object response, String msg, int backType, String localPath) {
			switch (backType) {
			case UserInterface.TYPE_QUERY_MYMONEY:
				if (response != null && sourceData.getResultCode() == 0) {
					// Reloads the balance from the database copy saved in onBackResult.
					baseActivity.updateData();
				} else {
					// A failed query shows the server's description instead of refreshing.
					baseActivity.showMgs(sourceData.getDesc());
				}
				break;
			}

			// The header is cleared here on both success and error, but only after the last
			// pending request.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onLoading(long count, long current, int updateType) {
		}

		@Override
		public void onRestart(int updateType) {
		}

		@Override
		public void onStart(int updateType) {
			super.onStart(updateType);
		}
	}

}
