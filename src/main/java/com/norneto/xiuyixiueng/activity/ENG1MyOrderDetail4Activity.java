/*
 * Shows one order's second repair plan to an engineer and lets them submit it, cancel the order or
 * move it to the next status. onCreate runs findViews, init and setActions in that order. init
 * starts a head refresh whose reply ReturnCallBack caches under keyUpdate before calling
 * updateData() with no arguments, which redraws the screen through initInfo. Clicks build request
 * beans and send them through the same callback. Its results come back into updateData with one or
 * two arguments, which reload the screen, open the cancel-reason screen, void the order or store
 * an uploaded picture URL.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.logics.ManagerOfOrder;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The activity is also the click listener for the five views registered in setActions, so onClick
 * tells them apart by view id.
 */
public class ENG1MyOrderDetail4Activity extends BaseActivity implements OnClickListener
{

	/**
	 * The text shows 无 or 有, and the tag holds the choice as "1" or "2". The submit path validates
	 * the tag, not the text.
	 */
	TextView flatOfferStatus;

	/**
	 * Required: init closes the screen when the INTENT_DATA extra is empty. It is also the suffix
	 * of both cache keys and the order id sent on every request.
	 */
	String orderId;

	/**
	 * Read from INTENT_DATA2. initInfo replaces it with the cached engineer order's id only while
	 * it is empty, and the plan submit sends it.
	 */
	private String engneerOrderID;

	UserInterface userInterface;

	private UserDbManager userDbManager;

	private ManagerOfPicture managerOfPicture;

	/**
	 * One instance is passed to every request from this screen, so the header-clearing checks in
	 * its onFailure and onFinalResult cover all of them.
	 */
	ReturnCallBack callBack = null;

	private SyncBitmap syncBitmap;

	private DbXBEnginerBean userBean;

	/**
	 * Built from TYPE_QUERY_ORDERDETAIL and orderId. ReturnCallBack writes the reply's "order"
	 * string here and initInfo reads it back with queryOrderSimple, so both depend on the same
	 * orderId.
	 */
	String keyUpdate;

	/**
	 * Cache key under which ReturnCallBack stores the "map" string of a successful
	 * TYPE_ORDER_PLAN_FIND_SECOND reply.
	 */
	String keyPlan;

	private SlidLinearLayout slidLinearLayout;

	/**
	 * bottom0 wraps the cancel (bottom0A) and submit (bottom0B) actions. initInfo shows it only
	 * for statuses 7 and 29.
	 */
	private View bottom0, bottom0A, bottom0B;

	/**
	 * bottom1 shows a status message set by initInfo. bottom2 is made visible only when another
	 * engineer owns the order.
	 */
	private TextView bottom1, bottom2;

	/**
	 * error is the panel holding the examine reason. error0, error1 and error2 each appear for one
	 * rejection code under status 29.
	 */
	private View error, error0, error1, error2;

	/**
	 * Single action button whose label initInfo sets under status 24. Clicking it sends a status
	 * change.
	 */
	private TextView bottom3;

	private EditText secondRepairReason, secondRepairPlan;// 2次维修原因，2次维修方案

	private EditText handRepairMoney;// 服务费

	private EditText partsName, partsMoney;// 配件名称，配件价格

	private EditText oldPartsName, oldPartsModel, oldVersionMessage, oldSerialNum;// 旧配件名称,旧配件型号,老的内部版本号和序列号

	private TextView secondRepairReasonTxt, secondRepairPlanTxt;

	/**
	 * A TextView used as the picture picker. Its tag holds the uploaded URL or the stored path,
	 * and the factory-return submit refuses to send without it.
	 */
	private TextView oldPartsImg;// 旧配件照片

	private RadioGroup secondServiceWay;// 二次维修方式

	RadioButton secondServiceWay1, secondServiceWay2;

	Resources resources;

	/**
	 * hideB1, hideB7 and hideB8 show for service way 1 and hide for way 2, and hideA1 does the
	 * reverse. hideB5 and hideB6 follow the parts choice.
	 */
	View hideA1, hideB1, hideB5, hideB6, hideB7, hideB8;

	private TextView errorText;

	/**
	 * 是否有配件的选项
	 */
	public static final String[] FlatStatus =
		{
			"无", "有"
		};

