/*
 * Runs the engineer sign-up screen: the user enters a mobile number, an SMS or voice verification
 * code and an optional recommender number, then submits them as a TYPE_ENGINEER_REGISTER request.
 * Code requests first go through ManagerOfNormal.checkVerifyLimit. When it returns true, a
 * TYPE_SMS_VERIFYCODE request is sent, and on success ReturnCallBack calls updateData(1), which
 * records the send and starts a TimerThread whose ticks TimerHandler turns into the button's
 * countdown text. The static keyLogin carries the interface key from onClick to the static
 * callback, which stores the returned hospital value under it. A successful registration sets
 * isFreshAccount, opens ENGZVerifyDetail and closes this screen.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;
import com.wp.common.ui.logics.ManagerOfNormal;
import com.wp.common.ui.logics.TimerThread;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

public class XBZRegisteActivity1 extends BaseActivity implements View.OnClickListener {
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    /**
     * Static because the static ReturnCallBack reads it in onBackResult. onClick sets it before
     * each request, so it holds the key of the latest code or register click, shared by every
     * instance of this screen.
     */
    static String keyLogin;
    EditText phone;
    EditText recommedPhone;
    EditText verifyCode;
    Button verifyCodeBtn;
    private View tiaok;
    private View keyBottom;
    private View keyBottom0;
    private View close;
    private View voiceVerify;
    private View login;

    private ReturnCallBack callBack = null;
    /**
     * Last trimmed number read in onClick. updateData pairs it with keyLogin when saving the send
     * limit, so it must be set before a code request returns.
     */
    private String phoneStr;
    /**
     * At most one countdown runs, because every start first cancels and drops the previous thread.
     */
    private TimerThread timerThread;
    /**
     * Created with the activity so each TimerThread can post countdown ticks to it.
     */
    private Handler handler = new TimerHandler(this);

    @Override
    public void findViews() {
        keyBottom =  findViewById(R.id.keyBottom);
        keyBottom0 =  findViewById(R.id.keyBottom0);
        tiaok =  findViewById(R.id.tv_mszjh_treaty);
        phone = (EditText) findViewById(R.id.edt_mobile_number);
        verifyCode = (EditText) findViewById(R.id.edt_identifying_code);
        recommedPhone =  (EditText) findViewById(R.id.edt_recommed_number);
        verifyCodeBtn = (Button) findViewById(R.id.btn_gain_identyfying_code);
        voiceVerify = findViewById(R.id.tv_get_voice_sms);
        close = findViewById(R.id.tv_close);
        login = findViewById(R.id.tv_mszjh_login);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, R.string.kydtregister_string);
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        // Built with a null user bean; this one callback serves both the code requests and the
        // register request.
        callBack = new ReturnCallBack(this, null);
    }

    /**
     * Handles responses for both request types of this screen. Being static, it reaches the screen
     * only through baseActivity and the static keyLogin.
     */
    static class ReturnCallBack extends TokenCallBack {
        private UserDbManager userdbManager;
        public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean) {
            super(baseActivity, userBean);
            userdbManager = UserDbManager.instance(baseActivity);
            this.progressTypes.add(UserInterface.TYPE_SMS_VERIFYCODE);
            this.progressTypes.add(UserInterface.TYPE_ENGINEER_REGISTER);
        }
        @Override
        public void onFailure(Integer resultCode, String desc, int requestType) {
            super.onFailure(resultCode, desc, requestType);
            // Clamps the inherited requestNum counter at zero after the base failure handling.
            if (requestNum <= 0) {
                requestNum = 0;
            }
        }
        @Override
        public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean dbXBEnginerBean, Object object, int requestType) {
            // Only a successful register response with a body is used: its hospital field is saved
            // under the keyLogin value set by the register click.
            switch (requestType) {
                case UserInterface.TYPE_ENGINEER_REGISTER:
                    if (object != null && baseNetBean.getResultCode() == 0) {
                        JSONObject content = (JSONObject) object;
                        String hospital = BaseResponseBean.jsonGetString(content, "hospital");
                        userdbManager.saveSimpleData(keyLogin, hospital);
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void onLoading(long total, long current, int requestType) {
        }
        @Override
        public void onStart(int requestType) {
            super.onStart(requestType);
        }

        @Override
        public void onRestart(int requestType) {
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object object,
                                  String text, int requestType, String localPath) {
            // A successful code request goes back to the screen as updateData(1) to start the
            // countdown, and any failure shows the server's description. A successful registration
            // replaces this screen with ENGZVerifyDetail.
            switch (requestType) {
                case UserInterface.TYPE_SMS_VERIFYCODE:
                    if (object != null && baseNetBean.getResultCode() == 0) {
                        baseActivity.updateData(1);
                    } else {
                        baseActivity.showMgs(baseNetBean.getDesc());
                    }
                    break;
                case UserInterface.TYPE_ENGINEER_REGISTER:
                    if (object != null && baseNetBean.getResultCode() == 0) {
                        XBZRegisteActivity1.isFreshAccount = true;
                        Intent intent = new Intent();
                        intent.setClass(baseActivity,ENGZVerifyDetail.class);
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                    } else {
                        baseActivity.showMgs(baseNetBean.getDesc());
                    }
                    break;
                default:
                    break;
            }
            // Same clamp of requestNum as in onFailure, run after every result type.
            if (requestNum <= 0) {
                requestNum = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both submit buttons run the same checks in order: phone format, then a non-empty
            // code. The first failure shows a dialog and sends nothing. The recommender number is
            // sent even when empty.
            case R.id.keyBottom:
            case R.id.keyBottom0:
                phoneStr = phone.getText().toString().trim();
                if (!ToolOfString.matchMobile(phoneStr)) {
                    showEnsureDialog(null, null, R.string.phone_format_error);
                    return;
                }
                {
                    String verifyCodeStr = verifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCodeStr)) {
                        showEnsureDialog(null, null, "请输入短信验证码");
                        return;
                    }
                    String recommedPhoneStr = recommedPhone.getText().toString().trim();
                    // Registration uses the key of TYPE_ENGINEER_LOGIN, while code requests on
                    // this screen use TYPE_ENGINEER_REGISTER.
                    keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
                    BasePostBean basePostBean = new BasePostBean();
                    basePostBean.setRecommedPhone(recommedPhoneStr);
                    basePostBean.setPhone(phoneStr);
                    basePostBean.setVerifyCode(verifyCodeStr);
                    userInterface.requestHttp(this, callBack,
                            UserInterface.TYPE_ENGINEER_REGISTER, basePostBean);
                }
                break;
            case R.id.tv_get_voice_sms:
            case R.id.btn_gain_identyfying_code:
                phoneStr = phone.getText().toString().trim();
                if (!ToolOfString.matchMobile(phoneStr)) {
                    showEnsureDialog(null, null, R.string.phone_format_error);
                } else {
                    keyLogin = UserInterface.getInterfaceKey(
                            UserInterface.TYPE_ENGINEER_REGISTER, null);
                    // When the limit check returns false no request goes out; the countdown is
                    // restarted instead, replacing any running timer.
                    if (!ManagerOfNormal.checkVerifyLimit(this, keyLogin, phoneStr)) {
                        if (timerThread != null) {
                            timerThread.cancel();
                            timerThread = null;
                        }
                        timerThread = new TimerThread(keyLogin, handler, this);
                        timerThread.start();
                    } else {
                        BasePostBean basePostBean = new BasePostBean();
                        basePostBean.setType("1");
                        basePostBean.setPhone(phoneStr);
                        // The voice link sends mode "2"; the code button leaves mode null.
                        basePostBean.setMode(v.getId() == R.id.tv_get_voice_sms ? "2" : null);
                        userInterface.requestHttp(this, callBack, UserInterface.TYPE_SMS_VERIFYCODE, basePostBean);
                    }
                }
                break;
            case R.id.tv_mszjh_treaty:
                // Opens the service terms page in WebActivity, passing its address as INTENT_DATA.
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("INTENT_DATA",
                        "http://203.0.113.10:88/maintain/upload/engineerHome/serviceProvisionH.jsp");
                startActivity(intent);
                break;
            case R.id.tv_close:
                finish();
                break;
            // Switches to the login screen and finishes this one, so back does not return here.
            case R.id.tv_mszjh_login:
                Intent intent1 = new Intent();
                intent1.setClass(this, XBZLoginActivity.class);
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, or every findViewById returns null. init must
        // run before setActions enables clicks, since onClick uses userInterface and callBack.
        this.setContentView(R.layout.activity_xbz_registe);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread so it no longer posts ticks for a closed screen.
        if (timerThread != null) {
            timerThread.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setActions() {
        tiaok.setOnClickListener(this);
        keyBottom.setOnClickListener(this);
        keyBottom0.setOnClickListener(this);
        verifyCodeBtn.setOnClickListener(this);
        close.setOnClickListener(this);
        voiceVerify.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * Receives countdown ticks: what 1 carries the remaining seconds in obj, which must be a Long
     * for the cast. For example 45 shows "45秒重发", and 0 or less restores "发送验证码".
     */
    static class TimerHandler extends Handler {
        final XBZRegisteActivity1 activity;

        TimerHandler(XBZRegisteActivity1 a) {
            activity = a;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long s = (Long) msg.obj;
                    if (s > 0) {
                        activity.verifyCodeBtn.setText(s + "秒重发");
                    } else {
                        activity.verifyCodeBtn.setText("发送验证码");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Entered from ReturnCallBack with 1 after a successful code request; the Integer check skips
     * other calls. It saves the send under the same keyLogin and phoneStr pair that
     * checkVerifyLimit reads, then restarts the countdown.
     */
    @Override
    public void updateData(Object... data) {
        super.updateData(data);
        System.out.println("updateData-->"+data);
        if (data != null && data.length > 0 && data[0] instanceof Integer) {
            ManagerOfNormal.saveVerifyLimit(this, keyLogin, phoneStr);
            if (timerThread != null) {
                timerThread.cancel();
                timerThread = null;
            }
            timerThread = new TimerThread(keyLogin, handler, this);
            timerThread.start();
        }
    }
}
