/*
 * Lets the engineer review and save the list of service-area ids. The comma-separated ids passed
 * in INTENT_DATA fill selectIdlist, and updateData turns them into address beans through
 * NormalDbManager (or into a single whole-country entry when id "0" is present), which
 * BAddrAdapter then shows. The list's pull tasks only clear their indicators. The title save
 * action appears only when the passed bean is logged in and has an engineer name. It sends
 * TYPE_ENGINEER_UPDATE with the adapter's result, and on success the callback sets isFreshAccount
 * and closes the screen.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wp.common.database.beans.DbXBAddressBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BAddrAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class ENG1SetAddrActivity extends BaseActivity implements
        View.OnClickListener {
    SlidListView listView;
    private ArrayList<String> selectIdlist = new ArrayList<String>();
    private ArrayList<DbXBAddressBean> listBeans = new ArrayList<DbXBAddressBean>();
    private BAddrAdapter addressAdapter;
    private UserInterface userInterface;
    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private ReturnCallBack callBack = null;
    /**
     * Static so the static ReturnCallBack can reach the cache key without a reference to this
     * activity.
     */
    static String keyLogin;
    private DbXBEnginerBean userBean;
    /**
     * The bean passed in by the caller; it is the one changed and sent on save, while userBean is
     * read again from the database for comparison.
     */
    private DbXBEnginerBean userUpdate;
    private String addresses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_e1list);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void findViews() {
        listView = (SlidListView) findViewById(R.id.listView1);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        addresses = intent.getStringExtra("INTENT_DATA");
        userUpdate = (DbXBEnginerBean) intent.getSerializableExtra("INTENT_DATA1");
        if (!TextUtils.isEmpty(addresses)) {
            String[] ids = addresses.split(",");
            Collections.addAll(selectIdlist, ids);
        }


        // The save action and this activity as its click handler are attached only for a logged-in
        // bean with an engineer name; otherwise the title has no right-hand action.
        if (toolOfSafe.isLogin(userUpdate) && !TextUtils.isEmpty(userUpdate.getEngineerName())) {
            initTitle(finishBaseActivity, this, null, "保存", R.string.selectAddr);
        } else {
            initTitle(finishBaseActivity, null, null, null, R.string.selectAddr);
        }
        keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // Built with a null slide view, which is why the callback checks slideView before clearing
        // the header.
        callBack = new ReturnCallBack(this, userBean, null);
        addressAdapter = new BAddrAdapter(this, listView, userUpdate);
        addressAdapter.setData(listBeans, selectIdlist);
        listView.setAdapter(addressAdapter);
        listView.setFootSwitch(false);
        addressAdapter.switchDelete();
        // Fills listBeans from the ids read above before the first draw.
        updateData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setActions() {
        listView.setOnStartTaskListener(new SlidListView.OnStartTaskListener() {

            @Override
            public void onStartHeadTask() {
                listView.clearHeader();
            }

            @Override
            public void onStartFootTask() {
                listView.clearFooter();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_view:
                userBean = userDbManager.queryLoginBean();
                String oldAddrs = userBean.getServiceAddress();
                String newAddrs = addressAdapter.getResultData();
                if (TextUtils.isEmpty(newAddrs)) {
                    showEnsureDialog(null, null, "至少选择一个地址");
                    break;
                }
                if (!newAddrs.equals(oldAddrs)) {
                    userUpdate.setServiceAddress(newAddrs);
                    userInterface.requestHttp(this, callBack, UserInterface.TYPE_ENGINEER_UPDATE, userUpdate);
                } else {
                    showEnsureDialog(null, null, "没有编辑");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:
                if (resultCode != 10) {
                    return;
                }
                selectIdlist = (ArrayList<String>) data
                        .getSerializableExtra("RESULT_DATA");
                updateData();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        // id "0" stands for the whole country and replaces any other selection
        if (selectIdlist.contains("0")) {
            // For example, ids "12" and "0" become just "0", and the list holds one level-1 entry
            // with address id 0.
            selectIdlist.clear();
            selectIdlist.add("0");
            listBeans.clear();
            DbXBAddressBean bean = new DbXBAddressBean();
            bean.setAddressID(0);
            bean.setName("全国");
            bean.setLevel(1);
            listBeans.add(0, bean);
            addressAdapter.setData(listBeans, selectIdlist);
            return;
        }
        // Every id other than the special "0" case is resolved through the database query, and the
        // result replaces listBeans.
        listBeans = normalDbManager.queryAddresses(selectIdlist);
        addressAdapter.setData(listBeans, selectIdlist);
    }

    /**
     * Works like the account screen's callback, except that it allows a null slide view and a
     * successful update closes this screen.
     */
    static class ReturnCallBack extends TokenCallBack {
        private ISlideView slideView;
        private UserDbManager dbManager;

        public ReturnCallBack(BaseActivity baseActivity,
                              DbXBEnginerBean userBean, ISlideView slideView) {
            super(baseActivity, userBean);
            this.slideView = slideView;
            dbManager = UserDbManager.instance(baseActivity);
            progressTypes.add(UserInterface.TYPE_ENGINEER_UPDATE);
        }

        @Override
        public void onStart(int requestType) {
            super.onStart(requestType);
        }

        @Override
        public void onLoading(long count, long current, int requestType) {
        }

        @Override
        public void onRestart(int requestType) {

        }

        @Override
        public void onBackResult(BaseNetBean baseBean,
                                    DbXBEnginerBean userBean, Object data, int requestType) {
            String map;
            switch (requestType) {
                case UserInterface.TYPE_QUERY_BYPHONE:
                    if (data != null && baseBean.getResultCode() == 0) {
                        JSONObject responseJSONObject = (JSONObject) data;
                        map = BaseResponseBean.jsonGetString(
                                responseJSONObject, "map");
                        dbManager.deleteSimpleData(keyLogin);
                        dbManager.saveSimpleData(keyLogin, map);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFailure(Integer statusCode, String error, int requestType) {
            super.onFailure(statusCode, error, requestType);
            if (requestNum > 0) {
                return;
            }
            requestNum = 0;
            if (slideView != null) {
                slideView.clearHeader();
            }
        }

        @Override
        public void onFinalResult(BaseNetBean baseBean,
                                  Object returnObj, String source, int requestType,
                                  String localPath) {
            switch (requestType) {

                case UserInterface.TYPE_ENGINEER_UPDATE:
                    if (returnObj != null && baseBean.getResultCode() == 0) {
                        baseActivity.showMgs("保存成功");
                        isFreshAccount = true;
                        baseActivity.finish();
                    } else {
                        baseActivity.showEnsureDialog(null, null, baseBean.getDesc());
                    }
                    break;

                case UserInterface.TYPE_QUERY_BYPHONE:
                    if (returnObj != null && baseBean.getResultCode() == 0) {
                        baseActivity.updateData();
                    } else {
                        baseActivity.showMgs(baseBean.getDesc());
                    }
                    break;

                default:
                    break;
            }
            if (requestNum > 0) {
                return;
            }
            requestNum = 0;
            if (slideView != null) {
                slideView.clearHeader();
            }
        }

    }

}
