/*
 * Shows and edits the record of one device, keyed by a scanned QR code and optionally tied to a
 * work order, before it is submitted to the server. A draft DbXBDeviceBean is kept in
 * UserDbManager under keyUpdate. queryOld loads the draft or builds it from the order, initInfo
 * paints it into the views, and getData reads the views back, validates them and saves the draft;
 * getData runs on pause and after each picker result. On start a query by code fetches the server
 * copy, which the nested ReturnCallBack stores as the draft before updateData(0) reloads it.
 * Category, name and brand pick lists come from the local skill table, which is refreshed through
 * AsyncService and a broadcast receiver, while image uploads and the final submit answer through
 * ReturnCallBack into updateData.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.Constants;
import com.wp.common.common.ToolOfString;
import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBBrand;
import com.wp.common.database.beans.DbXBCategoryBean;
import com.wp.common.database.beans.DbXBCategoryName;
import com.wp.common.database.beans.DbXBDeviceBean;
import com.wp.common.database.beans.DbXBEnginerBean;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.database.logics.NormalDbManager;
import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.BaseResponseBean;
import com.wp.common.net.beans.BasePostBean;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.net.core.http.TokenCallBack;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.BaseActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.ui.logics.ManagerOfPicture;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;
import com.norneto.xiuyixiueng.services.AsyncService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * 添加设备2
 *
 */
public class ENG3EntryDetail extends BaseActivity implements OnClickListener {
	/**
	 * Pull-to-refresh container; its head task sends the device query by code.
	 */
	private SlidLinearLayout slidLinearLayout;
	/**
	 * Title-bar text that works as the submit button in onClick.
	 */
	private View keyBottom;
	private TextView orderCode;

	private TextView model;
	private TextView buyTime;
	private TextView contacts;
	private TextView phone;
	private TextView deviceCode;
	private TextView hospitalName;
	private TextView address;
	private TextView factoryCode;
	private TextView addressDetail;
	private TextView image1;
	private TextView image2;
	private TextView image3;
	private TextView remarkLen;
	private EditText remark;
	/**
	 * For categoryID, categoryNameID and brandID the text holds the shown name and the tag holds
	 * the ID. getData reads only the tags, so every picker must set both.
	 */
	TextView categoryID;
	TextView categoryNameID;
	TextView brandID;// 添加设备加入品牌

	/**
	 * Static so the static ReturnCallBack can add it to its dialog text; init sets it again from
	 * each launching intent.
	 */
	static String deviceCodeStr;// 二维码编码
	private String orderId;// 绑定订单id
	private NormalDbManager normalDbManager;
	private UserDbManager userDbManager;
	private DbXBEnginerBean userBean;// 当前用户
	private DbXBOrderBean orderBean;// 关联的订单
	private DbXBDeviceBean deviceBean;// 当前的设备
	/**
	 * Draft storage key built from the device code in init; static because ReturnCallBack writes
	 * the server record under it.
	 */
	static String keyUpdate;
	ReturnCallBack callBack = null;// 后台回调
	private SyncBitmap syncBitmap;
	private ManagerOfPicture managerOfPicture;
	UserInterface userInterface;
	/**
	 * Maps a category ID to its bean, taken from element 3 of the querySkill result; each bean
	 * holds its own name map, and each name holds its brand map.
	 */
	private HashMap<String, DbXBCategoryBean> categoryMap;
	/**
	 * brandAllList, nameAllList and categoryAllList are what the pick dialogs show; choosing a
	 * higher level replaces the lower lists with that item's own lists.
	 */
	ArrayList<DbXBBrand> brandAllList = new ArrayList<DbXBBrand>();
	ArrayList<DbXBCategoryName> nameAllList = new ArrayList<DbXBCategoryName>();
	ArrayList<BaseResponseBean> categoryAllList = new ArrayList<BaseResponseBean>();

