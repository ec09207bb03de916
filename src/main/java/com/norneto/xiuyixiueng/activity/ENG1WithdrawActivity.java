/*
 * Withdrawal request screen for the logged-in engineer: it collects real name, bank card number,
 * amount and an SMS code, and posts them as one apply-money request. onResume re-reads the login
 * record and closes the screen when there is no login or phone number; that phone is sent with
 * both the SMS request and the withdrawal. A successful SMS reply comes back through
 * ReturnCallBack into updateData, which starts a countdown whose ticks TimerHandler writes onto
 * the resend button. A successful withdrawal opens the completion screen and closes this one.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiueng.R;

import java.math.BigDecimal;

/**
 * 修毅修工->申请提现
 *
 */
public class ENG1WithdrawActivity extends BaseActivity implements OnClickListener {
	
	private SlidLinearLayout slidLinearLayout;
	private View keyBottom;
	private EditText money;
	private TextView realName;
	private TextView verifyCode;
	private TextView bankCardId;
	private View keyBottom0;
	private View keyBottom0Out;
	private View tel;
	private TextView canMoney;
	/**
	 * Withdrawable amount passed in by the caller as the INTENT_DATA extra; it is only displayed
	 * in canMoney.
	 */
	private String canMoneyStr;
	TextView verifyCodeBtn;
	private TimerThread timerThread;
	private Handler handler = new TimerHandler(this);
	private UserInterface userInterface;
	private DbXBEnginerBean userBean;
	private UserDbManager userDbManager;
	/**
	 * Key for the apply-money request type, shared by the send-limit bookkeeping in
	 * ManagerOfNormal and by TimerThread, so the limit and the countdown refer to the same entry.
	 */
	private String keyApply;
	/**
	 * Set in onResume from the login record; the screen finishes there when it is empty, so the
	 * click handlers only run with a phone number.
	 */
	private String phoneStr;
	private ReturnCallBack callBack = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a logout while it was hidden closes it.
		userBean = userDbManager.queryLoginBean();
		if (!toolOfSafe.isLogin(userBean)) {
			finish();
		} else {
			phoneStr = userBean.getPhone();
			if(TextUtils.isEmpty(phoneStr)){
				finish();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are looked up before init, which writes canMoney, and before setActions, which
		// attaches listeners to them.
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xb_activity_e1withdraw);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onDestroy() {
		// Cancels any running countdown so it does not keep driving this activity's handler after
		// destruction.
		if (timerThread != null) {
			timerThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.keyBottom);
		keyBottom0 = findViewById(R.id.keyBottom0);
		keyBottom0Out = findViewById(R.id.keyBottom0Out);
		tel = findViewById(R.id.tel);
		verifyCodeBtn = (TextView) findViewById(R.id.verifyCodeBtn);
		money = (EditText) findViewById(R.id.money);
		bankCardId = (TextView) findViewById(R.id.bankCardId);
		realName = (TextView) findViewById(R.id.realName);
		verifyCode = (TextView) findViewById(R.id.verifyCode);
		canMoney = (TextView) findViewById(R.id.canMoney);
		ToolOfViews.setEditPricePoint(money);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.title_withdraw);
		canMoneyStr = getIntent().getStringExtra("INTENT_DATA");
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		callBack = new ReturnCallBack(this, null);
		keyApply = UserInterface.getInterfaceKey(UserInterface.TYPE_APPLY_MONEY,
				null);
		canMoney.setText(canMoneyStr);
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		keyBottom0.setOnClickListener(this);
		keyBottom0Out.setOnClickListener(this);
		verifyCodeBtn.setOnClickListener(this);
		tel.setOnClickListener(this);

	}

