/*
 * Takes a reason for cancelling an order and submits it as a TYPE_ORDER_CANCEL request. The
 * caller's BasePostBean arrives in INTENT_DATA. goToEntry is run by the bottom key or the keyboard
 * action. It trims the input into the bean's remark, stops with a dialog when that is empty, and
 * otherwise sends the bean through UserInterface with the ReturnCallBack built in init. On success
 * the callback raises the static isFreshOrders flag, shows a message, sets result code 11 and
 * finishes; on failure it shows the server's description. The title's right view opens a contact
 * action instead.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norneto.xiuyixiueng.R;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.views.slidviews.ISlideView;

import java.io.Serializable;

public class XBZEntryCancelOrderActivity extends BaseActivity implements View.OnClickListener {
    
    private EditText number;
    private TextView numberLen;
    /**
     * This field has no default, so callers must pass a BasePostBean in INTENT_DATA, because
     * goToEntry writes into it before any check.
     */
    private BasePostBean postBean;
    private View keyBottom;
    
    private UserDbManager userDbManager;
    private DbXBEnginerBean userBean;
    private UserInterface userInterface;
    private ReturnCallBack callBack = null;
    
    @Override
    public void findViews() {
        number = (EditText) findViewById(R.id.order_entry_number);
        numberLen = (TextView) findViewById(R.id.order_entry_numberLen);
        keyBottom = findViewById(R.id.key_bottom);
        ToolOfViews.setLengthWatcher(number, 400, numberLen);
    }
    
    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        initTitle(finishBaseActivity, this, R.drawable.ic_guanbi, null, "取消订单申请");
        Serializable data = intent.getSerializableExtra("INTENT_DATA");
        if (data != null)
            postBean = (BasePostBean) data;
        
        number.setHint("请输入您取消订单的原因，修医修客服将尽快帮您处理；在修医修平台未同意取消该订单之前，订单将会继续执行，在执行过程中造成的一切损失，将由您全部承担。如有疑问，请联系修医修客服：400-000-0000");
        
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // Built with a null slide view, so the clearHeader calls in the callback are skipped for
        // this screen.
        callBack = new ReturnCallBack(XBZEntryCancelOrderActivity.this,
                userBean, null);
    }
    
    @Override
    public void setActions() {
        // The bottom key is made visible and wired only if the layout contains it.
        if (keyBottom != null) {
            keyBottom.setVisibility(View.VISIBLE);
            keyBottom.setOnClickListener(this);
        }
        number.setImeActionLabel("提交", EditorInfo.IME_ACTION_DONE);
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    goToEntry();
                    handled = true;
                }
                return handled;
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
            case R.id.key_bottom:
                goToEntry();
                break;
            case R.id.title_right_view:
                ManagerOfContact.contactJiujs(this, null);
                break;
            default:
                break;
        }
    }
    
    final void goToEntry() {
        String numberStr = number.getText().toString().trim();
        postBean.setRemark(numberStr);
        // The check runs on the stored remark, so blank or whitespace-only input is rejected,
        // though the bean already holds the empty remark by then.
        if (TextUtils.isEmpty(postBean.getRemark())) {
            showEnsureDialog(null, null, "没有输入取消订单原因");
            return;
        }
        userInterface.requestHttp(XBZEntryCancelOrderActivity.this, callBack,
                UserInterface.TYPE_ORDER_CANCEL, postBean);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_bottom_entry);
        findViews();
        init(savedInstanceState);
        setActions();
    }
    
    /**
     * Static, so it holds no hidden reference to the outer activity; it reaches the screen only
     * through baseActivity.
     */
    static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private UserDbManager userDbManager;
        
        public ReturnCallBack(BaseActivity activity, DbXBEnginerBean loginBean,
                ISlideView slideView) {
            super(activity, loginBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(activity);
            progressTypes.add(UserInterface.TYPE_ORDER_CANCEL);
        }
        
        @Override
        public void onStart(int requestType) {
            super.onStart(requestType);
        }
        
        @Override
        public void onFinalResult(BaseNetBean baseBean, Object json, String text, int requestType,
                String localPath) {
            switch (requestType) {
            
                case UserInterface.TYPE_ORDER_CANCEL:
                    // Success needs both a non-null json and result code 0. Any other outcome
                    // shows baseBean's description in a dialog and leaves the screen open for
                    // another try.
                    if (json != null && baseBean.getResultCode() == 0) {
                        // Set through the class name, so this is a static flag that other screens
                        // can read after this one closes.
                        XBZEntryCancelOrderActivity.isFreshOrders = true;
                        baseActivity.showMgs(R.string.order_cancel_suc);
                        // Result code 11, sent with no data, tells the caller the cancellation
                        // went through.
                        baseActivity.setResult(11, null);
                        baseActivity.finish();
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseBean.getDesc());
                    }
                    break;
            }
            // requestNum is the callback's inherited counter. It is clamped so it never stays
            // negative, and at zero a supplied slide view clears its header.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }
        
        @Override
        public void onBackResult(BaseNetBean baseBean, DbXBEnginerBean loginBean, Object json,
                int requestType) {
        }
        
        @Override
        public void onFailure(Integer errorNo, String strMsg, int requestType) {
            // The base failure handling runs first, then the same clamp and header reset as after
            // a normal result.
            super.onFailure(errorNo, strMsg, requestType);
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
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
