/*
 * Lists the engineer's devices from a local database table ("eng_device") and keeps that table
 * filled from a paged network query. Pulling the list header requests page 1, and its results
 * replace the table. Pulling the footer requests the next page, and its results are appended.
 * ReturnCallBack writes the rows, then on success calls updateData, which reloads nowPage times
 * limit rows from the table into the adapter and decides whether the footer may load more. Two
 * entry views send the user to scanning or manual entry, or first to login or verification,
 * depending on the stored login record.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.LogActs;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.wp.common.ui.views.slidviews.SlidListView.OnStartTaskListener;
import com.wp.common.zxing.CaptureActivity;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BEntryAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ENG3EntryActivity extends BaseActivity implements OnClickListener {
    UserInterface userInterface;
    private UserDbManager userDbManager;
    private DbXBEnginerBean userBean;
    private BEntryAdapter deviceAdapter;
    //滑动刷新
    private SlidListView listView;
    /**
     * Page size sent with every request; updateData also multiplies it by nowPage to decide how
     * many cached rows to show.
     */
    int limit = 20;
    private int start = 0;
    /**
     * Page last requested, shared between the pull listeners and updateData; it starts at 1 so the
     * cached first page is shown before any request returns.
     */
    int nowPage = 1;
    int nowCount;
    /**
     * Rows currently shown; updateData replaces this list object, and the footer task derives the
     * next page from its size.
     */
    ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
    private View gotoItem0, gotoItem1;

    @Override
    public void findViews() {
        listView = (SlidListView) findViewById(R.id.listView);
        gotoItem0 = findViewById(R.id.item_0);
        gotoItem1 = findViewById(R.id.item_1);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, R.string.device_manager);
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // The callback must exist before setActions triggers the first header request, and it
        // needs listView, so findViews has to run first.
        callBack = new ReturnCallBack(this, userBean, listView);

        deviceAdapter = new BEntryAdapter(this, listView);
        deviceAdapter.setData(listBeans);
        listView.setAdapter(deviceAdapter);

        // Shows whatever is already cached before the network answers.
        updateData();
    }

    /**
     * Shared by both page requests; their request codes tell the callback whether to replace or
     * append.
     */
    ReturnCallBack callBack = null;

    @Override
    public void onClick(View v) {
        // Re-read on each click so a login or verification finished on another screen is seen
        // without recreating this one.
        userBean = userDbManager.queryLoginBean();
        switch (v.getId()) {
            case R.id.item_0:
                // Logged-in and authenticated users go to the scanner, logged-in but
                // unauthenticated users go to ENGZVerifyDetail, and everyone else goes to login.
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        Intent intent = new Intent();
                        intent.setClass(ENG3EntryActivity.this,
                                CaptureActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ENG3EntryActivity.this,
                                ENGZVerifyDetail.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ENG3EntryActivity.this,
                            XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.item_1:
                if (toolOfSafe.isLogin(userBean)) {
                    if (toolOfSafe.isAuthenticate(userBean)) {
                        Intent intent = new Intent();
                        intent.setClass(ENG3EntryActivity.this,
                                ENG3EntryManulActivity.class);
                        // Cleared before launch; ENG3EntryManulActivity finishes itself on resume
                        // once this flag is true.
                        isFreshDevices = false;
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ENG3EntryActivity.this,
                                ENGZVerifyDetail.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ENG3EntryActivity.this,
                            XBZLoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_entry);
        // Order matters: init uses the views found here, and setActions starts a request with the
        // callback built in init.
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userBean = userDbManager.queryLoginBean();
    }

    @Override
    public void setActions() {
        gotoItem0.setOnClickListener(this);
        gotoItem1.setOnClickListener(this);

        listView.setOnStartTaskListener(new OnStartTaskListener() {
            @Override
            public void onStartHeadTask() {
                // A refresh always restarts at page 1, so the updateData that follows shows only
                // the first limit rows.
                nowPage = 1;
                BasePostBean postBean = new BasePostBean();
                postBean.setPageNo(nowPage);
                postBean.setCountPerPage(limit);
                userInterface.requestHttp(ENG3EntryActivity.this, callBack, UserInterface.TYPE_QUERY_DEVICEPAGE,
                        postBean);
            }

            @Override
            public void onStartFootTask() {
                // The next page comes from the rows already shown, e.g. 40 rows with limit 20
                // gives 40 / 20 + 1 = 3.
                nowCount = listBeans.size();
                nowPage = nowCount / limit;
                nowPage++;
                // 请求网络
                BasePostBean postBean = new BasePostBean();
                postBean.setPageNo(nowPage);
                postBean.setCountPerPage(limit);
                userInterface.requestHttp(ENG3EntryActivity.this, callBack, UserInterface.TYPE_QUERY_DEVICEPAGE_ADD,
                        postBean);
            }
        });
        // Starts an immediate refresh on open, which goes through onStartHeadTask.
        listView.startHeadTask();
    }

    @Override
    public void updateData(Object... argus) {
        super.updateData(argus);
        // Reads from row start for up to nowPage * limit rows, e.g. page 3 with limit 20 loads up
        // to 60 rows.
        int limitCount = nowPage * limit;
        listBeans = userDbManager.queryPageDatas(start, limitCount,
                "eng_device", DbXBDeviceBean.class);
        deviceAdapter.setData(listBeans);
        // 上拉加载
        if (listBeans.size() < limitCount) {
            listView.setFootSwitch(false);
        } else {
            listView.setFootSwitch(true);
        }
    }

    /**
     * 设备分页数据回调
     */
    static class ReturnCallBack extends TokenCallBack {
        /**
         * Notified when requests end, so its refresh and load-more indicators can be cleared.
         */
        private ISlideView slideView;
        private UserDbManager userDbManager;

        public ReturnCallBack(BaseActivity baseActivity,
                              DbXBEnginerBean userBean, ISlideView slideView) {
            super(baseActivity, userBean);
            this.slideView = slideView;
            // Kept to write fetched pages into the same table the activity reads.
            userDbManager = UserDbManager.instance(baseActivity);
        }

        @Override
        public void onRestart(int requestCode) {
        }

        @Override
        public void onStart(int requestCode) {
            super.onStart(requestCode);
        }

        @Override
        public void onLoading(long count, long current, int requestCode) {
        }

        @Override
        public void onFailure(Integer errCode, String errMsg, int requestCode) {
            super.onFailure(errCode, errMsg, requestCode);
            // Indicators are cleared only once requestNum is no longer positive; it is clamped to
            // 0 so it does not stay negative.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean userBean,
                                 Object objResult, int requestCode) {
            LogActs.i("onBackResultAA requestNum-->>" + requestNum);
            switch (requestCode) {
                // A first-page result replaces the whole table, deleting old rows before saving,
                // so rows absent from the new page do not remain.
                case UserInterface.TYPE_QUERY_DEVICEPAGE:
                    // A null result or a non-zero result code leaves the table unchanged.
                    if (objResult == null
                            || baseNetBean.getResultCode().intValue() != 0) {
                        break;
                    }
                    // The page is read from the "pageMap" field of the JSON response, and its
                    // items are parsed as DbXBDeviceBean.
                    String jsonStr = BaseResponseBean.jsonGetString(
                            ((JSONObject) objResult), "pageMap");
                    Type type = new TypeToken<ArrayList<DbXBDeviceBean>>() {
                    }.getType();
                    ResponsePagesData pagesData = new ResponsePagesData();
                    pagesData.gsonToBean(jsonStr);
                    pagesData.initItems(jsonStr);
                    pagesData.initDatas(type);
                    if (objResult != null
                            && baseNetBean.getResultCode().intValue() == 0) {
                        userDbManager
                                .deleteAllPageDatas("eng_device");
                        userDbManager.savePageDatas(pagesData,
                                "eng_device");
                    }
                    break;
                // Load-more results are saved without deleting, so they add to the rows already
                // stored.
                case UserInterface.TYPE_QUERY_DEVICEPAGE_ADD:
                    if (objResult == null
                            || baseNetBean.getResultCode().intValue() != 0) {
                        break;
                    }
                    String jsonStr1 = BaseResponseBean.jsonGetString(
                            ((JSONObject) objResult), "pageMap");
                    Type type1 = new TypeToken<ArrayList<DbXBDeviceBean>>() {
                    }.getType();
                    ResponsePagesData morePagesData = new ResponsePagesData();
                    morePagesData.gsonToBean(jsonStr1);
                    morePagesData.initItems(jsonStr1);
                    morePagesData.initDatas(type1);
                    if (objResult != null
                            && baseNetBean.getResultCode().intValue() == 0) {
                        userDbManager.savePageDatas(morePagesData,
                                "eng_device");
                    }
                    break;
            }
            LogActs.i("onBackResultBB requestNum-->>" + requestNum);
        }

        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object object, String text,
                                  int requestCode, String localPath) {
            switch (requestCode) {
                case UserInterface.TYPE_QUERY_DEVICEPAGE:
                case UserInterface.TYPE_QUERY_DEVICEPAGE_ADD:
                    // Both request codes reload the list from the table, but only after a
                    // successful response; the reload runs on the activity passed to the
                    // constructor.
                    if (object != null
                            && baseNetBean.getResultCode().intValue() == 0) {
                        baseActivity.updateData();
                    }
                    break;
            }
            // Same clearing rule as onFailure, applied after every finished result.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }
    }
}
