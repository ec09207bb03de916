/*
 * Maps integer request codes to fixed server endpoints and sends each request through the
 * inherited request method. A caller passes requestHttp a callback, one of the TYPE_ codes as the
 * tag, and the arguments in params: usually one bean, and for photo uploads a bean plus a map
 * holding the file path. The matching case checks those arguments, turns the bean into a JSON
 * string with beanToGson, and hands the callback, the unchanged tag, the endpoint constant and the
 * body to request. Several codes share one endpoint and differ only in the tag passed along.
 * getInterfaceKey builds a string key from a code and an id. The class keeps no state between
 * calls, since every constant is static and final.
 */
package com.wp.common.net.interfaces;

import android.content.Context;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBMaintenanceBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.IBaseInterface;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.RequestCallBack;

import java.util.HashMap;

/**
 * Declares no instance fields of its own, so requestHttp works only from its arguments and the
 * static constants below.
 */
public class UserInterface extends IBaseInterface {
    /**
     * The only negative code; every code that sends something is 100 or more.
     */
    public static final int TYPE_AUTO_LOGIN = -1; // 自动登录

    /**
     * Each code is a case label in requestHttp's switch, so values must stay distinct or the
     * switch will not compile. The same value is also what getInterfaceKey embeds in its key.
     * Values are not declared in numeric order: 117 sits before 115, and 120 follows 122.
     */
    public static final int TYPE_ENGINEER_REGISTER = 100; // 工程师注册
    public static final int TYPE_SMS_VERIFYCODE = 101; // 发送短信验证码接口
    public static final int TYPE_ENGINEER_LOGIN = 102; // 工程师登录接口

    public static final int TYPE_QUERY_BYPHONE = 103; // 根据手机号码查询工程师信息
    public static final int TYPE_UPDATE_ENGINEER = 104; // 修改工程师详情

    /**
     * Both the save and the edit code expect a DbXBMaintenanceBean in params, not a BasePostBean.
     * Any other type makes Class.cast throw.
     */
    public static final int TYPE_SAVE_MAINTENANCE = 105; //保存工程师检修信息
    public static final int TYPE_UPDAT_MAINTENANCE = 106; //编辑工程师检修信息
    /**
     * Unlike 105 and 106, this code and the delete code expect a plain BasePostBean.
     */
    public static final int TYPE_QUERY_MAINTENANCE = 107; //查询工程师检修信息列表
    public static final int TYPE_DEL_MAINTENANCE = 108; //删除工程师检修信息

    /**
     * Codes 109 to 113 all post to URL_UPLOAD_PIC through identical branches; only the tag handed
     * to request differs. Each one needs two arguments: the bean and a map holding the file.
     */
    public static final int TYPE_UPLOAD_ICON = 109; //上传照片
    public static final int TYPE_UPLOAD_ICON1 = 110; //上传照片
    public static final int TYPE_UPLOAD_ICON2 = 111; //上传照片
    public static final int TYPE_UPLOAD_ICON3 = 112; //上传照片
    public static final int TYPE_UPLOAD_ICON4 = 113; //上传照片
    /**
     * 114 and TYPE_UPDATE_ENGINEER (104) both post to URL_ENGINEER_UPDATE. 114 requires a
     * DbXBEnginerBean, while 104 requires a BasePostBean.
     */
    public static final int TYPE_ENGINEER_UPDATE = 114; //修改工程师个人信息

    public static final int TYPE_DEVICE_TMP = 117; //临时设备

    public static final int TYPE_ENGINEER_TMP = 115; //临时工程师
    public static final int TYPE_QUERY_PAGING_ORDERS = 116; //查询订单列表
    public static final int TYPE_QUERY_LIMITS_ORDER = 118; //获取工程师的限制条件
    public static final int TYPE_UPDATE_IFORDER = 119; //客户是否要求安排订单

