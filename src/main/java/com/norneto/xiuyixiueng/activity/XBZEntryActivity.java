/*
 * Collects one piece of free text and returns it to the caller as an activity result. init takes
 * the title from INTENT_DATA1 and a BasePostBean from INTENT_DATA to carry along. goToEntry is run
 * by the keyboard Done action or the title's right view. It trims the text, stores it as the
 * bean's remark and returns both with result code 10.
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
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;

import java.io.Serializable;

public class XBZEntryActivity extends BaseActivity implements View.OnClickListener {
    
    private EditText number;
    private TextView numberLen;
    /**
     * Starts as a fresh bean, so goToEntry has something to fill when the caller passes no
     * INTENT_DATA.
     */
    private BasePostBean postBean = new BasePostBean();
    private View keyBottom;
    
    private UserDbManager userDbManager;
    private DbXBEnginerBean userBean;
    private UserInterface userInterface;
    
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
        String title = intent.getStringExtra("INTENT_DATA1");
        // A missing or empty INTENT_DATA1 falls back to a default prompt as the title.
        if (TextUtils.isEmpty(title))
            initTitle(finishBaseActivity, this, null, "保存", "请输入");
        else
            initTitle(finishBaseActivity, this, null, "保存", title);
        Serializable data = intent.getSerializableExtra("INTENT_DATA");
        if (data != null)
            postBean = (BasePostBean) data;
        
        userInterface = new UserInterface();
        
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
    }
    
    @Override
    public void setActions() {
        number.setImeActionLabel("保存", EditorInfo.IME_ACTION_DONE);
        number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other editor actions return false, so the default handling still runs for them.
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
            case R.id.title_right_view:
                goToEntry();
                break;
            default:
                break;
        }
    }
    
    final void goToEntry() {
        String numberStr = number.getText().toString().trim();
        // The text is not checked, so blank input is returned as an empty remark.
        postBean.setRemark(numberStr);
        Intent intent = new Intent();
        intent.putExtra("INTENT_DATA", postBean);
        intent.putExtra("INTENT_DATA1", numberStr);
        // Callers look for result code 10. The updated bean in INTENT_DATA and the plain text in
        // INTENT_DATA1 carry the same trimmed string.
        setResult(10, intent);
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_bottom_entry);
        findViews();
        init(savedInstanceState);
        setActions();
    }
}
