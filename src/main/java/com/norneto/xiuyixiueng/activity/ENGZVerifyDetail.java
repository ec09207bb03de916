/*
 * Lets a logged-in engineer fill in and submit a verification form: identity and certificate
 * photos, name, ID number, emergency contact, education, repair years, resident area, service
 * area, skills and experience. The form's working copy lives in userBeanTemp. initInfo copies it
 * into the views, and getData copies the views back, checks them and saves the result as a draft
 * under keyUpdate. The bottom button then sends that copy for update. Sub-pages and pickers report
 * back through onActivityResult, and photo picks arrive as updateData calls that start uploads.
 * ReturnCallBack turns server replies back into updateData calls with small integer codes, and the
 * pull-down header re-fetches the login record by phone and stores it under keyLogin.
 */
package com.norneto.xiuyixiueng.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.wp.common.common.ToolOfViews;
import com.wp.common.database.beans.DbXBEnginerBean;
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
import com.wp.common.ui.views.SwitchButton;
import com.wp.common.ui.views.slidviews.ISlideView;
import com.wp.common.ui.views.slidviews.SlidLinearLayout;
import com.wp.common.ui.views.slidviews.SlidLinearLayout.OnStartTaskListener;
import com.norneto.xiuyixiueng.R;

import org.json.JSONObject;

import java.util.HashMap;

