/*
 * Lets a logged-in user change the password by giving the old and the new one. init requires a
 * non-empty INTENT_DATA phone and otherwise closes the screen. Each submit re-reads the stored
 * login bean, checks the login, validates both passwords through ToolOfString.matchPws and sends a
 * TYPE_CHANGE_PASSWD request. On success ReturnCallBack logs the user out and returns to
 * FrameActivity with the login target.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

public class XBZSetPasswdActivity extends BaseActivity implements View.OnClickListener {
    private UserDbManager userDbManager;
    private UserInterface userInterface;
    private EditText newPassword;
    private EditText oldPassword;
    private View keyBottom;
    private ReturnCallBack callBack = null;
    private DbXBEnginerBean userBean;
    /**
     * Only checked for presence in init; the request takes its phone from the login bean instead.
     */
    private String oldPhone;

    @Override
    public void findViews() {
        keyBottom =  findViewById(R.id.keyBottom);
        newPassword =  (EditText) findViewById(R.id.newPsw);
        oldPassword = (EditText) findViewById(R.id.oldPsw);
        ToolOfViews.setEditClear(newPassword);
        ToolOfViews.setEditClear(oldPassword);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "修改密码");
        oldPhone = getIntent().getStringExtra("INTENT_DATA");
        // Without a phone the screen closes, and userInterface, userDbManager and callBack stay
        // null.
        if (TextUtils.isEmpty(oldPhone)) {
            finish();
        } else {
            userInterface = new UserInterface();
            userDbManager = UserDbManager.instance(this);
            userBean = userDbManager.queryLoginBean();
            callBack = new ReturnCallBack(this, userBean);
        }
    }

    /**
     * Handles only the change-password response; the user bean read in init is passed to the base
     * callback.
     */
    static class ReturnCallBack extends TokenCallBack {
        private UserDbManager userdbManager;
        public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean) {
            super(baseActivity, userBean);
            userdbManager = UserDbManager.instance(baseActivity);
            this.progressTypes.add(UserInterface.TYPE_CHANGE_PASSWD);
        }
        @Override
        public void onFailure(Integer resultCode, String desc, int requestType) {
            super.onFailure(resultCode, desc, requestType);
            if (requestNum <= 0) {
                requestNum = 0;
            }
        }
        @Override
        public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean dbXBEnginerBean, Object object, int requestType) {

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
            switch (requestType) {
                case UserInterface.TYPE_CHANGE_PASSWD:
                    // On success the server text is shown and the local login is cleared with
                    // logOut. FrameActivity is then started with CLEAR_TOP, so activities above an
                    // existing instance are removed, and it receives INTENT_DATA "login". Failures
                    // only show the description.
                    if (object != null && baseNetBean.getResultCode() == 0) {
                        baseActivity.showMgs(baseNetBean.getDesc());
                        userdbManager.logOut();
                        Intent intent = new Intent();
                        intent.setClass(baseActivity, FrameActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("INTENT_DATA", "login");
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                    } else {
                        baseActivity.showMgs(baseNetBean.getDesc());
                    }
                    break;
                default:
                    break;
            }
            // Keeps the inherited requestNum from staying below zero after any result.
            if (requestNum <= 0) {
                requestNum = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Re-read on every click, so the login check and the phone use the current stored state
        // rather than the one from init.
        userBean = userDbManager.queryLoginBean();
        switch (v.getId()) {
            case R.id.keyBottom:
                // Uses the inherited toolOfSafe; without a login the screen closes before any
                // input is read.
                if (!toolOfSafe.isLogin(userBean)) {
                    showMgs("未登录");
                    finish();
                    return;
                }
                String oldPsw = oldPassword.getText().toString().trim();
                if (TextUtils.isEmpty(oldPsw)) {
                    showEnsureDialog(null, null, "请输入旧密码");
                    return;
                } else {
                    // matchPws returns the password to send, and an empty result is treated as a
                    // format error. The returned value replaces the typed one. The old password is
                    // checked before the new one, so only the first error is shown.
                    oldPsw = ToolOfString.matchPws(oldPsw);
                    if (TextUtils.isEmpty(oldPsw)) {
                        showEnsureDialog(null, null, R.string.password_formatwrong);
                        return;
                    }
                }
                String newPsw = newPassword.getText().toString().trim();
                if (TextUtils.isEmpty(newPsw)) {
                    showEnsureDialog(null, null, "请输入新密码");
                    return;
                } else {
                    newPsw = ToolOfString.matchPws(newPsw);
                    if (TextUtils.isEmpty(newPsw)) {
                        showEnsureDialog(null, null, R.string.password_formatwrong);
                        return;
                    }
                }
                BasePostBean basePostBean = new BasePostBean();
                basePostBean.setOldPassword(oldPsw);
                basePostBean.setNewPassword(newPsw);
                // Type "2" marks this request; the SMS reset screen sends type "1" to the same
                // interface.
                basePostBean.setType("2");
                basePostBean.setPhone(userBean.getPhone());
                userInterface.requestHttp(this, callBack, UserInterface.TYPE_CHANGE_PASSWD, basePostBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_xbz_setpasswd);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void setActions() {
        keyBottom.setOnClickListener(this);
    }
}