	/**
	 * Does nothing until queryOld has set deviceBean. The plain fields are copied first, then the
	 * three IDs are resolved to names through the skill tables.
	 */
	private void initInfo() {
		if (deviceBean != null) {
			model.setText(deviceBean.getModel());// 仪器型号
			contacts.setText(deviceBean.getContacts());// 联系人
			phone.setText(deviceBean.getPhone());// 手机号
			deviceCode.setText(deviceBean.getDeviceCode());// 二维码
			factoryCode.setText(deviceBean.getFactoryCode());// 厂商编号
			hospitalName.setText(deviceBean.getHospitalName());// 医院
			addressDetail.setText(deviceBean.getAddressDetail());// //详细地址
			remark.setText(deviceBean.getRemark());// //备注

			// Text and tag both start as the raw ID, so an ID missing from the tables stays
			// visible as the ID and is still submitted.
			categoryID.setText(deviceBean.getCategoryID()); // 类别id
			categoryID.setTag(deviceBean.getCategoryID());
			categoryNameID.setText(deviceBean.getCategoryNameID());
			categoryNameID.setTag(deviceBean.getCategoryNameID());
			brandID.setText(deviceBean.getBrandID());
			brandID.setTag(deviceBean.getBrandID());

			// The result is read by position: element 4 is the category list and element 3 the
			// category map. A null result means the table is not loaded yet.
			ArrayList<Object> querySkill = normalDbManager.querySkill(null);//查询数据
			categoryAllList.clear();
			nameAllList.clear();// 当前类别对应的分类名称集合
			brandAllList.clear();// 当前分类名称对应的品牌集合
			if (querySkill != null) {

				categoryAllList = (ArrayList<BaseResponseBean>) querySkill
						.get(4);
				categoryMap = (HashMap<String, DbXBCategoryBean>) querySkill
						.get(3);
				if (categoryMap != null) {
					// Runs once, and each break stops resolution at the first missing level. If
					// the category is found but the name ID is not, the category shows its name
					// and nameAllList is filled, while brandAllList stays cleared and name and
					// brand still show their IDs.
					do {
						DbXBCategoryBean dbXBCategoryBean = categoryMap
								.get(deviceBean.getCategoryID());
						if (dbXBCategoryBean == null) {
							break;
						}
						nameAllList = dbXBCategoryBean.getCategoryNameList();
						categoryID.setText(dbXBCategoryBean.getCategoryName());
						HashMap<String, DbXBCategoryName> categoryNameMap = dbXBCategoryBean
								.getCategoryNameMap();
						if (categoryNameMap == null) {
							break;
						}
						DbXBCategoryName dbXBCategoryName = categoryNameMap
								.get(deviceBean.getCategoryNameID());
						if (dbXBCategoryName == null) {
							break;
						}
						brandAllList = dbXBCategoryName.getBrandList();
						categoryNameID.setText(dbXBCategoryName.getName());
						HashMap<String, DbXBBrand> brandMap = dbXBCategoryName
								.getBrandMap();
						if (brandMap == null) {
							break;
						}
						DbXBBrand dbXBBrand = brandMap.get(deviceBean
								.getBrandID());
						if (dbXBBrand == null) {
							break;
						}
						brandID.setText(dbXBBrand.getBrandName());
						break;
					} while (true);
				}
				// A successful load resets the retry counter, so a later empty load may retry
				// three more times.
				num = 0;
				dismissProgress();
			} else {
				// With no table, AsyncService is asked to load it, and its broadcast comes back
				// here through categaryReceiver and updateData(). A request goes out while num is
				// 0, 1 or 2; on the fourth empty pass num is 3, so no request is sent.
				if (num < 3) {
					Intent intent = new Intent();
					intent.setClass(this, AsyncService.class);
					intent.putExtra(AsyncService.ASYNC_KEY, AsyncService.ASYNC_KEY_QUERY_ALLCATEGORY);
					startService(intent);
					showProgress();
					num++;
				} else {
					// The last try is over: the progress of the retries closes.
					dismissProgress();
				}


			}
			String buyTimeStr = deviceBean.getBuyTime();// 购买日期
			// A date that contains '-' is shown as stored. Any other non-empty value is first run
			// through ToolOfString.getDateStr with the yyyy-MM-dd pattern.
			if (!TextUtils.isEmpty(buyTimeStr) && !buyTimeStr.contains("-")) {
				buyTimeStr = ToolOfString.getDateStr(buyTimeStr,
						"yyyy-MM-dd");
			}
			buyTime.setText(buyTimeStr);
			String addressStr = deviceBean.getAddress();// 所在地区
			// The stored address is the code from the address picker. Only the shown text is the
			// looked-up region string, so deviceBean keeps the code.
			if (!TextUtils.isEmpty(addressStr)) {
				addressStr = normalDbManager.queryAddressDetailStr(addressStr);
			}
			address.setText(addressStr);
			String image1Str = deviceBean.getImage1();
			// An empty image URL shows the R.drawable.jia background instead of loading anything;
			// the same holds for image2 and image3.
			if (!TextUtils.isEmpty(image1Str)) {
				syncBitmap.display(image1, image1Str, false);
			} else {
				image1.setBackgroundResource(R.drawable.jia);
			}
			String image2Str = deviceBean.getImage2();
			if (!TextUtils.isEmpty(image2Str)) {
				syncBitmap.display(image2, image2Str, false);
			} else {
				image2.setBackgroundResource(R.drawable.jia);
			}
			String image3Str = deviceBean.getImage3();
			if (!TextUtils.isEmpty(image3Str)) {
				syncBitmap.display(image3, image3Str, false);
			} else {
				image3.setBackgroundResource(R.drawable.jia);
			}

		}
	}