public class ENGZVerifyDetail extends BaseActivity implements
OnClickListener{
	/**
	 * Storage key for the login record; it is static so the static ReturnCallBack can replace that
	 * record after a query by phone.
	 */
	static String keyLogin;
 /**
  * Storage key for this engineer's unsent draft, built in init from the engineer id; getData
  * writes the draft under it and init reads it back.
  */
 private static String keyUpdate;
 	DbXBEnginerBean userBean;
 /**
  * Working copy of the form. For an engineer who has not submitted, it is the saved draft, or the
  * login bean when no draft exists. In every other review state it is the login bean object
  * itself, so edits change that object directly.
  */
 private DbXBEnginerBean userBeanTemp;
 UserDbManager userDbManager;
 	private SyncBitmap syncBitmap;
 UserInterface userInterface ;
 /**
  * Shared by every request this screen makes. It is built in init with slidLinearLayout, so
  * findViews must have run first or the header could not be cleared when requests end.
  */
 ReturnCallBack callBack = null;
 SlidLinearLayout slidLinearLayout;
 private ManagerOfPicture managerOfPicture;
 	private TextView personPhoto, aptitudeproveno, idCardfileno, identityZ,
 			identityF;
 	private EditText engineerName;
 	private EditText idcardNo;
 	TextView recordFormal;
 	TextView technicalOffices;
 	private TextView hospitalgrade;
 	private EditText pressingName;
 	TextView pressingrelation;
 	private EditText pressingphone;
 	private TextView maintenanceId;
 	private EditText repairlevel;
 	private TextView repairlevelLen;
 	private TextView skillDetail;
 	private TextView serviceAddress;
 	private SwitchButton isEvection;
 /**
  * Clickable rows that open list dialogs or sub-pages; onClick tells them apart by view id.
  */
 private View itemArecordFormal;
 	private View itemAtechnicalOffices;
 	private View itemAhospitalgrade;
 	private View itemApressingrelation;
 	private View itemBmaintenance;
 	private View itemCskillDetail;
 	private View itemCserviceAddress;
 	private View keyBottom;
 private NormalDbManager normalDbManager;
 /**
  * isFreshAccount is static, since the static callback writes it without an instance, and a
  * successful submit sets it. The next onResume therefore restarts the header refresh once. The
  * login bean is re-read because the refresh may have replaced the stored record.
  */
 @Override
protected void onResume() {
	super.onResume();
	if(isFreshAccount){
		slidLinearLayout.startHeadTask();
		isFreshAccount = false;
	}
	userBean = userDbManager.queryLoginBean();
}

	/**
	 * Pushes userBeanTemp into the views. The header switch follows the review state: only
	 * not-submitted ("0" or empty) turns pull-to-refresh off. No field is written when
	 * userBeanTemp is null.
	 */
	private void initInfo() {// 初始化
 		userBean = userDbManager.queryLoginBean();
 		if ("0".equals(userBean.getExamin())
 				|| TextUtils.isEmpty(userBean.getExamin())) {
 			slidLinearLayout.setHeadSwitch(false);
 		} else if ("1".equals(userBean.getExamin())) {
 			slidLinearLayout.setHeadSwitch(true);
 		} else if("3".equals(userBean.getExamin())){
 			slidLinearLayout.setHeadSwitch(true);
 		}else{
 			slidLinearLayout.setHeadSwitch(true);
 		}
 		if (userBeanTemp != null) {
 			String dir = userBeanTemp.getPersonPhoto();
 			// Each image view shows its stored remote path, or its placeholder drawable when the
 			// path is empty.
 			if (!TextUtils.isEmpty(dir)) {// 头像
 				syncBitmap.display(personPhoto, dir, false);
 			} else {
 				personPhoto.setBackgroundResource(R.drawable.eng_acimage);
 			}
 			dir = userBeanTemp.getIdCardfileno();
 			if (!TextUtils.isEmpty(dir)) {// 身份证手持照
 				syncBitmap.display(idCardfileno, dir, false);
 			} else {
 				idCardfileno.setBackgroundResource(R.drawable.eng_idimage);
 			}
 			dir = userBeanTemp.getAptitudeproveno();
 			if (!TextUtils.isEmpty(dir)) {// 资格证书照
 				syncBitmap.display(aptitudeproveno, dir, false);
 			} else {
 				aptitudeproveno.setBackgroundResource(R.drawable.eng_certificate);
 			}
 			dir = userBeanTemp.getIdentityF();
 			if (!TextUtils.isEmpty(dir)) {// 身份证反面
 				syncBitmap.display(identityF, dir, false);
 			} else {
 				identityF.setBackgroundResource(R.drawable.ic_idback);
 			}
 			dir = userBeanTemp.getIdentityZ();
 			if (!TextUtils.isEmpty(dir)) {// 身份证正面
 				syncBitmap.display(identityZ, dir, false);
 			} else {
 				identityZ.setBackgroundResource(R.drawable.ic_idfront);
 			}
 			engineerName.setText(userBeanTemp.getEngineerName());// 姓名
 			idcardNo.setText(userBeanTemp.getIdcardNo());// 身份证号
 			pressingName.setText(userBeanTemp.getPressingName());// 联系人
 			pressingphone.setText(userBeanTemp.getPressingphone());// 手机号
 			String mid = userBeanTemp.getRepairlevel();
 			repairlevel.setText(mid);
 			// The counter shows the repair-level text length out of 200; a 35-character text gives
 			// "35/200". The watcher set in findViews is given the same 200 limit.
 			mid = TextUtils.isEmpty(mid) ? "0/200" : mid.length() + "/200";
 			repairlevelLen.setText(mid);
 			// The maintenance, skill and service-area rows show only a filled or chosen label, not
 			// the value itself; null clears the text.
 			if (TextUtils.isEmpty(userBeanTemp.getMaintenanceId())) 
 				mid = null;
 			else
 				mid = "已填写";
 			maintenanceId.setText(mid);
 			if (TextUtils.isEmpty(userBeanTemp.getSkillDetail())) 
 				mid = null;
 			else
 				mid = "已填写";
 			skillDetail.setText(mid);
 			if ("1".equals(userBeanTemp.getIsEvection()))
 				isEvection.switchOn();
 			else
 				isEvection.switchOff();
 			if(!TextUtils.isEmpty(userBeanTemp.getServiceAddress())){
 				mid = "已选择";
 			}else{
 				mid = null;
 			}
 			serviceAddress.setText(mid);
 			mid = userBeanTemp.getHospitalgrade();
 			if (!TextUtils.isEmpty(mid)) {
 				// hospitalgrade holds an area id, and the text shown is the full name looked up in
 				// the local database.
 				hospitalgrade.setText(normalDbManager.queryAddressAllname(mid));
 			} else {
 				hospitalgrade.setText(null);
 			}
 			// Relation, education and repair years are stored as 1-based indexes into the bean's
 			// string arrays: a stored "2" shows PressingRelation[1] and is kept as tag "2".
 			// getData reads the tag back, not the text. When the stored value is empty, the view
 			// keeps its previous text and tag.
 			mid = userBeanTemp.getPressingrelation();
 			if (!TextUtils.isEmpty(mid)) {
 				int i = Integer.parseInt(mid);
 				mid = DbXBEnginerBean.PressingRelation[i - 1];
 				pressingrelation.setText(mid);
 				pressingrelation.setTag((i) + "");
 			}
 			mid = userBeanTemp.getRecordFormal();
 			if (!TextUtils.isEmpty(mid)) {
 				int i = Integer.parseInt(mid);
 				mid = DbXBEnginerBean.RecordFormals[i - 1];
 				recordFormal.setText(mid);
 				recordFormal.setTag((i) + "");
 			}
 			mid = userBeanTemp.getTechnicalOffices();
 			if (!TextUtils.isEmpty(mid)) {
 				int i = Integer.parseInt(mid);
 				mid = DbXBEnginerBean.TechnicalOffices[i - 1];
 				technicalOffices.setText(mid);
 				technicalOffices.setTag((i) + "");
 			}
 		}
 
 	}
 /**
  * Binds every view from xb_activity_zverify and ties the repair-level edit box to its counter
  * with a 200-character limit.
  */
 @Override
 public void findViews() {
slidLinearLayout = (SlidLinearLayout) findViewById(R.id.headView);
 		engineerName = (EditText) findViewById(R.id.engineerName);
 		idcardNo = (EditText) findViewById(R.id.idcardNo);
 		recordFormal = (TextView) findViewById(R.id.recordFormal);
 		technicalOffices = (TextView) findViewById(R.id.technicalOffices);
 		hospitalgrade = (TextView) findViewById(R.id.hospitalgrade);
 		pressingName = (EditText) findViewById(R.id.pressingName);
 		pressingrelation = (TextView) findViewById(R.id.pressingrelation);
 		pressingphone = (EditText) findViewById(R.id.pressingphone);
 		maintenanceId = (TextView) findViewById(R.id.maintenanceId);
 		repairlevel = (EditText) findViewById(R.id.repairlevel);
 		repairlevelLen = (TextView) findViewById(R.id.repairlevelLen);
 		skillDetail = (TextView) findViewById(R.id.skillDetail);
 		serviceAddress = (TextView) findViewById(R.id.serviceAddress);
 		isEvection = (SwitchButton) findViewById(R.id.isEvection);
 		identityZ = (TextView) findViewById(R.id.identityZ);
 		identityF = (TextView) findViewById(R.id.identityF);
 		idCardfileno = (TextView) findViewById(R.id.idCardfileno);
 		personPhoto = (TextView) findViewById(R.id.personPhoto);
 		aptitudeproveno = (TextView) findViewById(R.id.aptitudeproveno);
 		itemAhospitalgrade = findViewById(R.id.itemAhospitalgrade);
 		itemApressingrelation = findViewById(R.id.itemApressingrelation);
 		itemArecordFormal = findViewById(R.id.itemArecordFormal);
 		itemAtechnicalOffices = findViewById(R.id.itemAtechnicalOffices);
 		itemBmaintenance = findViewById(R.id.itemBmaintenance);
 		itemCserviceAddress = findViewById(R.id.itemCserviceAddress);
 		itemCskillDetail = findViewById(R.id.itemCskillDetail);
 		keyBottom = findViewById(R.id.btn_bottom);
 		ToolOfViews.setLengthWatcher(repairlevel, 200, repairlevelLen);
 	}
 	
 	/**
 	 * Copies the edit boxes, picker tags and the travel switch into userBeanTemp, saves it as the
 	 * draft under keyUpdate, and returns a prompt for a missing field, or null when all are
 	 * present. Each failed check overwrites msg, so the result is the prompt of the last failing
 	 * check in this order. With both the name and a photo empty, the name prompt is returned. When
 	 * userBeanTemp is null, a fixed message is returned and nothing is saved.
 	 */
 	public String  getData(){
 		if(userBeanTemp == null){
 			return "出问题了";
 		}
 		String msg = null;
 		// The photo, service-area, skill, maintenance and resident-area checks only read the bean,
 		// because those values are set by uploads and sub-pages, not by edit boxes here.
 		if(TextUtils.isEmpty(userBeanTemp.getPersonPhoto())){
 			msg = "请上传个人一寸照";
 		}
 		if(TextUtils.isEmpty(userBeanTemp.getIdCardfileno())){
 			msg = "请上传手持身份证照";
 		}
 		if(TextUtils.isEmpty(userBeanTemp.getIdentityF())){
 			msg = "请上传身份证反面照";
 		}
 		if(TextUtils.isEmpty(userBeanTemp.getIdentityZ())){
 			msg = "请上传身份证正面照";
 		}
 		if(TextUtils.isEmpty(userBeanTemp.getServiceAddress())){
 			msg = "请选择服务区域";
 		}
 		if(TextUtils.isEmpty(userBeanTemp.getSkillDetail())){
 			msg = "请选择维修技能";
 		}
 		String txt = repairlevel.getText().toString().trim();
 		userBeanTemp.setRepairlevel(txt);
 		if(TextUtils.isEmpty(userBeanTemp.getMaintenanceId())){
 			msg = "请输入维修经历";
 		}
 		txt = pressingphone.getText().toString().trim();
 		userBeanTemp.setPressingphone(txt);
 		if(TextUtils.isEmpty(txt))
 			msg = "请输入联系人手机";
 		Object obj = pressingrelation.getTag();
 		// A row nobody has picked has no tag and is stored as an empty string, which then fails
 		// its check.
 		txt = obj != null ? (String) obj : "";
 		userBeanTemp.setPressingrelation(txt);
 		if(TextUtils.isEmpty(txt))
 			msg = "请选择联系人关系";
 		txt = pressingName.getText().toString().trim();
 		userBeanTemp.setPressingName(txt);
 		if(TextUtils.isEmpty(txt))
 			msg = "请输入紧急联系人";
 		if(TextUtils.isEmpty(userBeanTemp.getHospitalgrade())){
 			msg = "请选择常住地址";
 		}
 		obj = technicalOffices.getTag();
 		txt = obj != null ? (String) obj : "";
 		userBeanTemp.setTechnicalOffices(txt);
 		if(TextUtils.isEmpty(txt))
 			msg = "请选择维修年限";
 		obj = recordFormal.getTag();
 		txt = obj != null ? (String) obj : "";
 		userBeanTemp.setRecordFormal(txt);
 		if(TextUtils.isEmpty(txt))
 			msg = "请选择教育经历";
 		txt = idcardNo.getText().toString().trim();
 		userBeanTemp.setIdcardNo(txt);
 		if(TextUtils.isEmpty(txt))
 			msg = "请输入身份证号";
 		txt = engineerName.getText().toString().trim();
 		userBeanTemp.setEngineerName(txt);
 		if(TextUtils.isEmpty(txt))
 			msg = "请输入姓名";
 		
 		// The travel switch is stored as "1" or "0", matching what initInfo tests.
 		if(isEvection.isChecked()){
 			userBeanTemp.setIsEvection("1");
 		}else{
 			userBeanTemp.setIsEvection("0");
 		}
 		userDbManager.saveSimpleData(keyUpdate,userBeanTemp);
 		
 		return msg;
 	}
 	/**
 	 * Must run after findViews, since the callback and the header listener use slidLinearLayout.
 	 * It leaves the screen at once when the login check fails. Otherwise it sets up the header
 	 * refresh, the draft key and the working copy, then fills the views through updateData().
 	 */
 	@Override
 	public void init(Bundle savedInstanceState) {
initTitle(finishBaseActivity, null, null, null, R.string.title_engverify);
 		syncBitmap = SyncBitmap.create(this);
 keyLogin = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_LOGIN, null);
 managerOfPicture = new ManagerOfPicture(this);
 userInterface = new UserInterface();
 normalDbManager = NormalDbManager.instance(this);
 userDbManager = UserDbManager.instance(this);
 userBean = userDbManager.queryLoginBean();
 callBack = new ReturnCallBack(this, userBean,slidLinearLayout);
 if(!toolOfSafe.isLogin(userBean)){
 	finish();
 	return;
 }
// Pulling the header re-queries the login record by phone. Without a login it just closes the
// header and redraws from the current copy.
slidLinearLayout.setOnStartTaskListener(new OnStartTaskListener() {
	@Override
	public void onStartHeadTask(Object... arrays) {
		userBean = userDbManager.queryLoginBean();
		if(toolOfSafe.isLogin(userBean)){
			BasePostBean bean = new BasePostBean();
			bean.setPhone(userBean.getPhone());
			userInterface.requestHttp(ENGZVerifyDetail.this, callBack, UserInterface.TYPE_QUERY_BYPHONE, bean );
		}else{
			slidLinearLayout.clearHeader();
			updateData();
		}
		
	}
});
 // The draft key includes the engineer id, so each engineer keeps a separate draft.
 keyUpdate = UserInterface.getInterfaceKey(UserInterface.TYPE_ENGINEER_TMP, userBean.getEngineerid()+"");
 // Not submitted: restore the saved draft and stamp it with the current engineer id and phone, so
 // the update carries the logged-in engineer's identity. The other states work on the login bean
 // itself and refresh it from the server at once.
 if ("0".equals(userBean.getExamin())
 		|| TextUtils.isEmpty(userBean.getExamin())) {
 	slidLinearLayout.setHeadSwitch(false);
 	showMgs("你还没有提交工程师认证！");
 	userBeanTemp = userDbManager.queryEnginerSimple(keyUpdate);
 	if(userBeanTemp == null)
 		userBeanTemp = userBean;
 	userBeanTemp.setEngineerid(userBean.getEngineerid());
 	userBeanTemp.setPhone(userBean.getPhone());
 } else if ("1".equals(userBean.getExamin())) {
 	userBeanTemp = userBean;
 	slidLinearLayout.setHeadSwitch(true);
 	slidLinearLayout.startHeadTask();
 	showMgs("你的工程师认证正在审核！");
 } else if("3".equals(userBean.getExamin())){
 	userBeanTemp = userBean;
 	slidLinearLayout.setHeadSwitch(true);
 	slidLinearLayout.startHeadTask();
 	showMgs("你的工程师认证未通过！");
 }else{
 	userBeanTemp = userBean;
 	slidLinearLayout.setHeadSwitch(true);
 	slidLinearLayout.startHeadTask();
 } 
 // Called with no arguments, updateData receives an empty array and takes its final branch, which
 // calls initInfo.
 updateData();
 	}
 
 	/**
 	 * A sub-page reply counts only with result code 10. Request code 1 is the resident area (an
 	 * int id), 2 the service area, 3 the skills and 4 the experience. Every result is also passed
 	 * to the picture manager, which handles the photo requests.
 	 */
 	@Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 		switch (requestCode) {
 		case 1:
 			if(resultCode == 10){
 				// -3 marks a missing extra; any larger id, including -1 or -2, is stored.
 				int id = data.getIntExtra("RESULT_DATA", -3);
 				if(id > -3){
 					userBeanTemp.setHospitalgrade(String.valueOf(id));
 					updateData();
 				}
 			}
 			break;
 		case 2:
 			if(resultCode == 10){
 				String addrtxt = data.getStringExtra("RESULT_DATA");
 				System.out.println("serviceAddress-->"+addrtxt);
 				userBeanTemp.setServiceAddress(addrtxt);
 				updateData();
 			}
 			break;
 		case 3:
 			if(resultCode == 10){
 				String skill = data.getStringExtra("RESULT_DATA");
 				userBeanTemp.setSkillDetail(skill);
 				updateData();
 			}
 			break;
 		case 4:
 			if(resultCode == 10){
 				String maintenance = data.getStringExtra("RESULT_DATA");
 				userBeanTemp.setMaintenanceId(maintenance);
 				updateData();
 			}
 			break;
 		}
 		managerOfPicture.picOnActivityResult(requestCode, resultCode, data);
 	}
 
 	/**
 	 * Image views go to the picture manager. List rows open a dialog whose picked position is
 	 * stored in the tag as position + 1, so the first entry becomes "1". The other rows open
 	 * sub-pages with the request codes that onActivityResult expects.
 	 */
 	@Override
 	public void onClick(View v) {
 		switch (v.getId()) {
 		case R.id.personPhoto:
 		case R.id.aptitudeproveno:
 		case R.id.idCardfileno:
 		case R.id.identityF:
 		case R.id.identityZ:
 			managerOfPicture.picOnclick(v);
 			break;
 		case R.id.itemAhospitalgrade:
 			Intent intent = new Intent();
 			intent.setClass(ENGZVerifyDetail.this, ENG1SetAddrChooseActivity.class);
 			startActivityForResult(intent, 1);
 			break;
 		case R.id.itemApressingrelation:
 			System.out.println("itemApressingrelation-->");
 			showCheckListDialog(
 					DbXBEnginerBean.PressingRelation,
 					new OnItemClickListener() {
 						@Override
 						public void onItemClick(AdapterView<?> parent,
 								View view, int position, long id) {
 							dismissInfoDialog();
 							String mid = DbXBEnginerBean.PressingRelation[position];
 							pressingrelation.setText(mid);
 							pressingrelation.setTag((position + 1) + "");
 						}
 					});
 			break;
 		case R.id.itemArecordFormal:
 			showCheckListDialog(
 					DbXBEnginerBean.RecordFormals,
 					new OnItemClickListener() {
 						@Override
 						public void onItemClick(AdapterView<?> parent,
 								View view, int position, long id) {
 							dismissInfoDialog();
 							String mid = DbXBEnginerBean.RecordFormals[position];
 							recordFormal.setText(mid);
 							recordFormal.setTag((position + 1) + "");
 						}
 					});
 			break;
 		case R.id.itemAtechnicalOffices:
 			showCheckListDialog(
 					DbXBEnginerBean.TechnicalOffices,
 					new OnItemClickListener() {
 						@Override
 						public void onItemClick(AdapterView<?> parent,
 								View view, int position, long id) {
 							dismissInfoDialog();
 							String grade = DbXBEnginerBean.TechnicalOffices[position];
 							technicalOffices.setText(grade);
 							technicalOffices.setTag((position + 1) + "");
 						}
 					});
 			break;
 		case R.id.itemBmaintenance:
 			intent = new Intent();
 intent.setClass(ENGZVerifyDetail.this, ENGZVerifyExperienceActivity.class);
 			startActivityForResult(intent, 4);
 			break;
 		case R.id.itemCserviceAddress:
 			intent = new Intent();
 			intent.setClass(ENGZVerifyDetail.this, ENG1SetAddrActivity.class);
 			// The sub-page receives the current value and a new empty bean.
 			intent.putExtra("INTENT_DATA", userBeanTemp.getServiceAddress());
 			intent.putExtra("INTENT_DATA1", new DbXBEnginerBean());
 			startActivityForResult(intent, 2);
 			break;
 		case R.id.itemCskillDetail:
 			intent = new Intent();
 			intent.setClass(ENGZVerifyDetail.this, ENG1SetSkillChooseActivity.class);
 			intent.putExtra("INTENT_DATA", userBeanTemp.getSkillDetail());
 			intent.putExtra("INTENT_DATA1", new DbXBEnginerBean());
 			startActivityForResult(intent, 3);
 			break;
 		// Sends the update only when getData finds no missing field; otherwise its prompt is
 		// shown. The draft has been saved either way.
 		case R.id.btn_bottom:
 			String str = getData();
 			if(!TextUtils.isEmpty(str)){
 				showEnsureDialog(null, null, str);
 			}else{
 				userInterface.requestHttp(ENGZVerifyDetail.this, callBack, UserInterface.TYPE_ENGINEER_UPDATE, userBeanTemp);
 			}
 			break;
 		default:
 			break;
 		}
 	}
 
 	/**
 	 * Order matters: views must be bound before init uses them, and listeners are attached last.
 	 * When init finishes early, setActions still runs on the bound views.
 	 */
 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 super.onCreate(savedInstanceState);
		isYoumeng = false;
		setContentView(R.layout.xb_activity_zverify);
 		findViews();
 		init(savedInstanceState);
 		setActions();
 	}
 
 	@Override
 	protected void onNewIntent(Intent intent) {
 		super.onNewIntent(intent);
 	}
 
 	/**
 	 * Saves the form as a draft each time the screen goes to the background; the returned prompt
 	 * is ignored here.
 	 */
 	@Override
 	protected void onPause() {
 		getData();
 		super.onPause();
 	}
 
 	@Override
 	public void setActions() {
 		itemAhospitalgrade.setOnClickListener(this);
 		itemApressingrelation.setOnClickListener(this);
 		itemArecordFormal.setOnClickListener(this);
 		itemAtechnicalOffices.setOnClickListener(this);
 		itemBmaintenance.setOnClickListener(this);
 		itemCserviceAddress.setOnClickListener(this);
 		itemCskillDetail.setOnClickListener(this);
 		identityF.setOnClickListener(this);
 		identityZ.setOnClickListener(this);
 		idCardfileno.setOnClickListener(this);
 		personPhoto.setOnClickListener(this);
 		aptitudeproveno.setOnClickListener(this);
 		keyBottom.setOnClickListener(this);
 	}
 
 	/**
 	 * Dispatches on argument count. Three arguments (bitmap, local path, image view) start an
 	 * upload of the path. Two (index, url) store an uploaded image's url in the matching field.
 	 * One Integer redraws the form, and code 10 first re-reads the login record and re-picks the
 	 * working copy. No arguments also redraw the form.
 	 */
 	@Override
 	public void updateData(Object... arrays) {// Activity修改数据源后刷新页面
 		super.updateData(arrays);
 		if(arrays != null){
 			if(arrays.length==3){
 				Object obj_1 = arrays[0];
 				Object obj_2 = arrays[1];
 				Object obj_3 = arrays[2];
 				// Only the path is sent; the bitmap is not used here.
 				if(obj_1 instanceof Bitmap && obj_2 instanceof String && obj_3 instanceof View){
 					String path = (String) obj_2;
 					View v = (View) obj_3;
 					BasePostBean bean = new BasePostBean();
 					bean.setFile(path);
 					HashMap<String, Object> map = new HashMap<String, Object>();
 					map.put("file", path);
 					// Upload type per view, matched by index in ReturnCallBack: idCardfileno uses
 					// TYPE_UPLOAD_ICON and 0, personPhoto ICON1 and 1, aptitudeproveno ICON2 and
 					// 2, identityF ICON3 and 3, identityZ ICON4 and 4.
 					switch (v.getId()) {
 					case R.id.personPhoto:
 						userInterface.requestHttp(this, callBack,
 								UserInterface.TYPE_UPLOAD_ICON1, bean, map);
 						break;
 					case R.id.aptitudeproveno:
 						userInterface.requestHttp(this, callBack,
 								UserInterface.TYPE_UPLOAD_ICON2, bean, map);
 						break;
 					case R.id.idCardfileno:
 						userInterface.requestHttp(this, callBack,
 								UserInterface.TYPE_UPLOAD_ICON, bean, map);
 						break;
 					case R.id.identityF:
 						userInterface.requestHttp(this, callBack,
 								UserInterface.TYPE_UPLOAD_ICON3, bean, map);
 						break;
 					case R.id.identityZ:
 						userInterface.requestHttp(this, callBack,
 								UserInterface.TYPE_UPLOAD_ICON4, bean, map);
 						break;
 
 					}
 				}
 			}else if(arrays.length==2){
 				Object obj_1 = arrays[0];
 				Object obj_2 = arrays[1];
 				if(obj_1 instanceof Integer && obj_2 instanceof String){
 					// Only the url is stored; this branch does not redraw the views.
 					Integer key = (Integer) obj_1;
 					String url = (String) obj_2;
 					switch (key.intValue()) {
 					case 0:
 						userBeanTemp.setIdCardfileno(url);
 						break;
 					case 1:
 						userBeanTemp.setPersonPhoto(url);
 						break;
 					case 2:
 						userBeanTemp.setAptitudeproveno(url);
 						break;
 					case 3:
 						userBeanTemp.setIdentityF(url);
 						break;
 					case 4:
 						userBeanTemp.setIdentityZ(url);
 						break;
 					}
 				}
 			}else if(arrays.length==1){
 				Object obj_1 = arrays[0];
 				if(obj_1 instanceof Integer){
 					Integer code = (Integer) obj_1;
 					switch (code.intValue()) {
 					// Code 10 follows a successful query by phone that replaced the stored login
 					// record, so the record is re-read. In submitted states the working copy
 					// becomes the fresh record, while a not-submitted draft is kept.
 					case 10:
 						userBean = userDbManager.queryLoginBean();
 						if ("0".equals(userBean.getExamin())
 								|| TextUtils.isEmpty(userBean.getExamin())) {
 							slidLinearLayout.setHeadSwitch(false);
 						} else if ("1".equals(userBean.getExamin())) {
 							userBeanTemp = userBean;
 							slidLinearLayout.setHeadSwitch(true);
 						} else if("3".equals(userBean.getExamin())){
 							userBeanTemp = userBean;
 							slidLinearLayout.setHeadSwitch(true);
 						}else{
 							userBeanTemp = userBean;
 							slidLinearLayout.setHeadSwitch(true);
 						}
 						break;
 					}
 					// Any Integer code redraws the form, not only 10.
 					initInfo();
 				}
 			}else{
 				initInfo();
 			}
 		}
 	}
 
