/*
 * Shows a paged list of one type of message, read from the local table "eng_message" and refreshed
 * from the server. A pull-down refresh requests page 1, and the callback deletes the stored rows
 * of that type before it saves the new page. A pull-up requests the next page, and the callback
 * only saves the new rows. After either request succeeds, the callback calls updateData, which
 * re-reads the table and shows or hides the footer. The list, the page counters and messageType
 * are fields shared by the list listener, updateData and the inner callback.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbMoreMessageBean;
import com.wp.common.database.beans.DbMoreMessageBean.MessageType;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.beans.ResponsePagesData;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidListView;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.adapter.BMessageListAdapter;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表　activity
 */
public class ENG1MessageListActivity extends BaseActivity implements View.OnClickListener {

	private SlidListView listView;
	/**
	 * 消息 适配器
	 */
	private BMessageListAdapter messageAdapter;
	/**
	 * 用户数据库管理
	 */
	private UserDbManager userDbManager;
	/**
	 * 获取用户数据库的数据
	 */
	private DbXBEnginerBean userBean;
	/**
	 * 每页获取 数据数目
	 */
	int limit = 20;
	/**
	 * 数据库从那一页开始获取数据
	 */
	private int start = 0;
	/**
	 * 当前获取的页数
	 */
	int nowPage = 1;
	/**
	 * 当前列表的所有item总数
	 */
	int nowCount;
	/**
	 * 消息的列表
	 */
	List<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	/**
	 * 处理网络请求 结果的回调
	 */
	ReturnCallBack callBack = null;

	/**
	 * 网络请求的 接口
	 */
	UserInterface userInterface;

	/**
	 * 消息种类 intent 参考常量 2:物流消息 3:活动消息 4:收支消息
	 */
	String messageType;

	/**
	 * 初始化当前页面 的View等控件
	 */
	@Override
	public void findViews() {

		listView = (SlidListView) findViewById(R.id.listView);
	}

	/**
	 * 处理传递过来的 数据 初始化title 初始化对象
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		// This page's ReturnCallBack reads it when it deletes rows by type.
		messageType = getIntent().getStringExtra("INTENT_DATA");

		// Chooses the title from messageType; any other value, including null when the intent has
		// no extra, gets the notice title.
		if (MessageType.type_account.equals(messageType)) {
			// 收支消息
			initTitle(finishBaseActivity, null, null, null, "收支消息");
		} else if (MessageType.type_action.equals(messageType)) {
			// 活动消息
			initTitle(finishBaseActivity, null, null, null, "活动消息");
		} else if (MessageType.type_kuaidi.equals(messageType)) {
			// 物流消息
			initTitle(finishBaseActivity, null, null, null, "物流消息");
		} else {
			// 通知消息
			initTitle(finishBaseActivity, null, null, null, "通知消息");
		}
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);

		// The logged-in user's record is read from the database and given to the callback as its
		// token bean.
		userBean = userDbManager.queryLoginBean();

		// Needs listView already found by findViews; the list is passed as the ISlideView whose
		// header and footer the callback clears.
		callBack = new ReturnCallBack(this, userBean, listView);

		messageAdapter = new BMessageListAdapter(this);
		// The adapter starts with the empty list; updateData later hands it a fresh list from the
		// database.
		messageAdapter.setData(listBeans);

		listView.setAdapter(messageAdapter);
		// 关闭footer　
		listView.setFootSwitch(false);

		// 更新界面的显示
		updateData();

	}

	@Override
	public void onClick(View v) {
		// Only a default branch exists, so clicks do nothing here.
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * 加载 界面布局 layout文件(setContentView)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_message_list);
		this.findViews();
		// The order matters: init uses listView from findViews, and setActions needs the callback
		// and adapter that init creates.
		init(savedInstanceState);
		setActions();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 设置列表的刷新和加载监听
	 */
	@Override
	public void setActions() {

		listView.setOnStartTaskListener(new SlidListView.OnStartTaskListener() {
			@Override
			public void onStartHeadTask() {
				// 下拉刷新的监听
				nowPage = 1;

				// Each request carries the page number, the page size limit, the bean's own custom
				// user type and this page's message type.
				BasePostBean postBean = new BasePostBean();
				postBean.setPageNo(nowPage);
				postBean.setCountPerPage(limit);
				postBean.setUserType(postBean.getCustomType());
				postBean.setMessageType(messageType);
				userInterface.requestHttp(ENG1MessageListActivity.this, callBack, UserInterface.TYPE_QUERY_MESSAGELIST,
						postBean);

			}

			@Override
			public void onStartFootTask() {
				// 上啦加载更多的监听
				nowCount = listBeans.size();

				// The next page comes from the rows already shown, using integer division: 40 rows
				// with limit 20 give 2, so page 3 is asked for; 45 rows also give page 3.
				nowPage = nowCount / limit;
				nowPage++;
				BasePostBean postBean = new BasePostBean();
				postBean.setPageNo(nowPage);
				postBean.setCountPerPage(limit);
				postBean.setUserType(postBean.getCustomType());
				postBean.setMessageType(messageType);
				userInterface.requestHttp(ENG1MessageListActivity.this, callBack, UserInterface.TYPE_QUERY_MESSAGELIST_ADD,
						postBean);

			}
		});

		// Called after the listener is set, so the list can react to the head task.
		listView.startHeadTask();

	}

