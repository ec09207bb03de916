/*
 * Shows one stored message's content and creation time in a dialog-sized window, and closes it
 * when the ensure button is tapped. onCreate sets the layout and sizes the window, then runs
 * findViews, init and setActions in that order, because init writes into the views that findViews
 * looks up. init takes the message bean from the INTENT_PAGE_DATA extra, falls back to
 * INTENT_DATA1, and finishes the screen when neither holds one. When an INTENT_PAGE extra names
 * another activity class, init also starts that activity and hands it the page data.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.norneto.xiuyixiueng.R;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.ui.BaseActivity;

import java.io.Serializable;

public class MessageDetailActivity extends BaseActivity implements
        View.OnClickListener {
    
    private View dialogEnsure;
    
    private TextView messageContent;
    private TextView messageTime;
    private DbMoreMessageBean messageBean;
    private Resources resource;
    private String page;
    
    @Override
    public void findViews() {
        messageContent = (TextView) findViewById(R.id.message_detail_text);
        messageTime = (TextView) findViewById(R.id.message_detail_time);
        dialogEnsure = findViewById(R.id.dialog_ensure);
    }
    
    @Override
    public void init(Bundle savedInstanceState) {
        resource = getResources();
        messageBean = (DbMoreMessageBean) getIntent().getSerializableExtra(
                "INTENT_PAGE_DATA");
        // INTENT_PAGE_DATA wins when both extras are set, and INTENT_DATA1 is read only if the
        // first is missing.
        if (messageBean == null) {
            messageBean = (DbMoreMessageBean) getIntent().getSerializableExtra(
                    "INTENT_DATA1");
        }
        LogActs.d("messageBean xx-->>" + messageBean);
        if (messageBean == null) {
            // init returns here, but onCreate still calls setActions afterwards, which only wires
            // a listener on a view that was already found.
            finish();
            return;
        }
        messageContent.setText(messageBean.getfContent());
        messageTime.setText(messageBean.getfCreateTime());
        
        // Forward the page data to the requested target page, unless it is this one
        page = getIntent().getStringExtra("INTENT_PAGE");
        if (!TextUtils.isEmpty(page) && !page.contains("MessageDetailActivity")) {
            // The forwarded extra is read again from INTENT_PAGE_DATA, so it is null when the bean
            // came only from INTENT_DATA1.
            Serializable data = getIntent().getSerializableExtra("INTENT_PAGE_DATA");
            Intent intent = new Intent();
            intent.putExtra("INTENT_DATA1", data);
            // setClassName is given this app's package, so INTENT_PAGE must hold a full class name
            // inside this package.
            intent.setClassName(getPackageName(), page);
            try {
                // A failed launch is only logged, and this screen stays open showing the message.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();                
            }
        }
    }
    
    @Override
    public void setActions() {
        dialogEnsure.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ensure:
                finish();
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_messages_item);
        LogActs.i("MessageDetailActivity onCreate-->");
        // Size the dialog window to three quarters of the screen
        Display display = getWindowManager().getDefaultDisplay();
        int h = display.getHeight();
        int w = display.getWidth();
        // Integer math: a 1080 by 1920 display gives an 810 by 1440 window.
        getWindow().setLayout(w * 3 / 4, h * 3 / 4);
        
        findViews();
        init(savedInstanceState);
        setActions();
    }
}