	/**
	 * Only looks up and configures views. It must run before init and setActions, which
	 * dereference these fields.
	 */
	@Override
	public void findViews()
	{
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		bottom0 = findViewById(R.id.layout_bottom_extend);
		bottom1 = (TextView) findViewById(R.id.text_bottom1);
		bottom2 = (TextView) findViewById(R.id.text_bottom2);
		bottom0A = findViewById(R.id.text_bottom0A);
		bottom0B = findViewById(R.id.text_bottom0B);
		bottom3 = (TextView) findViewById(R.id.text_bottom3);

		error = findViewById(R.id.layout_error);
		error0 = findViewById(R.id.txt_error0);
		error1 = findViewById(R.id.txt_error1);
		error2 = findViewById(R.id.txt_error2);
		errorText = (TextView) findViewById(R.id.txt_errorText);

		hideA1 = findViewById(R.id.layout_hideA1);
		hideB1 = findViewById(R.id.layout_hideB1);
		hideB5 = findViewById(R.id.layout_hideB5);
		hideB6 = findViewById(R.id.layout_hideB6);
		hideB7 = findViewById(R.id.layout_hideB7);
		hideB8 = findViewById(R.id.layout_hideB8);

		secondRepairReason = (EditText) findViewById(R.id.edit_secondRepairReason);
		secondRepairPlan = (EditText) findViewById(R.id.edit_secondRepairPlan);
		secondServiceWay = (RadioGroup) findViewById(R.id.radiogroup_secondServiceWay);
		secondServiceWay1 = (RadioButton) findViewById(R.id.radio_secondServiceWay1);
		secondServiceWay2 = (RadioButton) findViewById(R.id.radio_secondServiceWay2);

		handRepairMoney = (EditText) findViewById(R.id.edit_handRepairMoney);
		flatOfferStatus = (TextView) findViewById(R.id.text_flatOfferStatus);
		partsName = (EditText) findViewById(R.id.edit_partsName);
		partsMoney = (EditText) findViewById(R.id.edit_partsMoney);

		oldPartsImg = (TextView) findViewById(R.id.img_oldPartsImg);
		oldPartsName = (EditText) findViewById(R.id.edit_oldPartsName);
		oldPartsModel = (EditText) findViewById(R.id.edit_oldPartsModel);
		oldVersionMessage = (EditText) findViewById(R.id.edit_oldVersionMessage);
		oldSerialNum = (EditText) findViewById(R.id.edit_oldSerialNum);

		// 计数
		secondRepairReasonTxt = (TextView) findViewById(R.id.tv_secondRepairReason);
		secondRepairPlanTxt = (TextView) findViewById(R.id.tv_secondRepairPlan);

		// Hooks each reason/plan editor to its counter text view with 150 as the length argument.
		// The two money editors are passed through setEditPricePoint.
		ToolOfViews.setLengthWatcher(secondRepairReason, 150, secondRepairReasonTxt);
		ToolOfViews.setLengthWatcher(secondRepairPlan, 150, secondRepairPlanTxt);
		ToolOfViews.setEditPricePoint(handRepairMoney);
		ToolOfViews.setEditPricePoint(partsMoney);

	}

	@Override
	public void init(Bundle savedInstanceState)
	{
		initTitle(finishBaseActivity, null, null, null, R.string.engner_order_detail_19c);
		resources = getResources();

		Intent intent = getIntent();

		orderId = intent.getStringExtra("INTENT_DATA");

		engneerOrderID = intent.getStringExtra("INTENT_DATA2");

		// Without an order id nothing can be queried, so the screen closes before the helpers
		// below are built, and those fields stay null.
		if (TextUtils.isEmpty(orderId))
		{
			finish();
			return;
		}
		syncBitmap = SyncBitmap.create(this);
		managerOfPicture = new ManagerOfPicture(this);
		userInterface = new UserInterface();
		userDbManager = UserDbManager.instance(this);
		// The logged-in engineer. initInfo compares its engineer id with the order's, and the
		// callback receives it.
		userBean = userDbManager.queryLoginBean();

		keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDERDETAIL, orderId);
		keyPlan = UserInterface.getInterfaceKey(UserInterface.TYPE_ORDER_PLAN_FIND_SECOND, orderId);
		// Created after userBean and slidLinearLayout are ready, because the callback keeps both.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		// Every head task posts only the order id as TYPE_QUERY_ORDERDETAIL1. On success the
		// callback caches the reply under keyUpdate and redraws, so every reload on this screen
		// goes through this listener.
		slidLinearLayout.setOnStartTaskListener(new SlidLinearLayout.OnStartTaskListener()
		{
			@Override
			public void onStartHeadTask(Object... parameter)
			{
				BasePostBean bean = new BasePostBean();
				bean.setOrderID(orderId);
				userInterface.requestHttp(ENG1MyOrderDetail4Activity.this, callBack, UserInterface.TYPE_QUERY_ORDERDETAIL1, bean);
			}
		});

