/*
 * Shows one order to the logged-in engineer and lets them act on it from a bottom bar. init reads
 * the order id from the intent and builds the cache key keyUpdate. It then renders whatever order
 * JSON is cached under that key through initInfo, and starts a pull-down refresh that asks the
 * server for the order detail. ReturnCallBack stores the returned order under the same key and
 * calls updateData, which renders again from the cache. The bottom-bar clicks post TYPE_ORDER_ADD,
 * TYPE_ORDER_REFUSE and TYPE_ORDER_CHANGESTATUS requests. Category, item and brand names come from
 * a local skill table; when it is absent, AsyncService is started to fetch it, and its broadcast
 * renders the screen again.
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

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.MultipointActicity;
import com.wp.common.ui.logics.ManagerOfContact;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.logics.ManagerOfOrder;
import com.norneto.xiuyixiueng.services.AsyncService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class ENG1MyOrderDetail1Activity extends BaseActivity implements View.OnClickListener {
    private SlidLinearLayout slidLinearLayout;// 下拉活动布局
    /**
     * Replaced on every initInfo call by the bean read from the local cache; onClick later reads
     * image URLs and phone numbers from whichever bean was loaded last.
     */
    private DbXBOrderBean orderBean = new DbXBOrderBean();// 订单信息
    /**
     * initInfo makes at most one of these three visible, chosen from the order's engineer id and
     * status; bottom2 carries the status text.
     */
    private View bottom0,bottom1;
    private TextView bottom2;
    private View bottom0A,bottom0B;
    /**
     * Click target for the contact phone; initInfo attaches this activity as its listener only
     * when full contact data is shown, and detaches it otherwise.
     */
    private View contactsPhoneOut;
    private TextView orderID;// 订单编号
    private TextView createTime;// 订单时间
    private TextView categoryNameID;// 订单项目
    private TextView remark;// 订单描述
    private TextView image1;// 现场图片1
    private TextView image2;// 现场图片2
    private TextView image3;// 现场图片3
    private TextView categoryID;// 产品类型
    private TextView brandID;// 产品品牌
    private TextView hospName;// 医院名称
    private TextView addressDetail;// 医院地址
    private TextView contacts;// 联系人
    private TextView contactsPhone;// 联系人号码
    /**
     * The logged-in engineer from the user database; its id decides whether the order was taken by
     * someone else, and it is handed to ReturnCallBack.
     */
    private DbXBEnginerBean userBean;
    private NormalDbManager normalDbManager;
    private UserDbManager userDbManager;
    private ManagerOfPicture managerOfPicture;
    private SyncBitmap syncBitmap;
    UserInterface userInterface;
    /**
     * Static so the static ReturnCallBack can write the cached order under the same key that
     * initInfo reads; one value is shared by all instances, and the latest init overwrites it.
     */
    static String keyUpdate;
    /**
     * Static and shared like keyUpdate; init clears it, then it is filled from the cached order's
     * engineer order or from a successful TYPE_ORDER_ADD reply.
     */
    static String engneerOrderID;
    /**
     * Order id from the intent extra "INTENT_DATA"; it is sent with every request this screen
     * makes and is part of keyUpdate.
     */
    String orderId;

    /**
     * AsyncService broadcasts this action after it has been started by initInfo to fetch
     * categories; the no-argument updateData call runs initInfo again, so the skill table is
     * looked up once more.
     */
    private BroadcastReceiver categaryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY.equals(action)) {
                    updateData();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, which happens before init's early finish on an empty
        // id, so there is always a registration to remove.
        unregisterReceiver(categaryReceiver);
    }

    /**
     * Renders the cached order into every view and decides what the bottom bar and contact area
     * show; it runs whenever updateData gets zero or two or more arguments.
     */
    private void initInfo() {
        boolean isContactJump = true;
        // Reads the JSON that ReturnCallBack.onBackResult saved under keyUpdate, so on the first
        // call from init this is what was cached before the refresh returns.
        orderBean = userDbManager.queryOrderSimple(keyUpdate);
        DbXBOrderBean engineerOrder = orderBean.getEngneerOrder();
        if (engineerOrder != null) {
            // Both ids are filled only when still empty, so an id from the intent or from a
            // TYPE_ORDER_ADD reply is not overwritten by the cached engineer order.
            if (TextUtils.isEmpty(orderId)) {
                orderId = engineerOrder.getOrderID();
            }
            if (TextUtils.isEmpty(engneerOrderID)) {
                engneerOrderID = engineerOrder.getEngneerOrderID();
            }
        }

        String orderSn = orderBean.getOrderCode();
        orderID.setText(orderSn);// 显示订单编号
        remark.setText(orderBean.getRemark());
        String time = orderBean.getCreateTime();
        // The stored time is parsed with the first pattern and reformatted with the second, which
        // drops the year and the seconds.
        String timeStr = ToolOfString.getDateStr(time,
                "yyyy-MM-dd HH:mm:ss" , "MM月dd日 HH:mm");
        createTime.setText(timeStr);
        String image1Url = orderBean.getImage1();
        // An empty URL hides the view; onClick repeats the emptiness check, so a hidden image
        // never opens the viewer.
        if (!TextUtils.isEmpty(image1Url)) {
            image1.setVisibility(View.VISIBLE);
            syncBitmap.display(image1, image1Url, false);
        } else {
            image1.setVisibility(View.GONE);
            image1.setBackgroundResource(R.drawable.bg_iamge);
        }
        String image2Url = orderBean.getImage2();
        if (!TextUtils.isEmpty(image2Url)) {
            image2.setVisibility(View.VISIBLE);
            syncBitmap.display(image2, image2Url, false);
        } else {
            image2.setVisibility(View.GONE);
            image2.setBackgroundResource(R.drawable.bg_iamge);
        }

        String image3Url = orderBean.getImage3();
        if (!TextUtils.isEmpty(image3Url)) {
            image3.setVisibility(View.VISIBLE);
            syncBitmap.display(image3, image3Url, false);
        } else {
            image3.setVisibility(View.GONE);
            image3.setBackgroundResource(R.drawable.bg_iamge);
        }
        // Raw ids are shown first; the skill-table lookup at the end of this method replaces each
        // with its name only when a match is found.
        categoryNameID.setText(orderBean.getRecordID());
        categoryID.setText(orderBean.getCategoryID());
        brandID.setText(orderBean.getBrandName());

        // The user's id is concatenated with "" so it can be compared as a string with the order's
        // engineer id.
        String engineerid = orderBean.getEngineerid();// 抢占人
        // The order counts as the user's own when it has no engineer id or this user's id. Only a
        // claim by someone else shows the "taken" notice and blocks contact.
        if (!TextUtils.isEmpty(engineerid)
                && !engineerid.equals("" + userBean.getEngineerid())) {// 抢占人存在且不是自己
            bottom0.setVisibility(View.GONE);
            bottom1.setVisibility(View.GONE);
            bottom2.setVisibility(View.VISIBLE);
            bottom2.setText("工单已被抢");
            isContactJump = false;
        } else {
            // The null check must come first: comparing an Integer with an int literal unboxes it,
            // which throws on null; after it, each == compares numeric values, not references.
            Integer orderStatus = orderBean.getOrderStatus();// 订单状态
            System.out.println("orderStatus-->"+orderStatus);
            if (orderStatus == null) {
                bottom0.setVisibility(View.GONE);
                bottom1.setVisibility(View.GONE);
                bottom2.setVisibility(View.GONE);
                isContactJump = false;
            } else {
                // Every status branch below clears isContactJump except status 3, so only that
                // status, with no other engineer on the order, reveals the full address and
                // contacts.
                if (orderStatus == -3) {
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom2.setText("工程师申请取消订单审批中");
                    isContactJump = false;
                } else if (orderStatus == -2) {
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom2.setText("医院申请取消订单审批中");
                    isContactJump = false;
                }else if (orderStatus == 32) {
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom2.setText("订单取消了");
                    isContactJump = false;
                } else if (orderStatus == 0) {
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom2.setText("等待平台审批");
                    isContactJump = false;
                } else if (orderStatus == 1) {
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom2.setText("工程师匹配中");
                    isContactJump = false;
                } else if (orderStatus == 2) {
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom2.setText("订单审批不通过");
                    isContactJump = false;
                } else if (orderStatus == 33) {// 进行中订单
                    // Only status 33 makes bottom0 visible; the contact data still stays in its
                    // display form.
                    bottom0.setVisibility(View.VISIBLE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.GONE);
                    isContactJump = false;
                } else if (orderStatus == 3) {// 等待上门签到
                    // Status 3 shows bottom1, whose click sends status "34"; this is the one case
                    // that keeps isContactJump true.
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.VISIBLE);
                    bottom2.setVisibility(View.GONE);
                } else if (orderStatus == -1 || orderStatus == 21
                        || orderStatus == 27) {// 取消,医院拒绝，订单超时
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.VISIBLE);
                    bottom2.setText("订单已取消");
                    isContactJump = false;
                } else {
                    // A status not listed above hides the whole bottom bar and passes the order to
                    // ManagerOfOrder.selectActivityAuto.
                    bottom0.setVisibility(View.GONE);
                    bottom1.setVisibility(View.GONE);
                    bottom2.setVisibility(View.GONE);
                    ManagerOfOrder.selectActivityAuto(this, orderBean, true);
                    isContactJump = false;
                }
            }
        }

        if (isContactJump) {
            // Full form: the area code is resolved to text through the address table, then the
            // street detail is appended after a space, e.g. an area resolving to "A" with detail
            // "B" shows "A B".
            String addressDetailStr = orderBean.getAddressDetail();
            String addressCode = orderBean.getArea();
            String address = addressCode;
            if (!TextUtils.isEmpty(addressCode)) {
                address = normalDbManager.queryAddressDetailStr(addressCode);
            }
            if (!TextUtils.isEmpty(addressDetailStr)) {
                address += (" " + addressDetailStr);
            }
            addressDetail.setText(address);
            hospName.setText(orderBean.getHospName());
            contacts.setText(orderBean.getContacts());
            contactsPhone.setText(orderBean.getContactsPhone());
            contactsPhoneOut.setOnClickListener(this);
        } else {
            // Restricted form: only the area is shown, without the street detail; names and phone
            // go through ToolOfString's display helpers, and the phone click listener is removed.
            String addressCode = orderBean.getArea();
            String address = addressCode;
            if (!TextUtils.isEmpty(addressCode)) {
                address = normalDbManager.queryAddressDetailStr(addressCode);
            }
            addressDetail.setText(address);
            hospName.setText(ToolOfString.getShowName(orderBean
                    .getHospName()));
            contacts.setText(ToolOfString.getShowName(orderBean
                    .getContacts()));
            contactsPhone.setText(ToolOfString.getShowPhone(orderBean
                    .getContactsPhone()));
            contactsPhoneOut.setOnClickListener(null);
        }

        // Local skill table; when it is present, the category, item and brand ids are looked up
        // level by level, and each level only refines the text shown before.
        ArrayList<Object> skillMaps = normalDbManager.querySkill(null);
        if (skillMaps != null) {
            // Element at index 3 is used as a map keyed by category id; each inner map (item by
            // record id, brand by brand name) comes from the level above.
            HashMap<String, DbXBCategoryBean> querySkillMap = (HashMap<String, DbXBCategoryBean>) skillMaps
                    .get(3);
            if (querySkillMap != null) {
                DbXBCategoryBean dbXBCategoryBean = querySkillMap
                        .get(orderBean.getCategoryID());
                if (dbXBCategoryBean != null) {
                    categoryID.setText(dbXBCategoryBean.getCategoryName());// 显示产品类型名称
                    HashMap<String, DbXBCategoryName> nameMap = dbXBCategoryBean
                            .getCategoryNameMap();

                    if(nameMap != null){
                        DbXBCategoryName dbXBCategoryName = nameMap.get(orderBean.getRecordID());
                        if(dbXBCategoryName != null){
                            categoryNameID.setText(dbXBCategoryName.getName());// 显示产品类型名称
                            HashMap<String, DbXBBrand> brandMap = dbXBCategoryName.getBrandMap();
                            if(brandMap != null){
                                DbXBBrand dbXBBrand = brandMap.get(orderBean.getBrandName());
                                if (dbXBBrand != null) {
                                    brandID.setText(dbXBBrand.getBrandName());// 显示品牌
                                }
                            }
                        }
                    }
                }
            }
            // A successful lookup resets the retry counter, so a later missing table gets its full
            // set of service starts again.
            num = 0;
            dismissProgress();
        } else {
            // 技能数据尚未同步，最多请求三次
            if (num < 3) {
                // Asks AsyncService to fetch all categories; its broadcast then reaches
                // categaryReceiver, which calls initInfo again. Trace: num 0, 1 and 2 each start
                // the service, and at num 3 only the progress is dismissed.
                Intent intent2 = new Intent();
                intent2.setClass(this, AsyncService.class);
                intent2.putExtra(AsyncService.ASYNC_KEY, AsyncService.ASYNC_KEY_QUERY_ALLCATEGORY);
                startService(intent2);
                showProgress();
                num++;
            } else {
                // The last try is over: the progress of the retries closes.
                dismissProgress();
            }
        }
    }

    /**
     * Service starts since the last successful skill lookup; it lives on the instance, so it
     * survives repeated initInfo calls.
     */
    private int num = 0;

    @Override
    public void findViews() {
        // findViews must run before init, because init hands slidLinearLayout to ReturnCallBack
        // and sets its head-task listener.
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
        bottom0 = findViewById(R.id.eng1_act_my_or_detail1_bottom0);
        bottom1 = findViewById(R.id.eng1_act_my_or_detail1_bottom1);
        bottom2 = (TextView) findViewById(R.id.eng1_act_my_or_detail1_bottom2);
        bottom0A = findViewById(R.id.eng1_u_e_or_detail_bottom0A);
        bottom0B = findViewById(R.id.eng1_u_e_or_detail_bottom0B);
        contactsPhoneOut = findViewById(R.id.eng1_act_my_or_detail1_contactsPhoneOut);

        orderID = (TextView) findViewById(R.id.eng1_act_my_order_detail1_orderID);
        createTime = (TextView) findViewById(R.id.eng1_act_my_order_detail1_createTime);
        categoryNameID = (TextView) findViewById(R.id.eng1_act_my_order_detail1_categoryNameID);
        remark = (TextView) findViewById(R.id.eng1_act_my_order_detail1_remark);
        categoryID = (TextView) findViewById(R.id.eng1_act_my_order_detail1_categoryID);
        brandID = (TextView) findViewById(R.id.eng1_act_my_order_detail1_brandID);
        hospName = (TextView) findViewById(R.id.eng1_act_my_order_detail1_hospName);
        addressDetail = (TextView) findViewById(R.id.eng1_act_my_order_detail1_addressDetail);
        contacts = (TextView) findViewById(R.id.eng1_act_my_order_detail1_contacts);
        contactsPhone = (TextView) findViewById(R.id.eng1_act_my_order_detail1_contactsPhone);
        image1 = (TextView) findViewById(R.id.eng1_act_my_order_detail1_image1);
        image2 = (TextView) findViewById(R.id.eng1_act_my_order_detail1_image2);
        image3 = (TextView) findViewById(R.id.eng1_act_my_order_detail1_image3);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitle(finishBaseActivity, null, null,
                null, R.string.title_myorderdetail1);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY);
        registerReceiver(categaryReceiver, intentFilter);

        // Without an order id there is nothing to show or request, so the activity closes before
        // any manager or callback is created.
        orderId = getIntent().getStringExtra("INTENT_DATA");
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        // Static: another order's screen may have left its id here.
        engneerOrderID = null;
        syncBitmap = SyncBitmap.create(this);
        managerOfPicture = new ManagerOfPicture(this);
        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        normalDbManager = NormalDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();
        // Cache key derived from the request type and this order's id; the detail reply is saved
        // under it and initInfo reads it.
        keyUpdate = UserInterface.getInterfaceKey(
                UserInterface.TYPE_QUERY_ORDERDETAIL, this.orderId);
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
        // An empty varargs call reaches initInfo, so cached data appears at once, before the
        // server answers.
        updateData();
        // Each pull-down or startHeadTask call sends the detail query for orderId; its reply is
        // handled by callBack.
        slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... arg) {
                BasePostBean postBean = new BasePostBean();
                postBean.setOrderID(orderId);
                userInterface.requestHttp(ENG1MyOrderDetail1Activity.this,
                        callBack,  UserInterface.TYPE_QUERY_ORDERDETAIL1, postBean);
            }
        });
        // Triggers the first refresh right away instead of waiting for a pull-down.
        slidLinearLayout.startHeadTask();
    }

    @Override
    public void onClick(View v) {
        // Image clicks open MultipointActicity with the URL; the bottom-bar clicks post requests
        // that are all answered in ReturnCallBack.onFinalResult.
        switch (v.getId()) {
            case R.id.eng1_act_my_order_detail1_image1: {
                String image1 = orderBean.getImage1();
                if (!TextUtils.isEmpty(image1)) {
                    Intent multipointIntent = new Intent();
                    multipointIntent.setClass(this, MultipointActicity.class);
                    multipointIntent.putExtra("INTENT_DATA", image1);
                    startActivity(multipointIntent);
                }
                break;
            }
            case R.id.eng1_act_my_order_detail1_image2: {
                String image2 = orderBean.getImage2();
                if (!TextUtils.isEmpty(image2)) {
                    Intent multipointIntent = new Intent();
                    multipointIntent.setClass(this, MultipointActicity.class);
                    multipointIntent.putExtra("INTENT_DATA", image2);
                    startActivity(multipointIntent);
                }
                break;
            }
            case R.id.eng1_act_my_order_detail1_image3: {
                String image3 = orderBean.getImage3();
                if (!TextUtils.isEmpty(image3)) {
                    Intent multipointIntent = new Intent();
                    multipointIntent.setClass(this, MultipointActicity.class);
                    multipointIntent.putExtra("INTENT_DATA", image3);
                    startActivity(multipointIntent);
                }
                break;
            }
            case R.id.eng1_act_my_or_detail1_contactsPhoneOut:
                // Reachable only when initInfo attached the listener, i.e. status 3 with no other
                // engineer on the order.
                ManagerOfContact.contactJiujs(this,orderBean.getContactsPhone());
                break;
            case R.id.eng1_u_e_or_detail_bottom0B:// 通知平台取消
                // On success only isFreshOrders is set; the screen is not refreshed.
                BasePostBean postBean = new BasePostBean();
                postBean.setOrderID(orderId);
                userInterface.requestHttp(this, callBack,
                         UserInterface.TYPE_ORDER_REFUSE, postBean);
                break;
            case R.id.eng1_u_e_or_detail_bottom0A:// 进入订单
                // On success the reply's engineer order id is stored and a refresh starts through
                // updateData(0).
                BasePostBean postBean2 = new BasePostBean();
                postBean2.setOrderID(orderId);
                userInterface.requestHttp(this, callBack,
                         UserInterface.TYPE_ORDER_ADD, postBean2);
                break;
            case R.id.eng1_act_my_or_detail1_bottom1:// 签到
                // Sends the fixed status "34" together with the order's phone; success refreshes
                // through updateData(1).
                BasePostBean postBean4 = new BasePostBean();
                postBean4.setOrderID(orderId);
                postBean4.setPhone(orderBean.getPhone());
                postBean4.setOrderStatus("34");
                userInterface.requestHttp(this, callBack,
                         UserInterface.TYPE_ORDER_CHANGESTATUS, postBean4);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng = false;
        // Order matters: views are found before init uses them, and the click listeners are set
        // afterwards.
        setContentView(R.layout.eng1_act_my_order_detail1);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setActions() {
        // Image and bottom-bar clicks are wired once here; the contact phone listener is managed
        // by initInfo instead.
        bottom0A.setOnClickListener(this);
        bottom0B.setOnClickListener(this);
        bottom1.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
    }

    @Override
    public void updateData(Object... args) {
        // Java passes an empty array, not null, for a call with no arguments, so updateData()
        // reaches initInfo.
        if (args != null) {
            if (args.length == 1) {
                Integer key = (Integer) args[0];
                switch (key) {
                    case 0:
                        slidLinearLayout.startHeadTask();
                        break;
                    case 1:
                        slidLinearLayout.startHeadTask();
                        break;
                }
            } else {
                initInfo();
            }
        }
    }

    /**
     * Created in init once userBean and slidLinearLayout exist; every request on this screen uses
     * it.
     */
    ReturnCallBack callBack = null;

    /**
     * Static, so it keeps no reference to this activity's fields; it works through the inherited
     * baseActivity and the static keyUpdate and engneerOrderID.
     */
    static class ReturnCallBack extends TokenCallBack {
        private UserDbManager userDbManager;
        private ISlideView slideView;

        public ReturnCallBack(BaseActivity activity, DbXBEnginerBean userBean,
                              ISlideView slideView) {
            super(activity,  userBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(activity);
            // These four types, unlike the detail query, are put in the inherited progressTypes
            // list.
            progressTypes.add(UserInterface.TYPE_UPLOAD_ICON);
            progressTypes.add(UserInterface.TYPE_ORDER_ADD);
            progressTypes.add(UserInterface.TYPE_ORDER_REFUSE);
            progressTypes.add(UserInterface.TYPE_ORDER_CHANGESTATUS);
        }

        @Override
        public void onBackResult(BaseNetBean backBean, DbXBEnginerBean userBean,
                                 Object obj, int type) {
            switch (type) {
                case UserInterface.TYPE_QUERY_ORDERDETAIL1:// 订单详情
                    JSONObject data = (JSONObject) obj;
                    if (data != null && backBean.getResultCode() == 0) {
                        String jsonString = BaseResponseBean.jsonGetString(data,
                                "order");
                        userDbManager.deleteSimpleData(keyUpdate);
                        userDbManager.saveSimpleData(keyUpdate, jsonString);
                    }
                    break;
            }
        }

        @Override
        public void onStart(int type) {
            super.onStart(type);
        }

        @Override
        public void onLoading(long count, long current, int type) {
        }

        @Override
        public void onFailure(Integer statusCode, String strMsg, int type) {
            // After the inherited handling, the slide header is cleared once the inherited
            // requestNum counter is at zero or below.
            super.onFailure(statusCode, strMsg, type);
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean backBean, Object obj,
                                  String jsonResult, int type, String localPath) {
            switch (type) {
                case UserInterface.TYPE_ORDER_ADD:
                    // For TYPE_ORDER_ADD, TYPE_ORDER_REFUSE and TYPE_ORDER_CHANGESTATUS, a null body or a non-zero result code shows the
                    // description from backBean in a dialog. Success sets isFreshOrders.
                    if (obj == null || backBean.getResultCode() != 0) {
                        baseActivity.showEnsureDialog(null, null,
                                backBean.getDesc());
                    } else {
                        isFreshOrders = true;
                        JSONObject data = (JSONObject) obj;
                        String jsonString = BaseResponseBean.jsonGetString(data,
                                "map");
                        DbXBOrderBean orderBean = new DbXBOrderBean();
                        // The "map" JSON is parsed into a fresh bean only to take its engineer
                        // order id.
                        orderBean = (DbXBOrderBean) orderBean.gsonToBean(jsonString);
                        engneerOrderID = orderBean.getEngneerOrderID();
                        baseActivity.updateData(0);
                    }
                    break;
                case UserInterface.TYPE_ORDER_REFUSE:
                    if (obj == null || backBean.getResultCode() != 0) {
                        baseActivity.showEnsureDialog(null, null,
                                backBean.getDesc());
                    } else {
                        isFreshOrders = true;
                    }
                    break;
                case UserInterface.TYPE_ORDER_CHANGESTATUS://通知医院开始工作
                    if (obj == null || backBean.getResultCode() != 0) {
                        baseActivity.showEnsureDialog(null, null,
                                backBean.getDesc());
                    } else {
                        isFreshOrders = true;
                        // Key 1 acts like key 0 in updateData: the head task runs and the detail
                        // is requested again.
                        baseActivity.updateData(1);
                    }
                    break;
                case UserInterface.TYPE_UPLOAD_ICON:
                    if (obj == null || backBean.getResultCode() != 0) {
                        baseActivity.showMgs(backBean.getDesc());
                    } else {
                        JSONObject data = (JSONObject) obj;
                        String imageUrl = BaseResponseBean.jsonGetString(data,
                                "url");
                        // Two arguments make updateData run initInfo; the URL itself is not read
                        // there.
                        baseActivity.updateData(0,imageUrl);
                    }
                    break;
                case UserInterface.TYPE_QUERY_ORDERDETAIL1:// 订单详情
                    if (obj == null || backBean.getResultCode() != 0) {
                        baseActivity.showMgs(backBean.getDesc());
                    } else {
                        // onBackResult has already saved the order under keyUpdate for this type,
                        // so initInfo renders the new data.
                        baseActivity.updateData();
                    }
                    break;

            }

            // The counter is clamped to zero so a negative count cannot keep the header from being
            // cleared next time.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onRestart(int type) {
        }
    }

}
