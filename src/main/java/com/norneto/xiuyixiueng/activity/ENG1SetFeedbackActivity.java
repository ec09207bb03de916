/*
 * Collects feedback text, limited to 400 characters with a live counter, in a single edit field.
 * The IME Done action or the submit row sends the text back to the caller with result code 10. The
 * bottom bar first checks that the trimmed text is not empty, then posts it to the server as
 * TYPE_SAVE_FEEDBACK. ReturnCallBack handles the reply: on success it shows a message and closes
 * the screen, and otherwise it shows the server's description.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.norneto.xiuyixiueng.R;

/**
 * 意见反馈
 */
public class ENG1SetFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText number;

	private TextView numberLen;

	private View keyBottom;

	private UserDbManager userDbManager;

	private DbXBEnginerBean userBean;

	private UserInterface userInterface;

	private ReturnCallBack callBack = null;

	/**
	 * The text is returned trimmed under INTENT_DATA1 with result code 10, and the screen then
	 * closes without any network request.
	 */
	final void goToEntry() {
		Intent intent = new Intent();
		intent.putExtra("INTENT_DATA1", number.getText().toString().trim());
		setResult(10, intent);
		finish();
	}

	@Override
	public void findViews() {
		number = (EditText) findViewById(R.id.editText_number);
		numberLen = (TextView) findViewById(R.id.textView_numberLen);
		keyBottom = findViewById(R.id.layout_bottom);
		// The 400 limit and the counter text are kept by ToolOfViews as the user types into the
		// field.
		ToolOfViews.setLengthWatcher(number, 400, numberLen);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "意见反馈");
		Intent intent = getIntent();
		// Any text passed in by the caller under INTENT_DATA fills the field in advance.
		String loginNamestr = intent.getStringExtra("INTENT_DATA");
		number.setText(loginNamestr);
		number.setHint("请输入意见反馈");
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// No slide view is passed in, so the header-clearing steps in the callback only reset
		// requestNum.
		callBack = new ReturnCallBack(this, userBean, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_submit:
			goToEntry();
			break;
		case R.id.layout_bottom:
			String feedback = number.getText().toString().trim();
			// Whitespace-only input trims to empty and is stopped here with a dialog, so no
			// request is sent.
			if (TextUtils.isEmpty(feedback)) {
				showEnsureDialog(null, null, "请输入意见反馈");
				break;
			}
			BasePostBean basePostBean = new BasePostBean();
			basePostBean.setContent(feedback);
			userInterface.requestHttp(this, callBack, UserInterface.TYPE_SAVE_FEEDBACK, basePostBean);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);

		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		// Relabels the keyboard's Done key so that pressing it goes through goToEntry, the same
		// path as the submit row.
		number.setImeActionLabel("保存", EditorInfo.IME_ACTION_DONE);
		number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goToEntry();
					return true;
				}
				return false;
			}
		});
		keyBottom.setOnClickListener(this);
	}

	@Override
	public void updateData(Object... datas) {
		super.updateData(datas);
	}

	//===========结果处理区======================================================================================
	/** 结果处理类 */
	static class ReturnCallBack extends TokenCallBack {

		/** 下拉刷新组件 */
		private ISlideView slideView;

		/**
		 * The slide view may be null. Both clearHeader calls check for that before using it.
		 */
		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean userBean, ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			progressTypes.add(UserInterface.TYPE_SAVE_FEEDBACK);
		}

		@Override
		public void onBackResult(BaseNetBean data, DbXBEnginerBean userBean, Object result, int interfaceId) {

		}

		@Override
		public void onFinalResult(BaseNetBean data, Object result, String message, int interfaceId, String path) {
			switch (interfaceId) {
			case UserInterface.TYPE_SAVE_FEEDBACK:
				// Success needs both a non-null result and result code 0. It then closes the
				// screen, and otherwise the server description is shown.
				if (result != null && data.getResultCode() == 0) {
					baseActivity.showMgs(R.string.userinterface_100);
					baseActivity.finish();
				} else {
					baseActivity.showMgs(data.getDesc());
				}
				break;
			default:
				break;
			}
			// 判断是否需要清除头部
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null)
					slideView.clearHeader();
			}
		}

		// 加载进度
		@Override
		public void onLoading(long total, long current, int interfaceId) {
		}

		// 开始执行
		@Override
		public void onStart(int interfaceId) {
			super.onStart(interfaceId);
		}

		// 重新开始
		@Override
		public void onRestart(int interfaceId) {

		}

		// 出现异常
		@Override
		public void onFailure(Integer code, String desc, int interfaceId) {
			// The superclass handles the failure first, then the header is cleared here in the
			// same way as on a final result.
			super.onFailure(code, desc, interfaceId);
			// 判断是否需要清除头部
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null)
					slideView.clearHeader();
			}
		}

	}
}
