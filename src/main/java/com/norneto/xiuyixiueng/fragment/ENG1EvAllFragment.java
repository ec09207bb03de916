/*
 * Shows the logged-in engineer's evaluation summary: an average satisfaction number, a star rating
 * and five progress bars. It refreshes that summary from the server by the engineer's phone
 * number. onCreate loads the login record and builds the callback. onCreateView binds the views,
 * fills them from the local database and then starts the slide layout's head task, whose listener
 * sends the phone query. The callback saves the reply's "map" JSON under keyUpdate, tells the
 * activity on success and clears the pull header once the inherited requestNum is at or below
 * zero.
 */
package com.norneto.xiuyixiueng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.activity.ENG1EvaluationActivity;

import org.json.JSONObject;

public class ENG1EvAllFragment extends BaseFragment {
	ENG1EvaluationActivity activity;
	UserInterface userInterface;
	private UserDbManager userDbManager;
	DbXBEnginerBean userBean;
	/**
	 * Static, so the key is shared by every instance of this fragment and can be read by the
	 * static ReturnCallBack, which holds no fragment reference.
	 */
	static String keyUpdate = null;
	private TextView avgSatisFied;
	private RatingBar ratingBar;
	private ProgressBar timesLiness;
	private ProgressBar majorSkill;
	private ProgressBar deviceClean;
	private ProgressBar useCondition;
	private ProgressBar serviceAttitude;

	/**
	 * Created when the field is initialized, so it already exists when onCreateView registers it;
	 * it reaches the fragment's state only through its owner reference.
	 */
	private OnStartTaskListener onStartTaskListener = new TaskListener(this);

	static class TaskListener implements OnStartTaskListener {

		final ENG1EvAllFragment owner;

		TaskListener(ENG1EvAllFragment owner) {
			this.owner = owner;
		}

		/**
		 * Reads owner.userBean and owner.callBack, so onCreate must have run before any head task;
		 * the request goes out as TYPE_QUERY_BYPHONE, the id ReturnCallBack switches on.
		 */
		public void onStartHeadTask(Object... param) {
			BasePostBean postBean = new BasePostBean();
			postBean.setPhone(owner.userBean.getPhone());
			owner.userInterface.requestHttp(owner.activity, owner.callBack,
					UserInterface.TYPE_QUERY_BYPHONE, postBean);
		}

	}

	ReturnCallBack callBack = null;

	public ISlideView getSlidListView() {
		return slidLinearLayout;
	}

	private SlidLinearLayout slidLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ENG1EvaluationActivity) getActivity();
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(activity);
		userBean = userDbManager.queryLoginBean();
		// This key is read by ReturnCallBack when it stores the TYPE_QUERY_BYPHONE result, so it
		// must be set before any response arrives.
		keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
		// slidLinearLayout is still null here because nothing is inflated until onCreateView,
		// which hands the real layout to the callback through setSlideView.
		callBack = new ReturnCallBack(activity, userBean, slidLinearLayout);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.c_eva_tab1, null);
		slidLinearLayout = (SlidLinearLayout) view.findViewById(R.id.slidLinearLayout);
		callBack.setSlideView(slidLinearLayout);

		avgSatisFied = (TextView) view.findViewById(R.id.avgsatisfied);
		ratingBar = (RatingBar) view.findViewById(R.id.rb_ev_star);

		timesLiness = (ProgressBar) view.findViewById(R.id.timeness);
		majorSkill = (ProgressBar) view.findViewById(R.id.majorskill);
		deviceClean = (ProgressBar) view.findViewById(R.id.deviceclean);
		useCondition = (ProgressBar) view.findViewById(R.id.usecondotion);
		serviceAttitude = (ProgressBar) view
				.findViewById(R.id.serviceattitude);
		// Fills the views from the stored login record before any reply arrives; every view field
		// above must be bound first or updateData would dereference null.
		updateData();
		// The listener is registered before the head task is started on the next line.
		slidLinearLayout.setOnStartTaskListener(onStartTaskListener);
		slidLinearLayout.startHeadTask();
		return view;
	}

	/**
	 * Static nested callback with no fragment reference; it reaches the UI only through the slide
	 * view it is given and the baseActivity inherited from TokenCallBack.
	 */
	static class ReturnCallBack extends TokenCallBack {

		public ReturnCallBack(BaseActivity baseActivity,
				DbXBEnginerBean userBean, ISlideView view) {
			super(baseActivity, userBean);
			setSlideView(view);
			userDbManager = UserDbManager.instance(baseActivity);

		}

		public ISlideView getSlideView() {
			return slideView;
		}

		@Override
		public void onStart(int id) {
			super.onStart(id);

		}

		private ISlideView slideView = null;
		private UserDbManager userDbManager;

		public void setSlideView(ISlideView view) {
			this.slideView = view;
		}

		/**
		 * Only TYPE_QUERY_BYPHONE is handled; on result code 0 the reply's "map" string replaces
		 * what was stored under keyUpdate, the old entry being deleted before the new one is
		 * saved.
		 */
		@Override
		public void onBackResult(BaseNetBean bean, DbXBEnginerBean enginerBean,
				Object param, int id) {
			switch (id) {

			case UserInterface.TYPE_QUERY_BYPHONE:
				if (param != null) {
					if (bean.getResultCode() == 0) {
						String mapJson = BaseResponseBean.jsonGetString(
								(JSONObject) param, "map");
						userDbManager.deleteSimpleData(keyUpdate);
						userDbManager.saveSimpleData(keyUpdate, mapJson);
					}

				}

				break;
			}
		}

		/**
		 * On a successful phone query the activity is asked to update with argument 1; otherwise
		 * the reply's description is shown. Either way, when requestNum is zero or below it is
		 * reset to 0 and the pull header is cleared.
		 */
		@Override
		public void onFinalResult(BaseNetBean bean, Object param, String text,
				int type, String localPath) {
			switch (type) {

			case UserInterface.TYPE_QUERY_BYPHONE:
				if (param != null && bean.getResultCode() == 0)
					baseActivity.updateData(1);
				else
					baseActivity.showMgs(bean.getDesc());
				break;

			}
			if (requestNum <= 0) {
				requestNum = 0;
				if (getSlideView() != null) {
					getSlideView().clearHeader();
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
		 * After the inherited failure handling, the header is cleared under the same requestNum
		 * rule as onFinalResult, so a failed refresh also clears it.
		 */
		@Override
		public void onFailure(Integer code, String msg, int type) {
			super.onFailure(code, msg, type);
			if (requestNum <= 0) {
				requestNum = 0;
				if (getSlideView() != null) {
					getSlideView().clearHeader();
				}
			}
		}
	}

	/**
	 * Rereads the login record on each call rather than using the copy from onCreate; the same
	 * satisfaction float feeds both the text and the star rating.
	 */
	@Override
	public void updateData() {
		userBean = userDbManager.queryLoginBean();
		Float satisfied = userBean.getAvgSatisFiedFloat();
		avgSatisFied.setText(ToolOfString.getNumberString(satisfied));
		ratingBar.setRating(satisfied);
		timesLiness.setProgress(DbXBOrderBean.getProgressInt(userBean
				.getTimesLiness()));
		majorSkill.setProgress(DbXBOrderBean.getProgressInt(userBean
				.getMajorSkill()));
		deviceClean.setProgress(DbXBOrderBean.getProgressInt(userBean
				.getDeviceClean()));
		useCondition.setProgress(DbXBOrderBean.getProgressInt(userBean
				.getUseCondition()));
		serviceAttitude.setProgress(DbXBOrderBean.getProgressInt(userBean
				.getServiceAttitude()));
	}

}
