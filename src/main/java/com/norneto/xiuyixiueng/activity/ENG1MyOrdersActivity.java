/*
 * Lists the engineer's orders page by page, with the local cache as the list's source. The head
 * task requests page 1. On success, ReturnCallBack.onBackResult deletes every cached "eng_order"
 * row before saving the reply. The foot task requests the next page and appends its rows to the
 * cache. After either reply, onFinalResult calls updateData, which loads the first limit × nowPage
 * cached rows into the adapter and turns paging off when fewer rows come back. init shows the
 * cached rows before setActions starts the first request.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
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
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BMyOrderAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 工程订单   工程师处理：我的订单
 */
public class ENG1MyOrdersActivity extends BaseActivity implements View.OnClickListener {
    private SlidListView listView;
    UserInterface userInterface;
    private UserDbManager userDbManager;
    private DbXBEnginerBean userBean;

    /**
     * This is the page size. Both the foot task's page number and updateData's row count are
     * derived from it.
     */
    int limit = 20;
    int nowCount;
    ArrayList<BaseResponseBean> listBeans;
    private BMyOrderAdapter myorderAdapter;
    /**
     * start is never changed, so updateData always reads from the first cached row.
     */
    private int start = 0;

    /**
     * The head task resets this to 1, and the foot task recomputes it from the number of rows
     * shown.
     */
    int nowPage = 1;
    ReturnCallBack callBack = null;

    @Override
    public void findViews() {
        listView = (SlidListView) findViewById(R.id.listView);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null, null, R.string.bussinessTitle0);

        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();

        callBack = new ReturnCallBack(this, userBean, listView);

        myorderAdapter = new BMyOrderAdapter(this);
        // listBeans is still null at this point. The updateData call below fills it from the
        // cache.
        myorderAdapter.setData(listBeans);
        listView.setAdapter(myorderAdapter);

        updateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_acti_enginer_order);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFreshOrders is inherited. When it is set, the list reloads once and then clears the
        // flag.
        if (isFreshOrders) {
            isFreshOrders = false;
            listView.startHeadTask();
        }
    }

    @Override
    public void setActions() {
        //请求数据↑
        listView.setOnStartTaskListener(new SlidListView.OnStartTaskListener() {
            @Override
            public void onStartHeadTask() {
                // A refresh starts over at page 1, and its reply replaces the whole cached list.
                nowPage = 1;
                BasePostBean bean = new BasePostBean();
                bean.setPageNo(nowPage);
                bean.setCountPerPage(limit);
                userInterface.requestHttp(ENG1MyOrdersActivity.this, callBack, UserInterface.TYPE_QUERY_PAGING_ORDERS, bean);
            }

            @Override
            public void onStartFootTask() {
                // The next page is derived from the number of rows shown. For example, 40 rows
                // with a limit of 20 gives 40 / 20 + 1 = 3, and 45 rows also gives 3 because of
                // integer division.
                nowCount = listBeans.size();

                nowPage = nowCount / limit;
                nowPage += 1;
                BasePostBean bean = new BasePostBean();
                bean.setPageNo(nowPage);
                bean.setCountPerPage(limit);

                userInterface.requestHttp(ENG1MyOrdersActivity.this, callBack, UserInterface.TYPE_QUERY_PAGING_ORDERS_ADD, bean);
            }
        });
        listView.startHeadTask();
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        // For example, nowPage 2 gives end 40. If the cache returns 33 rows, 33 < 40, so the
        // footer load is switched off.
        int end = limit * nowPage;
        listBeans = userDbManager.queryPageDatas(start, end, "eng_order", DbXBOrderBean.class);
        myorderAdapter.setData(listBeans);
        if (listBeans.size() < end) {
            listView.setFootSwitch(false);
        } else {
            listView.setFootSwitch(true);
        }
    }

    //----------------------------------------------------------------------
    static class ReturnCallBack extends TokenCallBack {
        private UserDbManager userDbManager;
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity activity, DbXBEnginerBean loginBean, ISlideView slideView) {
            super(activity, loginBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(activity);
        }

        @Override
        public void onFailure(Integer code, String errorMsg, int requestID) {
            super.onFailure(code, errorMsg, requestID);
            // Only when TokenCallBack's requestNum is at or below zero is it reset to zero and
            // both the header and footer loading states cleared.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean netBackBean, Object obj, String text, int requestID, String localPath) {
            // Refresh and load-more replies share this path. A successful reply redraws from the
            // cache, and otherwise the reply's desc is shown.
            switch (requestID) {
                case UserInterface.TYPE_QUERY_PAGING_ORDERS:
                case UserInterface.TYPE_QUERY_PAGING_ORDERS_ADD:
                    if (null != obj && netBackBean.getResultCode() == 0) {
                        baseActivity.updateData();
                    } else {
                        String desc = netBackBean.getDesc();
                        baseActivity.showMgs(desc);
                    }
                    break;
            }
            // This runs after the switch, so the loading states are cleared the same way for
            // success and error replies.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                    slideView.clearFooter();
                }
            }
        }

        @Override
        public void onBackResult(BaseNetBean netBackBean, DbXBEnginerBean loginBean, Object obj, int requestID) {
            switch (requestID) {
                case UserInterface.TYPE_QUERY_PAGING_ORDERS:
                    if (null != obj && netBackBean.getResultCode() == 0) {
                        // The "engneerOrderList" JSON is parsed into page data, and the TypeToken
                        // supplies the generic type ArrayList<DbXBOrderBean> for initDatas. Every
                        // cached "eng_order" row is deleted before saving, so the cache holds only
                        // the new first page.
                        JSONObject jsonObj = (JSONObject) obj;
                        String datas = BaseResponseBean.jsonGetString(jsonObj, "engneerOrderList");
                        Type type = new TypeToken<ArrayList<DbXBOrderBean>>() {
                        }.getType();
                        ResponsePagesData responseData = new ResponsePagesData();
                        responseData.gsonToBean(datas);
                        responseData.initItems(datas);
                        responseData.initDatas(type);
                        userDbManager.deleteAllPageDatas("eng_order");
                        userDbManager.savePageDatas(responseData, "eng_order");
                    }
                    break;
                case UserInterface.TYPE_QUERY_PAGING_ORDERS_ADD:
                    if (null != obj && netBackBean.getResultCode() == 0) {
                        // Load-more replies are parsed the same way but saved without deleting, so
                        // the new page is added to the rows already cached.
                        JSONObject jsonObj = (JSONObject) obj;
                        String datas = BaseResponseBean.jsonGetString(jsonObj, "engneerOrderList");
                        Type type = new TypeToken<ArrayList<DbXBOrderBean>>() {
                        }.getType();
                        ResponsePagesData responseData = new ResponsePagesData();
                        responseData.gsonToBean(datas);
                        responseData.initItems(datas);
                        responseData.initDatas(type);
                        userDbManager.savePageDatas(responseData, "eng_order");
                    }
                    break;
            }
        }

        @Override
        public void onStart(int requestID) {
            super.onStart(requestID);
        }

        /**
         * Progress and restart events are ignored by this screen.
         */
        @Override
        public void onLoading(long total, long current, int requestID) {
        }

        @Override
        public void onRestart(int requestID) {

        }
    }
}
