/*
 * Shows the logged-in engineer's emergency contact name, phone and relationship, read from the
 * local user database. It also lets the user pick the relationship from
 * DbXBEnginerBean.PressingRelation in a list dialog. The relationship is stored as a 1-based index
 * string. The TextView shows its label and keeps the code in its tag. The bottom bar is hidden, so
 * the relationship row is the only click that is handled.
 */
package com.norneto.xiuyixiueng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.norneto.xiuyixiueng.R;

/**
 * 紧急联系人
 */
public class ENG1SetContactPersonActivity extends BaseActivity implements View.OnClickListener {

	private UserDbManager userDbManager;

	private UserInterface userInterface;

	private String keyLogin;

	private TextView pressingName;

	private TextView pressingphone;

	TextView pressingrelation;

	private View selectItem;
	private View keyBottom;

	private DbXBEnginerBean userBean;

	@Override
	public void findViews() {
		keyBottom = findViewById(R.id.layout_bottom);
		selectItem = findViewById(R.id.layout_item_pressingrelation);
		pressingName = (TextView) findViewById(R.id.textView_pressingName);
		pressingphone = (TextView) findViewById(R.id.textView_pressingphone);
		pressingrelation = (TextView) findViewById(R.id.textView_pressingrelation);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, R.string.eng_action_contact_person);
		keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();

		pressingName.setText(userBean.getPressingName());
		pressingphone.setText(userBean.getPressingphone());
		// This first shows the raw stored code; the block below swaps it for its label whenever
		// the code is non-empty.
		pressingrelation.setText(userBean.getPressingrelation());

		String pressingrelationstr = userBean.getPressingrelation();
		if (!TextUtils.isEmpty(pressingrelationstr)) {
			int pressingrelationInt = Integer.parseInt(pressingrelationstr);
			// The stored code is 1-based. For example, a stored "2" shows PressingRelation[1] and
			// keeps the tag "2".
			String pressingrelationstrTemp = DbXBEnginerBean.PressingRelation[pressingrelationInt - 1];
			pressingrelation.setText(pressingrelationstrTemp);
			pressingrelation.setTag(pressingrelationInt + "");
		}
		// The bottom bar still gets a click listener in setActions, but it is hidden here and
		// onClick has no case for it.
		keyBottom.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_item_pressingrelation:
			showCheckListDialog(DbXBEnginerBean.PressingRelation, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dismissInfoDialog();
					String content = DbXBEnginerBean.PressingRelation[position];
					pressingrelation.setText(content);
					// Dialog positions start at 0, so adding one keeps the tag in the same 1-based
					// code used in init. For example, position 0 is stored as "1".
					pressingrelation.setTag((position + 1) + "");
				}
			});
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infobase);

		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		selectItem.setOnClickListener(this);
	}
}
