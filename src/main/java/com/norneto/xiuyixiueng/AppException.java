/*
 * Installs one process-wide handler for uncaught exceptions. When any thread crashes, it builds a
 * text report and hands it to a new thread that has its own Looper. That thread shows the report
 * in a system-alert dialog and copies it to the clipboard. The single instance keeps the
 * application context, which is used both to read the package version and to build the dialog.
 * Pressing OK dismisses the dialog and quits that thread's Looper, which lets the thread finish.
 */
package com.norneto.xiuyixiueng;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppException implements Thread.UncaughtExceptionHandler {
	
	/**
	 * One shared instance, created on the first call to getAppExceptionHandler; the context given
	 * in later calls is ignored.
	 */
	private static AppException appException;
	private Context context;
	
	private AppException(Context context){
		this.context = context;
	}
	
	/**
	 * Creates the instance only once but sets it as the default handler on every call, so calling
	 * again re-installs it if another handler had replaced it.
	 */
	public static AppException getAppExceptionHandler(Context context){
		if(appException == null){
			// Stores the application context rather than the caller's context, so the long-lived
			// handler never holds an activity.
			appException = new AppException(context.getApplicationContext());
		}
        Thread.setDefaultUncaughtExceptionHandler(appException);
		return appException;
	}
	
	
	/**
	 * The version line is added only when a context is present and the package lookup succeeds.
	 * The Android release and model, the message, and one line for each of ex's own stack frames
	 * always follow. For example, an exception with a null message and two frames gives
	 * "Exception: null" followed by two frame lines.
	 */
	private String getCrashReport(Context context, Throwable ex) {
		StringBuffer stringBuffer = new StringBuffer();
		if (context != null) {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				stringBuffer.append("Version: " + packageInfo.versionName + "(" + packageInfo.versionCode + ")" + "\n");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		stringBuffer.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")" + "\n");
		stringBuffer.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			stringBuffer.append(elements[i].toString() + "\n");
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Must run on a thread with a prepared Looper, because the Dialog needs one to post its
	 * events.
	 */
	final void showInfo(String report) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Dialog dialog = new Dialog(context, R.style.bcu_dialog);
		// Touches outside the dialog leave it open, so only OK dismisses it and ends this thread's
		// loop.
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.bcu_dialog_layout, null);
		View buttonDetail = dialogView.findViewById(R.id.showMsg2);
		buttonDetail.setVisibility(View.GONE);
		TextView debugText = (TextView) dialogView.findViewById(R.id.showMsg);
		debugText.setText("出问题了，以下错误信息已经复制到剪切板，请发送给客服：\n" + report + "\n感谢您的协助！");
		Button ok = (Button) dialogView.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The report is read: this thread's loop ends with it.
				Looper.myLooper().quit();
			}
		});
		TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
		cancel.setVisibility(View.GONE);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The system-alert window type lets the dialog appear with only an application context and
		// no activity. If the platform refuses the window, show throws a RuntimeException, which
		// run catches.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		// Copying happens after the dialog is shown, and any failure while copying is ignored, so
		// the dialog stays up either way.
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	    try{
	        clipboard.setText(report);
	    }catch(Exception e){}
	}
	
	/**
	 * Adds the thread name when a thread is given, then the report. It does not pass the crash on
	 * to any earlier handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
        String crashReport = "";
		if (thread != null) {
			crashReport += "Thread:" + thread.getName() + "\n";
		}
		crashReport += getCrashReport(context, ex);
		// The anonymous thread below can only capture a final local, so the built report is copied
		// into one.
		final String crashReport2 = crashReport;
        // The dialog gets its own thread because the crashed thread may be the main one, whose
        // loop no longer runs. Looper.loop then keeps this thread alive so the OK button still
        // responds. A dialog that cannot be shown ends the thread here, rather than reporting its
        // own failure again on a new thread.
        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                    showInfo(crashReport2);
                } catch (RuntimeException e) {
                    return;
                }
                Looper.loop();
            }
        }.start();
	}

}
