/*
 * Shows a list of picture entries taken from a comma-separated INTENT_DATA extra, with
 * pull-to-refresh and load-more both switched off. A result for request code 1 can add one more
 * entry to the same list the adapter holds.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BPictureAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ENGZPictureActivity extends BaseActivity implements
        View.OnClickListener {
    private SlidListView listView;
    private BPictureAdapter pictureAdapter;

    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private String pictures;
    private ArrayList<String> pictureList = new ArrayList<String>();

    @Override
    public void findViews() {
        listView = (SlidListView) findViewById(R.id.listView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, "查看图片");

        Intent intent = getIntent();
        pictures = intent.getStringExtra("INTENT_DATA");
        // A null or empty extra leaves the list empty; otherwise each comma-separated part becomes
        // one entry, e.g. "a,b" gives two.
        if (!TextUtils.isEmpty(pictures)) {
            String[] pictureArray = pictures.split(",");
            Collections.addAll(pictureList, pictureArray);
        }

        normalDbManager = NormalDbManager.instance(this);
        userDbManager = UserDbManager.instance(this);
        pictureAdapter = new BPictureAdapter(this, listView);
        // The adapter receives this same list object, so entries added later in onActivityResult
        // are part of its data.
        pictureAdapter.setData(pictureList);
        listView.setAdapter(pictureAdapter);
        // Both are switched off because all entries come from the intent and nothing is paged.
        listView.setHeadSwitch(false);
        listView.setFootSwitch(false);

        updateData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 10) {
                    // -3 is the fallback when the extra is missing, and any value above it is
                    // accepted, so -2 and -1 are added too.
                    int oderId = data.getIntExtra("RESULT_DATA", -3);
                    if (oderId > -3) {
                        String oid = oderId + "";
                        // The id is stored as a string and skipped if already present, so repeated
                        // results add it only once.
                        if (!pictureList.contains(oid)) {
                            pictureList.add(oid);
                        }
                        // updateData only calls the base implementation here.
                        updateData();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void updateData(Object... argus) {
        super.updateData(argus);
    }

    @Override
    public void setActions() {
    }
}