    /**
     * 121 and 122 run through one shared branch and both post to URL_QUERY_DEVICEPAGE; only the
     * tag differs.
     */
    public static final int TYPE_QUERY_DEVICEPAGE = 121; //客户上传设备-》 老板的设置库
    public static final int TYPE_QUERY_DEVICEPAGE_ADD = 122; //客户上传设备-》 老板的设置库
    /**
     * Expects a BaseResponseBean, not a BasePostBean, unlike the device queries around it.
     */
    public static final int TYPE_SAVE_HANDDEVICE = 120; //客户上传设备-》上传
    public static final int TYPE_QUERY_CODEDEVICE = 123; //通过编码查询设备(厂商码)
    /**
     * 124 and 128 are separate codes with separate endpoints, URL_QUERY_ORDERDETAILS and
     * URL_QUERY_ORDERDETAIL.
     */
    public static final int TYPE_QUERY_ORDERDETAILS = 124; //查询订单详情
    public static final int TYPE_ORDER_ADD = 125; //新增订单
    public static final int TYPE_ORDER_REFUSE = 126; //抢单=》拒绝
    public static final int TYPE_UPDATE_ENGINEERPHONE = 127; //更新手机号
    public static final int TYPE_QUERY_ORDERDETAIL = 128; //查询订单详情
    /**
     * Needs no arguments; requestHttp ignores params for this code and sends an empty
     * BasePostBean.
     */
    public static final int TYPE_QUERY_MYMONEY = 129; //查询我的账户余额
    public static final int TYPE_QUERY_MYBILL = 130; //查询我的工程师流水
    public static final int TYPE_APPLY_MONEY = 131; //申请平台工程师提现
    public static final int TYPE_ORDER_CHANGESTATUS = 132; //客户标记已经收到检修报告，订单完成
    /**
     * 133 and 116 share one branch and URL_QUERY_PAGING_ORDERS, so the server sees the same call.
     * Only the tag passed with it differs.
     */
    public static final int TYPE_QUERY_PAGING_ORDERS_ADD = 133; //查询订单列表(已确认抢单)
    public static final int TYPE_ORDER_CANCEL = 134; //取消抢单
    public static final int TYPE_ORDER_PLANFIRST_ADD = 135; //添加第一次检修方案
    public static final int TYPE_ORDER_PLAN_FIND = 136; //查询第1次检修方案
    public static final int TYPE_QUERY_APPRAISE = 137; //查询评价类型
    public static final int TYPE_ORDER_PLAN_FIND_SECOND = 138; //查询检修方案(客户确认)
    public static final int TYPE_ORDER_PLANSECOND_ADD = 139; //添加第2（最终）次检修方案
    public static final int TYPE_QUERY_DELIVERY = 140; //查询物流信息
    public static final int TYPE_QUERY_ORDER_FINAL = 141; //最终检修单
    public static final int TYPE_UPDATE_ENSUREBOOK = 142; //上传确认图,
    public static final int TYPE_QUERY_ORDERCOMPUTE = 143; //总计返款
    /**
     * Like 129, this code ignores params and always sends an empty BasePostBean.
     */
    public static final int TYPE_QUERY_KUAIDILIST = 144; //快递名称
    public static final int TYPE_PLAN_ADD_DELIVERY = 145;//添加第1次物流
    public static final int TYPE_SAVE_FEEDBACK = 150;//平台客服入口
    public static final int TYPE_CHANGE_PASSWD = 151;//修改平台密码
    public static final int TYPE_QUERY_MESSAGELIST = 152;//返回工程师消息列表
    /**
     * 152 and 153 share one branch and URL_QUERY_MESSAGELIST; only the tag differs.
     */
    public static final int TYPE_QUERY_MESSAGELIST_ADD = 153;//返回工程师新增消息列表
    /**
     * Expects a BasePostBean and posts to its own endpoint, separate from 124 and 128.
     */
    public static final int TYPE_QUERY_ORDERDETAIL1 = 154; //查询订单详情(退货)