	/**
	 * 更新界面的显示
	 */
	@Override
	public void updateData(Object... params) {
		super.updateData(params);

		// The size grows with the page: with nowPage 3 it is 60 rows from offset start 0, so the
		// whole loaded range is re-read each time.
		int pageSize = limit * nowPage;
		listBeans = userDbManager.queryPageDatas(start, pageSize, "eng_message",
				DbMoreMessageBean.class, messageType);

		messageAdapter.setData(listBeans);

		// Fewer rows than asked for means nothing more is stored; for example, 45 rows against 60
		// hides the footer, while exactly 60 shows it.
		if (listBeans.size() < pageSize) {
			listView.setFootSwitch(false);
		} else {
			listView.setFootSwitch(true);
		}

	}

	/**
	 * 网络请求的返回处理
	 */
	class ReturnCallBack extends TokenCallBack {

		/**
		 * The list view whose header and footer are cleared once requests end.
		 */
		private ISlideView slideView;

		/**
		 * 数据库操作的对象
		 */
		private UserDbManager userDbManager;

		/**
		 * 构造函数 初始化上下文 对象,ｔokenbean对象
		 * 
		 * @param context
		 * @param tokenBean
		 * @param slideView
		 */
		public ReturnCallBack(BaseActivity context, DbXBEnginerBean tokenBean, ISlideView slideView) {
			super(context, tokenBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(context);
		}

		@Override
		public void onLoading(long count, long current, int index) {

		}

		@Override
		public void onStart(int index) {
			super.onStart(index);
		}

		@Override
		public void onRestart(int index) {

		}

		@SuppressWarnings("serial")
		@Override
		public void onBackResult(BaseNetBean baseBean, DbXBEnginerBean tokenBean, Object response, int state) {

			Type type = null;
			ResponsePagesData responsePageData = null;
			String listJsonValues = null;
			switch (state) {
			case UserInterface.TYPE_QUERY_MESSAGELIST:

				// The "ps" field of the JSON response is parsed into a list of DbMoreMessageBean
				// through the Gson TypeToken.
				if (response != null && baseBean.getResultCode() == 0) {
					listJsonValues = BaseResponseBean.jsonGetString((JSONObject) response, "ps");

					type = new TypeToken<ArrayList<DbMoreMessageBean>>() {
					}.getType();

					// A refresh replaces only the stored rows of this messageType, so other
					// message types in the same table stay.
					responsePageData = new ResponsePagesData();
					responsePageData.gsonToBean(listJsonValues);
					responsePageData.initItems(listJsonValues);
					responsePageData.initDatas(type);
					// 删除列表再保存
					userDbManager.deleteAllPageDatas("eng_message", messageType);
					userDbManager.savePageDatas(responsePageData, "eng_message");
				}
				break;
			case UserInterface.TYPE_QUERY_MESSAGELIST_ADD:

				// Load-more saves without deleting first, so the stored rows grow page by page.
				if (response != null && baseBean.getResultCode() == 0) {
					listJsonValues = BaseResponseBean.jsonGetString((JSONObject) response, "ps");

					type = new TypeToken<ArrayList<DbMoreMessageBean>>() {
					}.getType();

					responsePageData = new ResponsePagesData();
					responsePageData.gsonToBean(listJsonValues);
					responsePageData.initItems(listJsonValues);
					responsePageData.initDatas(type);
					// 保存数据
					userDbManager.savePageDatas(responsePageData, "eng_message");
				}
				break;
			}
		}

		@Override
		public void onFailure(Integer code, String message, int type) {
			super.onFailure(code, message, type);

			// requestNum comes from the base callback; header and footer are cleared only when no
			// request is counted as open, and a negative count is reset to 0.
			if (requestNum <= 0) {
				requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseBean, Object response, String text, int type, String localPath) {

			switch (type) {
			case UserInterface.TYPE_QUERY_MESSAGELIST:
			case UserInterface.TYPE_QUERY_MESSAGELIST_ADD:

				// A null response or a non-zero result code shows the server's description;
				// otherwise the list is re-read from the database rather than built from the
				// response.
				if (response == null || baseBean.getResultCode() != 0) {
					baseActivity.showMgs(baseBean.getDesc());
				} else {
					baseActivity.updateData();
				}

				break;
			}

			// Same check as in onFailure, so the refresh or load indicator stops once the last
			// request ends.
			if (requestNum <= 0) {
				requestNum = 0;
				if (null != slideView) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}
}