/**
 * Turns network replies into updateData calls on the activity. Being static, it reaches the screen
 * only through the activity and header passed in and the static keyLogin. The listed upload and
 * update types are added to progressTypes, a collection from TokenCallBack.
 */
static class ReturnCallBack extends TokenCallBack {
	private UserDbManager dbManager;
	private ISlideView slideView;
	public ReturnCallBack(BaseActivity context,
			DbXBEnginerBean bean, ISlideView slideView) {
		super(context, bean);
		this.slideView =slideView;
		dbManager = UserDbManager.instance(context);
		progressTypes.add(UserInterface.TYPE_UPLOAD_ICON);
		progressTypes.add(UserInterface.TYPE_UPLOAD_ICON1);
		progressTypes.add(UserInterface.TYPE_UPLOAD_ICON2);
		progressTypes.add(UserInterface.TYPE_UPLOAD_ICON3);
		progressTypes.add(UserInterface.TYPE_ENGINEER_UPDATE);
	}
	@Override
	public void onStart(int requestCode) {
		super.onStart(requestCode);
	}
	@Override
	public void onLoading(long count, long current, int requestCode) {
	}
	@Override
	public void onRestart(int requestCode) {
	}
	/**
	 * Once requestNum has dropped to zero or below, it is reset to zero and the header is closed.
	 */
	@Override
	public void onFailure(Integer errorCode, String ErrorMsg,int requestCode) {
		super.onFailure(errorCode, ErrorMsg, requestCode);
		if(0 >= requestNum){
			requestNum = 0;
			if(slideView!=null)
				slideView.clearHeader();
		}
	}
	/**
	 * After a successful query by phone, replaces the stored login record with the reply's "map"
	 * field; onFinalResult then tells the activity to reload it.
	 */
	@Override
	public void onBackResult(BaseNetBean baseResultBean,
			DbXBEnginerBean userBean, Object datas, int requestCode) {
		switch (requestCode) {
		case UserInterface.TYPE_QUERY_BYPHONE:
			if((datas != null)
					&& baseResultBean.getResultCode().intValue() == 0){
				String login = BaseResponseBean.jsonGetString((JSONObject)datas, "map");
				dbManager.deleteSimpleData(keyLogin);
				dbManager.saveSimpleData(keyLogin, login);
			}
			break;
		}
	}
	/**
	 * Each successful upload passes its index and returned url to updateData, and a failure shows
	 * the server's description. A successful submit sets isFreshAccount and closes the screen, so
	 * the next onResume restarts the header refresh.
	 */
	@Override
	public void onFinalResult(BaseNetBean baseResultBean, Object datas,String text, int requestCode,String localPath) {
		String url = null;
		switch (requestCode) {
		case UserInterface.TYPE_QUERY_BYPHONE:
			if ((datas != null)
					&& baseResultBean.getResultCode().intValue() == 0) {
				baseActivity.updateData(10);
			}
			break;
		case UserInterface.TYPE_UPLOAD_ICON:
			if ((datas != null)
					&& baseResultBean.getResultCode().intValue() == 0) {
				JSONObject res = (JSONObject) datas;
				url = BaseResponseBean.jsonGetString(res, "url");
				baseActivity.updateData(0,url);
			} else {
				baseActivity.showMgs(baseResultBean.getDesc());
			}
			break;
		case UserInterface.TYPE_UPLOAD_ICON1:
			if ((datas != null)
					&& baseResultBean.getResultCode().intValue() == 0) {
				JSONObject res = (JSONObject) datas;
				url = BaseResponseBean.jsonGetString(res, "url");
				baseActivity.updateData(1,url);
			} else {
				baseActivity.showMgs(baseResultBean.getDesc());
			}
			break;
		case UserInterface.TYPE_UPLOAD_ICON2:
			if ((datas != null)
					&& baseResultBean.getResultCode().intValue() == 0) {
				JSONObject res = (JSONObject) datas;
				url = BaseResponseBean.jsonGetString(res, "url");
				baseActivity.updateData(2,url);
			} else {
				baseActivity.showMgs(baseResultBean.getDesc());
			}
			break;
		case UserInterface.TYPE_UPLOAD_ICON3:
			if ((datas != null)
					&& baseResultBean.getResultCode().intValue() == 0) {
				JSONObject res = (JSONObject) datas;
				url = BaseResponseBean.jsonGetString(res, "url");
				baseActivity.updateData(3,url);
			} else {
				baseActivity.showMgs(baseResultBean.getDesc());
			}
			break;
		case UserInterface.TYPE_UPLOAD_ICON4:
			if ((datas != null)
					&& baseResultBean.getResultCode().intValue() == 0) {
				JSONObject res = (JSONObject) datas;
				url = BaseResponseBean.jsonGetString(res, "url");
				baseActivity.updateData(4,url);
			} else {
				baseActivity.showMgs(baseResultBean.getDesc());
			}
			break;
		case UserInterface.TYPE_ENGINEER_UPDATE:
			if ((datas != null) && baseResultBean.getResultCode().intValue() == 0) {
				isFreshAccount = true;
				baseActivity.showMgs("提交成功");
				baseActivity.finish();
			} else {
				baseActivity.showMgs(baseResultBean.getDesc());
			}
			break;
		default:
			break;
		}
		// Same header closing as in onFailure, run after every final result.
		if(0 >= requestNum){
			requestNum = 0;
			if(slideView!=null)
				slideView.clearHeader();
		}
	}
}
}