    /**
     * Expects a BasePostBean, although the neighbouring codes from 140 onward mostly expect a
     * BaseResponseBean.
     */
    public static final int TYPE_ORDER_CANCEL_PARA=155; //工程师取消未配件订单
    public static final int TYPE_LOGOUT = 308; // 退出登录接口
    /**
     * One absolute endpoint per operation, handed straight to request as the URL. Every constant
     * repeats the full server prefix, so moving the server means editing each of them.
     */
    private static final String URL_ENGINEER_REGISTER = "http://203.0.113.10:88/maintain/i/engineer/engineerRegister.action";
    private static final String URL_SMS_VERIFYCODE = "http://203.0.113.10:88/maintain/i/sendSmsVerifyCode.action";
    //工程师登录接口
    private static final String URL_ENGINEER_LOGIN = "http://203.0.113.10:88/maintain/i/engineer/engineerLogin.action";
    //查询工程师
    private static final String URL_QUERY_BYPHONE = "http://203.0.113.10:88/maintain/i/engineer/queryByPhone.action";
    //修改工程总信息
    private static final String URL_ENGINEER_UPDATE = "http://203.0.113.10:88/maintain/i/engineer/updatEengineer.action";
    //保存检修方案
    private static final String URL_SAVE_MAINTENANCE = "http://203.0.113.10:88/maintain/i/engineer/saveMaintenance.action";
    //修改检修方案
    private static final String URL_UPDAT_MAINTENANCE = "http://203.0.113.10:88/maintain/i/engineer/updateMaintenance.action";
    //查询检修方案列表
    private static final String URL_QUERY_MAINTENANCE = "http://203.0.113.10:88/maintain/i/engineer/queryEngineerMaintenance.action";
    //删除检修方案
    private static final String URL_DEL_MAINTENANCE = "http://203.0.113.10:88/maintain/i/engineer/delEngineerMaintenance.action";
    //上传图片
    private static final String URL_UPLOAD_PIC = "http://203.0.113.10:88/maintain/i/uploadPic.action";
    //修改工程总信息

    //分页查询工程师订单
    private static final String URL_QUERY_PAGING_ORDERS = "http://203.0.113.10:88/maintain/i/engineer/queryPagingEntities.action";
    //获取抢单限制条件
    private static final String URL_QUERY_LIMITS_ORDER = "http://203.0.113.10:88/maintain/i/engineer/limitsOrder.action";
    //上传工程师余量
    private static final String URL_UPDATE_IFORDER = "http://203.0.113.10:88/maintain/i/engineer/updateIfOrder.action";
    //上传手动设备
    private static final String URL_SAVE_HANDDEVICE = "http://203.0.113.10:88/maintain/i/engineer/saveHandDevice.action";
    //查询老板设备库
    private static final String URL_QUERY_DEVICEPAGE = "http://203.0.113.10:88/maintain/i/engineer/myDevicePage.action";
    //通过编码查找设备
    private static final String URL_QUERY_CODEDEVICE = "http://203.0.113.10:88/maintain/i/engineer/FindCodeDevice.action";
    //检索订单详情
    private static final String URL_QUERY_ORDERDETAILS = "http://203.0.113.10:88/maintain/i/engineer/orderDetails.action";
    //插入订单
    private static final String URL_ORDER_ADD = "http://203.0.113.10:88/maintain/i/engineer/add.action";
    //抢单=》拒绝
    private static final String URL_ORDER_REFUSE = "http://203.0.113.10:88/maintain/i/engineer/refuseOrder.action";
    //抢单=》取消
    private static final String URL_ORDER_CANCEL = "http://203.0.113.10:88/maintain/i/engineer/cancelOrder.action";
    //取消未配件订单
    private static final String URL_ORDER_CANCEL_PARA = "http://203.0.113.10:88/maintain/i/engineer/cancelOrderOrPara.action";
    //更新手机号
    private static final String URL_UPDATE_ENGINEERPHONE = "http://203.0.113.10:88/maintain/i/engineer/updateEngineerPhone.action";
    //查询订单详情
    private static final String URL_QUERY_ORDERDETAIL = "http://203.0.113.10:88/maintain/i/engineer/orderDetail.action";
    //查询订单详情(退货)
    private static final String URL_QUERY_ORDERDETAIL1 = "http://203.0.113.10:88/maintain/i/hospital/queryOrderDetail.action";
    //查询我的账户余额
    private static final String URL_QUERY_MYMONEY = "http://203.0.113.10:88/maintain/i/engineer/queryMymoney.action";
    //查询我的流水
    private static final String URL_QUERY_MYBILL = "http://203.0.113.10:88/maintain/i/engineer/queryMyBill.action";
    //申请提现
    private static final String URL_APPLY_MONEY = "http://203.0.113.10:88/maintain/i/engineer/applyMoney.action";
    //客户标记已经收到检修报告
    private static final String URL_ORDER_CHANGESTATUS = "http://203.0.113.10:88/maintain/i/engineer/engineerCheck.action";
    //添加第一次检修方案
    private static final String URL_ORDER_PLANFIRST_ADD = "http://203.0.113.10:88/maintain/i/planFirst/add.action";
    //查询第一次检修方案
    private static final String URL_ORDER_PLAN_FIND = "http://203.0.113.10:88/maintain/i/planFirst/findPlanFirst.action";
    //查询评价类型
    private static final String URL_QUERY_APPRAISE = "http://203.0.113.10:88/maintain/i/engineer/queryAppraise.action";
    //查询复检方案
    private static final String URL_ORDER_PLAN_FIND_SECOND = "http://203.0.113.10:88/maintain/i/planSecond/secondGoDoorMessage.action";
    //添加第二次检修方案
    private static final String URL_ORDER_PLANSECOND_ADD = "http://203.0.113.10:88/maintain/i/planSecond/add.action";
    /**
     * Used by TYPE_QUERY_DELIVERY (140).
     */
    private static final String URL_QUERY_DELIVERY = "http://203.0.113.10:88/maintain/i/queryDelivery.action";
    /**
     * Used by TYPE_QUERY_ORDER_FINAL (141); note the constant name has no underscore between ORDER
     * and FINAL.
     */
    private static final String URL_QUERY_ORDERFINAL = "http://203.0.113.10:88/maintain/i/planFinally/queryDelivery.action";
    /**
     * Used by TYPE_UPDATE_ENSUREBOOK (142), which sends a BaseResponseBean as the body.
     */
    private static final String URL_UPDATE_ENSUREBOOK = "http://203.0.113.10:88/maintain/i/engineer/uploadConfirmImg.action";
    /**
     * Used by TYPE_QUERY_ORDERCOMPUTE (143).
     */
    private static final String URL_QUERY_ORDERCOMPUTE = "http://203.0.113.10:88/maintain/i/planSecond/queryOrderCompute.action";
    /**
     * Used by TYPE_QUERY_KUAIDILIST (144), which always posts an empty BasePostBean.
     */
    private static final String URL_QUERY_KUAIDILIST = "http://203.0.113.10:88/maintain/i/queryKuaidiList.action";
    /**
     * Used by TYPE_PLAN_ADD_DELIVERY (145).
     */
    private static final String URL_PLAN_ADD_DELIVERY = "http://203.0.113.10:88/maintain/i/planSecond/addDelivery.action";
    /**
     * The constants from here down are each used by exactly one code, 150 and 151 respectively.
     */
    private static final String URL_SAVE_FEEDBACK = "http://203.0.113.10:88/maintain/i/engineer/saveFeedback.action";
    private static final String URL_CHANGE_PASSWD = "http://203.0.113.10:88/maintain/i/engineer/updatePassword.action";
    /**
     * Serves both TYPE_QUERY_MESSAGELIST and TYPE_QUERY_MESSAGELIST_ADD.
     */
    private static final String URL_QUERY_MESSAGELIST = "http://203.0.113.10:88/maintain/i/queryMessageList.action";