		// First network load. setActions also draws once from whatever is already cached, before
		// this reply arrives.
		slidLinearLayout.startHeadTask();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is offered to managerOfPicture before the request-code switch, whatever the
		// code.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Code 2 is the cancel-reason screen opened by updateData(1). Result 11 only reloads
			// the order. Result 10 returns the filled BasePostBean under INTENT_DATA, and it is
			// sent as TYPE_ORDER_CANCEL only when its remark is non-empty; otherwise a dialog asks
			// for the reason.
			case 2:
			{
				if(resultCode==11){
					slidLinearLayout.startHeadTask();
				}else if(resultCode==10){
					Serializable serializable = data.getSerializableExtra("INTENT_DATA");
					if (serializable != null)
					{
						BasePostBean bean = (BasePostBean) serializable;
						if(TextUtils.isEmpty(bean.getRemark())){
							showEnsureDialog(null, null, "没有输入取消订单原因");
						}else{
						this.userInterface.requestHttp(this, this.callBack,
									UserInterface.TYPE_ORDER_CANCEL, bean);
						}
				
					}
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v)
	{
		// These locals share names with fields, so the branches below reach the views through
		// this.
		String repairReason, secondRepairPlan, handRepairMoney, partsName, partsMoney, oldPartsImg, oldPartsName, oldPartsModel, oldVersionMessage, oldSerialNum, serviceWay, flatOfferStatus;
		switch (v.getId())
		{
			case R.id.text_bottom0A:
				// After confirmation, TYPE_ORDER_CANCEL_PARA asks the server how to cancel. The
				// callback then opens the reason screen or voids the order.
				showComfirmDialog(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dismissInfoDialog();
						BasePostBean bean = new BasePostBean();
						bean.setOrderID(orderId);
						userInterface.requestHttp(ENG1MyOrderDetail4Activity.this, callBack, UserInterface.TYPE_ORDER_CANCEL_PARA, bean);
					}
				}, null, null, "你确定要取消定单吗？");
				break;
			// Checks run in a fixed order: reason, plan, then the fields of the chosen way. The
			// first failing check shows a dialog and returns, so nothing is sent.
			case R.id.text_bottom0B:
			{
				DbXBOrderPlanBean bean = new DbXBOrderPlanBean();

				repairReason = secondRepairReason.getText().toString();
				if (TextUtils.isEmpty(repairReason))
				{
					showEnsureDialog(null, null, "请输入故障原因");
					return;
				}
				else
				{
					bean.setSecondRepairReason(repairReason);
				}
				secondRepairPlan = this.secondRepairPlan.getText().toString();
				if (TextUtils.isEmpty(secondRepairPlan))
				{
					showEnsureDialog(null, null, "请输入维修方案");
					return;
				}
				else
				{
					bean.setSecondRepairPlan(secondRepairPlan);
				}

				// Every optional value starts as null, so fields of the way not chosen go out as
				// null. If no radio is checked, neither case runs and serviceWay is sent as null.
				// Example: way 2 with fee "80" sends serviceWay "2", handRepairMoney "80" and null
				// for all parts fields.
				handRepairMoney = null;
				partsName = null;
				partsMoney = null;
				oldPartsImg = null;
				oldPartsName = null;
				oldPartsModel = null;
				oldVersionMessage = null;
				oldSerialNum = null;
				serviceWay = null;
				flatOfferStatus = null;
				switch (secondServiceWay.getCheckedRadioButtonId())
				{
					// Factory return requires the parts name, the parts choice, the picture, and
					// the old part's name and model. The version message and serial number are
					// read but may be empty.
					case R.id.radio_secondServiceWay1:// 返厂
						serviceWay = "1";
						partsName = this.partsName.getText().toString().trim();
						if (TextUtils.isEmpty(partsName))
						{
							showEnsureDialog(null, null, "请输入配件名称");
							return;
						}

						Object flatOfferStatusTag = this.flatOfferStatus.getTag();

						if (flatOfferStatusTag == null)
						{
							showEnsureDialog(null, null, "请选择是否有配件");
							return;
						}
						else
						{
							flatOfferStatus = (String) flatOfferStatusTag;
							if (TextUtils.isEmpty(flatOfferStatus))
							{
								showEnsureDialog(null, null, "请选择是否有配件");
								return;
							}
							else if ("2".equals(flatOfferStatus))
							{
								partsMoney = this.partsMoney.getText().toString().trim();
								if (TextUtils.isEmpty(partsMoney))
								{
									showEnsureDialog(null, null, "请输入配件费用");
									return;
								}
							}
						}

						// The tag is set either from an upload reply through updateData(0, url) or
						// from the stored path in initInfo.
						Object oldPartsImgTag = this.oldPartsImg.getTag();
						if (oldPartsImgTag == null)
						{
							showEnsureDialog(null, null, "请选择图片");
							return;
						}
						else
						{
							oldPartsImg = (String) oldPartsImgTag;
							if (TextUtils.isEmpty(oldPartsImg))
							{
								showEnsureDialog(null, null, "请选择图片");
								return;
							}
						}

						oldPartsName = this.oldPartsName.getText().toString().trim();
						if (TextUtils.isEmpty(oldPartsName))
						{
							showEnsureDialog(null, null, "请输入旧配件名称");
							return;
						}
						oldPartsModel = this.oldPartsModel.getText().toString().trim();
						if (TextUtils.isEmpty(oldPartsModel))
						{
							showEnsureDialog(null, null, "请输入旧配件型号");
							return;
						}

						oldVersionMessage = this.oldVersionMessage.getText().toString().trim();
						oldSerialNum = this.oldSerialNum.getText().toString().trim();
						break;
					// Door-to-door needs only the fee. The parts values are nulled again so none
					// of them is sent.
					case R.id.radio_secondServiceWay2:// 上门
						serviceWay = "2";
						handRepairMoney = this.handRepairMoney.getText().toString().trim();
						if (TextUtils.isEmpty(handRepairMoney))
						{
							showEnsureDialog(null, null, "请输入服务费金额");
							return;
						}
						partsName = null;
						partsMoney = null;
						oldPartsImg = null;
						oldPartsName = null;
						oldPartsModel = null;
						oldVersionMessage = null;
						oldSerialNum = null;
						flatOfferStatus = null;
						break;
				}
				bean.setHandRepairMoney(handRepairMoney);
				bean.setSecondServiceWay(serviceWay);
				bean.setPartsName(partsName);
				bean.setFlatOfferStatus(flatOfferStatus);

				bean.setPartsMoney(partsMoney);
				bean.setOldPartsImg(oldPartsImg);
				bean.setOldPartsName(oldPartsName);
				bean.setOldVersionMessage(oldVersionMessage);
				bean.setOldPartsModel(oldPartsModel);
				bean.setOldSerialNum(oldSerialNum);

				bean.setEngneerOrderID(engneerOrderID);
				bean.setOrderID(orderId);
				userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_PLANSECOND_ADD, bean);
			}
				break;
			// Sends status 11 by default and 14 when the stored plan's way is "2". For example, a
			// plan saved with way "2" posts orderStatus "14". The value comes from orderPlanBean
			// as loaded, not from the radio group.
			case R.id.text_bottom3:
			{
				BasePostBean bean = new BasePostBean();
				bean.setOrderID(orderId);
				int status = 11;

				if ("2".equals(orderPlanBean.getSecondServiceWay()))
				{// 上门
					status = 14;
				}

				bean.setOrderStatus(status + "");
				userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CHANGESTATUS, bean);
			}
				break;
			case R.id.img_oldPartsImg:
				// The view itself is handed over so the later picture result can be matched to
				// img_oldPartsImg in updateData.
				managerOfPicture.picOnclick(v);
				break;
			case R.id.text_flatOfferStatus:// 是否有配件
				// Position 0 (无) hides the price rows and sets tag "1". Position 1 (有) shows them
				// and sets tag "2", the value the submit path checks for.
				showCheckListDialog(FlatStatus, new OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						dismissInfoDialog();

						if (position == 0)
						{
							hideB5.setVisibility(View.GONE);
							hideB6.setVisibility(View.GONE);
						}
						else
						{
							hideB5.setVisibility(View.VISIBLE);
							hideB6.setVisibility(View.VISIBLE);
						}

						String status = FlatStatus[position];
						ENG1MyOrderDetail4Activity.this.flatOfferStatus.setText(status);
						ENG1MyOrderDetail4Activity.this.flatOfferStatus.setTag((position + 1) + "");

					}
				});

				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xiuyixiueng_eng1_my_order_detail4_view);
		findViews();
		// findViews must come first because init and setActions use the view fields it assigns.
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void setActions()
	{
		// Swaps the selected and unselected icons and the rows of the two ways. RadioGroup.check
		// in initInfo also fires this listener when the checked id changes, which is why it is
		// registered before updateData runs below.
		secondServiceWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.radio_secondServiceWay1:
					{// 返厂
						Drawable dl1, dl2;
						dl1 = resources.getDrawable(R.drawable.sex_chang_true);
						secondServiceWay1.setCompoundDrawablesWithIntrinsicBounds(dl1, null, null, null);
						dl2 = resources.getDrawable(R.drawable.sex_chang_false);
						secondServiceWay2.setCompoundDrawablesWithIntrinsicBounds(dl2, null, null, null);
						hideB1.setVisibility(View.VISIBLE);
						hideB7.setVisibility(View.VISIBLE);
						hideB8.setVisibility(View.VISIBLE);
						hideA1.setVisibility(View.GONE);
					}
						break;
					case R.id.radio_secondServiceWay2:
						Drawable dl1, dl2;
						// 上门
						dl1 = resources.getDrawable(R.drawable.sex_chang_true);
						secondServiceWay2.setCompoundDrawablesWithIntrinsicBounds(dl1, null, null, null);
						dl2 = resources.getDrawable(R.drawable.sex_chang_false);
						secondServiceWay1.setCompoundDrawablesWithIntrinsicBounds(dl2, null, null, null);
						hideB1.setVisibility(View.GONE);
						hideB7.setVisibility(View.GONE);
						hideB8.setVisibility(View.GONE);
						hideA1.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
		bottom0A.setOnClickListener(this);
		bottom0B.setOnClickListener(this);
		bottom3.setOnClickListener(this);
		oldPartsImg.setOnClickListener(this);
		flatOfferStatus.setOnClickListener(this);
		// A screen that init closed for want of an order id draws nothing.
		if (!isFinishing())
		{
			updateData();
		}
	}

	private DbXBOrderPlanBean orderPlanBean;

	private DbXBOrderBean orderBean;

	/**
	 * Dispatches on argument count. Three arguments (bitmap, path, view) upload a picture, two
	 * (type, url) store an upload result, one is an action code, and zero redraws the form.
	 */
	@Override
	public void updateData(Object... parameters)
	{
		if (parameters == null)
		{
			return;
		}
		else if (parameters.length == 3)
		{// 选择图片后上传

			Object bitmap = parameters[0];
			Object objectPath = parameters[1];

			Object objectview = parameters[2];

			// Only a picked bitmap with a String path and a View goes further, and only
			// img_oldPartsImg triggers an upload. The path goes both into the bean and into
			// fileParams under "file".
			if (bitmap instanceof Bitmap && objectPath instanceof String && objectview instanceof View)
			{

				String path = (String) objectPath;
				View view = (View) objectview;
				BasePostBean bean = new BasePostBean();
				bean.setFile(path);

				HashMap<String, Object> fileParams = new HashMap<>();
				fileParams.put("file", path);
				System.out.println("path-->" + path);
				switch (view.getId())
				{
					case R.id.img_oldPartsImg:

						userInterface.requestHttp(this, callBack, UserInterface.TYPE_UPLOAD_ICON, bean, fileParams);

						break;

				}

			}

		}
		else if (parameters.length == 2)
		{
			Object objectType = parameters[0];
			Object objectPath = parameters[1];
			if (objectType instanceof Integer && objectPath instanceof String)
			{
				// Type 0 comes from a successful TYPE_UPLOAD_ICON. The URL is kept as the picture
				// tag, so the submit sends the server URL rather than a local path.
				int type = (Integer) objectType;
				String path = (String) objectPath;
				switch (type)
				{
					case 0:
					{
						oldPartsImg.setTag(path);
					}
						break;
					default:
						break;
				}
			}
		}
		else if (parameters.length == 1)
		{
			Object object = parameters[0];
			// Cast without a type check. Action 0 comes after a successful submit or status
			// change, and actions 1 and 2 come from the cancel-parameter reply.
			int action = (Integer) object;
			switch (action)
			{

				case 0:
				{
					slidLinearLayout.startHeadTask();
				}
					break;
				case 1:// 取消订单
				{

					// The reason screen gets the order bean and a label. Its result comes back in
					// onActivityResult under request code 2.
					BasePostBean post = new BasePostBean();
					post.setOrderID(orderId);
					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA", post);
					intent.putExtra("INTENT_DATA1", "取消订单原因");
					intent.setClass(this, XBZEntryCancelOrderActivity.class);
					startActivityForResult(intent, 2);
				}
					break;
				case 2:// 作废
				{

					BasePostBean bean = new BasePostBean();
					bean.setOrderID(orderId);
					userInterface.requestHttp(this, callBack, UserInterface.TYPE_ORDER_CANCEL, bean);
				}
					break;
				default:
					break;
			}

		}
		else
		{
			// A call with no arguments passes a zero-length array, not null, so updateData() from
			// the callback and from setActions lands here.
			initInfo();
		}

	}

	/**
	 * Redraws from the order cached under keyUpdate. If the cached order has no engineer order,
	 * orderPlanBean keeps any value set by an earlier call; otherwise a missing plan becomes an
	 * empty bean.
	 */
	private void initInfo()
	{
		userDbManager = UserDbManager.instance(ENG1MyOrderDetail4Activity.this);
		orderBean = userDbManager.queryOrderSimple(keyUpdate);

		DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
		if (engneerOrder != null)
		{
			orderPlanBean = engneerOrder.getPlanSecond();

			if (TextUtils.isEmpty(orderId))
			{
				orderId = engneerOrder.getOrderID();
			}
			if (TextUtils.isEmpty(engneerOrderID))
			{
				engneerOrderID = engneerOrder.getEngneerOrderID();
			}

		}
		if (orderPlanBean == null)
		{
			orderPlanBean = new DbXBOrderPlanBean();
		}


		// Locks everything and hides the error views first, so a redraw clears the state of the
		// previous draw. Only statuses 7 and 29 unlock again. The reason and plan editors are
		// disabled outright, while the other editors only lose touch focus.
		secondRepairReason.setEnabled(false);
		secondRepairPlan.setEnabled(false);
		handRepairMoney.setFocusableInTouchMode(false);
		partsName.setFocusableInTouchMode(false);
		partsMoney.setFocusableInTouchMode(false);
		oldPartsName.setFocusableInTouchMode(false);
		oldPartsModel.setFocusableInTouchMode(false);
		oldVersionMessage.setFocusableInTouchMode(false);
		oldSerialNum.setFocusableInTouchMode(false);
		secondServiceWay.setEnabled(false);
		secondServiceWay1.setEnabled(false);
		secondServiceWay2.setEnabled(false);
		error.setVisibility(View.GONE);
		error0.setVisibility(View.GONE);
		error1.setVisibility(View.GONE);
		error2.setVisibility(View.GONE);

		errorText.setText(orderPlanBean.getSecondExamineReason());
	

		secondRepairReason.setText(orderPlanBean.getSecondRepairReason());

		secondRepairPlan.setText(orderPlanBean.getSecondRepairPlan());// 二次维修方案
		handRepairMoney.setText(orderPlanBean.getHandRepairMoney());// 维修金额
		partsName.setText(orderPlanBean.getPartsName());
		partsMoney.setText(orderPlanBean.getPartsMoney());
		oldPartsName.setText(orderPlanBean.getOldPartsName());
		oldPartsModel.setText(orderPlanBean.getOldPartsModel());
		oldVersionMessage.setText(orderPlanBean.getOldVersionMessage());
		oldSerialNum.setText(orderPlanBean.getOldSerialNum());

		String serviceWay = orderPlanBean.getSecondServiceWay();
		if ("2".equals(serviceWay))
		{// 上门
			secondServiceWay.check(R.id.radio_secondServiceWay2);
		}
		else
		{// 返厂
			secondServiceWay.check(R.id.radio_secondServiceWay1);

		}

		// Only "2" selects 有 and tag "2". Any other value, null included, selects 无 and tag "1",
		// matching the dialog's position + 1 scheme.
		String flatStatus = FlatStatus[0];// 是否有配件
		int flagid = 0;
		if ("2".equals(orderPlanBean.getFlatOfferStatus()))
		{
			flatStatus = FlatStatus[1];
			flagid = 1;
		}
		flatOfferStatus.setText(flatStatus);
		flatOfferStatus.setTag((flagid + 1) + "");

		// confrom is non-empty only when there are no parts. Status 24 uses it to choose between a
		// message and a button.
		String confrom = "";
		if (flagid == 0)
		{// 没有配件
			confrom = "(等待医院收货)";
			hideB5.setVisibility(View.GONE);
			hideB6.setVisibility(View.GONE);
		}
		else
		{// 有配件
			hideB5.setVisibility(View.VISIBLE);
			hideB6.setVisibility(View.VISIBLE);
		}

		String oldPartsImgPath = orderPlanBean.getOldPartsImg();

		// A stored picture is shown and tagged, so resubmitting a rejected plan does not require a
		// new pick.
		if (!TextUtils.isEmpty(oldPartsImgPath))
		{// 旧元器件

			syncBitmap.display(oldPartsImg, oldPartsImgPath);
			oldPartsImg.setTag(oldPartsImgPath);
		}

		// 判断订单是否属于当前工程师
		String enginerId = orderBean.getEngineerid();
		System.out.println("enginerId-->" + enginerId);
		// The current engineer gets the action buttons when the order has no engineer id or
		// theirs. Anyone else only sees bottom2.
		if (TextUtils.isEmpty(enginerId) || enginerId.equals(userBean.getEngineerid() + ""))
		{
			Integer orderStatus = orderBean.getOrderStatus();
			System.out.println("orderStatus-->" + orderStatus);
			// A cached order without a status gets no action or message views.
			if (orderStatus == null)
			{
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
				bottom3.setVisibility(View.GONE);
			}
			else if (orderStatus == 7)
			{// 7待二次维修方案确定
				secondRepairReason.setEnabled(true);
				secondRepairPlan.setEnabled(true);

				secondServiceWay.setEnabled(true);
				secondServiceWay1.setEnabled(true);
				secondServiceWay2.setEnabled(true);

				handRepairMoney.setFocusableInTouchMode(true);
				partsName.setFocusableInTouchMode(true);
				partsMoney.setFocusableInTouchMode(true);
				oldPartsName.setFocusableInTouchMode(true);
				oldPartsModel.setFocusableInTouchMode(true);
				oldVersionMessage.setFocusableInTouchMode(true);
				oldSerialNum.setFocusableInTouchMode(true);

				bottom0.setVisibility(View.VISIBLE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
				bottom3.setVisibility(View.GONE);
			}
			else if (orderStatus == 29)
			{// 保内二次维修方案审批未通过

				String status = orderPlanBean.getRejectStatus();

				// 拒绝状态可多选，按包含的代码显示对应的错误提示
				if (!TextUtils.isEmpty(status))
				{

					// Each code is a substring test. For example, "1,3" shows error1 and error2
					// but not error0.
					if (status.contains("2"))
					{
						error0.setVisibility(View.VISIBLE);
					}

					if (status.contains("1"))
					{
						error1.setVisibility(View.VISIBLE);
					}

					if (status.contains("3"))
					{
						error2.setVisibility(View.VISIBLE);
					}
				}

				// The panel appears only when there is an examine reason. Its text was already set
				// above.
				if (!TextUtils.isEmpty(orderPlanBean.getSecondExamineReason()))
				{
					error.setVisibility(View.VISIBLE);


				}



				secondServiceWay.setEnabled(true);
				secondServiceWay1.setEnabled(true);
				secondServiceWay2.setEnabled(true);

				secondRepairReason.setEnabled(true);
				secondRepairPlan.setEnabled(true);
				// 上门
				handRepairMoney.setFocusableInTouchMode(true);
				// 返厂
				partsName.setFocusableInTouchMode(true);
				partsMoney.setFocusableInTouchMode(true);
				oldPartsName.setFocusableInTouchMode(true);
				oldPartsModel.setFocusableInTouchMode(true);
				oldVersionMessage.setFocusableInTouchMode(true);
				oldSerialNum.setFocusableInTouchMode(true);

				bottom0.setVisibility(View.VISIBLE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
				bottom3.setVisibility(View.GONE);
			}
			else if (orderStatus == 8)
			{// 8 等待平台审批

				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
				bottom3.setVisibility(View.GONE);
				bottom1.setText("等待平台审批");
			}
			else if (orderStatus == 22)
			{// 22 等待医院确认

				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
				bottom3.setVisibility(View.GONE);
				bottom1.setText("等待医院确认");
			}
			else if (orderStatus == 25)
			{// 25 医院审批方案不通过

				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.VISIBLE);
				bottom2.setVisibility(View.GONE);
				bottom3.setVisibility(View.GONE);
				bottom1.setText("医院审批方案不通过");
			}
			else if (orderStatus == 24)
			{// 维修进行中

				// Way "2" shows bottom3 as 维修完成. Otherwise, with no parts, bottom1 shows
				// 医院审批通过(等待医院收货); with parts, bottom3 shows 准备上门. Either bottom3 label sends the
				// status chosen in onClick.
				if ("2".equals(serviceWay))
				{// 上门

					bottom0.setVisibility(View.GONE);
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.GONE);
					bottom3.setVisibility(View.VISIBLE);
					bottom3.setText("维修完成");
				}
				else
				{

					if (TextUtils.isEmpty(confrom))
					{
						bottom0.setVisibility(View.GONE);
						bottom1.setVisibility(View.GONE);
						bottom2.setVisibility(View.GONE);
						bottom3.setVisibility(View.VISIBLE);
						bottom3.setText("准备上门");
					}
					else
					{
						bottom0.setVisibility(View.GONE);
						bottom1.setVisibility(View.VISIBLE);
						bottom2.setVisibility(View.GONE);
						bottom3.setVisibility(View.GONE);
						bottom1.setText("医院审批通过" + confrom);
					}

				}
			}
			else
			{
				// Other statuses are handed to ManagerOfOrder.selectActivityAuto with the order
				// and true. bottom3 keeps its previous visibility.
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
				ManagerOfOrder.selectActivityAuto(this, orderBean, true);
			}
		}
		else
		{
			// Orders owned by another engineer stay read-only and show only bottom2.
			bottom0.setVisibility(View.GONE);
			bottom1.setVisibility(View.GONE);
			bottom2.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Reaches the order keys through this screen's keyUpdate and keyPlan fields, which init sets
	 * before any request is made.
	 */
	class ReturnCallBack extends TokenCallBack
	{

		private UserDbManager userDbManager;

		private ISlideView slideView;

		/**
		 * Adds four request types to the inherited progressTypes list. The slide view is kept so
		 * its header can be cleared when requests end.
		 */
		public ReturnCallBack(BaseActivity baseActivity, DbXBEnginerBean bean, ISlideView slideView)
		{
			super(baseActivity, bean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			progressTypes.add(UserInterface.TYPE_ORDER_CANCEL);
			progressTypes.add(UserInterface.TYPE_ORDER_CANCEL_PARA);
			progressTypes.add(UserInterface.TYPE_ORDER_PLANFIRST_ADD);
			progressTypes.add(UserInterface.TYPE_ORDER_CHANGESTATUS);
		}

		/**
		 * On result code 0 with data, the reply's "map" or "order" string replaces the cached
		 * entry for keyPlan or keyUpdate. The old entry is deleted before the new one is saved.
		 */
		@Override
		public void onBackResult(BaseNetBean baseResponseBean, DbXBEnginerBean bean, Object data, int type)
		{
			// 刷新数据
			JSONObject object;
			String mapData;
			switch (type)
			{

				case UserInterface.TYPE_ORDER_PLAN_FIND_SECOND:

					if (data != null)
					{
						if (baseResponseBean.getResultCode() == 0)
						{
							object = (JSONObject) data;
							mapData = BaseResponseBean.jsonGetString(object, "map");
							userDbManager.deleteSimpleData(keyPlan);
							userDbManager.saveSimpleData(keyPlan, mapData);
						}
					}
					break;
				case UserInterface.TYPE_QUERY_ORDERDETAIL1:
					if (data != null)
					{
						if (baseResponseBean.getResultCode() == 0)
						{
							object = (JSONObject) data;
							mapData = BaseResponseBean.jsonGetString(object, "order");
							userDbManager.deleteSimpleData(keyUpdate);
							userDbManager.saveSimpleData(keyUpdate, mapData);
						}
					}
					break;

			}
		}

		@Override
		public void onStart(int type)
		{
			super.onStart(type);
		}

		@Override
		public void onFailure(Integer resultCode, String message, int type)
		{
			super.onFailure(resultCode, message, type);
			// Once requestNum is zero or below, it is reset to zero and the header of the slide
			// view is cleared.
			if (requestNum <= 0)
			{
				requestNum = 0;
				if (slideView != null)
				{
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onLoading(long count, long current, int type)
		{

		}

		/**
		 * Every branch treats non-null data with result code 0 as success and otherwise shows the
		 * reply's description.
		 */
		@Override
		public void onFinalResult(BaseNetBean baseResponseBean, Object data, String text, int type, String localPath)
		{// 刷新数据
			JSONObject object;
			String status;
			switch (type)
			{
				case UserInterface.TYPE_QUERY_ORDERDETAIL1:// 获取订单详情
					if (data != null && baseResponseBean.getResultCode() == 0)
					{
						// updateData() with no arguments redraws from the entry just cached under
						// keyUpdate.
						baseActivity.updateData();
					}
					else
					{
						baseActivity.showMgs(baseResponseBean.getDesc());
					}
					break;
				case UserInterface.TYPE_ORDER_PLANSECOND_ADD:// 申请二次维修方案

					if (data != null && baseResponseBean.getResultCode() == 0)
					{
						// Sets isFreshOrders, then action 0 reloads the order through the head
						// task.
						isFreshOrders = true;

						baseActivity.updateData(0);
					}
					else
					{
						baseActivity.showMgs(baseResponseBean.getDesc());

					}
					break;
				case UserInterface.TYPE_ORDER_PLAN_FIND_SECOND:// 获取二次维修方案
					if (data != null && baseResponseBean.getResultCode() == 0)
					{
						baseActivity.updateData();
					}
					else
					{
						baseActivity.showMgs(baseResponseBean.getDesc());
					}
					break;

				case UserInterface.TYPE_ORDER_CANCEL:// 取消定单
					if (data != null && baseResponseBean.getResultCode() == 0)
					{
						isFreshOrders = true;
						// A cancelled order leaves nothing to show, so the screen closes after
						// isFreshOrders is set.
						baseActivity.finish();
					}
					else
					{
						baseActivity.showMgs(baseResponseBean.getDesc());
					}
					break;
				case UserInterface.TYPE_UPLOAD_ICON:// 上传图片

					if (data != null && baseResponseBean.getResultCode() == 0)
					{
						object = (JSONObject) data;
						String url = BaseResponseBean.jsonGetString(object, "url");
						// Reaches the two-argument branch of updateData with type 0, which stores
						// the URL as the picture tag.
						baseActivity.updateData(0, url);
					}
					else
					{
						baseActivity.showMgs(baseResponseBean.getDesc());
					}

					break;
				// After a successful cancel request, code "1" means a reason must be entered, so
				// the reason screen opens (action 1). Any other code voids directly through
				// TYPE_ORDER_CANCEL (action 2).
				case UserInterface.TYPE_ORDER_CANCEL_PARA:// 取消订单
					if (data != null && baseResponseBean.getResultCode() == 0)
					{
						object = (JSONObject) data;
						status = BaseResponseBean.jsonGetString(object, "code");
						if ("1".equals(status))
						{
							baseActivity.updateData(1);						
						}
						else
						{
							baseActivity.updateData(2);
						}

					}
					else
					{
						baseActivity.showMgs(baseResponseBean.getDesc());
					}
					break;

				case UserInterface.TYPE_ORDER_CHANGESTATUS:// 点击上门
					if (data != null && baseResponseBean.getResultCode() == 0)
					{
						isFreshOrders = true;
						baseActivity.updateData(0);
					}
					else
					{
						baseActivity.showMgs(baseResponseBean.getDesc());
					}
					break;

			}
			// Runs after every result type, including ones not listed above. When requestNum has
			// dropped to zero or below it is clamped to zero and the header cleared.
			if (requestNum <= 0)
			{
				requestNum = 0;
				if (slideView != null)
				{
					slideView.clearHeader();
				}

			}
		}

		@Override
		public void onRestart(int type)
		{

		}

	}

}
