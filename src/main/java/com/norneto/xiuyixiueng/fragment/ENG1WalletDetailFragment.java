/*
 * Shows a list of wallet bill entries filtered by a bill type and by the date held by the host
 * activity, with a local cache that keeps each type and date pair under its own key. A pull-down
 * refresh sends a bill query. The nested callback saves the returned "listMap" string under its
 * key, then on success calls the activity's updateData, and either way ends the list's refresh
 * state. updateData reads the cached string for the current key back into the adapter's list and
 * calls the activity's setAllJifen. onCreate must run before onCreateView, because it creates the
 * adapter and the first callback that onCreateView attaches to the list.
 */
package com.norneto.xiuyixiueng.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBWalletBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1WalletDetailActivity;
import com.norneto.xiuyixiueng.adapter.BWalletDetailAdapter;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * ENG1WalletDetailFragment 类对应 钱包详情界面的布局fragment
 * 此类主要加载所有的数据类型，然后利用{@link BWalletDetailAdapter}显示出来。
 */
public class ENG1WalletDetailFragment extends BaseFragment {
    /**
     * Assigned in onCreateView, so it is null before the view exists; freshData checks for that.
     */
    SlidListView slidListView;
    private DbXBEnginerBean userBean;
    private UserDbManager userDbManager;
    ENG1WalletDetailActivity activity;
    private BWalletDetailAdapter adapter;
    UserInterface userInterface ;
    /**
     * updateData replaces this whole list with the parsed cache contents and hands the new list to
     * the adapter.
     */
    ArrayList<BaseResponseBean> listBeans = new ArrayList<>();//数据集合

    /**
     * Cache key for the current bill type and date. It is rebuilt both in onStartHeadTask and in
     * updateData, so changing the type or date changes which cache entry is read and written.
     */
    String keyUpdate;
    /*
        筛选条件设置
    */
    String queryTime;
    /**
     * Starts as the "all" type and is changed through setCheckInStat; the new type is only used
     * the next time a key or request is built.
     */
    String  checkInStat = DbXBWalletBean.WalletType.all;//收入类型

    /**
     * Page size used to work out the next page number from the current list size.
     */
    int limit = 20;//数量
    private int start = 0;
    int  nowCount;
    int nowPage = 1;//当前页码

    /**
     * onCreate creates it with no list attached, and every head refresh that has a date replaces
     * it.
     */
    ReturnCallBack callBack = null;