    /**
     * Builds the key by plain string concatenation of a fixed prefix, the code and the id. For
     * example, type 102 with uniqueid "7" gives "UserInterface1027". A null uniqueid is appended
     * as the text "null" by Java's string concatenation, giving "UserInterface102null". The method
     * is static and reads no state.
     */
    public static String getInterfaceKey(int type, String uniqueid) {
        // No separator is inserted between the code and the id; the two are joined directly after
        // the prefix.
        return "UserInterface" + type + uniqueid;
    }

    /**
     * Picks the endpoint and body from tag and params, then calls request with a null first
     * argument; mContext itself is never read. A tag with no case sends nothing. Wrong argument
     * counts or a null first argument also send nothing, and this method does not touch the
     * callback in that case. An argument of the wrong class makes Class.cast throw
     * ClassCastException before any request is made.
     */
    @Override
    public void requestHttp(Context mContext, RequestCallBack back, int tag, Object... params) {
        // Every branch ends in break, so case order has no effect. Stacked labels, such as 152
        // with 153, deliberately share one body.
        switch (tag) {
            // Both labels fall into the same body, so one code reaches the same endpoint as the
            // other.
            case TYPE_QUERY_MESSAGELIST://返回工程师消息列表
            case TYPE_QUERY_MESSAGELIST_ADD://返回工程师消息列表
                // Guard used throughout: params is null only when a caller passes an explicit null
                // as the varargs array. A count other than one, or a null element, skips the
                // request silently.
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        // Class.cast throws ClassCastException for any object that is not a
                        // BaseResponseBean; null was excluded by the check above.
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        // The arguments are a null context, the callback, the tag passed through
                        // unchanged, the endpoint, the JSON body, and a fixed 0.
                        request(null, back, tag, URL_QUERY_MESSAGELIST, bean.beanToGson(), 0);
                    }
                }
                break;
            // Same one-argument pattern, posting the BaseResponseBean body to URL_CHANGE_PASSWD.
            case TYPE_CHANGE_PASSWD://修改平台密码
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_CHANGE_PASSWD, bean.beanToGson(), 0);
                    }
                }
                break;
            // This case casts to BasePostBean, not BaseResponseBean; callers must pass the class
            // each case expects.
            case TYPE_ORDER_CANCEL_PARA://取消未配件订单
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_CANCEL_PARA, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_SAVE_FEEDBACK://平台客服入口
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_SAVE_FEEDBACK, bean.beanToGson(), 0);
                    }
                }
                break;
            // Same one-argument pattern, posting to URL_PLAN_ADD_DELIVERY.
            case TYPE_PLAN_ADD_DELIVERY://添加第1次物流
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_PLAN_ADD_DELIVERY, bean.beanToGson(), 0);
                    }
                }
                break;
            // Ignores params entirely, even when arguments are passed, and serializes a freshly
            // built BasePostBean as the body.
            case TYPE_QUERY_KUAIDILIST://快递名称
                request(null, back, tag, URL_QUERY_KUAIDILIST, new BasePostBean().beanToGson(), 0);
                break;
            case TYPE_QUERY_ORDERCOMPUTE://总计返款
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_ORDERCOMPUTE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Same one-argument pattern with a BaseResponseBean, posting to URL_UPDATE_ENSUREBOOK.
            case TYPE_UPDATE_ENSUREBOOK://上传确认图
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_UPDATE_ENSUREBOOK, bean.beanToGson(), 0);
                    }
                }
                break;
            // Posts to URL_QUERY_ORDERFINAL; the constant name differs from the code name by one
            // underscore.
            case TYPE_QUERY_ORDER_FINAL://检修后第2次物流信息
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_ORDERFINAL, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_QUERY_DELIVERY://一次物流信息
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_DELIVERY, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_ORDER_PLANSECOND_ADD://添加第二次检修方案
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_PLANSECOND_ADD, bean.beanToGson(), 0);
                    }
                }
                break;
            // Unlike the other branches, this one builds the body once, stores it, prints it to
            // standard output, and then sends that same string.
            case TYPE_ORDER_PLAN_FIND_SECOND://查询复检方案
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        // Serializing once keeps the printed text identical to the body actually
                        // sent.
                        String json = bean.beanToGson();
                        System.out.println("FIND_SECOND body-->" + json);
                        request(null, back, tag, URL_ORDER_PLAN_FIND_SECOND, json, 0);
                    }
                }
                break;
            case TYPE_QUERY_APPRAISE://回访查询
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_APPRAISE, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_ORDER_PLAN_FIND://查询检修方案
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_PLAN_FIND, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_ORDER_PLANFIRST_ADD://一次方案
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_PLANFIRST_ADD, bean.beanToGson(), 0);
                    }
                }
                break;
            // Casts to BasePostBean even though the neighbouring plan and delivery cases use
            // BaseResponseBean.
            case TYPE_ORDER_CHANGESTATUS://订单已查看检修结果
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_CHANGESTATUS, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_APPLY_MONEY://申请提现
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_APPLY_MONEY, bean.beanToGson(), 0);
                    }
                }
                break;
            // Takes a BasePostBean, whereas the withdrawal case above it takes a BaseResponseBean.
            case TYPE_QUERY_MYBILL://查询工程师流水
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_MYBILL, bean.beanToGson(), 0);
                    }
                }
                break;
            // Like the express-name query, this ignores params and sends a new empty BasePostBean.
            case TYPE_QUERY_MYMONEY://查询账户余额
                request(null, back, tag, URL_QUERY_MYMONEY, new BasePostBean().beanToGson(), 0);
                break;
            case TYPE_QUERY_ORDERDETAIL://查询订单详情
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_ORDERDETAIL, bean.beanToGson(), 0);
                    }
                }
                break;
            // Same single-BasePostBean pattern as 128, but posts to URL_QUERY_ORDERDETAIL1.
            case TYPE_QUERY_ORDERDETAIL1://查询订单详情(退货)
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_ORDERDETAIL1, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_UPDATE_ENGINEERPHONE://修改手机号码
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_UPDATE_ENGINEERPHONE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Refuse, cancel and add all expect a BasePostBean, each with its own endpoint.
            case TYPE_ORDER_REFUSE://抢单=》拒绝
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_REFUSE, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_ORDER_CANCEL://抢单=》取消
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_CANCEL, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_ORDER_ADD://插入抢单
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ORDER_ADD, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_QUERY_ORDERDETAILS://查询订单详情
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_ORDERDETAILS, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_QUERY_CODEDEVICE://通过编码查询设备
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_CODEDEVICE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Expects a BaseResponseBean, unlike the BasePostBean-based device and order cases
            // around it.
            case TYPE_SAVE_HANDDEVICE://上传设备
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BaseResponseBean bean = BaseResponseBean.class.cast(param0);
                        request(null, back, tag, URL_SAVE_HANDDEVICE, bean.beanToGson(), 0);
                    }
                }
                break;
            // 133 and 116 share this body and URL_QUERY_PAGING_ORDERS; only the tag passed to
            // request tells them apart.
            case TYPE_QUERY_PAGING_ORDERS_ADD://查询当前人已接受的订单
            case TYPE_QUERY_PAGING_ORDERS://查询指定状态订单
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_PAGING_ORDERS, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_QUERY_LIMITS_ORDER://获取抢单限制条件
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_LIMITS_ORDER, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_UPDATE_IFORDER://修改是否在线
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_UPDATE_IFORDER, bean.beanToGson(), 0);
                    }
                }
                break;
            // 121 and 122 share this body and endpoint in the same way.
            case TYPE_QUERY_DEVICEPAGE://查询老板设备库
            case TYPE_QUERY_DEVICEPAGE_ADD://查询老板设备库
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_DEVICEPAGE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Shares URL_ENGINEER_UPDATE with TYPE_ENGINEER_UPDATE but casts to BasePostBean
            // instead of DbXBEnginerBean.
            case TYPE_UPDATE_ENGINEER:
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ENGINEER_UPDATE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Upload branches need exactly two arguments, both non-null: the bean and a HashMap
            // holding the file under the key "file".
            case TYPE_UPLOAD_ICON://上传身份证正面接口
                if (params != null && params.length == 2) {
                    Object param0 = params[0];
                    Object param1 = params[1];
                    if (param0 != null && param1 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        // The map is cast raw and its "file" value is read through toString, so
                        // any value type works. A missing "file" key makes toString throw
                        // NullPointerException.
                        String imagePath1 = ((HashMap<?, ?>) param1).get("file").toString();
                        String fileParams = bean.beanToGson();
                        // The Java literal "\\\\/" is the regex \\/, which matches a backslash
                        // followed by a slash. Replacing it with "/" turns JSON-escaped slashes
                        // back into plain ones, for example "img\/a.jpg" becomes "img/a.jpg". Both
                        // the body and the path are cleaned this way.
                        fileParams = fileParams.replaceAll("\\\\/", "/");
                        imagePath1 = imagePath1.replaceAll("\\\\/", "/");
                        // The cleaned path travels to request in a separate map under
                        // "uploadFilePath", passed as an extra argument after the fixed 0.
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("uploadFilePath", imagePath1);
                        request(null, back, tag, URL_UPLOAD_PIC, fileParams, 0, params2);
                    }
                }
                break;
            // Identical to the TYPE_UPLOAD_ICON branch, including the two-argument check and slash
            // cleanup; only the tag differs.
            case TYPE_UPLOAD_ICON1://上传背面
                if (params != null && params.length == 2) {
                    Object param0 = params[0];
                    Object param1 = params[1];
                    if (param0 != null && param1 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        String imagePath1 = ((HashMap<?, ?>) param1).get("file").toString();
                        String fileParams = bean.beanToGson();
                        fileParams = fileParams.replaceAll("\\\\/", "/");
                        imagePath1 = imagePath1.replaceAll("\\\\/", "/");
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("uploadFilePath", imagePath1);
                        request(null, back, tag, URL_UPLOAD_PIC, fileParams, 0, params2);
                    }
                }
                break;
            // Identical upload logic again; a change to one upload branch must be copied to all
            // five.
            case TYPE_UPLOAD_ICON2://上传身份证手持接口
                if (params != null && params.length == 2) {
                    Object param0 = params[0];
                    Object param1 = params[1];
                    if (param0 != null && param1 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        String imagePath1 = ((HashMap<?, ?>) param1).get("file").toString();
                        String fileParams = bean.beanToGson();
                        fileParams = fileParams.replaceAll("\\\\/", "/");
                        imagePath1 = imagePath1.replaceAll("\\\\/", "/");
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("uploadFilePath", imagePath1);
                        request(null, back, tag, URL_UPLOAD_PIC, fileParams, 0, params2);
                    }
                }
                break;
            // Same upload body as 109; the tag is the only difference.
            case TYPE_UPLOAD_ICON3://上传身份证正面接口
                if (params != null && params.length == 2) {
                    Object param0 = params[0];
                    Object param1 = params[1];
                    if (param0 != null && param1 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        String imagePath1 = ((HashMap<?, ?>) param1).get("file").toString();
                        String fileParams = bean.beanToGson();
                        fileParams = fileParams.replaceAll("\\\\/", "/");
                        imagePath1 = imagePath1.replaceAll("\\\\/", "/");
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("uploadFilePath", imagePath1);
                        request(null, back, tag, URL_UPLOAD_PIC, fileParams, 0, params2);
                    }
                }
                break;
            // Last of the five identical upload branches.
            case TYPE_UPLOAD_ICON4://上传背面
                if (params != null && params.length == 2) {
                    Object param0 = params[0];
                    Object param1 = params[1];
                    if (param0 != null && param1 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        String imagePath1 = ((HashMap<?, ?>) param1).get("file").toString();
                        String fileParams = bean.beanToGson();
                        fileParams = fileParams.replaceAll("\\\\/", "/");
                        imagePath1 = imagePath1.replaceAll("\\\\/", "/");
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("uploadFilePath", imagePath1);
                        request(null, back, tag, URL_UPLOAD_PIC, fileParams, 0, params2);
                    }
                }
                break;
            // Single BasePostBean posted to URL_QUERY_BYPHONE.
            case TYPE_QUERY_BYPHONE://通过手机号查询工程师
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_BYPHONE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Requires a DbXBMaintenanceBean; a BasePostBean here would make Class.cast throw.
            case TYPE_UPDAT_MAINTENANCE://编辑检修方案
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final DbXBMaintenanceBean bean = DbXBMaintenanceBean.class.cast(param0);
                        request(null, back, tag, URL_UPDAT_MAINTENANCE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Query and delete of maintenance entries take a BasePostBean, unlike save and edit.
            case TYPE_QUERY_MAINTENANCE://查询检修方案列表
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_QUERY_MAINTENANCE, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_DEL_MAINTENANCE://删除检修方案
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_DEL_MAINTENANCE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Registration, SMS code and login all follow the single-BasePostBean pattern with
            // their own endpoints.
            case TYPE_ENGINEER_REGISTER://工程师注册接口
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ENGINEER_REGISTER, bean.beanToGson(), 0);
                    }
                }
                break;
            // Requires a DbXBMaintenanceBean, matching the edit case.
            case TYPE_SAVE_MAINTENANCE://添加检修方案
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final DbXBMaintenanceBean bean = DbXBMaintenanceBean.class.cast(param0);
                        request(null, back, tag, URL_SAVE_MAINTENANCE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Requires a DbXBEnginerBean, although it posts to the same endpoint as
            // TYPE_UPDATE_ENGINEER.
            case TYPE_ENGINEER_UPDATE://修改工程师个人信息
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final DbXBEnginerBean bean = DbXBEnginerBean.class.cast(param0);
                        request(null, back, tag, URL_ENGINEER_UPDATE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Single BasePostBean posted to URL_SMS_VERIFYCODE.
            case TYPE_SMS_VERIFYCODE://发送短信验证码接口
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_SMS_VERIFYCODE, bean.beanToGson(), 0);
                    }
                }
                break;
            // Single BasePostBean posted to URL_ENGINEER_LOGIN.
            case TYPE_ENGINEER_LOGIN://工程师登录接口
                if (params != null && params.length == 1) {
                    Object param0 = params[0];
                    if (param0 != null) {
                        final BasePostBean bean = BasePostBean.class.cast(param0);
                        request(null, back, tag, URL_ENGINEER_LOGIN, bean.beanToGson(), 0);
                    }
                }
                break;
            case TYPE_AUTO_LOGIN://自动登录接口
                break;
        }
    }

    @Override
    public void requestHttps(Context mContext, RequestCallBack back, int tag, Object... params) {

    }
}