	@Override
	public void updateData(Object... params) {
		super.updateData(params);
		// 验证码发送成功后开始倒计时
		if(params != null && params.length > 0){
			Object object =  params[0];
			if(object instanceof Integer){
				ManagerOfNormal.saveVerifyLimit(this, keyApply, phoneStr);
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyApply, handler, this);
				timerThread.start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks name, card, amount and code in that order; the first empty one shows a dialog and
		// nothing is sent.
		case R.id.keyBottom: {
			String realNameStr = realName.getText().toString().trim();
			if (TextUtils.isEmpty(realNameStr)) {
				showEnsureDialog(null, null, "请输入真实姓名");
				return;
			}
			String bankCardIdStr = bankCardId.getText().toString().trim();
			if (TextUtils.isEmpty(bankCardIdStr)) {
				showEnsureDialog(null, null, "请输入银行卡号");
				return;
			}
			String moneyStr = money.getText().toString().trim();
			if (TextUtils.isEmpty(moneyStr)) {
				showEnsureDialog(null, null, "请输入提现金额");
				return;
			}
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			
			DbXBWalletBean bean = new DbXBWalletBean();
			// The same type "5" is sent with the SMS request below.
			bean.setType("5");
			bean.setBankCardId(bankCardIdStr);
			bean.setRealName(realNameStr);
			// BigDecimal parses the trimmed text directly, so "12.50" becomes 12.50, while text
			// that is not a decimal number throws NumberFormatException.
			bean.setMoney(new BigDecimal(moneyStr));
			bean.setVerifyCode(verifyCodeStr);
			bean.setPhone(phoneStr);
			// The reply is handled in ReturnCallBack.onFinalResult under TYPE_APPLY_MONEY.
			userInterface.requestHttp(this, callBack,
					UserInterface.TYPE_APPLY_MONEY, bean);
		}
		break;
		// Both views run the same validation and request as keyBottom.
		case R.id.keyBottom0:
		case R.id.keyBottom0Out:{
			String realNameStr = realName.getText().toString().trim();
			if (TextUtils.isEmpty(realNameStr)) {
				showEnsureDialog(null, null, "请输入真实姓名");
				return;
			}
			String bankCardIdStr = bankCardId.getText().toString().trim();
			if (TextUtils.isEmpty(bankCardIdStr)) {
				showEnsureDialog(null, null, "请输入银行卡号");
				return;
			}
			String moneyStr = money.getText().toString().trim();
			if (TextUtils.isEmpty(moneyStr)) {
				showEnsureDialog(null, null, "请输入提现金额");
				return;
			}
			String verifyCodeStr = verifyCode.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeStr)) {
				showEnsureDialog(null, null, "请输入短信验证码");
				return;
			}
			
			DbXBWalletBean bean = new DbXBWalletBean();
			bean.setType("5");
			bean.setBankCardId(bankCardIdStr);
			bean.setRealName(realNameStr);
			bean.setMoney(new BigDecimal(moneyStr));
			bean.setVerifyCode(verifyCodeStr);
			bean.setPhone(phoneStr);
			userInterface.requestHttp(this, callBack,
					UserInterface.TYPE_APPLY_MONEY, bean);
		}
		break;
		case R.id.verifyCodeBtn:// 获取验证码
			// Asks ManagerOfNormal whether a new code may be sent for this key and phone.
			boolean canSend = ManagerOfNormal.checkVerifyLimit(this, keyApply,
					phoneStr);
			if (canSend) {
				BasePostBean bean = new BasePostBean();
				bean.setType("5");
				bean.setPhone(phoneStr);
				userInterface.requestHttp(this, callBack, UserInterface.TYPE_SMS_VERIFYCODE,
						bean);
			} else {
				// When the limit check refuses a new send, no request is made; only the countdown
				// is restarted so the button shows the wait again.
				if (timerThread != null) {
					timerThread.cancel();
					timerThread = null;
				}
				timerThread = new TimerThread(keyApply, handler, this);
				timerThread.start();
			}
			break;
		case R.id.tel:
			// 拨打客服电话
			ManagerOfContact.contactJiujs(this, ManagerOfContact.HOTLINE);
			break;
		}
	}

	/**
	 * Holds the activity explicitly. Message what 1 carries the remaining seconds as a Long in
	 * obj: 42 shows "42秒重发", and 0 or less restores "发送验证码".
	 */
	private static class TimerHandler extends Handler {
		final ENG1WithdrawActivity owner;

		TimerHandler(ENG1WithdrawActivity activity) {
			owner = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				long time = (Long) msg.obj;
				if (time > 0) {
					owner.verifyCodeBtn.setText(time + "秒重发");
				} else {
					owner.verifyCodeBtn.setText("发送验证码");
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Serves both requests this screen makes; each type is added to progressTypes inherited from
	 * TokenCallBack, and outcomes are acted on in onFinalResult.
	 */
	private class ReturnCallBack extends TokenCallBack {
		private UserDbManager userdbManager;

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBEnginerBean loginBean) {
			super(baseActivity, loginBean);
			userdbManager = UserDbManager.instance(baseActivity);
			progressTypes.add(UserInterface.TYPE_SMS_VERIFYCODE);
			progressTypes.add(UserInterface.TYPE_APPLY_MONEY);
		}

		@Override
		public void onLoading(long total, long current, int requestType) {

		}

		@Override
		public void onBackResult(BaseNetBean baseBean, DbXBEnginerBean loginBean,
				Object result, int requestType) {

			switch (requestType) {
			case UserInterface.TYPE_APPLY_MONEY:
				if (result != null) {
					baseBean.getResultCode().intValue();
				}
				break;
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseBean, Object result, String response,
				int requestType, String localPath) {
			switch (requestType) {
			case UserInterface.TYPE_SMS_VERIFYCODE:
				// Success means a non-null result with result code 0; updateData(1) passes an
				// Integer and so starts the countdown.
				if(result != null && baseBean.getResultCode() == 0){
					baseActivity.updateData(1);
				}else{
					// Any other outcome shows the server's description text and leaves the form as
					// it is.
					baseActivity.showMgs(baseBean.getDesc());
				}
				break;
			case UserInterface.TYPE_APPLY_MONEY:
				if(result != null && baseBean.getResultCode() == 0){
					// 标记账户数据需要刷新
					ENG1WithdrawActivity.isFreshAccount = true;
					// On success the completion screen opens and this one finishes, so back does
					// not return to the filled form.
					baseActivity.startActivity(new Intent(baseActivity, ENG1WithdrawOkActivity.class));
					baseActivity.finish();
				}else{
					baseActivity.showMgs(baseBean.getDesc());
				}
				break;
			}
			// Keeps the inherited request counter from staying below zero after a reply.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}

		@Override
		public void onStart(int requestType) {
			// 异步调用开始
			super.onStart(requestType);
		}

		@Override
		public void onRestart(int requestType) {
		}

		@Override
		public void onFailure(Integer errorCode, String message, int requestType) {
			super.onFailure(errorCode, message, requestType);
			// Same clamp as in onFinalResult, applied when a request fails.
			if (requestNum <= 0) {
				requestNum = 0;
			}
		}
	}
}