    private SlidListView.OnStartTaskListener onStartTaskListener = new SlidListView.OnStartTaskListener() {//下拉刷新监听器
        @Override
        public void onStartFootTask() {//上拉刷新
            // Next page is size / limit + 1 with integer division, e.g. 45 items with limit 20
            // gives 45 / 20 = 2, then page 3.
            nowCount = listBeans.size();
            nowPage = nowCount / limit;
            nowPage += 1;
            slidListView.clearFooter();
        }
        @Override
        public void onStartHeadTask() {//普通刷新（重新加载）.
            nowPage = 1;
            queryTime = ToolOfString.getDateStr(activity.getQueryDate(),"yyyy-MM-dd");
            // With no usable date, no request is sent; clearing the header ends the pull-down
            // state so the list does not stay in refresh mode.
            if (TextUtils.isEmpty(queryTime)) {
                slidListView.clearHeader();
            } else {
                // The cache key combines interface 130 with bill type and date, so each filter and
                // date pair is cached separately. It must reach callBack before the request,
                // because onBackResult saves the response under it; each request has its own
                // callBack, so an answer that comes after a change of date keeps its own key.
                keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_MYBILL, checkInStat+queryTime);
                callBack = new ReturnCallBack(activity, userBean, slidListView);
                callBack.setKeyUpdate(keyUpdate);
                BasePostBean postBean = new BasePostBean();
                postBean.setBillType(checkInStat);
                postBean.setQueryTime(queryTime);
                userInterface.requestHttp(activity, callBack, UserInterface.TYPE_QUERY_MYBILL, postBean);
            }

        }

    };

    /**
     * getSlidListView 获取列表组件
     *
     * @return SlidListView
     */
    @Override
    public SlidListView getSlidListView() {
        return slidListView;
    }

    /**
     * getTotal 总价格
     *
     * @return BigDecimal
     */
    public BigDecimal getTotal() {
        // Delegates to the adapter, which onCreate creates, so this needs onCreate to have run.
        return adapter.getTotal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be ENG1WalletDetailActivity, otherwise this cast throws
        // ClassCastException.
        activity = (ENG1WalletDetailActivity) getActivity();
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(activity);
        userBean = userDbManager.queryLoginBean();
        // The list does not exist yet, so the callback starts without one; onCreateView attaches
        // it with setSlideView.
        callBack = new ReturnCallBack(activity, userBean,null);
        adapter = new BWalletDetailAdapter(activity);
        adapter.setData(listBeans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragement_account_bili_detail, null);
        slidListView = (SlidListView) contentView.findViewById(R.id.fragmentAccountBiliDetailSlidListView);
        slidListView.setAdapter(adapter);
        callBack.setSlideView(slidListView);
        /*
         获取当前登录用户的缓存数据。
         */
        updateData();
        slidListView.setOnStartTaskListener(onStartTaskListener);
        slidListView.setFootSwitch(false);

        // Starts a head refresh as soon as the view is created, so each new view sends a fresh
        // query for the current type and date.
        slidListView.startHeadTask(null);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setCheckInStat(String checkInStat) {
        this.checkInStat = checkInStat;
    }

    /**
     * setSlidListView 设置列表组件
     *
     * @param slidListView SlidListView
     */
    public void setSlidListView(SlidListView slidListView) {
        this.slidListView = slidListView;
    }

    /**
     * 刷新当前的数据
     */
    @Override
    public void updateData() {
        // Uses the same date format and key recipe as onStartHeadTask, so this reads exactly the
        // entry that a successful request saved.
        queryTime = ToolOfString.getDateStr(activity.getQueryDate(),"yyyy-MM-dd");
        keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_MYBILL, checkInStat+queryTime);
        // Points the current callback at the same key, so its next successful response is saved
        // where this method reads.
        callBack.setKeyUpdate(keyUpdate);
        String data = userDbManager.querySimpleData(keyUpdate);
        // An anonymous TypeToken subclass keeps the generic type ArrayList<DbXBWalletBean>, which
        // Gson needs to build the list items.
        Type collectionType = new TypeToken<ArrayList<DbXBWalletBean>>() {
        }.getType();
        listBeans = BaseResponseBean.gsonToBeans(collectionType, data, null);
        adapter.setData(listBeans);
        // Lets the activity recompute its totals from the list just loaded.
        activity.setAllJifen();
    }
    /**
     * 判断是否需要刷新，如果需要则刷新。
     */
    public void freshData() {
        if (slidListView != null) {
            String currTime = ToolOfString.getDateStr(activity.getQueryDate(),"yyyy-MM-dd");
            // Only a change of date since the last query triggers a new request; if the date is
            // unchanged, any running header state is just cleared.
            if (!currTime.equals(queryTime)) {
                slidListView.startHeadTask(null);
            }else {
                slidListView.clearHeader();
            }
        }
    }

    /**
     * ReturnCallBack 返回监听器。
     * （1）getKeyUpdate 返回更新主键
     * （2）getSlideView 获取可下拉列表
     * （3）onBackResult 分析后将返回的结果保存到缓存。
     * （4）onFailure 联网失败时，清空刷新状态。
     * （5）onFinalResult 联网结束时，刷新数据或提示错误，并清空刷新状态。
     * （6）onLoading，无特殊用法
     * （7）onRestart，无特殊用法
     * （8）onStart 调用父类处理
     */
    static class ReturnCallBack extends TokenCallBack {
        /**
         * Each instance keeps its own key, so a response is saved under the key its request was
         * built with.
         */
        private String keyUpdate;
        private ISlideView slideView;
        private UserDbManager userDbManager;

        /**
         * @param baseActivity   BaseActivity
         * @param userBean       DbXBEnginerBean
         * @param slideView      SlideView
         */
        public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean, ISlideView slideView) {
            super(baseActivity, userBean);
            setSlideView(slideView);
            userDbManager = UserDbManager.instance(baseActivity);
        }

        public String getKeyUpdate() {
            return keyUpdate;
        }

        /**
         * 返回 滑动列表视图。
         *
         * @return ISlideView
         */
        public ISlideView getSlideView() {
            return slideView;
        }

        @Override
        public void onBackResult(BaseNetBean baseNetBean, DbXBEnginerBean userBean, Object data, int type) {
            switch (type) {
                case UserInterface.TYPE_QUERY_MYBILL:
                    // Only a non-null result with result code 0 touches the cache. Any other
                    // result leaves the previous cached entry as it is.
                    if (data!=null&&baseNetBean.getResultCode()==0){
                        String listMap = BaseResponseBean.jsonGetString((JSONObject)data,"listMap");
                        // Deletes the old entry before saving the new string under the same key,
                        // so the key holds only the latest response.
                        userDbManager.deleteSimpleData(getKeyUpdate());
                        userDbManager.saveSimpleData(getKeyUpdate(),listMap);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoading(long total, long current, int type) {

        }

        @Override
        public void onRestart(int type) {

        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        /**
         * 当联网失败时的回调结果。
         *
         * @param code     Integer
         * @param mgs      String
         * @param type     int
         */
        @Override
        public void onFailure(Integer code, String mgs, int type) {
            super.onFailure(code, mgs, type);

            // requestNum comes from TokenCallBack. The list state is only cleared once it is at or
            // below zero, and a negative count is reset to 0.
            if (requestNum <= 0) {
                requestNum = 0;
                if (getSlideView() != null) {
                    getSlideView().clearHeader();
                    getSlideView().clearFooter();
                }
            }
        }
        /**
         * 联网结束后的回调结果。
         *
         * @param baseNetBean   BaseNetBean
         * @param data          Object
         * @param text          String
         * @param type          int
         * @param localPath     String
         */
        @Override
        public void onFinalResult(BaseNetBean baseNetBean, Object data, String text, int type, String localPath) {
            switch (type) {
                case UserInterface.TYPE_QUERY_MYBILL:
                    if (data!=null&&baseNetBean.getResultCode()==0) {
                        // On success the activity refreshes its data, which can re-read the entry
                        // onBackResult has just saved.
                        baseActivity.updateData();
                    }else {
                        // Any non-success for type 130 shows the server description instead of
                        // refreshing.
                        baseActivity.showMgs(baseNetBean.getDesc());
                    }
                    break;
                default:
                    break;
            }
            // Same clearing as onFailure, so the header and footer stop spinning whether the
            // request ends in success or failure.
            if (requestNum <= 0) {
                requestNum = 0;
                if (getSlideView() != null) {
                    getSlideView().clearHeader();
                    getSlideView().clearFooter();
                }
            }

        }


        public void setKeyUpdate(String keyUpdate) {
            this.keyUpdate = keyUpdate;
        }

        /**
         * 设置可下拉的视图
         *
         * @param slideView ISlideView
         */
        public void setSlideView(ISlideView slideView) {
            this.slideView = slideView;
        }

    }

}
