/*
 * Shows the engineer's orders in a paged slide list, 20 per page, backed by order rows stored
 * locally under the key "eng_order". A head task requests page 1, and the callback then replaces
 * all stored rows. A foot task requests the next page, and the callback appends its rows. After a
 * successful reply the activity is told through updateData(0). updateData reloads nowPage * limit
 * rows from the database into the adapter and turns the list footer on only when a full set comes
 * back.
 */
package com.norneto.xiuyixiueng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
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
import com.wp.common.ui.views.slidviews.SlidListView.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1EvaluationActivity;
import com.norneto.xiuyixiueng.adapter.BEvOrderAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ENG1EvOrderFragment extends BaseFragment {

	ENG1EvaluationActivity activity;
	UserInterface userInterface;
	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;
	private SlidListView slidListView;
	ArrayList<BaseResponseBean> listBeans = new ArrayList<BaseResponseBean>();
	private BEvOrderAdapter adapter;

	/**
	 * Page size sent with each request; updateData also multiplies it by nowPage to size the local
	 * query.
	 */
	int limit = 20;
	/**
	 * Offset of the local query; nothing in this class changes it, so updateData always reads from
	 * row 0.
	 */
	private int start = 0;
	/**
	 * 1-based page number, reset to 1 by a head task and advanced by a foot task.
	 */
	int nowPage = 1;
	int nowCount;

	/**
	 * Does nothing until onCreateView has bound the list.
	 */
	public void freshData() {
		if(slidListView!=null)
			slidListView.startHeadTask();
	}

	public void setSlidListView(SlidListView slidListView) {
		this.slidListView = slidListView;
	}

	private OnStartTaskListener onStartTaskListener = new TaskListener(this);

	static class TaskListener implements OnStartTaskListener {

		final ENG1EvOrderFragment owner;

		TaskListener(ENG1EvOrderFragment owner) {
			this.owner = owner;
		}

		/**
		 * Starts over at page 1; the TYPE_QUERY_PAGING_ORDERS reply makes the callback delete all
		 * stored "eng_order" rows before saving this page.
		 */
		public void onStartHeadTask() {
			owner.nowPage = 1;
			BasePostBean postBean = new BasePostBean();
			postBean.setPageNo(owner.nowPage);
			postBean.setCountPerPage(owner.limit);
			owner.userInterface.requestHttp(owner.activity, owner.callBack,
					UserInterface.TYPE_QUERY_PAGING_ORDERS, postBean);
		}

		public void onStartFootTask() {
			// listBeans is the list last loaded by updateData, so its size is the number of rows
			// currently shown.
			owner.nowCount = owner.listBeans.size();
			// Integer division counts the full pages already shown, and one is added: with 40
			// rows, 40 / 20 = 2, so page 3 is requested; with 45 rows the result is also 2, and
			// page 3 is requested.
			owner.nowPage = owner.nowCount / owner.limit;
			owner.nowPage++;
			BasePostBean postBean = new BasePostBean();
			postBean.setPageNo(owner.nowPage);
			postBean.setCountPerPage(owner.limit);
			owner.userInterface.requestHttp(owner.activity, owner.callBack,
					UserInterface.TYPE_QUERY_PAGING_ORDERS_ADD, postBean);
		}

	}

	ReturnCallBack callBack = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ENG1EvaluationActivity) getActivity();
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(activity);
		userBean = userDbManager.queryLoginBean();
		// slidListView is null here because the view is not inflated yet; onCreateView passes the
		// real list through setSlideView.
		callBack = new ReturnCallBack(activity, userBean, slidListView);
		adapter = new BEvOrderAdapter(activity);
		// The adapter starts with the empty list; updateData later assigns a new list to listBeans
		// and passes that one to the adapter.
		adapter.setData(listBeans);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.c_eva_tab2, null);
		slidListView = (SlidListView) view.findViewById(R.id.orderlist);
		slidListView.setAdapter(adapter);
		callBack.setSlideView(slidListView);
		// Shows stored rows before the network reply arrives; it uses slidListView and adapter, so
		// it must follow the lines above.
		updateData();
		slidListView.setOnStartTaskListener(onStartTaskListener);
		slidListView.startHeadTask(null);
		return view;
	}

	@Override
	public SlidListView getSlidListView() {
		return slidListView;
	}

	/**
	 * Static callback with no fragment reference; it writes paging replies to the database and
	 * notifies the activity through updateData(0).
	 */
	static class ReturnCallBack extends TokenCallBack {

		/**
		 * Gson TypeToken subclass: getType returns the generic type ArrayList<DbXBOrderBean>
		 * captured from its superclass, which is handed to initDatas. ResponseOrderPagesType below
		 * captures the same type.
		 */
		class ResponseOrderListType extends
				TypeToken<ArrayList<DbXBOrderBean>> {
			final ReturnCallBack owner;

			ResponseOrderListType(ReturnCallBack owner) {
				this.owner = owner;
			}
		}

		class ResponseOrderPagesType extends
				TypeToken<ArrayList<DbXBOrderBean>> {
			final ReturnCallBack owner;

			ResponseOrderPagesType(ReturnCallBack owner) {
				this.owner = owner;
			}
		}

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBEnginerBean userBean, ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);

		}

		private ISlideView slideView = null;
		private UserDbManager userDbManager;

		@Override
		public void onStart(int id) {
			super.onStart(id);

		}

		@Override
		public void onBackResult(BaseNetBean bean, DbXBEnginerBean enginerBean,
				Object param, int id) {
			// Must equal keyEngOrder in updateData, or saved pages would never be read back.
			final String key = "eng_order";
			switch (id) {

			// A first page replaces the stored set: deleteAllPageDatas runs before savePageDatas,
			// so rows from an earlier refresh do not remain alongside the new page 1.
			case UserInterface.TYPE_QUERY_PAGING_ORDERS:
				if (param != null) {
					if (bean.getResultCode() == 0) {
						String str = BaseResponseBean.jsonGetString((JSONObject) param,
								"engneerOrderList");
						ResponseOrderPagesType responseOrderPagesType = new ResponseOrderPagesType(
								this);
						Type dbType = responseOrderPagesType.getType();
						ResponsePagesData pagesData = new ResponsePagesData();
						// The same "engneerOrderList" string goes to gsonToBean and initItems
						// before initDatas receives the element list type.
						pagesData.gsonToBean(str);
						pagesData.initItems(str);
						pagesData.initDatas(dbType);
						userDbManager.deleteAllPageDatas(key);
						userDbManager.savePageDatas(pagesData, key);
					}
				}
				break;
			// A further page is saved on top of the stored rows with no delete, so the larger
			// nowPage * limit query in updateData can include it.
			case UserInterface.TYPE_QUERY_PAGING_ORDERS_ADD:
				if (param != null) {
					if (bean.getResultCode() == 0) {
						String str = BaseResponseBean.jsonGetString((JSONObject) param,
								"engneerOrderList");
						ResponseOrderListType responseOrderListType = new ResponseOrderListType(
								this);
						Type dbType = responseOrderListType.getType();
						ResponsePagesData pagesData = new ResponsePagesData();
						pagesData.gsonToBean(str);
						pagesData.initItems(str);
						pagesData.initDatas(dbType);
						userDbManager.savePageDatas(pagesData, key);
					}
				}
				break;
			}
		}

		public void setSlideView(ISlideView view) {
			this.slideView = view;
		}

		/**
		 * Both paging types share one outcome: on success the activity is told updateData(0), and
		 * on failure the reply's description is shown. When requestNum is zero or less it is reset
		 * to 0 and both header and footer are cleared, because either a head task or a foot task
		 * may have started the request.
		 */
		@Override
		public void onFinalResult(BaseNetBean bean, Object param, String text,
				int type, String localPath) {
			switch (type) {

			case UserInterface.TYPE_QUERY_PAGING_ORDERS:
			case UserInterface.TYPE_QUERY_PAGING_ORDERS_ADD:
				if (param != null && bean.getResultCode() == 0)
					baseActivity.updateData(0);
				else
					baseActivity.showMgs(bean.getDesc());
				break;

			}
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}

		}

		@Override
		public void onRestart(int id) {

		}

		@Override
		public void onLoading(long count, long current, int id) {

		}

		/**
		 * After the inherited failure handling, header and footer are cleared under the same
		 * requestNum rule as onFinalResult.
		 */
		@Override
		public void onFailure(Integer code, String msg, int type) {
			super.onFailure(code, msg, type);
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
					slideView.clearFooter();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void updateData() {
		final String keyEngOrder = "eng_order";
		// Reads every page fetched so far: on page 2 this is 2 * 20 = 40 rows.
		int count = nowPage * limit;
		listBeans = userDbManager.queryPageDatas(start, count, keyEngOrder,
				DbXBOrderBean.class);
		adapter.setData(listBeans);
		// Fewer rows than requested means no further pages. If 35 of 40 come back the footer is
		// switched off; a full 40 keeps it on so a foot task can load page 3.
		if(listBeans.size()<count)
			slidListView.setFootSwitch(false);
		else 
			slidListView.setFootSwitch(true);
	}

}
