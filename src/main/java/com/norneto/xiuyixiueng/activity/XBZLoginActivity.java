/*
 * Runs the password login screen for an engineer account. Either bottom key checks the phone
 * number, the password and acceptance of the terms, then sends a TYPE_ENGINEER_LOGIN request
 * carrying the password as returned by ToolOfString.matchPws. Before sending, onClick stores the
 * interface key in the static keyLogin, which the static ReturnCallBack reads to cache the
 * response's map field in the user database. onFinalResult raises isFreshAccount and finishes on
 * success, or shows the server description on failure. Other taps close the screen, open the terms
 * page, switch to registration or SMS login, or start the set-password screen for the typed phone.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norneto.xiuyixiueng.R;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.WebActivity;

import org.json.JSONObject;

public class XBZLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the last trimmed phone number read by the forgot-password or login branch.
     */
    private String phoneStr;
    
    EditText phone;
    EditText password;
    
    private ImageView tiaokImg;
    private View close;
    private View login;
    private View loginSMS;
    private View forget;
    private ReturnCallBack callBack = null;
    private View keyBottom;
    private View keyBottom0;
    
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    
    /**
     * Static so the static ReturnCallBack can read it. It is set just before each login request,
     * and onBackResult uses it as the storage key.
     */
    static String keyLogin;
    
    @Override
    public void findViews() {
        keyBottom = findViewById(R.id.key_bottom);
        keyBottom0 = findViewById(R.id.key_bottom0);
        tiaokImg = (ImageView) findViewById(R.id.tiaokuanImage);
        phone = (EditText) findViewById(R.id.page_login_phone);
        password = (EditText) findViewById(R.id.page_login_pswd);
        close = findViewById(R.id.iv_title_close);
        login = findViewById(R.id.page_login_tv);
        loginSMS = findViewById(R.id.page_login_sms);
        forget = findViewById(R.id.page_login_forgetpassword);
        ToolOfViews.setEditClear(phone);
        ToolOfViews.setEditClear(password);
    }
    
    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, R.string.login_title);
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        // Created once with no login bean and reused for every request from this screen.
        callBack = new ReturnCallBack(this, null);
        ToolOfViews.initTiaokuan(this);
    }
    
    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
        keyBottom0.setOnClickListener(this);
        close.setOnClickListener(this);
        login.setOnClickListener(this);
        loginSMS.setOnClickListener(this);
        forget.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        
            case R.id.iv_title_close:
                finish();
                break;
            // Opens WebActivity with the terms page address in INTENT_DATA, and this screen stays
            // open.
            case R.id.page_login_tk:
                intent = new Intent();
                intent.setClass(this, WebActivity.class);
                intent.putExtra("INTENT_DATA",
                        "http://203.0.113.10:88/maintain/upload/engineerHome/serviceProvisionH.jsp");
                startActivity(intent);
                break;
            // The page_login_tv view leads to registration, and this screen finishes, so it is no
            // longer on the back stack.
            case R.id.page_login_tv:
                intent = new Intent();
                intent.setClass(this, XBZRegisteActivity1.class);
                startActivity(intent);
                finish();
                break;
            // Switches to XBZLoginActivity1, passing the same terms address, and finishes this
            // screen.
            case R.id.page_login_sms:
                intent = new Intent();
                intent.setClass(this, XBZLoginActivity1.class);
                intent.putExtra("INTENT_DATA",
                        "http://203.0.113.10:88/maintain/upload/engineerHome/serviceProvisionH.jsp");
                startActivity(intent);
                finish();
                break;
            case R.id.page_login_forgetpassword:
                phoneStr = phone.getText().toString().trim();
                // A number that fails matchMobile shows the phone tip and stops, so the password
                // screen starts only for a matching number.
                if (!ToolOfString.matchMobile(phoneStr)) {
                    showEnsureDialog(null, null, R.string.tip_phone);
                    return;
                }
                intent = new Intent();
                intent.setClass(this, XBZSetPasswdActivity2.class);
                intent.putExtra("INTENT_DATA", phoneStr);
                startActivity(intent);
                break;
            case R.id.key_bottom:
            case R.id.key_bottom0:
                // The checks run in this order: phone, non-empty password, matchPws result, then
                // terms acceptance. The first failure shows its dialog and returns without sending
                // a request.
                phoneStr = phone.getText().toString().trim();
                if (!ToolOfString.matchMobile(phoneStr)) {
                    showEnsureDialog(null, null, R.string.tip_phone);
                    return;
                }
                String pwdTemp = password.getText().toString().trim();
                if (TextUtils.isEmpty(pwdTemp)) {
                    showEnsureDialog(null, null, "请输入密码");
                    return;
                }
                // The value sent is the matchPws result, not the raw input, and an empty result
                // counts as an invalid password.
                String pwdStr = ToolOfString.matchPws(pwdTemp);
                if (TextUtils.isEmpty(pwdStr)) {
                    showEnsureDialog(null, null, R.string.tip_password);
                    return;
                }
                // The terms checkbox image is tagged "check" once accepted
                if (!"check".equals(tiaokImg.getTag())) {
                    showEnsureDialog(null, null, R.string.tip_tiaokuan);
                    return;
                }
                // Computed with a null argument before the request, so the callback's cache write
                // uses this key.
                keyLogin = UserInterface
                        .getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
                BasePostBean netBean = new BasePostBean();
                netBean.setPhone(phoneStr);
                netBean.setPassword(pwdStr);
                netBean.setType("2");
                userInterface.requestHttp(XBZLoginActivity.this, callBack,
                        UserInterface.TYPE_ENGINEER_LOGIN, netBean);
                break;
            
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        findViews();
        init(savedInstanceState);
        setActions();
    }
    
    static class ReturnCallBack extends TokenCallBack {
        
        private UserDbManager userdbManager;
        
        public ReturnCallBack(BaseActivity activity, DbXBEnginerBean loginBean) {
            super(activity, loginBean);
            userdbManager = UserDbManager.instance(activity);
            // The SMS code type is also registered and handled, though this class itself only
            // sends the login request.
            progressTypes.add(UserInterface.TYPE_SMS_VERIFYCODE);
            progressTypes.add(UserInterface.TYPE_ENGINEER_LOGIN);
        }
        
        @Override
        public void onStart(int requestType) {
            super.onStart(requestType);
        }
        
        @Override
        public void onFinalResult(BaseNetBean baseBean, Object json, String text, int requestType,
                String localPath) {
            switch (requestType) {
                case UserInterface.TYPE_SMS_VERIFYCODE:
                    if (json != null && baseBean.getResultCode() == 0) {
                        // A successful SMS code request reports back to the activity through
                        // updateData(1); otherwise the description is shown as a message.
                        baseActivity.updateData(1);
                    } else {
                        baseActivity.showMgs(baseBean.getDesc());
                    }
                    break;
                case UserInterface.TYPE_ENGINEER_LOGIN:
                    if (json != null && baseBean.getResultCode() == 0) {
                        // Set through the class name, so it is static state that other screens can
                        // check.
                        XBZLoginActivity.isFreshAccount = true;
                        baseActivity.finish();
                    } else {
                        baseActivity.showMgs(baseBean.getDesc());
                    }
                    break;
            }
            // This only clamps the shared counter at zero, since this screen has no header to
            // reset.
            if (requestNum <= 0)
                requestNum = 0;
        }
        
        @Override
        public void onBackResult(BaseNetBean baseBean, DbXBEnginerBean loginBean, Object json,
                int requestType) {
            switch (requestType) {
                case UserInterface.TYPE_ENGINEER_LOGIN:
                    // Cache the login response under the login interface key
                    if (json != null && baseBean.getResultCode() == 0) {
                        JSONObject jsonObject = (JSONObject) json;
                        String loginJson = BaseResponseBean.jsonGetString(jsonObject, "map");
                        // Deleting first clears any entry already stored under this key before the
                        // new one is written.
                        userdbManager.deleteSimpleData(XBZLoginActivity.keyLogin);
                        userdbManager.saveSimpleData(XBZLoginActivity.keyLogin, loginJson);
                    }
                    break;
            }
        }
        
        @Override
        public void onFailure(Integer errorNo, String strMsg, int requestType) {
            super.onFailure(errorNo, strMsg, requestType);
            // The same clamp as in onFinalResult, run after the base failure handling.
            if (requestNum <= 0) {
                requestNum = 0;
            }
        }
        
        @Override
        public void onLoading(long total, long current, int requestType) {
        }
        
        @Override
        public void onRestart(int requestType) {
        }
    }
}