	/** 查询 */
	private void queryOld() {
		// Reads the draft saved under keyUpdate. Without a draft, a new bean takes what the order
		// carries, the scanned code and the engineer ID. When an order is present its order code
		// is set every time, even on a stored draft.
		deviceBean = userDbManager.queryDeviceSimple(keyUpdate);
		if (deviceBean == null) {
			deviceBean = new DbXBDeviceBean();
			if (orderBean != null) {
				deviceBean.setCategoryID(orderBean.getCategoryID());
				deviceBean.setBrandID(orderBean.getBrandName());
				deviceBean.setCategoryNameID(orderBean.getRecordID());

				deviceBean.setModel(orderBean.getModel());
				deviceBean.setHospitalName(orderBean.getHospName());
				deviceBean.setAddress(orderBean.getArea());
				deviceBean.setAddressDetail(orderBean.getAddressDetail());
				deviceBean.setContacts(orderBean.getContacts());
				deviceBean.setPhone(orderBean.getContactsPhone());
			}
			deviceBean.setDeviceCode(deviceCodeStr);
			if (userBean != null) {
				deviceBean.setEngineerID("" + userBean.getEngineerid());
			}
		}
		if (orderBean != null) {
			deviceBean.setOrderCode(orderBean.getOrderCode());
		}
	}

	@Override
	public void findViews() {
		// Must run before init and setActions, which both use these fields.
		slidLinearLayout = (SlidLinearLayout) findViewById(R.id.entry2_sv_scroll);
		keyBottom = findViewById(R.id.title_right_text1);
		orderCode = (TextView) findViewById(R.id.entry2_id_order);
		categoryID = (TextView) findViewById(R.id.entry);// 类别
		brandID = (TextView) findViewById(R.id.TextView01);// 品牌
		model = (TextView) findViewById(R.id.entry2_tv_model);// 仪器型号
		buyTime = (TextView) findViewById(R.id.entry2_tv_buyTime);// 购买日期
		contacts = (TextView) findViewById(R.id.textView1);
		phone = (TextView) findViewById(R.id.et_phone);// 联系人手机
		deviceCode = (TextView) findViewById(R.id.entry2_et_deviceCode);// 二维码
		hospitalName = (TextView) findViewById(R.id.et_hospitalName);// 医疗机构名称
		address = (TextView) findViewById(R.id.entry2_tv_city);// 所在地区
		factoryCode = (TextView) findViewById(R.id.entry2_et_tv_factoryCode);// 厂商/制造商设备编号
		addressDetail = (TextView) findViewById(R.id.textView3);// 详细地址
		categoryNameID = (TextView) findViewById(R.id.et_second_devicename);// 二级名称
		image1 = (TextView) findViewById(R.id.image1);// 图片1
		image2 = (TextView) findViewById(R.id.image2);// 图片2
		image3 = (TextView) findViewById(R.id.image3);// 图片3
		remark = (EditText) findViewById(R.id.et_remark);// 备注
		remarkLen = (TextView) findViewById(R.id.entry2_et_tv_remark);// 备注
		// Links the remark input to remarkLen through ToolOfViews with a limit of 200.
		ToolOfViews.setLengthWatcher(remark, 200,
				remarkLen);
	}

