/*
 * Background service that, when started with key 1 or 2, fires the app-start or all-category HTTP
 * request through NormalInterface, with AsyncServiceReturnCallBack storing the results in the
 * database and broadcasting when each ends. Intents with any other key, including none, go to a
 * handler on its own thread, which calls onHandleIntent and then stopSelf with that start's id.
 * The database manager is package-visible because the callback writes through it.
 */
package com.norneto.xiuyixiueng.services;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.net.interfaces.NormalInterface;

/**
 * 异步信息服务
 */
public class AsyncService extends Service {

	public static final int ASYNC_KEY_APPSTART = 1;
	public static final int ASYNC_KEY_QUERY_ALLCATEGORY = 2;

	public static final String ASYNC_KEY = "async_key";
	public static final String ASYNC_KEY_DATA1 = "async_key_data1";
	public static final String ASYNC_KEY_DATA2 = "async_key_data2";
	public static final String ASYNC_KEY_DATA3 = "async_key_data3";

	/**
	 * Broadcast actions sent by the callback when the matching request finishes.
	 */
	public static final String ACTION_ASYNC_KEY_APPSTART = "com.jiujs.economic.ACTION_ASYNC_KEY_APPSTART";
	public static final String ACTION_ASYNC_KEY_QUERY_ALLCATEGORY = "com.jiujs.economic.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY";

	private AsyncServiceHandler serviceHandler;
	private NormalInterface normalInterface;
	NormalDbManager normalDbManager;

	private AsyncServiceReturnCallBack callBack = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// If the first call throws UnsatisfiedLinkError, the trace is printed and the same call is
		// made once more; a second failure propagates out of onCreate.
		try {
			normalDbManager = NormalDbManager.instance(this);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			normalDbManager = NormalDbManager.instance(this);
		}
		normalInterface = new NormalInterface();
		callBack = new AsyncServiceReturnCallBack(this, this, null, null);
		HandlerThread thread = new HandlerThread("BackService");
		thread.start();
		Looper mServiceLooper = thread.getLooper();
		serviceHandler = new AsyncServiceHandler(this, mServiceLooper);
	}

	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			intent.getIntExtra(ASYNC_KEY, 0);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		// SendMessage模拟onStartCommand
		// 判断有关键字就直接执行
		if (intent != null) {
			int key = intent.getIntExtra(ASYNC_KEY, 0);
			// 已知关键字直接请求，其余交给子线程处理
			switch (key) {
			case ASYNC_KEY_APPSTART:
				normalInterface.requestHttp(this, callBack, NormalInterface.TYPE_APP_START);
				break;
			case ASYNC_KEY_QUERY_ALLCATEGORY:
				normalInterface.requestHttp(this, callBack, NormalInterface.TYPE_QUERY_ALLCATEGORY);
				break;
			default:
				Message msg = serviceHandler.obtainMessage();
				msg.arg1 = startId;
				msg.obj = intent;
				serviceHandler.sendMessage(msg);
				break;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The base implementation calls onStart, so every start passes through the dispatch above.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The background thread ends with the service.
		serviceHandler.getLooper().quit();
		super.onDestroy();
	}

}
