/*
 * Shows one repair order to the logged-in engineer and runs the upload of a hospital confirmation
 * document for it. init reads the order id from the intent, builds the cache keys and a
 * ReturnCallBack, then starts a refresh through the slide layout's head task. The detail request
 * caches the order JSON under keyUpdate, and its success sends the plan request, cached under
 * keyPlan, whose success redraws the views in initInfo from the cache. An upload takes two
 * requests: the picked picture is sent first, then its returned url is posted as the confirmation
 * image, after which the detail refresh runs again. Category, record and brand names come from a
 * local skill table that a background service fills, and this screen redraws when that service
 * broadcasts.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.wp.common.common.ToolOfString;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.beans.DbXBOrderPlanBean;
import com.wp.common.database.logics.NormalDbManager;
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
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.services.AsyncService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for clicks on the settlement button, the confirmation image and the upload button, which
 * setActions registers.
 */
public class ENG1MyOrderDetail6Activity extends BaseActivity implements
		OnClickListener {

	/**
	 * Its head-task listener, set in init, maps a flag of 0 to the detail request and 1 to the
	 * plan request; any other single flag just clears the header.
	 */
	SlidLinearLayout slidLinearLayout;

	private View bottom0,bottom1,bottom1A,bottom1B;
	/**
	 * bottom0 opens settlement, bottom2 shows the order status text and bottom3 is the
	 * confirmation upload button; initInfo rewrites their visibility on each redraw.
	 */
	private TextView bottom2,bottom3;
	private TextView orderID,createTime,categoryNameID,categoryID,brandID,remark,hospName;
	private Resources resources;
	private ManagerOfPicture managerOfPicture;
	/**
	 * initInfo hides the four old and new parts sections on every redraw; outOldC and outOldC1 are
	 * the confirmation block, shown or hidden with the upload state.
	 */
	private View outOld1,outOld2,outNew1,outNew2,outOldC,outOldC1;
	private TextView oldPartsImg,oldVersionMessage,oldPartsName,oldPartsModel;
	private TextView newPartsModel,newPartsImg,newPartsName;
	private TextView confirmImg;
	String orderId;
	/**
	 * Read by this screen's ReturnCallBack; init sets them to the order's values.
	 */
	String keyUpdate,keyPlan,engneerOrderID;
	UserInterface userInterface;
	/**
	 * The picked confirmation picture waiting to upload; only the three-argument updateData branch
	 * sets it, and the bottom3 click sends it.
	 */
	private BasePostBean postBeanConfirmImg;
	private DbXBEnginerBean userBean;
	private UserDbManager userDbManager;
	private NormalDbManager normalDbManager;
	/**
	 * Counts background category syncs started in a row while the skill table is missing; initInfo
	 * resets it once the table is there.
	 */
	private int num = 0;
	/**
	 * Created once in init and shared by every request on this screen, so all replies go through
	 * the same switch.
	 */
	ReturnCallBack callBack = null;
	private SyncBitmap syncBitmap;
	private DbXBOrderBean orderBean = new DbXBOrderBean();
	private DbXBOrderPlanBean planSecond,planFirst;
	// The category sync started in initInfo ends with this broadcast; the redraw closes its progress.
	private BroadcastReceiver categaryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateData();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(categaryReceiver);
	}
	/**
	 * Turns replies into cache writes and updateData calls, which chains the requests. It also
	 * clears the slide header once the inherited requestNum reaches zero.
	 */
	class ReturnCallBack extends TokenCallBack {
		private ISlideView slideView;
		private UserDbManager userDbManager;
		public ReturnCallBack(BaseActivity baseActivity,DbXBEnginerBean userbean,ISlideView slidLinearLayout) {
			super(baseActivity,userbean);
			this.slideView = slidLinearLayout;
			userDbManager = UserDbManager.instance(baseActivity);
			// The upload and confirmation-image requests are added to the inherited progressTypes
			// list; the query types are not.
			progressTypes.add(UserInterface.TYPE_UPDATE_ENSUREBOOK);
			progressTypes.add(UserInterface.TYPE_UPLOAD_ICON);
		}
		@Override
		public void onStart(int type) {
			super.onStart(type);
		}
		@Override
		public void onLoading(long count, long current, int type) {
		}
		@Override
		public void onRestart(int type) {
		}
		@Override
		public void onFailure(Integer httpCode, String resultStr, int type) {
			super.onFailure(httpCode, resultStr, type);
			// requestNum is clamped at zero so the header is cleared once even when the count has
			// dropped below zero.
			if (requestNum<=0) {
				requestNum = 0;
				if (slideView!=null) {
					slideView.clearHeader();
				}
			}
		}
		@Override
		public void onBackResult(BaseNetBean baseNetBean,
				DbXBEnginerBean userInfo, Object responseObj, int type) {
			switch (type) {
			case UserInterface.TYPE_QUERY_ORDERDETAIL1:
				if (responseObj!=null && baseNetBean.getResultCode()==0) {
					JSONObject json = (JSONObject) responseObj;
					String order = BaseResponseBean.jsonGetString(json, "order");
					// The old entry is deleted before saving, so initInfo reads only the latest
					// order JSON under keyUpdate.
					userDbManager.deleteSimpleData(keyUpdate);
					userDbManager.saveSimpleData(keyUpdate, order);
					DbXBOrderBean orderBean = userDbManager.queryOrderSimple(keyUpdate);
					// An id that came with the intent wins; the cached order fills it only when it
					// is missing, and the plan request sends that value.
					if (TextUtils.isEmpty(engneerOrderID)) {
						engneerOrderID = orderBean.getEngneerOrderID();
					}
				}
				break;
			case UserInterface.TYPE_QUERY_ORDER_FINAL:
				if (responseObj!=null && baseNetBean.getResultCode()==0) {
					JSONObject json = (JSONObject) responseObj;
					String planSaved = BaseResponseBean.jsonGetString(json, "map");
					userDbManager.deleteSimpleData(keyPlan);
					userDbManager.saveSimpleData(keyPlan, planSaved);
				}
				break;
			default:
				break;
			}
		}
		@Override
		public void onFinalResult(BaseNetBean baseNetBean,
				Object responseObj, String resultStr, int type,
				String localPath) {
			switch (type) {
			case UserInterface.TYPE_QUERY_ORDERDETAIL1:
				if (responseObj!=null && baseNetBean.getResultCode()==0) {
					// A flag of 1 runs the head task's plan request, so a successful detail load
					// always leads to the plan load.
					baseActivity.updateData(1);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_QUERY_ORDER_FINAL:
				if (responseObj!=null && baseNetBean.getResultCode()==0) {
					// The plan is cached; an empty updateData redraws everything from the cache
					// through initInfo.
					baseActivity.updateData();
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_UPDATE_ENSUREBOOK:
				if (responseObj!=null && baseNetBean.getResultCode()==0) {
					// After the confirmation image is recorded, a flag of 0 reloads the order
					// detail, so the new confirmation status shows.
					baseActivity.updateData(0);
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			case UserInterface.TYPE_UPLOAD_ICON:
				if (responseObj!=null && baseNetBean.getResultCode()==0) {
					JSONObject resultObj = (JSONObject) responseObj;
					String url = BaseResponseBean.jsonGetString(resultObj, "url");
					// The two-argument form with flag 0 posts this uploaded url as the order's
					// confirmation image.
					baseActivity.updateData(0,url); 
				}else{
					baseActivity.showMgs(baseNetBean.getDesc());
				}
				break;
			default:
				break;
			}
			// Runs after every type, including failures, so the pull-to-refresh header never stays
			// open.
			if (requestNum<=0) {
				requestNum = 0;
				if (slideView!=null) {
					slideView.clearHeader();
				}
			}
		}
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xb_activity_e1myorderdetail6);
		findViews();
		init(savedInstanceState);
		setActions();
	}
	@Override
	public void findViews() {
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.slidLinearLayout);
		bottom0 = findViewById(R.id.bottom0);
		bottom1 = findViewById(R.id.bottom1);
		bottom2 = (TextView) findViewById(R.id.bottom2);
		bottom3 = (TextView) findViewById(R.id.bottom3);
		bottom1A= findViewById(R.id.bottom1A);
		bottom1B= findViewById(R.id.bottom1B);
		outOld1 = findViewById(R.id.outOld1);
		outOld2 = findViewById(R.id.outOld2);
		outNew1 = findViewById(R.id.outNew1);
		outNew2 = findViewById(R.id.outNew2);
		outOldC = findViewById(R.id.outOldC);
		outOldC1 = findViewById(R.id.outOldC1);
		orderID = (TextView) findViewById(R.id.orderID);
		createTime = (TextView) findViewById(R.id.createTime);
		categoryNameID = (TextView) findViewById(R.id.categoryNameID);
		remark = (TextView) findViewById(R.id.remark);
		categoryID = (TextView) findViewById(R.id.categoryID);
		brandID = (TextView) findViewById(R.id.brandID);
		hospName = (TextView) findViewById(R.id.hospName);
		oldPartsImg = (TextView) findViewById(R.id.oldPartsImg);
		oldVersionMessage = (TextView) findViewById(R.id.oldVersionMessage);
		oldPartsName = (TextView) findViewById(R.id.oldPartsName);
		oldPartsModel = (TextView) findViewById(R.id.oldPartsModel);
		newPartsModel = (TextView) findViewById(R.id.newPartsModel);
		newPartsImg = (TextView) findViewById(R.id.newPartsImg);
		newPartsName = (TextView) findViewById(R.id.newPartsName);
		confirmImg = (TextView) findViewById(R.id.confirmImg);
	}
	@Override
	public void init(final Bundle savedInstanceState) {
		initTitle(this.finishBaseActivity, null, null,null, R.string.title_myorderdetail6);
		resources = getResources();
		// Registered before the order id is checked, so the unregister in onDestroy has a matching
		// registration even when the screen closes at once.
		registerReceiver(categaryReceiver, new IntentFilter(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY));
		Intent intent = getIntent();
		orderId = intent.getStringExtra("INTENT_DATA");
		engneerOrderID = intent.getStringExtra("INTENT_DATA2");
		// Without an order id nothing can be requested, so the screen closes and none of the
		// managers below are created.
		if (TextUtils.isEmpty(orderId)) {
			finish();
		}else{
			managerOfPicture = new ManagerOfPicture(this);
			syncBitmap = SyncBitmap.create(this);
			userInterface = new UserInterface();
			userDbManager = UserDbManager.instance(this);
			userBean = userDbManager.queryLoginBean();
			normalDbManager = NormalDbManager.instance(this);
			// Cache keys are built from the request type and the order id, so each order keeps its
			// own detail and plan entries.
			keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDERDETAIL1, orderId);
			keyPlan = UserInterface.getInterfaceKey(UserInterface.TYPE_QUERY_ORDER_FINAL, orderId);

			callBack = new ReturnCallBack(this,userBean,slidLinearLayout);
			slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {
				@Override
				public void onStartHeadTask(Object... params) {
					if (params!=null) {
						if (params.length==1) {
							// A single parameter must be an Integer flag; updateData passes its
							// whole argument array, so the flag arrives here as params[0].
							int s = (Integer) params[0];
							switch (s) {
							case 0:
								defRequest();
								break;
							case 1:
								BasePostBean postBean = new BasePostBean();
								postBean.setOrderID(orderId);
								// The plan request needs both ids; engneerOrderID may have been
								// filled by the detail reply or by initInfo.
								postBean.setEngneerOrderID(engneerOrderID);
								userInterface.requestHttp(ENG1MyOrderDetail6Activity.this, callBack,
										UserInterface.TYPE_QUERY_ORDER_FINAL, postBean);
								break;
							default:
								slidLinearLayout.clearHeader();
								break;
							}
						}else{
							defRequest();
						}	
					}else{
						defRequest();
					}
				}
				// Sends only the order id; the reply is cached under keyUpdate by ReturnCallBack.
				private void defRequest() {
					BasePostBean postBean = new BasePostBean();
					postBean.setOrderID(orderId);
					userInterface.requestHttp(ENG1MyOrderDetail6Activity.this, callBack,
							UserInterface.TYPE_QUERY_ORDERDETAIL1, postBean);
				}
				
			});
			// A single 0 goes to the head task, which starts the detail request and so the whole
			// refresh chain.
			updateData(0);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		// Hands picker results to the picture manager; the three-argument updateData branch
		// expects a Bitmap, a file name and the clicked view.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, imageReturnIntent);
	}
	@Override
	public void setActions() {
		bottom0.setOnClickListener(this);
		confirmImg.setOnClickListener(this);
		bottom3.setOnClickListener(this);
		// Draws the cached order right away so the screen is not empty while the refresh runs; a
		// screen that init closed for want of an order id draws nothing.
		if (!isFinishing()) {
			updateData();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom0:
				Intent intent = new Intent();
				intent.setClass(this, ENG1MyOrderSettleActivity.class);
				intent.putExtra("INTENT_DATA", orderId);
				intent.putExtra("INTENT_DATA2", engneerOrderID);
				startActivity(intent);
			break;
		case R.id.confirmImg:
			// bottom3 is visible and enabled only for confirmation status "0" or "3", so a picture
			// can be picked only while an upload or re-upload is asked for.
			if (bottom3.getVisibility()==View.VISIBLE && bottom3.isEnabled()) {
				managerOfPicture.picOnclick(v);	
			}
			break;
		case R.id.bottom3:
			// Nothing is sent until a picture with a file name has been picked; the file name also
			// goes in the request params.
			if (postBeanConfirmImg!=null
					&& !TextUtils.isEmpty(postBeanConfirmImg.getFile())) {
				userInterface.requestHttp(this, callBack,
						UserInterface.TYPE_UPLOAD_ICON, postBeanConfirmImg,postBeanConfirmImg.getParams());
			}
			break;
		}
	}

	// 3 args: picked picture; 2 args: uploaded file url; 1 arg: head task; none: refresh views
	@Override
	public void updateData(Object... params) {
		if (params!=null ) {
			// Only a Bitmap, String and View triple is used, and only a view with the confirmImg
			// id stores a pending upload; other shapes are dropped.
			if(params.length==3){
				Object param1 = params[0];
				Object param2 = params[1];
				Object param3 = params[2];
				if (param1 instanceof Bitmap && param2 instanceof String && param3 instanceof View ) {
					View v = (View) param3;
					String fileName = (String) param2;
					HashMap<String, String> others = new HashMap<String, String>();
					others.put("file", fileName);
					switch (v.getId()) {
					case R.id.confirmImg:
						postBeanConfirmImg = new BasePostBean();
						postBeanConfirmImg.setFile(fileName);
						postBeanConfirmImg.setParams(others);
						break;
					}
				}
			}else if(params.length==2){
				// Flag 0 with a url posts it as the confirmation image; the url is also kept as
				// the image view's tag.
				Object param1 = params[0];
				Object param2 = params[1];
				if (param1 instanceof Integer && param2 instanceof String) {
					int flag = (Integer) param1;
					String fileName = (String) param2;
					switch (flag) {
					case 0:
						BasePostBean postBean = new BasePostBean();
						postBean.setConfirmImg(fileName);
						postBean.setOrderID(orderId);
						postBean.setEngneerOrderID(engneerOrderID);
						userInterface.requestHttp(this, callBack,
								UserInterface.TYPE_UPDATE_ENSUREBOOK, postBean);
						confirmImg.setTag(fileName);
						break;
					}
				}
			}else if(params.length==1){
				// The array itself is passed on, so updateData(0) reaches the head task listener
				// as a one-element array.
				slidLinearLayout.startHeadTask(params);
			}else {
				// An empty argument list redraws; a null array does nothing at all.
				initInfo();
			}
		}
	}

	private void initInfo() {
		userDbManager = UserDbManager.instance(this);
		// The view state always comes from the cache written by the detail reply, never straight
		// from a network reply.
		orderBean = userDbManager.queryOrderSimple(keyUpdate);
		// The nested engineer order holds the two plans; it also fills either id that is still
		// empty.
		DbXBOrderBean engneerOrder = orderBean.getEngneerOrder();
		if (engneerOrder!=null) {
			if (TextUtils.isEmpty(orderId)) {
				orderId = engneerOrder.getOrderID();
			}
			if (TextUtils.isEmpty(engneerOrderID)) {
				engneerOrderID = engneerOrder.getEngneerOrderID();
			}
			planSecond = engneerOrder.getPlanSecond();
			planFirst = engneerOrder.getPlanFirst();
		}
		// If the nested order has none, the top-level order's engineer order id is the fallback.
		if (TextUtils.isEmpty(engneerOrderID)) {
			engneerOrderID = orderBean.getEngneerOrderID();
		}
		orderID.setText(orderBean.getOrderCode());
		String dateString = orderBean.getCreateTime();
		// Converts the stored time from the full year-to-second pattern into a month, day, hour
		// and minute form.
		String createTimeDate = ToolOfString.getDateStr(dateString, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
		createTime.setText(createTimeDate);
		// Raw ids are shown first; the lookups below replace each one with its name only when the
		// skill table has a match.
		categoryNameID.setText(orderBean.getRecordID());
		categoryID.setText(orderBean.getCategoryID());
		brandID.setText(orderBean.getBrandName());
		ArrayList<Object> objs = normalDbManager.querySkill(null);
		if (objs !=null ) {
			// Element 3 of the skill query is read as the category map; each deeper lookup runs
			// only when the level above it is found.
			HashMap<String, DbXBCategoryBean> categoryMap = (HashMap<String, DbXBCategoryBean>) objs.get(3);
			if (categoryMap!=null) {
				DbXBCategoryBean categoryBean = categoryMap.get(orderBean.getCategoryID());
				if (categoryBean!=null) {
					categoryID.setText(categoryBean.getCategoryName());
					HashMap<String, DbXBCategoryName> recordMap = categoryBean.getCategoryNameMap();
					if (recordMap!=null) {
						DbXBCategoryName categoryNameBean = recordMap.get(orderBean.getRecordID());
						if (categoryNameBean!=null) {
							categoryNameID.setText(categoryNameBean.getName());
							HashMap<String, DbXBBrand> brandMap = categoryNameBean.getBrandMap();
							if (brandMap!=null) {
								DbXBBrand brandBean = brandMap.get(orderBean.getBrandName());
								if (brandBean!=null) {
									brandID.setText(brandBean.getBrandName());
								}	
							}	
						}	
					}	
				}	
			}	
			// The table is present, so the retry count resets and any progress left from a sync
			// closes.
			num = 0;
			dismissProgress();
		}else {
			// Starting from 0, three redraws with no table start three syncs (num goes to 1, 2 and
			// 3); the fourth redraw sees 3 and stops retrying.
			if (num < 3) {
				Intent intent = new Intent();
				intent.setClass(this, AsyncService.class);
				intent.putExtra(AsyncService.ASYNC_KEY, AsyncService.ASYNC_KEY_QUERY_ALLCATEGORY);
				startService(intent);
				showProgress();
				num ++;
			}else {
				// The last try is over: the progress of the retries closes.
				dismissProgress();
			}
		}
		outOld1.setVisibility(View.GONE);
		outOld2.setVisibility(View.GONE);
		outNew1.setVisibility(View.GONE);
		outNew2.setVisibility(View.GONE);
		// Stays empty without a first plan, so only an order with a first plan whose service way
		// is "2" can take the second branch.
		String serviceWay = "";
		if (planFirst != null) {
			serviceWay = planFirst.getFirstServiceWay();
		}
		// An order whose cancel flag is "0", or whose first service way is "2", gets no
		// confirmation block and no upload button.
		if ("0".equals(orderBean.getIsCancel())) {
			outOldC.setVisibility(View.GONE);
			outOldC1.setVisibility(View.GONE);
			bottom3.setVisibility(View.GONE);
		}else if ("2".equals(serviceWay)) {
			outOldC.setVisibility(View.GONE);
			outOldC1.setVisibility(View.GONE);
			bottom3.setVisibility(View.GONE);
		}else {
			String confirmStatus = orderBean.getConfirmBookStatus();
			// Status "3" (rejected) and "0" (not yet sent) enable the upload, "1" shows a disabled
			// waiting button, and "2" or anything else hides it.
			if ("3".equals(confirmStatus)) {
				bottom3.setVisibility(View.VISIBLE);
				bottom3.setText("医院确认书驳回，请重传");
				bottom3.setEnabled(true);
				bottom3.setBackgroundResource(R.drawable.xb_bg_corner7);
			}else if ("0".equals(confirmStatus)) {
				bottom3.setVisibility(View.VISIBLE);
				bottom3.setEnabled(true);
				bottom3.setText("请上传医院确认书");
				bottom3.setBackgroundResource(R.drawable.xb_bg_corner7);
			}else if ("1".equals(confirmStatus)) {
				bottom3.setVisibility(View.VISIBLE);
				bottom3.setText("等待平台审核医院确认书");
				bottom3.setEnabled(false);
				bottom3.setBackgroundResource(R.drawable.xb_bg_corner8);
			}else if ("2".equals(confirmStatus)) {
				bottom3.setVisibility(View.GONE);
			}else {
				bottom3.setVisibility(View.GONE);
			}
			outOldC.setVisibility(View.VISIBLE);
			outOldC1.setVisibility(View.VISIBLE);
			String confirmImgUrl = orderBean.getConfirmImg();
			if (!TextUtils.isEmpty(confirmImgUrl)) {
				// The stored image is loaded only when a url exists; otherwise the view keeps
				// whatever it showed before.
				syncBitmap.display(confirmImg, confirmImgUrl);
			}
		}
		
		String engineerid = orderBean.getEngineerid();
		// When the order lists an engineer other than the logged-in one, the action buttons are
		// hidden and only the status text remains.
		if (!TextUtils.isEmpty(engineerid)
				&& !engineerid.equals(userBean.getEngineerid()+"")) {
			bottom0.setVisibility(View.GONE);
			bottom1.setVisibility(View.GONE);
			bottom2.setVisibility(View.VISIBLE);
		}else{
			// Each status chooses between the settlement button and the status text; bottom1 is
			// hidden in every case.
			Integer orderStatus = orderBean.getOrderStatus();
			if (orderStatus == null) {
				bottom0.setVisibility(View.GONE);
				bottom1.setVisibility(View.GONE);
				bottom2.setVisibility(View.GONE);
			} else {
				// Status 1 also hides the confirmation block, even when the branch above showed
				// it.
				if (orderStatus == 1) {
					outOldC.setVisibility(View.GONE);
					outOldC1.setVisibility(View.GONE);
					bottom0.setVisibility(View.GONE);
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("工程师匹配中");
				} else if (orderStatus == 14) {
					bottom0.setVisibility(View.GONE);
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("等待医院确认维修完成");
				} else if (orderStatus == 26) {
					bottom0.setVisibility(View.VISIBLE);//"完成结算"
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("等待医院评价");
				} else if (orderStatus == 27) {
					bottom0.setVisibility(View.GONE);
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("维修完成未通过");
				} else if (orderStatus == 16) {
					bottom0.setVisibility(View.VISIBLE);// "完成结算"
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("等待医院支付");
				} else if (orderStatus == 15) {
					bottom0.setVisibility(View.VISIBLE);// "完成结算"
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("等待平台审批");
				} else if (orderStatus == 30) {
					bottom0.setVisibility(View.VISIBLE);// "完成结算"
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("医院已支付完成");
				} else if (orderStatus == 36) {
					bottom0.setVisibility(View.VISIBLE);// "完成结算"
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("电话维修结束");
				} else if (orderStatus == 25) {
					bottom0.setVisibility(View.VISIBLE);// "完成结算"
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.VISIBLE);
					bottom2.setText("医院审批维修方案不通过");
				} else {
					bottom0.setVisibility(View.GONE);
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.GONE);
				}	
				// A visible upload button takes precedence: all other bottom controls are hidden,
				// so settlement waits until the confirmation is sent.
				if (bottom3.getVisibility()==View.VISIBLE) {
					bottom0.setVisibility(View.GONE);
					bottom1.setVisibility(View.GONE);
					bottom2.setVisibility(View.GONE);
				}
			}	
		}
	}
}
