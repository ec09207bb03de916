/*
 * Opens the order detail screen that fits an order's status, choosing among six detail activities.
 * Missing order and engineer order IDs are first taken from the nested engineer order. The status
 * is then mapped to a page group, and that group's activity is started with the IDs as extras. The
 * caller can also ask for the current activity to be finished afterwards.
 */
package com.norneto.xiuyixiueng.logics;

import android.content.Intent;
import android.text.TextUtils;

import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail1Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail2Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail3Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail4Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail5Activity;
import com.norneto.xiuyixiueng.activity.ENG1MyOrderDetail6Activity;

/**
 * ManagerOfOrder 对订单的管理类
 */
public class ManagerOfOrder {

    /**
     * selectActivityAuto  根据不同的状态跳转至相应订单页
     *
     * @param activity    BaseActivity
     * @param xbOrderBean DbXBOrderBean
     * @param finish      boolean
     */
    public static void selectActivityAuto(BaseActivity activity, DbXBOrderBean xbOrderBean, boolean finish) {
        String orderID = xbOrderBean.getOrderID();
        String planFirstID = xbOrderBean.getPlanFirstID();
        String engneerOrderID = xbOrderBean.getEngneerOrderID();
        Integer orderStatus = xbOrderBean.getOrderStatus();
        DbXBOrderBean planOrderBean = xbOrderBean.getEngneerOrder();
        // The nested bean only fills IDs that are empty, so values on the outer bean win.
        if (planOrderBean != null) {
            if (TextUtils.isEmpty(orderID)) {
                orderID = planOrderBean.getOrderID();
            }
            if (TextUtils.isEmpty(engneerOrderID)) {
                engneerOrderID = planOrderBean.getEngneerOrderID();
            }
        }
        // A null status returns without starting anything, and the calling activity is not
        // finished even when finish is true.
        if (orderStatus == null) {
            return;
        }
        // 按订单状态选择对应的详情页
        int pageType;
        // The status is unboxed and grouped, e.g. status 28 gives pageType 1 and opens
        // ENG1MyOrderDetail2Activity. Any status not listed, such as 13, falls to pageType 6 and
        // ENG1MyOrderDetail6Activity.
        switch (orderStatus) {
            case 33:
            case 3:
            case -1:
            case 0:
            case 32:
            case 1:
            case -2:
            case -3:
            case 2:
            case 21:
            case 27:
                pageType = 0;
                break;
            case 34:
            case 4:
            case 28:
            case 18:
            case 35:
                pageType = 1;
                break;
            case 20:
            case 5:
            case 6:
                pageType = 2;
                break;
            case 7:
            case 8:
            case 22:
            case 29:
            case 24:
                pageType = 3;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                pageType = 4;
                break;
            default:
                pageType = 6;
                break;
        }

        Intent intent=new Intent();
        // Every pageType the first switch can produce (0, 1, 2, 3, 4 or 6) has a case below, so
        // one activity is started whenever the status is not null.
        Class tabToGo = ENG1MyOrderDetail6Activity.class;
        switch (pageType){
            case 0:
                // Group 0 passes only the order ID. The other groups also pass planFirstID and the
                // engineer order ID under INTENT_DATA1 and INTENT_DATA2, and any of these may be
                // null.
                tabToGo = ENG1MyOrderDetail1Activity.class;
                intent.setClass(activity, tabToGo);
                intent.putExtra("INTENT_DATA", orderID);
                activity.startActivity(intent);
                break;
            case 1:
                tabToGo = ENG1MyOrderDetail2Activity.class;
                intent.setClass(activity, tabToGo);
                intent.putExtra("INTENT_DATA", orderID);
                intent.putExtra("INTENT_DATA1", planFirstID);
                intent.putExtra("INTENT_DATA2", engneerOrderID);
                activity.startActivity(intent);
                break;
            case 2:
                tabToGo = ENG1MyOrderDetail3Activity.class;
                intent.setClass(activity, tabToGo);
                intent.putExtra("INTENT_DATA", orderID);
                intent.putExtra("INTENT_DATA1", planFirstID);
                intent.putExtra("INTENT_DATA2", engneerOrderID);
                activity.startActivity(intent);
                break;
            case 3:
                tabToGo = ENG1MyOrderDetail4Activity.class;
                intent.setClass(activity, tabToGo);
                intent.putExtra("INTENT_DATA", orderID);
                intent.putExtra("INTENT_DATA1", planFirstID);
                intent.putExtra("INTENT_DATA2", engneerOrderID);
                activity.startActivity(intent);
                break;
            case 4:
                tabToGo = ENG1MyOrderDetail5Activity.class;
                intent.setClass(activity, tabToGo);
                intent.putExtra("INTENT_DATA", orderID);
                intent.putExtra("INTENT_DATA1", planFirstID);
                intent.putExtra("INTENT_DATA2", engneerOrderID);
                activity.startActivity(intent);
                break;
            case 6:
                tabToGo = ENG1MyOrderDetail6Activity.class;
                intent.setClass(activity, tabToGo);
                intent.putExtra("INTENT_DATA", orderID);
                intent.putExtra("INTENT_DATA1", planFirstID);
                intent.putExtra("INTENT_DATA2", engneerOrderID);
                activity.startActivity(intent);
                break;
        }
        // Finishing runs after startActivity, so the calling screen is closed only once the detail
        // screen has been requested.
        if(finish){
            activity.finish();
        }


    }



}
