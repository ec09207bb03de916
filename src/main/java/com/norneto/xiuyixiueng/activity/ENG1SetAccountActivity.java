/*
 * Shows the logged-in engineer's account profile and sends taps on its rows to the screens that
 * edit each part. On creation it reads the login bean from UserDbManager, builds a ReturnCallBack
 * and starts the slide layout's header task, which asks the server for the account by phone. The
 * callback stores the returned "map" under keyLogin and then calls updateData(0), which runs
 * initInfo to fill the views from the login bean read again from the database. A broadcast for the
 * all-category query also reruns initInfo, and onResume restarts the header task once when
 * isFreshAccount is set. Child screens opened with request codes 1 and 2 return edited skill and
 * address values, which are written into the in-memory userBean.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.SwitchButton;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.services.AsyncService;

import org.json.JSONObject;

public class ENG1SetAccountActivity extends BaseActivity implements View.OnClickListener {

    private View gotoSetPswd;
    private TextView phone;
    private SwitchButton isEvection;
    private TextView idcardNo;
    private TextView skillDetail;
    private TextView serviceAddress;
    private TextView technicalOffices;
    private TextView engineerName;
    private View itemBmaintenance;
    private TextView maintenanceId;
    private TextView personPhoto;
    private View gotoItem0;
    private View gotoItem1;
    private View gotoItem2;
    private View gotoItem3;
    private View gotoItem4;
    private View gotoItem5;
    private View gotoItem6;
    private View gotoItem7;
    private View gotoItem8;
    private View gotoItem9;
    private View gotoItem10;
    SlidLinearLayout slidLinearLayout;

    private SyncBitmap syncBitmap;
    DbXBEnginerBean userBean;
    private NormalDbManager normalDbManager;
    UserDbManager userDbManager;
    UserInterface userInterface;
    /**
     * Static so that the static ReturnCallBack, which holds no reference to this activity, can use
     * the same cache key; it is assigned in init before any request is sent.
     */
    static String keyLogin;
    /**
     * Registered in init and unregistered in onDestroy, so it only receives broadcasts while this
     * activity exists.
     */
    private BroadcastReceiver categaryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {return;}
            if (AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY.equals(intent.getAction())) {
                initInfo();
            }
        }

    };

    /**
     * Reads the login bean from the database again on every call instead of trusting the cached
     * userBean, so views show whatever the last server query saved; if no one is logged in it
     * returns without touching any view.
     */
    final void initInfo() {
        userBean = userDbManager.queryLoginBean();
        if (!toolOfSafe.isLogin(userBean)) {
            return;
        }
        String personPhotoS = userBean.getPersonPhoto();
        // With no photo address the view falls back to the default engineer drawable instead of
        // loading an image.
        if (!TextUtils.isEmpty(personPhotoS)) {
            syncBitmap.display(personPhoto, personPhotoS, true);
        } else {
            personPhoto.setBackgroundResource(R.drawable.default_engineer);
        }
        engineerName.setText(userBean.getEngineerName());
        phone.setText(userBean.getPhone());
        idcardNo.setText(userBean.getIdcardNo());
        // Shows only a fixed label when a maintenance id exists and blank text when it does not,
        // never the id itself.
        if (TextUtils.isEmpty(userBean.getMaintenanceId())) {
            maintenanceId.setText(null);
        } else {
            maintenanceId.setText("已填写");
        }

        if (TextUtils.isEmpty(userBean.getSkillDetail())) {
            skillDetail.setText(null);
        } else {
            skillDetail.setText("已选择");
        }
        // The service address row always shows the same fixed label, whatever the bean holds.
        serviceAddress.setText("已选择");
        Integer techn = null;
        // A missing or non-numeric value throws NumberFormatException, which leaves techn null so
        // the row is shown blank.
        try {
            techn = Integer.valueOf(userBean.getTechnicalOffices());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // technical office values are 1-based indexes into the name table
        String techType = null;
        if (techn != null) {
            // For example, a stored "3" becomes techn 3 and shows TechnicalOffices[2].
            techType = DbXBEnginerBean.TechnicalOffices[techn - 1];
        }
        technicalOffices.setText(techType);
        // Only the exact string "1" turns the switch on; null or any other value turns it off.
        if ("1".equals(userBean.getIsEvection())) {
            isEvection.switchOn();
        } else {
            isEvection.switchOff();
        }
    }

    int num = 0;

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slid_linearlayout);

        engineerName = (TextView) findViewById(R.id.engineerName);
        phone = (TextView) findViewById(R.id.phone);
        personPhoto = (TextView) findViewById(R.id.personPhoto);
        idcardNo = (TextView) findViewById(R.id.idcardNo);
        skillDetail = (TextView) findViewById(R.id.skillDetail);
        serviceAddress = (TextView) findViewById(R.id.serviceAddress);
        technicalOffices = (TextView) findViewById(R.id.technicalOffices);
        isEvection = (SwitchButton) findViewById(R.id.isEvection);
        itemBmaintenance =  findViewById(R.id.itemBmaintenance);
        maintenanceId = (TextView) findViewById(R.id.maintenanceId);

        gotoItem0 = findViewById(R.id.gotoItem0);
        gotoItem1 = findViewById(R.id.gotoItem1);
        gotoItem2 = findViewById(R.id.gotoItem2);
        gotoItem3 = findViewById(R.id.gotoItem3);
        gotoItem4 = findViewById(R.id.gotoItem4);
        gotoItem5 = findViewById(R.id.gotoItem5);
        gotoItem6 = findViewById(R.id.gotoItem6);
        gotoItem7 = findViewById(R.id.gotoItem7);
        gotoItem8 = findViewById(R.id.gotoItem8);
        gotoItem9 = findViewById(R.id.gotoItem9);
        gotoItem10 = findViewById(R.id.gotoItem10);
        gotoSetPswd = findViewById(R.id.gotoSetPswd);
    }

    ReturnCallBack callBack = null;

    /**
     * findViews must run before init because init uses slidLinearLayout and builds the callback
     * around it; setActions comes last, once the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_activity_e1setaccount);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The receiver is registered first, so a category broadcast that arrives during the rest
        // of setup can already trigger initInfo.
        initTitle(finishBaseActivity, null, null, null, R.string.myAccount);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY);
        registerReceiver(categaryReceiver, intentFilter);
        syncBitmap = SyncBitmap.create(this);
        keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
        userInterface = new UserInterface();
        normalDbManager = NormalDbManager.instance(this);
        userDbManager = UserDbManager.instance(this);
        // The callback is built with the bean read here, so it holds this snapshot rather than
        // later reloads.
        userBean = userDbManager.queryLoginBean();
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        // With no arguments, updateData returns after the base call because it needs exactly one
        // argument, so this line does no refresh of its own.
        updateData();
        slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {

            @Override
            public void onStartHeadTask(Object... data) {
                userBean = userDbManager.queryLoginBean();
                if (!toolOfSafe.isLogin(userBean)) {
                    slidLinearLayout.clearHeader();
                    showMgs("未登录");
                    finish();
                    return;
                }
                // The query is keyed only by the phone number from the login bean, and its result
                // comes back through callBack.
                BasePostBean baseTokenBean = new BasePostBean();
                baseTokenBean.setPhone(userBean.getPhone());
                userInterface.requestHttp(ENG1SetAccountActivity.this,
                        callBack, UserInterface.TYPE_QUERY_BYPHONE, baseTokenBean);
            }
        });
        // Starts the first server load straight away, without waiting for the user to pull.
        slidLinearLayout.startHeadTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userBean = userDbManager.queryLoginBean();
        if (!toolOfSafe.isLogin(userBean)) {
            finish();
        }
        if (isFreshAccount) {
            slidLinearLayout.startHeadTask();
            isFreshAccount = false;
        }
    }

    @Override
    public void setActions() {
        gotoItem0.setOnClickListener(this);
        gotoItem3.setOnClickListener(this);
        gotoItem4.setOnClickListener(this);
        gotoItem5.setOnClickListener(this);
        gotoItem8.setOnClickListener(this);
        gotoItem9.setOnClickListener(this);
        gotoItem10.setOnClickListener(this);
        gotoSetPswd.setOnClickListener(this);
        itemBmaintenance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.gotoSetPswd:
                intent = new Intent();
                intent.setClass(this,
                        XBZSetPasswdActivity1.class);
                intent.putExtra("INTENT_DATA", userBean.getPhone());
                startActivity(intent);
            break;
            case R.id.gotoItem3:
                intent = new Intent();
                intent.setClass(this, ENG1SetPhoneActivity.class);
                intent.putExtra("INTENT_DATA", userBean.getPhone());
                startActivity(intent);
                break;
            case R.id.gotoItem4:
                intent = new Intent();
                intent.setClass(this, ENG1SetSkillChooseActivity.class);
                intent.putExtra("INTENT_DATA", userBean.getSkillDetail());
                intent.putExtra("INTENT_DATA1", userBean);
                startActivityForResult(intent, 1);
                break;
            case R.id.gotoItem5:
                intent = new Intent();
                intent.setClass(this, ENG1SetAddrActivity.class);
                intent.putExtra("INTENT_DATA", userBean.getServiceAddress());
                intent.putExtra("INTENT_DATA1", userBean);
                startActivityForResult(intent, 2);
                break;
            case R.id.gotoItem8:
                intent = new Intent();
                intent.setClass(this, ENGZPictureActivity.class);
                intent.putExtra("INTENT_DATA", userBean.getIdCardfileno());
                startActivityForResult(intent, 3);
                break;
            case R.id.gotoItem9:
                intent = new Intent();
                intent.setClass(this, ENGZPictureActivity.class);
                intent.putExtra("INTENT_DATA", userBean.getAptitudeproveno());
                startActivityForResult(intent, 4);
                break;
            case R.id.gotoItem10:
                intent = new Intent();
                intent.setClass(this, ENG1SetContactPersonActivity.class);
                startActivity(intent);
                break;
            case R.id.itemBmaintenance:
                intent = new Intent();
                intent.setClass(this, ENGZVerifyExperienceActivity.class);
                intent.putExtra("INTENT_DATA1", userBean);
                startActivityForResult(intent, 5);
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
                String ids = data.getStringExtra("RESULT_DATA");
                if (ids == null) {
                    ids = "";
                }
                if (!ids.equals(userBean.getSkillDetail())) {
                    userBean.setSkillDetail(ids);
                }
                break;

            case 2:
                if (resultCode != 10) {
                    return;
                }
                String ids1 = data.getStringExtra("RESULT_DATA");
                if (ids1 == null) {
                    ids1 = "";
                }
                if (!ids1.equals(userBean.getServiceAddress())) {
                    userBean.setServiceAddress(ids1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(categaryReceiver);
    }

    @Override
    public void updateData(Object... objects) {
        super.updateData(objects);
        if (objects == null || objects.length != 1) {return;}
        if (!(objects[0] instanceof Integer)) {return;}
        // 0: refresh the shown info, 1: reload from the server
        switch ((Integer) objects[0]) {
            case 0:
                initInfo();
                break;
            case 1:
                slidLinearLayout.startHeadTask();
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it reaches the screen only through the base class's baseActivity and the static
     * keyLogin; the same instance handles both the phone query and engineer updates.
     */
    static class ReturnCallBack extends TokenCallBack {

        private ISlideView slideView;
        private UserDbManager dbManager;

        public ReturnCallBack(BaseActivity baseActivity,
                              DbXBEnginerBean userBean, ISlideView slideView) {
            super(baseActivity, userBean);
            this.slideView = slideView;
            this.dbManager = UserDbManager.instance(baseActivity);
            // Adds TYPE_ENGINEER_UPDATE to the base class's progressTypes set.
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
                    // cache the returned account map under the login key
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
            slideView.clearHeader();
        }

        @Override
        public void onFinalResult(BaseNetBean baseBean,
                                  Object returnObj, String source, int requestType,
                                  String localPath) {
            switch (requestType) {

                case UserInterface.TYPE_ENGINEER_UPDATE:
                    if (returnObj != null && baseBean.getResultCode() == 0) {
                        baseActivity.updateData(1);
                    } else {
                        baseActivity.showMgs(baseBean.getDesc());
                    }
                    break;

                case UserInterface.TYPE_QUERY_BYPHONE:
                    if (returnObj != null && baseBean.getResultCode() == 0) {
                        baseActivity.updateData(0);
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
            slideView.clearHeader();
        }
    }

}
