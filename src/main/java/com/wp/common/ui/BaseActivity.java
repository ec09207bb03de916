/*
 * Abstract base for the app's screens: it builds a shared title bar, shows one toast and one
 * progress dialog at a time, opens confirm and notice dialogs, and ties security checks and
 * push-service calls into the activity lifecycle. Subclasses must let super.onCreate run first,
 * because it creates toolOfSafe, which startActivity, startActivityForResult, onResume and
 * onDestroy all use. Every initTitle overload goes through setTitle, which finds the title views
 * by id, stretches the bar under a translucent status bar and decides which side views show. The
 * dialog helpers share one lazily created ToolOfDialog and fall back to a listener that only
 * closes it. Static flags let one screen tell others to reload their data.
 */
package com.wp.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.AnalyticsConfig;
import com.wp.common.common.Constants;
import com.wp.common.common.LogActs;
import com.wp.common.common.ToolOfDialog;
import com.wp.common.common.ToolOfSafe;
import com.wp.common.database.DbLoader;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1BAccountActivity;
import com.norneto.xiuyixiueng.activity.ENG2FixActivity;
import com.norneto.xiuyixiueng.activity.ENG3EntryActivity;

import java.util.Arrays;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Counts live instances of every subclass together: raised in onCreate and lowered at the end
     * of onDestroy.
     */
    public static int numActivity = 0;
    /**
     * These flags are process-wide, so a value set on one screen stays set until other code clears
     * it; nothing in this class reads or resets them.
     */
    public static boolean isFreshOrder = false; //刷新未支付列表
    public static boolean isFreshAccount = false; //用户资料页面修改后，刷新account
    public static boolean isFreshOrders = false; //刷新预约订单页面
    public static boolean isFreshDevices = false; //刷新维修终端页面
    public static boolean isFreshExperience = false; //刷新体验中心页面
    public static int tabPosition = 0; //刷新主页面tab

    protected static boolean isYoumeng = true;//是否使用友盟统计, false为关闭

    protected LayoutInflater inflater;
    public TextView titleText;
    protected View titleBack;
    protected View titleRightOut;
    protected TextView titleRightBg;
    protected TextView titleRightTx;
    protected ViewGroup topTitle;
    /**
     * Null until onCreate runs, so any method here that touches it throws NullPointerException if
     * called earlier.
     */
    public ToolOfSafe toolOfSafe;

    /**
     * Ready-made handler to pass as clickTitleBack so the back icon just closes this screen.
     */
    protected OnClickListener finishBaseActivity = new OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    boolean isFull = false;

    /**
     * 修改_初始化状态栏
     */
    protected void initStatus() {
        // Subclasses can override this hook; onCreate calls it last, after toolOfSafe and inflater
        // are set.
        isFull = false;
    }

    /**
     * 修改_初始化无标题的 初始化带有背景图片的title
     *
     * @param clickTitleBack
     * @param clickTitleRightBg
     * @param titleText         标题字符串
     * @param bgId              背景图片id
     */
    protected void initTitle(OnClickListener clickTitleBack,
                             OnClickListener clickTitleRightBg, Integer bgId, String titleText) {
        setTitle(clickTitleBack, clickTitleRightBg, bgId, null, titleText, null);
    }

    /**
     * 初始化带有背景图片的title
     *
     * @param clickTitleBack
     * @param clickTitleRightBg
     * @param rightText
     * @param titleId           标题的String资源id
     * @param bgId              背景图片id
     */
    protected void initTitle(OnClickListener clickTitleBack,
                             OnClickListener clickTitleRightBg, Integer bgId, String rightText,
                             Integer titleId) {
        setTitle(clickTitleBack, clickTitleRightBg, bgId, rightText, null,
                titleId);
    }

    /**
     * 修改_初始化带有背景图片的title
     *
     * @param clickTitleBack
     * @param clickTitleRightBg
     * @param titleText         标题字符串
     * @param bgId              背景图片id
     */
    protected void initTitle(OnClickListener clickTitleBack,
                             OnClickListener clickTitleRightBg, Integer bgId, String rightText,
                             String titleText) {
        setTitle(clickTitleBack, clickTitleRightBg, bgId, rightText,
                titleText, null);
    }

    /**
     * 初始化只有标题的title
     *
     * @param clickTitleBack 返回按钮的点击
     * @param titleId        标题的String资源id
     */
    protected void initTitle(OnClickListener clickTitleBack, Integer titleId) {
        setTitle(clickTitleBack, null, null, null, null, titleId);
    }

    /**
     * 修改_初始化只有标题的title
     *
     * @param clickTitleBack 返回按钮的点击
     * @param titleText         标题字符串
     */
    public void initTitle(OnClickListener clickTitleBack, String titleText) {
        setTitle(clickTitleBack, null, null, null, titleText, null);
    }

    /**
     * Must run after the layout holding these ids is set, since it looks the views up; any view
     * the layout lacks is skipped by the null checks below.
     */
    private void setTitle(OnClickListener clickTitleBack,
                          OnClickListener clickTitleRightBg, Integer bgId, String rightText,
                          String titleText, Integer titleId) {
        titleBack = findViewById(R.id.title_icon_back);
        this.titleText = (TextView) findViewById(R.id.title_text);
        titleRightOut = findViewById(R.id.title_right_view);
        titleRightBg = (TextView) findViewById(R.id.title_right_bg);
        titleRightTx = (TextView) findViewById(R.id.title_right_text);
        topTitle = (ViewGroup) findViewById(R.id.base_top_title);

        // Resizes the bar before visibility is decided; when the layout has no base_top_title,
        // topTitle is null and the first child of the content view is padded instead.
        setTitleStatusLayout(topTitle);

        if (titleBack != null) {
            titleBack.setOnClickListener(clickTitleBack);
            // The listener is set even when null, but the icon is only ever made visible, never
            // hidden, so without a listener the layout's own visibility stays.
            if (clickTitleBack != null) {
                titleBack.setVisibility(View.VISIBLE);
            }
        }
        if (titleRightOut != null) {
            titleRightOut.setOnClickListener(clickTitleRightBg);
            if (clickTitleRightBg != null) {
                titleRightOut.setVisibility(View.VISIBLE);
            }
            if (bgId != null && titleRightBg != null) {
                titleRightOut.setVisibility(View.VISIBLE);
                titleRightBg.setVisibility(View.VISIBLE);
                titleRightBg.setBackgroundResource(bgId);
            }
            // The right text is hidden first and shown again only for a non-empty rightText, so a
            // call without text clears text left by an earlier call.
            if (titleRightTx != null) {
                titleRightTx.setVisibility(View.GONE);
            }
            if (titleRightTx != null && !TextUtils.isEmpty(rightText)) {
                titleRightOut.setVisibility(View.VISIBLE);
                titleRightTx.setVisibility(View.VISIBLE);
                titleRightTx.setText(rightText);
            }
        }
        // A non-empty string title wins over titleId; when titleId is null its unboxing throws,
        // and the catch leaves the title as passed, possibly null or empty.
        if (TextUtils.isEmpty(titleText)) {
            try {
                titleText = getString(titleId);
            } catch (Exception e) {
            }
        }
        if (this.titleText != null) {
            this.titleText.setEllipsize(TextUtils.TruncateAt.END);
            this.titleText.getPaint().setFakeBoldText(true);
            this.titleText.setText(titleText);
        }

        // For a short title, side views that are GONE become INVISIBLE so they still take their
        // space. A title such as "Orders" (6 bytes) qualifies; seven three-byte UTF-8 characters
        // already give 21 bytes, leaving the side views GONE and the text more room.
        if (!TextUtils.isEmpty(titleText) && titleText.getBytes().length <= 20) {
            if (titleBack != null && titleBack.getVisibility() == View.GONE) {
                titleBack.setVisibility(View.INVISIBLE);
            }
            if (titleRightOut != null
                    && titleRightOut.getVisibility() == View.GONE) {
                titleRightOut.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Looks up a drawable by resource name; getIdentifier returns 0 when no drawable of that name
     * exists in this package.
     */
    protected int getDrawableId(String path) {
        return getResources().getIdentifier(path, "drawable", getPackageName());
    }

    /**
     * The previous toast is cancelled first so messages from this screen replace each other
     * instead of queuing; nothing is shown once the activity is finishing.
     */
    public void showMgs(int res) {
        if (isFinishing()) {
            toast = null;
            return;
        }
        cancelMgs();
        toast = Toast.makeText(this, res, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * With isFinsih false the toast is shown even while this activity is finishing, built on the
     * given context instead of this one.
     */
    public void showMgs(Context context, int res, boolean isFinsih) {
        System.out.println("showMgs-->" + isFinsih);
        if (isFinsih && isFinishing()) {
            toast = null;
            return;
        }
        cancelMgs();
        toast = Toast.makeText(context, res, Toast.LENGTH_LONG);
        toast.show();
        System.out.println("toast-->" + toast);
    }

    public void showMgs(String mgs) {
        if (isFinishing()) {
            toast = null;
            return;
        }
        cancelMgs();
        toast = Toast.makeText(this, mgs, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Clearing the field lets the show methods and onDestroy call this repeatedly without
     * cancelling the same toast twice.
     */
    protected void cancelMgs() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private Dialog progressDialog = null;
    private AnimationDrawable freshAnimation = null;

    private Toast toast = null;

    public void checkProtect() {
        toolOfSafe.checkProtect();
    }

    /**
     * The dialog is built once and reused until dismissProgress clears it; only touch-outside
     * cancelling is turned off here.
     */
    public void showProgress() {
        if (isFinishing()) {
            progressDialog = null;
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.progress_dialog_style);
            progressDialog.setCanceledOnTouchOutside(false);
            ProgressBar progressBar = new ProgressBar(this);
            progressDialog.setContentView(progressBar);
        }
        if (freshAnimation != null) {
            freshAnimation.start();
        }
        progressDialog.show();
    }

    /**
     * Nulling the field makes the next showProgress build a fresh dialog; does nothing when no
     * dialog exists.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (freshAnimation != null) {
            freshAnimation.stop();
        }
    }

    /**
     * Full display size in pixels from the default display, placed at the origin.
     */
    protected Rect getWindowRect() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Rect rect = new Rect(0, 0, width, height);
        return rect;
    }

    /**
     * Reads the internal status_bar_height dimension id by reflection and converts it to pixels;
     * any failure is printed and 0 is returned, so callers then lay out as if there were no status
     * bar.
     */
    protected int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    protected int getTitleOrgHeight() {
        return getResources().getDimensionPixelSize(R.dimen.title_height);
    }


    /**
     * Hands the asset name addr_src.db and the address database name to DbLoader.copyDatabase;
     * errors are only printed, so callers get no sign that the copy failed.
     */
    protected void copyAddressDatabase() {
        try {
            DbLoader.copyDatabase(this, "addr_src.db", Constants.DataBase.DATABASE_ADDRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One helper shared by all dialog methods below, created on first use and dismissed in
     * onDestroy.
     */
    public ToolOfDialog toolOfDialogSuper = null;

    /**
     * Sizes layout_child from the usable height, which is the display height minus the status bar.
     */
    protected void setBottom(Integer heightId, RelativeLayout layout_child) {
        Rect rect = getWindowRect();
        int statusBarHeight = getStatusBarHeight();

        int title_height = 0;
        if (heightId != null)
            title_height = (int) getResources().getDimension(heightId);
        int addition_height = (int) getResources().getDimension(R.dimen.title_height) + title_height;

        int height = rect.height() - statusBarHeight; // 可用使用高度
        int bottom_height = (int) getResources().getDimension(R.dimen.page_margin_bottom);
        // With a heightId, the child is left alone while the height left after both title bars
        // exceeds the bottom margin; without one it is always resized. For example a 1920 px
        // display with a 60 px status bar gives 1860, and a 30 px margin makes the child 1860 -
        // 120 = 1740 px.
        if (heightId != null && (height - addition_height) > bottom_height) {
            return;
        }

        // The cast needs layout_child to sit inside a RelativeLayout, since LayoutParams here is
        // the RelativeLayout type; any other parent makes it throw ClassCastException.
        LayoutParams _child = (LayoutParams) layout_child.getLayoutParams();
        _child.height = height - (bottom_height * 4);
        LogActs.i("height-->" + _child.height);
        layout_child.setLayoutParams(_child);
        layout_child.requestLayout();
    }

    /**
     * Gives callers the same instance the show methods use, creating it on first call.
     */
    public ToolOfDialog getSuperDialog() {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        return toolOfDialogSuper;
    }

    public void showCheckListDialog(String[] data,
                                    OnItemClickListener mItemClickLister) {
        // Arrays.asList wraps the array as a fixed-size list, so both overloads end in the same
        // list call.
        showCheckListDialog(Arrays.asList(data), mItemClickLister);
    }

    public void showCheckListDialog(List<?> data,
                                    OnItemClickListener mItemClickLister) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        toolOfDialogSuper.showCheckList(data, mItemClickLister);

    }

    /**
     * 显示警告？的弹出框
     *
     * @param mListener     取消监听
     * @param _rtlListener  右边的监听
     * @param _ltlListener  左边的监听
     * @param _explain      内容
     * @param _message      标题
     */
    public void showComfirmDialog(OnDismissListener mListener,
                                  View.OnClickListener _rtlListener,
                                  View.OnClickListener _ltlListener, String _message,
                                  CharSequence _explain) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        // A null button listener falls back to onDialogDismiss, so that button only closes the
        // dialog.
        if (_rtlListener == null) {
            _rtlListener = onDialogDismiss;
        }
        if (_ltlListener == null) {
            _ltlListener = onDialogDismiss;
        }
        toolOfDialogSuper.showComfirmDialog(mListener, _rtlListener, _ltlListener, _message, _explain);
    }

    /**
     * 显示警告？的弹出框
     *
     * @param mListener     取消监听
     * @param _rtlListener  右边的监听
     * @param _ltlListener  左边的监听
     * @param _explain      内容
     * @param _message      标题
     */
    public void showComfirmDialog(OnDismissListener mListener,
                                  View.OnClickListener _rtlListener,
                                  View.OnClickListener _ltlListener, String _message,
                                  CharSequence _explain, final boolean _hasImg) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        if (_rtlListener == null) {
            _rtlListener = onDialogDismiss;
        }
        if (_ltlListener == null) {
            _ltlListener = onDialogDismiss;
        }
        toolOfDialogSuper.showComfirmDialog(mListener, _rtlListener, _ltlListener,
                _message, _explain, _hasImg);
    }

    /**
     * 显示警告？的弹出框
     *
     * @param leftListener      左边按钮（显示 leftText）的点击
     * @param rightListener     右边按钮（显示 rightText）的点击
     * @param explain           内容
     * @param message           标题
     * @param rightText         右边显示内容
     * @param leftText          左边显示内容
     */
    public void showComfirmDialog(View.OnClickListener leftListener,
                                  View.OnClickListener rightListener, String message,
                                  CharSequence explain, String rightText,
                                  String leftText) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        if (leftListener == null) {
            leftListener = onDialogDismiss;
        }
        if (rightListener == null) {
            rightListener = onDialogDismiss;
        }
        // ToolOfDialog takes the right listener before the left one, so the arguments are
        // reordered here, and no dismiss listener is passed.
        toolOfDialogSuper.showComfirmDialog(null, rightListener, leftListener,
                message, explain, rightText, leftText, false);
    }

    /**
     * 显示警告？的弹出框
     *
     * @param _rtlListener
     * @param _ltlListener
     * @param _message
     * @param _explain     内容
     */
    public void showComfirmDialog(View.OnClickListener _rtlListener,
                                  View.OnClickListener _ltlListener, String _message,
                                  CharSequence _explain) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }
        if (_rtlListener == null) {
            _rtlListener = onDialogDismiss;
        }
        if (_ltlListener == null) {
            _ltlListener = onDialogDismiss;
        }
        toolOfDialogSuper.showComfirmDialog(_rtlListener, _ltlListener,
                _message, _explain);
    }

    /**
     * 现实错误提示的信息
     *
     * @param mListener
     * @param _rtlListener
     * @param _message
     * @param _explain      内容
     */
    public void showEnsureDialog(OnDismissListener mListener,
                                 View.OnClickListener _rtlListener, String _message,
                                 String _explain) {
        if (toolOfDialogSuper == null) {
            toolOfDialogSuper = new ToolOfDialog(this);
        }

        if (_rtlListener == null) {
            _rtlListener = onDialogDismiss;
        }
        toolOfDialogSuper.showEnsureDialog(mListener, _rtlListener, _message,
                _explain);
    }

    /**
     * 现实错误提示的信息
     *
     * @param _rtlListener
     * @param _message
     * @param _explain     数字表示要获取的strings.xml 的id
     */
    public void showEnsureDialog(View.OnClickListener _rtlListener,
                                 String _message, int _explain) {
        // Resolves the string resource id to text, then goes through the String overload, which
        // passes a null dismiss listener.
        this.showEnsureDialog(_rtlListener, _message,
                getResources().getString(_explain));
    }

    /**
     * 现实错误提示的信息
     *
     * @param _rtlListener
     * @param _message
     * @param _explain     内容
     */
    public void showEnsureDialog(View.OnClickListener _rtlListener,
                                 String _message, String _explain) {
        this.showEnsureDialog(null, _rtlListener, _message, _explain);
    }

    /**
     * Default for any dialog button given no listener: closes the shared dialog via
     * dismissInfoDialog.
     */
    private OnClickListener onDialogDismiss = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissInfoDialog();
        }
    };

    public void dismissInfoDialog() {
        if (toolOfDialogSuper != null) {
            toolOfDialogSuper.dismissDialog();
        }

    }

    protected void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Sets only the fullscreen bit and keeps every other window flag; showStatusBar clears the
        // same bit with an inverted mask.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    protected void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    @Override
    public void startActivity(Intent intent) {
        // The intent goes to toolOfSafe.setIntent before launching, which is why toolOfSafe must
        // exist before a subclass opens another screen.
        toolOfSafe.setIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        toolOfSafe.setIntent(intent);
        // When this screen is embedded in a parent activity, the parent starts the target, so the
        // result reaches the parent's onActivityResult rather than this one.
        Activity _act_parent = getParent();
        if (_act_parent != null) {
            _act_parent.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty default that subclasses can override; it does nothing here.
     */
    public void updateData(Object... _values) {

    }

    /**
     * Subclass hooks; this class never calls them, so each subclass decides when they run.
     */
    public abstract void findViews();

    public abstract void setActions();

    public abstract void init(Bundle onSaveInstanceState);

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        numActivity++;
        // Turns on encryption in the Umeng analytics configuration for every screen that extends
        // this class.
        AnalyticsConfig.enableEncrypt(true);

        // toolOfSafe is created and checks the launch intent before the inflater and initStatus,
        // and every later lifecycle method here relies on it being non-null.
        toolOfSafe = new ToolOfSafe(this);
        toolOfSafe.checkIntent();
        inflater = LayoutInflater.from(this);
        initStatus();
    }


    @Override
    protected void onDestroy() {
        // Dialogs, toast and progress are closed before super.onDestroy so no window stays
        // attached to the destroyed activity.
        if (toolOfDialogSuper != null) {
            toolOfDialogSuper.dismissDialog();
        }

        cancelMgs();
        dismissProgress();
        progressDialog = null;
        toast = null;
        // Called on every destroy, matching the creation of toolOfSafe in onCreate.
        toolOfSafe.unRegiste();
        super.onDestroy();
        numActivity--;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These three activity types skip the JPush pause and resume calls; the same test appears
        // in onResume and setTitleStatusLayout, so a new exempt screen must be added in all three
        // places.
        boolean isNotJPush = this instanceof ENG2FixActivity || this instanceof ENG1BAccountActivity || this instanceof ENG3EntryActivity;
        if (!isNotJPush) {
            JPushInterface.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The protect check runs on each return to the foreground, but only while toolOfSafe
        // reports protection on.
        if (toolOfSafe.isProtect()) {
            checkProtect();
        }
        boolean isNotJPush = this instanceof ENG2FixActivity || this instanceof ENG1BAccountActivity || this instanceof ENG3EntryActivity;
        if (!isNotJPush) {
            JPushInterface.onResume(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Passes false to toolOfSafe.setCheck; subclasses call it to turn that check off.
     */
    protected void setIsCheck() {
        toolOfSafe.setCheck(false);
    }

    protected void setTitleStatusLayout(View titleLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以上使用透明状态栏，顶部留出状态栏的高度
            int statusBarHeight = getStatusBarHeight();
            int orgTitleHeight = getTitleOrgHeight();
            Window localWindow = getWindow();
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (titleLayout != null) {
                ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
                // 要自己指定高度正好是[状态栏高度 + 标题栏的原始高度]
                layoutParams.height = orgTitleHeight + statusBarHeight;
                // For example a 144 px title with a 72 px status bar becomes 216 px tall with 72
                // px top padding, keeping the title content below the status bar.
                titleLayout.setLayoutParams(layoutParams);
                titleLayout.setPadding(0, statusBarHeight, 0, 0);
            } else {
                // Without a title bar, the first child of the content view gets the top padding
                // instead, except in the three exempt activities.
                boolean isNotJPush = this instanceof ENG2FixActivity || this instanceof ENG1BAccountActivity || this instanceof ENG3EntryActivity;
                if (!isNotJPush) {
                    ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setPadding(0, statusBarHeight, 0, 0);
                }
            }
        }
    }
}