	/**
	 * 获取数据开始提交
	 *
	 * @return
	 */
	public String getData() {
		// deviceBean is null only before queryOld has run. The fixed non-empty text makes onClick
		// block the submit.
		if (deviceBean == null) {
			return "出问题了";
		}
		// Each failed check overwrites warning, so the returned message comes from the last
		// failing check in code order: the QR code check wins, then category, name, brand, model,
		// image 1, image 2, hospital, address, detail address, contact and phone. Every field is
		// still copied into the bean and saved, so even an invalid draft is kept.
		String warning = null;
		String dateTemp = buyTime.getText().toString().trim();
		deviceBean.setBuyTime(dateTemp);
		dateTemp = factoryCode.getText().toString().trim();
		deviceBean.setFactoryCode(dateTemp);
		dateTemp = phone.getText().toString().trim();
		deviceBean.setPhone(dateTemp);
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请输入联系人电话";
		}
		dateTemp = contacts.getText().toString().trim();
		deviceBean.setContacts(dateTemp);
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请输入联系人";
		}
		dateTemp = addressDetail.getText().toString().trim();
		deviceBean.setAddressDetail(dateTemp);
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请输入详细地址";
		}
		// The address is set only through the picker in onActivityResult, so the bean is checked
		// instead of a view.
		if (TextUtils.isEmpty(deviceBean.getAddress())) {
			warning = "请选择医院地址";
		}
		dateTemp = hospitalName.getText().toString().trim();
		deviceBean.setHospitalName(dateTemp);
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请输入医院名称";
		}
		// Image URLs are set only by upload results in updateData; image3 is not checked.
		dateTemp = deviceBean.getImage2();
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请上传第二个图片";
		}
		dateTemp = deviceBean.getImage1();
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请上传第一个图片";
		}
		dateTemp = remark.getText().toString().trim();
		deviceBean.setRemark(dateTemp);
		dateTemp = model.getText().toString().trim();
		deviceBean.setModel(dateTemp);
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请输入设备型号";
		}

		// A null tag becomes "" so the String cast and isEmpty work and an empty ID is stored.
		Object tag = brandID.getTag();
		if (tag == null) {
			tag = "";
		}
		if (TextUtils.isEmpty((String) tag)) {
			warning = "请选择设备品牌";
		}
		deviceBean.setBrandID((String) tag);

		tag = categoryNameID.getTag();
		if (tag == null) {
			tag = "";
		}
		if (TextUtils.isEmpty((String) tag)) {
			warning = "请选择设备名称";
		}
		deviceBean.setCategoryNameID((String) tag);

		// 类别为空时沿用设备名称的值
		Object categoryTag = categoryID.getTag();// 类别
		if (categoryTag != null) {
			tag = categoryTag;
		}
		if (TextUtils.isEmpty((String) tag)) {
			warning = "请选择设备类型";
		}
		deviceBean.setCategoryID((String) tag);

		dateTemp = deviceCode.getText().toString().trim();
		deviceBean.setDeviceCode(dateTemp);
		if (TextUtils.isEmpty(dateTemp)) {
			warning = "请输入二维码";
		}
		deviceBean.setOrderID(orderId);
		// Saves the draft whether or not validation failed. onPause and the picker results rely on
		// this to keep edits.
		userDbManager.saveSimpleData(keyUpdate, deviceBean);
		return warning;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null,
				R.string.entry_fragment_addDevice);

		// The receiver is registered before the early finish below because onDestroy always
		// unregisters it, and unregisterReceiver throws for a receiver that was never registered.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY);
		registerReceiver(categaryReceiver, filter);


		Intent intent = getIntent();
		deviceCodeStr = intent.getStringExtra("INTENT_DATA");
		orderId = intent.getStringExtra("INTENT_DATA1");
		orderBean = (DbXBOrderBean) intent
				.getSerializableExtra("INTENT_DATA2");
		// Without a code there is no draft key, so the screen closes. onCreate still calls
		// setActions afterwards.
		if (TextUtils.isEmpty(deviceCodeStr)) {
			finish();
			return;
		}
		if (orderBean != null) {
			orderCode.setText(orderBean.getOrderCode());
		} else {
			orderCode.setText("无");
		}
		syncBitmap = SyncBitmap.create(this);// 异步加载
		// Gives one draft per device code, so reopening the same code restores its unsaved edits.
		keyUpdate = UserInterface.getInterfaceKey(
				UserInterface.TYPE_DEVICE_TMP, deviceCodeStr);
		managerOfPicture = new ManagerOfPicture(this);
		userInterface = new UserInterface();
		normalDbManager = NormalDbManager.instance(this);
		userDbManager = UserDbManager.instance(this);
		userBean = userDbManager.queryLoginBean();
		// Created after userBean is loaded so the callback carries the logged-in engineer.
		callBack = new ReturnCallBack(this, userBean, slidLinearLayout);
		slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {

			@Override
			public void onStartHeadTask(Object... params) {
				BasePostBean basePostBean = new BasePostBean();
				basePostBean.setDeviceCode(deviceCodeStr);
				userInterface.requestHttp(ENG3EntryDetail.this, callBack,
						UserInterface.TYPE_QUERY_CODEDEVICE,
						basePostBean);
			}
		});
		// Starts the head task at once; the reply reaches ReturnCallBack as TYPE_QUERY_CODEDEVICE.
		slidLinearLayout.startHeadTask();// 查询设备信息
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen made anew while the picker was open gets its result before onResume: the
		// draft is read first, so the pick goes into it.
		if (deviceBean == null) {
			queryOld();
		}
		// Request codes match onClick: 1 is the address picker and 2 the calendar, and both
		// results count only with result code 10.
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				int intExtra = data.getIntExtra("RESULT_DATA", -3);
				// -3 is the default for a missing extra. Any larger value, for example 310101, is
				// stored as "310101", and getData then saves the draft so the pick survives the
				// queryOld in onResume.
				if (intExtra > -3) {
					deviceBean.setAddress(intExtra + "");
					getData();
				}
			}
			break;
		case 2:
			if (resultCode == 10) {
				int year = data.getIntExtra("INTENT_DATA1", 0);
				int month = data.getIntExtra("INTENT_DATA2", 0);
				int day = data.getIntExtra("INTENT_DATA3", 0);
				GregorianCalendar gregorianCalendar = new GregorianCalendar();
				// The picker returns a 1-based month and GregorianCalendar counts from 0, so a
				// picked 3 becomes 2 (March). Extras that are missing default to 0.
				gregorianCalendar.set(year, month - 1, day);
				String dateStr = Constants.sdf1.format(gregorianCalendar
						.getTime());
				buyTime.setText(dateStr);
				deviceBean.setBuyTime(dateStr);
				getData();
			}
			break;

		default:
			break;
		}
		// Every result, whatever its request code, is also passed to managerOfPicture.
		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		String warning = null;
		switch (v.getId()) {
		// getData saves and validates the draft. Only with no warning is the bean sent as
		// TYPE_SAVE_HANDDEVICE, which is answered in onFinalResult.
		case R.id.title_right_text1:// 开始提交
			warning = getData();
			if (!TextUtils.isEmpty(warning)) {
				showEnsureDialog(null, null, warning);
				return;
			}
			userInterface
					.requestHttp(this, callBack,
							UserInterface.TYPE_SAVE_HANDDEVICE, deviceBean);
			break;
		case R.id.entry2_tv_buyTime:// 购买日期
			Intent intent = new Intent();
			intent.setClass(this, CalendarSelectActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.entry2_tv_city:// 地址
			Intent intent1 = new Intent();
			intent1.setClass(this, ENG1SetAddrChooseActivity.class);
			startActivityForResult(intent1, 1);
			break;
		case R.id.image1:// 图片1
		case R.id.image2:// 图片2
		case R.id.image3:// 图片3
			managerOfPicture.picOnclick(v);
			break;
		case R.id.et_second_devicename:// 设备名称
			// Names exist only after a category has been picked here or resolved by initInfo.
			if (nameAllList.size() <= 0) {
				showEnsureDialog(null, null, "请先选择设备类型");
				return;
			}
			showCheckListDialog(nameAllList, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dismissInfoDialog();
					DbXBCategoryName dbXBCategoryName = nameAllList
							.get(position);
					if (dbXBCategoryName != null) {

						Object tag = categoryNameID.getTag();// 设备名称
						brandAllList = dbXBCategoryName.getBrandList();
						String nameStr = dbXBCategoryName.getName();
						String typeID = dbXBCategoryName.getRecordID();
						categoryNameID.setText(nameStr);
						categoryNameID.setTag(typeID);
						// Picking the same name again keeps the brand. A different name clears it,
						// because the brand list now belongs to the new name.
						if (!typeID.equals(tag)) {
							brandID.setText(null);
							brandID.setTag(null);

						}
					}else {
						brandAllList.clear();
						categoryNameID.setText(null);
						categoryNameID.setTag(null);
					}
				}
			});
			break;
		case R.id.entry:// 设备类型
			// With no categories yet, this starts the same load initInfo uses and returns without
			// a dialog. categaryReceiver then refills categoryAllList, so a later tap opens the
			// list.
			if (categoryAllList.size() <= 0) {
				Intent intent2 = new Intent();
				intent2.setClass(this, AsyncService.class);
				intent2.putExtra(AsyncService.ASYNC_KEY,
						AsyncService.ASYNC_KEY_QUERY_ALLCATEGORY);
				startService(intent2);
				return;
			}
			showCheckListDialog(categoryAllList, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dismissInfoDialog();
					BaseResponseBean categoryBean = categoryAllList
							.get(position);
					if (categoryBean != null) {
						Object tag = categoryID.getTag();// 类别
						// The list is typed as BaseResponseBean, and its elements are cast to
						// DbXBCategoryBean here.
						DbXBCategoryBean categoryBean2 = (DbXBCategoryBean) categoryBean;
						nameAllList = categoryBean2.getCategoryNameList();
						String nameStr = categoryBean2.getCategoryName();
						String typeID = categoryBean2.getCategoryID();
						categoryID.setText(nameStr);
						categoryID.setTag(typeID);

						// A new category clears both name and brand, since both depend on it;
						// picking the same category keeps them.
						if (!typeID.equals(tag)) {
							categoryNameID.setText(null);
							categoryNameID.setTag(null);

							brandID.setText(null);
							brandID.setTag(null);
						}
					} else {
						nameAllList.clear();
						brandAllList.clear();
						categoryID.setText(null);
						categoryID.setTag(null);
					}

				}
			});
			break;
		case R.id.TextView01:
			// The brand list is filled only after a name has been picked or resolved.
			if (brandAllList.size() <= 0) {
				showEnsureDialog(null, null, "请先选择上面两条");
				return;
			}
			showCheckListDialog(brandAllList, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dismissInfoDialog();
					DbXBBrand dbXBBrand = brandAllList.get(position);
					if (dbXBBrand != null) {
						String nameStr = dbXBBrand.getBrandName();
						String typeID = dbXBBrand.getBrandID();
						brandID.setText(nameStr);
						brandID.setTag(typeID);
					} else {
						brandID.setText(null);
						brandID.setTag(null);
					}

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
		isYoumeng = false;
		// Order matters: the layout must exist before findViews, and init needs the views before
		// setActions adds listeners.
		setContentView(R.layout.activity_eng2_add_device);
		findViews();
		init(savedInstanceState);
		setActions();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves what is on screen as the draft before the screen is left, for example for a
		// picker, so the queryOld in onResume reads it back.
		getData();
	}

	@Override
	protected void onResume() {
		// The draft is reloaded before painting. Calling updateData() with no arguments passes an
		// empty array, which reaches initInfo.
		queryOld();
		super.onResume();
		updateData();
	}

	@Override
	public void setActions() {
		keyBottom.setOnClickListener(this);
		buyTime.setOnClickListener(this);
		address.setOnClickListener(this);
		categoryID.setOnClickListener(this);// 设备类别
		categoryNameID.setOnClickListener(this);// 设备名称
		brandID.setOnClickListener(this);// 品牌
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
	}

	/**
	 * Counts the category-table loads that initInfo has started; it is reset on a successful load.
	 */
	int num = 0;
	private BroadcastReceiver categaryReceiver = new BroadcastReceiver() {
		/**
		 * The Broadcast Receiver call back when new message arrives
		 */
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();// 获得action
				if (AsyncService.ACTION_ASYNC_KEY_QUERY_ALLCATEGORY
						.equals(action)) {
					// Calling updateData() with no arguments leads to initInfo, which reads the
					// table again.
					updateData();
				}
			}
		}
	};

	@Override
	public void updateData(Object... data) {
		// Dispatches on the number of arguments: three values start an image upload, two record an
		// uploaded URL, one reloads the draft, and any other count, including none, only repaints.
		if (data != null) {
			if (data.length == 3) {
				Object objbitmap = data[0];
				Object objfile = data[1];
				Object obj = data[2];
				// Uploads only when the values are a bitmap, a file path and a view. The view ID
				// chooses the upload type, and onFinalResult turns that type back into index 0, 1
				// or 2.
				if (objbitmap instanceof Bitmap && objfile instanceof String
						&& obj instanceof View) {
					String file = (String) objfile;
					View view = (View) obj;
					BasePostBean basePostBean = new BasePostBean();
					basePostBean.setFile(file);
					HashMap<String, String> fileMap = new HashMap<String, String>();
					fileMap.put("file", file);
					switch (view.getId()) {
					case R.id.image1:
						userInterface.requestHttp(ENG3EntryDetail.this,
								callBack,
								UserInterface.TYPE_UPLOAD_ICON,
								basePostBean, fileMap);
						break;
					case R.id.image2:
						userInterface.requestHttp(ENG3EntryDetail.this,
								callBack,
								UserInterface.TYPE_UPLOAD_ICON1,
								basePostBean, fileMap);
						break;
					case R.id.image3:
						userInterface.requestHttp(ENG3EntryDetail.this,
								callBack,
								UserInterface.TYPE_UPLOAD_ICON2,
								basePostBean, fileMap);
						break;

					default:
						break;
					}
				}

			} else if (data.length == 2) {
				// 上传图片返回结果
				Object object1 = data[0];
				Object object2 = data[1];
				// Index and URL come from onFinalResult; 0, 1 and 2 fill image1, image2 and
				// image3, and initInfo then shows the new image.
				if (object1 instanceof Integer && object2 instanceof String) {
					Integer index = (Integer) object1;
					String file = (String) object2;
					switch (index.intValue()) {
					case 0:
						deviceBean.setImage1(file);
						break;
					case 1:
						deviceBean.setImage2(file);
						break;
					case 2:
						deviceBean.setImage3(file);
						break;
					default:
						break;
					}
					initInfo();
				}
			} else if (data.length == 1) {
				Object object = data[0];
				if (object instanceof Integer) {
					Integer integer = (Integer) object;
					switch (integer) {
					// 0 is sent after a successful code query and reloads the draft that
					// onBackResult has just replaced; any other integer only repaints.
					case 0:
						queryOld();// 初始化
						break;
					default:
						break;
					}
					initInfo();
				}
			} else {
				initInfo();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in init.
		unregisterReceiver(categaryReceiver);
	}

	/**
	 * 后台回调
	 *
	 */
	static class ReturnCallBack extends TokenCallBack {
		/**
		 * Static, so it reaches the screen only through baseActivity from TokenCallBack and uses
		 * keyUpdate and deviceCodeStr as static fields. slideView is the pull header, which is
		 * cleared once requestNum falls to zero.
		 */
		private ISlideView slideView;
		private UserDbManager userDbManager;

		public ReturnCallBack(BaseActivity baseActivity,
							  DbXBEnginerBean userBean, ISlideView slideView) {
			super(baseActivity, userBean);
			this.slideView = slideView;
			userDbManager = UserDbManager.instance(baseActivity);
			// Adds the upload and save types to the inherited progressTypes collection; the device
			// query type is not added.
			progressTypes.add(UserInterface.TYPE_UPLOAD_ICON);
			progressTypes.add(UserInterface.TYPE_UPLOAD_ICON1);
			progressTypes.add(UserInterface.TYPE_UPLOAD_ICON2);
			progressTypes.add(UserInterface.TYPE_UPLOAD_ICON3);
			progressTypes.add(UserInterface.TYPE_SAVE_HANDDEVICE);
		}

		@Override
		public void onBackResult(BaseNetBean baseNetBean,
								 DbXBEnginerBean userBean, Object result, int responseType) {
			switch (responseType) {
				case UserInterface.TYPE_QUERY_CODEDEVICE:
					// 刷新设备信息
					if (result != null
							&& baseNetBean.getResultCode().intValue() == 0) {
						JSONObject jsonObject = (JSONObject) result;// 成功后返回数据
						// 保存设备信息
						String tempJsonStr = BaseResponseBean.jsonGetString(
								jsonObject, "map");// 先解析jsonstr
						// Replaces the draft: the old entry is deleted and the "map" string is
						// saved under keyUpdate, so the next queryOld reads the server record in
						// place of local edits.
						userDbManager.deleteSimpleData(keyUpdate);
						userDbManager.saveSimpleData(keyUpdate, tempJsonStr);
					}
					break;

				default:
					break;
			}
		}

		@Override
		public void onRestart(int responseType) {

		}

		@Override
		public void onLoading(long count, long current, int responseType) {
		}

		@Override
		public void onFailure(Integer responseCode, String responseMessage,
							  int responseType) {
			super.onFailure(responseCode, responseMessage, responseType);
			// requestNum is inherited. Once it is zero or below, it is clamped to 0 and the pull
			// header is cleared, so the header does not stay busy after the last request fails.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onFinalResult(BaseNetBean baseNetBean, Object result,
								  String text, int responseType, String localPath) {
			switch (responseType) {
				case UserInterface.TYPE_QUERY_CODEDEVICE:
					// 刷新设备信息
					if (result != null
							&& baseNetBean.getResultCode().intValue() == 0) {
						// updateData(0) leads to queryOld and then initInfo, which show the record
						// just stored.
						baseActivity.updateData(0);
					} else if (result != null
							&& 304004 == baseNetBean
							.getResultCode().intValue()) {
						OnDismissListener onDismissListener = new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								baseActivity.finish();
							}
						};
						baseActivity.showEnsureDialog(onDismissListener, null,
								null,
								baseNetBean.getDesc() + "\n" + deviceCodeStr);
					} else {
						baseActivity.showEnsureDialog(null, null,
								baseNetBean.getDesc());
					}
					break;
				case UserInterface.TYPE_UPLOAD_ICON:
					if (result != null
							&& baseNetBean.getResultCode().intValue() == 0) {
						JSONObject jsonObject = (JSONObject) result;// 成功后返回数据
						String file = BaseResponseBean.jsonGetString(
								jsonObject, "url");// 先解析jsonstr
						// The index 0 passed with the URL names the image slot, matching the
						// upload type chosen in updateData; 1 and 2 below do the same.
						baseActivity.updateData(0, file);
					} else {
						baseActivity.showMgs(baseNetBean.getDesc());
					}
					break;
				case UserInterface.TYPE_UPLOAD_ICON1:
					if (result != null
							&& baseNetBean.getResultCode().intValue() == 0) {
						JSONObject jsonObject = (JSONObject) result;// 成功后返回数据
						String file = BaseResponseBean.jsonGetString(
								jsonObject, "url");// 先解析jsonstr
						baseActivity.updateData(1, file);
					} else {
						baseActivity.showMgs(baseNetBean.getDesc());
					}
					break;
				case UserInterface.TYPE_UPLOAD_ICON2:
					if (result != null
							&& baseNetBean.getResultCode().intValue() == 0) {
						JSONObject jsonObject = (JSONObject) result;// 成功后返回数据
						String file = BaseResponseBean.jsonGetString(
								jsonObject, "url");// 先解析jsonstr
						baseActivity.updateData(2, file);
					} else {
						baseActivity.showMgs(baseNetBean.getDesc());
					}
					break;
				case UserInterface.TYPE_SAVE_HANDDEVICE:
					if (result != null
							&& baseNetBean.getResultCode().intValue() == 0) {
						// The inherited refresh flags are set to true only on a successful submit,
						// before the screen closes.
						isFreshDevices = true;
						isFreshOrder = true;
						baseActivity.showMgs("提交成功");
						baseActivity.finish();
					} else {
						baseActivity.showMgs(baseNetBean.getDesc());
					}
					break;
				default:
					break;
			}
			// The same clamp and header clear as in onFailure run after every final result.
			if (requestNum <= 0) {
				requestNum = 0;
				if (slideView != null) {
					slideView.clearHeader();
				}
			}
		}

		@Override
		public void onStart(int responseType) {
			super.onStart(responseType);
		}
	}

}
