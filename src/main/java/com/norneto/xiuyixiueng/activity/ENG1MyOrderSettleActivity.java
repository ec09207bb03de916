/*
 * Shows the settlement detail of one engineer order and sends the engineer to its next steps. init
 * reads the order id and the engineer order id from the intent and builds two cache keys. The
 * pull-down head task then sends an order-detail request and a settlement request. For each reply,
 * ReturnCallBack.onBackResult stores the reply's JSON under that request's key, and onFinalResult
 * calls updateData, which rereads both cached entries and redraws the status rows. The keys are
 * static fields shared with the static callback, so init must run before any reply is handled.
 * Clicking a row opens the logistics screen, or the scan or manual device-entry screen.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.zxing.CaptureActivity;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

/**
 * 工程师处理：后台结算单【详情页】
 */
public class ENG1MyOrderSettleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both ids come from the intent in init. If either is empty, the activity finishes before any
     * key is built or any request is sent.
     */
    String engneerOrderID, orderId;
    //3添加订单取消理由TextView
    private TextView orderCancelInfo;
    /**
     * These are the two cancel texts loaded in init. initInfo shows orderCancel0 when the order
     * has no arithmetic content, and orderCancel1 otherwise.
     */
    private String orderCancel0, orderCancel1;
    private Resources resources;
    //5算术题内容TextView
    private TextView arithmeticContent;
    //6物流签收记录Id
    private TextView recordID;
    //7医院评价状态
    private TextView hospAppraiseStatus;
    //8完成工程款
    private TextView engOrderMoney;
    //9录入设备状态
    private TextView deviceInputStatus;
    //10提示性文字
    private View infoText;

    /**
     * Each pending step shows image11 or image21 in place of image1 or image2, and the other one
     * of the pair is hidden. image0 is only made visible or invisible, depending on the appraisal
     * status.
     */
    private View image0;
    private View image1;
    private View image11;
    private View image2;
    private View image21;
    private View image3;

    /**
     * gotoItem is shown only when isCancel is "0". In that case gotoItem0, gotoItem1 and gotoItem2
     * are hidden.
     */
    private View gotoItem;
    private View gotoItem0;
    private View gotoItem1;
    private View gotoItem2;
    private View gotoItem3;


    UserInterface userInterface;
    private DbXBEnginerBean userBean;

    ReturnCallBack callBack = null;
    private UserDbManager userDbManager;
    private SlidLinearLayout slidLinearLayout;
    /**
     * initInfo fills this from the cache. The click handlers pass it to the next screen, so they
     * rely on initInfo having run first.
     */
    DbXBOrderBean orderBean;
    /**
     * planFirst and planSecond come from the engineer order inside orderBean. orderPlanBean is the
     * cached settlement reply, read with keyComplet.
     */
    private DbXBOrderPlanBean planFirst, planSecond, orderPlanBean;
    /**
     * These are static so the static ReturnCallBack can reach them. Each one holds the key built
     * in init from a request type and the orderId of the last opened order.
     */
    static String keyUpdate;
    static String keyComplet;

    @Override
    public void findViews() {
        slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidlinearlayout);
        orderCancelInfo = (TextView) findViewById(R.id.orderCancelInfo);
        arithmeticContent = (TextView) findViewById(R.id.arithmeticContent);
        recordID = (TextView) findViewById(R.id.recordID);
        hospAppraiseStatus = (TextView) findViewById(R.id.hospAppraiseStatus);
        engOrderMoney = (TextView) findViewById(R.id.engOrderMoney);
        deviceInputStatus = (TextView) findViewById(R.id.deviceInputStatus);
        infoText = findViewById(R.id.infoText);
        image0 = findViewById(R.id.image0);
        image1 = findViewById(R.id.image1);
        image11 = findViewById(R.id.image11);
        image2 = findViewById(R.id.image2);
        image21 = findViewById(R.id.image21);
        image3 = findViewById(R.id.image3);
        gotoItem = findViewById(R.id.gotoItem);
        gotoItem0 = findViewById(R.id.gotoItem0);
        gotoItem1 = findViewById(R.id.gotoItem1);
        gotoItem2 = findViewById(R.id.gotoItem2);
        gotoItem3 = findViewById(R.id.gotoItem3);
    }

    @Override
    public void init(Bundle bundle) {
        initTitle(finishBaseActivity, null, null, null, R.string.order_settle_detail_title);
        resources = getResources();
        orderCancel0 = ToolOfString.toDBC(resources, R.string.orderCancel0);
        orderCancel1 = ToolOfString.toDBC(resources, R.string.orderCancel1);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("INTENT_DATA");
        engneerOrderID = intent.getStringExtra("INTENT_DATA2");
        // Without both ids no key or request can be built, so the screen closes, and return skips
        // the rest of init.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(engneerOrderID)) {
            finish();
            return;
        }

        userInterface = new UserInterface();
        userDbManager = UserDbManager.instance(this);
        userBean = userDbManager.queryLoginBean();

        // onBackResult uses the same key to store a reply, and initInfo uses it to read that reply
        // back.
        keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDERDETAIL1, orderId);
        keyComplet = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDERCOMPUTE, orderId);
        callBack = new ReturnCallBack(this, userBean, slidLinearLayout);

        // Each head task sends both requests with a single post bean. engneerOrderID is set on
        // that bean only after the detail request has been passed to requestHttp.
        slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener() {
            @Override
            public void onStartHeadTask(Object... objects) {
                BasePostBean bean = new BasePostBean();
                bean.setOrderID(orderId);
                userInterface.requestHttp(ENG1MyOrderSettleActivity.this, callBack, UserInterface.TYPE_QUERY_ORDERDETAIL1, bean);
                bean.setEngneerOrderID(engneerOrderID);
                userInterface.requestHttp(ENG1MyOrderSettleActivity.this, callBack, UserInterface.TYPE_QUERY_ORDERCOMPUTE, bean);
            }
        });
        // This starts the first load at once, with no pull-down needed.
        slidLinearLayout.startHeadTask();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // normalInit sets this row's listener to null when parts are waiting for signature or
            // already signed. Otherwise a click opens the logistics screen and passes the order
            // code, both ids and the whole order bean.
            case R.id.gotoItem2:
                Intent intent = new Intent();
                intent.setClass(ENG1MyOrderSettleActivity.this, ENG1MyOrderSetLogisticsActivity.class);
                intent.putExtra("INTENT_DATA", orderBean.getOrderCode());
                intent.putExtra("INTENT_DATA1", orderId);
                intent.putExtra("INTENT_DATA2", engneerOrderID);
                intent.putExtra("INTENT_DATA3", orderBean);
                startActivity(intent);
                break;
            case R.id.gotoItem1://录入设备信息
                // The list position picks the screen: 0 opens the scanner, and any other position
                // opens manual entry. Both screens get orderId and the order bean.
                showCheckListDialog(new String[]{"扫码录入", "手动录入"}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int pos, long itemId) {
                        dismissInfoDialog();
                        if (pos == 0) {
                            Intent intent = new Intent();
                            intent.setClass(ENG1MyOrderSettleActivity.this, CaptureActivity.class);
                            intent.putExtra("INTENT_DATA", orderId);
                            intent.putExtra("INTENT_DATA2", orderBean);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(ENG1MyOrderSettleActivity.this, ENG3EntryManulActivity.class);
                            isFreshDevices=false;
                            intent.putExtra("INTENT_DATA", orderId);
                            intent.putExtra("INTENT_DATA2", orderBean);
                            startActivity(intent);
                        }
                    }
                });
                break;
            // setActions registers gotoItem0 and gotoItem3 too, but their clicks reach this
            // default and do nothing.
            default:
        }
    }

    //---------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isYoumeng=false;
        setContentView(R.layout.e_acti_enginer_order_settle_detail);
        findViews();
        init(savedInstanceState);
        setActions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFreshOrder is inherited. When it is set, the screen reloads once on return and then
        // clears the flag, so later resumes do not reload.
        if (isFreshOrder) {
            slidLinearLayout.startHeadTask();
            isFreshOrder = false;
        }
    }

    @Override
    public void setActions() {
        // These listeners are set before any data arrives. normalInit later sets the listeners of
        // gotoItem1 and gotoItem2 to this or to null, depending on each step's status.
        gotoItem0.setOnClickListener(this);
        gotoItem1.setOnClickListener(this);
        gotoItem2.setOnClickListener(this);
        gotoItem3.setOnClickListener(this);
    }

    @Override
    public void updateData(Object... objects) {
        // The callback calls this with no arguments, which gives an empty array rather than null,
        // so every successful reply redraws the screen.
        if (objects != null) {
            initInfo();
        }
    }

    /**
     * This runs once for each successful reply. After the first of the two replies, it reads
     * whatever the other key holds in the cache at that moment.
     */
    private void initInfo() {
        orderBean = userDbManager.queryOrderSimple(keyUpdate);
        DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
        String firstServiceWay = null, flatOfferStatus = null, secondServiceWay = null;
        if (engneerOrder != null) {
            this.planSecond = engneerOrder.getPlanSecond();
            this.planFirst = engneerOrder.getPlanFirst();
        }
        orderPlanBean = userDbManager.queryOrderPlanSimple(keyComplet);
        // When a plan is missing, its service-way values stay null. normalInit treats null as
        // neither "1" nor "2", so the logistics row is hidden and the device row is shown.
        if (planFirst != null) {
            firstServiceWay = planFirst.getFirstServiceWay();
        }
        if (planSecond != null) {
            flatOfferStatus = planSecond.getFlatOfferStatus();
            secondServiceWay = planSecond.getSecondServiceWay();
        }
        //5算术题项
        String arithmeticContent = orderBean.getArithmeticContent();
        this.arithmeticContent.setText(arithmeticContent);
        String isCancel = orderBean.getIsCancel();
        // For isCancel "0", the payout is shown straight from the settlement reply and the hint is
        // hidden, without checking any step.
        if ("0".equals(isCancel)) {
            gotoItem.setVisibility(View.VISIBLE);
            gotoItem0.setVisibility(View.GONE);
            gotoItem1.setVisibility(View.GONE);
            gotoItem2.setVisibility(View.GONE);

            if (TextUtils.isEmpty(arithmeticContent)) {
                //arithmeticContent为空
                this.orderCancelInfo.setText(orderCancel0);
            } else {
                this.orderCancelInfo.setText(orderCancel1);
            }
            String engOrderMoney = orderPlanBean.getEngOrderMoney();
            this.infoText.setVisibility(View.GONE);
            this.engOrderMoney.setText(engOrderMoney);
        } else {
            gotoItem.setVisibility(View.GONE);
            // Any other isCancel value, null included, goes through normalInit, which starts with
            // allDone set to true.
            normalInit(true, firstServiceWay, flatOfferStatus, secondServiceWay);
        }
    }

    /**
     * Fills the status rows for an order that is not cancelled. allDone starts true, and any row still
     * waiting on someone sets it false. If any row is pending, the hint is shown and the payout
     * text is cleared, so the amount appears only once every visible row is complete.
     */
    private void normalInit(boolean allDone, String firstServiceWay, String flatOfferStatus, String secondServiceWay) {
        //6物流签收记录Id
        String recordID = orderPlanBean.getRecordID();
        // The logistics row exists only when both secondServiceWay and flatOfferStatus are "1".
        // Otherwise it is hidden and never makes allDone false.
        if ("1".equals(secondServiceWay) && "1".equals(flatOfferStatus)) {
            gotoItem2.setVisibility(View.VISIBLE);
            // An empty recordID means there is no logistics record yet. The step counts as pending
            // and the row stays clickable.
            if (TextUtils.isEmpty(recordID)) {
                image2.setVisibility(View.GONE);
                image21.setVisibility(View.VISIBLE);
                this.recordID.setText("去填写物流信息");
                gotoItem2.setOnClickListener(this);
                allDone = false;
            } else {
                String partsSignStatus = orderPlanBean.getPartsSignStatus();
                // A partsSignStatus of "2" counts as done. "1" counts as pending with the row not
                // clickable. Any other value is handled like a missing record.
                if ("2".equals(partsSignStatus)) {
                    image2.setVisibility(View.VISIBLE);
                    image21.setVisibility(View.GONE);
                    this.recordID.setText(null);
                    gotoItem2.setOnClickListener(null);
                } else if ("1".equals(partsSignStatus)) {
                    image2.setVisibility(View.GONE);
                    image21.setVisibility(View.VISIBLE);
                    this.recordID.setText("等待物流签收");
                    gotoItem2.setOnClickListener(null);
                    allDone = false;
                } else {
                    image2.setVisibility(View.GONE);
                    image21.setVisibility(View.VISIBLE);
                    this.recordID.setText("去填写物流信息");
                    gotoItem2.setOnClickListener(this);
                    allDone = false;
                }
            }
        } else {
            gotoItem2.setVisibility(View.GONE);
        }

        //7医院评价状态
        this.gotoItem0.setVisibility(View.VISIBLE);
        // Only "0" counts as pending, and any other value, null included, counts as done.
        // INVISIBLE keeps image0's space in the layout.
        String hospAppraiseStatus = orderPlanBean.getHospAppraiseStatus();
        if ("0".equals(hospAppraiseStatus)) {
            image0.setVisibility(View.INVISIBLE);
            this.hospAppraiseStatus.setText("等待医院评价");
            allDone = false;
        } else {
            image0.setVisibility(View.VISIBLE);
            this.hospAppraiseStatus.setText(null);
        }
        //8录入设备状态
        String deviceInputStatus = orderPlanBean.getDeviceInputStatus();
        // The device row is hidden only when firstServiceWay is "2", so a null value still shows
        // it. Only a deviceInputStatus of "0" counts as pending and makes the row clickable.
        if (!"2".equals(firstServiceWay)) {
            this.gotoItem1.setVisibility(View.VISIBLE);
            if ("0".equals(deviceInputStatus)) {
                image1.setVisibility(View.GONE);
                image11.setVisibility(View.VISIBLE);
                this.deviceInputStatus.setText("去录入");
                //点击录入设备
                gotoItem1.setOnClickListener(this);
                allDone = false;

            } else {
                image1.setVisibility(View.VISIBLE);
                image11.setVisibility(View.GONE);
                this.deviceInputStatus.setText(null);
                gotoItem1.setOnClickListener(null);
            }
        } else {
            gotoItem1.setVisibility(View.GONE);
        }
        String engOrderMoney = orderPlanBean.getEngOrderMoney();
        // For example, if the device status is "0" and the other rows are done, allDone is false.
        // The hint then shows and the money text is cleared, even when the reply has an amount.
        if (!allDone) {
            this.infoText.setVisibility(View.VISIBLE);
            engOrderMoney=null;
        } else {
            this.infoText.setVisibility(View.INVISIBLE);
        }
        this.engOrderMoney.setText(engOrderMoney);
    }

    //----------------------------------------------------------------------
    static class ReturnCallBack extends TokenCallBack {
        private UserDbManager userDbManager;
        private ISlideView slideView;

        /**
         * The slide view is kept only so its header can be cleared when requests finish. The
         * callback's own UserDbManager writes the replies into the cache.
         */
        public ReturnCallBack(BaseActivity activity, DbXBEnginerBean loginBean, ISlideView slideView) {
            super(activity, loginBean);
            this.slideView = slideView;
            userDbManager = UserDbManager.instance(activity);
        }

        @Override
        public void onFailure(Integer code, String errorMsg, int requestID) {
            super.onFailure(code, errorMsg, requestID);
            // requestNum belongs to TokenCallBack. Only when it is at or below zero is it reset to
            // zero and the pull-down header cleared.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onFinalResult(BaseNetBean netBackBean, Object obj, String text, int requestID, String localPath) {
            // Both request types take the same path. A non-null body with result code 0 triggers a
            // redraw, and anything else shows the reply's desc.
            switch (requestID) {
                case UserInterface.TYPE_QUERY_ORDERCOMPUTE:
                    if (null != obj && netBackBean.getResultCode() == 0) {
                        baseActivity.updateData();
                    } else {
                        String desc = netBackBean.getDesc();
                        baseActivity.showMgs(desc);
                    }
                    break;
                case UserInterface.TYPE_QUERY_ORDERDETAIL1:
                    if (null != obj && netBackBean.getResultCode() == 0) {
                        baseActivity.updateData();
                    } else {
                        String desc = netBackBean.getDesc();
                        baseActivity.showMgs(desc);
                    }
                    break;
            }
            // This runs after the switch, so the header is cleared the same way for success and
            // error replies.
            if (requestNum <= 0) {
                requestNum = 0;
                if (slideView != null) {
                    slideView.clearHeader();
                }
            }
        }

        @Override
        public void onBackResult(BaseNetBean netBackBean, DbXBEnginerBean loginBean, Object obj, int requestID) {
            switch (requestID) {
                case UserInterface.TYPE_QUERY_ORDERCOMPUTE:
                    if (null != obj && netBackBean.getResultCode() == 0) {
                        // The reply's "map" field is stored under keyComplet, which initInfo reads
                        // back as orderPlanBean. The existing entry under that key is deleted
                        // first.
                        String map = BaseResponseBean.jsonGetString((JSONObject) obj, "map");
                        userDbManager.deleteSimpleData(keyComplet);
                        userDbManager.saveSimpleData(keyComplet, map);
                    }
                    break;
                case UserInterface.TYPE_QUERY_ORDERDETAIL1:
                    if (null != obj && netBackBean.getResultCode() == 0) {
                        // The reply's "order" field is stored under keyUpdate, which initInfo
                        // reads back as orderBean. The existing entry is deleted first.
                        String order = BaseResponseBean.jsonGetString((JSONObject) obj, "order");
                        userDbManager.deleteSimpleData(keyUpdate);
                        userDbManager.saveSimpleData(keyUpdate, order);
                    }
                    break;
            }

        }

        @Override
        public void onStart(int requestID) {
            super.onStart(requestID);
        }

        @Override
        public void onLoading(long total, long current, int requestID) {
        }

        @Override
        public void onRestart(int requestID) {

        }
    }
}
