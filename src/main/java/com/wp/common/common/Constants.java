/*
 * Holds app-wide constants in one class and its nested interfaces: recommendation and tab codes,
 * shared date formats, the activity package prefix, network-check and web states, database file
 * names and versions, server base URLs and logging flags, help-page URLs, share app IDs and
 * broadcast action strings. Nothing here computes at runtime beyond the string concatenation done
 * when the class loads, so every URL is fixed by HOST and the literal ports. Fields declared
 * inside the interfaces are implicitly public, static and final, whether or not they carry the
 * keyword.
 */
package com.wp.common.common;

import java.text.SimpleDateFormat;

/**
 * 常量定义类 Constants
 *
 */
public class Constants {
	public static final String RECOMMEDTYPE_HOSP = "1";//推荐给医院
	public static final String RECOMMEDTYPE_ENG = "2";//推荐给工程师

	/**
	 * Names count from zero while values count from one, so TAB0 holds "tab1" and TAB3 holds
	 * "tab4"; match on the value, not on the digit in the name.
	 */
	public static final String TAB0 = "tab1";
	public static final String TAB1 = "tab2";
	public static final String TAB2 = "tab3";
	public static final String TAB3 = "tab4";

	/**
	 * Minute precision with no seconds; sdf1 below keeps only the day.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Joined with PACKAGE_ACTIVITY the result ends in a dot, so appending a simple class name
	 * yields a fully qualified name under the activity package.
	 */
	public static final String PACKAGE_NAME = "com.norneto.xiuyixiueng";
	public static final String PACKAGE_ACTIVITY = ".activity.";

	/**
	 * Not final, unlike its neighbours, so it can be reassigned at runtime and every reader sees
	 * the new value.
	 */
	public static Integer APP_VERSION = 1;
	//检测网络状态
	public static final Integer CHECK_NOT = 1;
	/**
	 * Boxed Integer values 1 and 2; compare with equals to test the value rather than the
	 * reference.
	 */
	public static final Integer CHECK_OK = 2;
	public static final String WEB_SHUT = "web_shut";
	public static final String WEB_NOTSHUT = "web_notshut";

	/**
	 * The {sign} template segment uses the same word as Net.HEADER_SIGN.
	 */
	public static final String URL_BODY = "/str/{sign}";

	/**
	 * Three database file names and two version numbers, both set to 1.
	 */
	public interface DataBase {
		static int VERSION_NORMAL = 1;
		static String DATABASE_PROJECT = "data1.db";
		static String DATABASE_ADDRESS = "addr.db";
		static int VERSION_ACCOUNT = 1;
		static String DATABASE_ACCOUNT = "data2.db";
	}

	/**
	 * 网络请求URL地址
	 */
	public interface Net {
		// URL
		static String HOST = "//203.0.113.1:";
		/**
		 * HOST starts with "//" and ends with ":", so scheme + HOST + port concatenate into a full
		 * authority: "https:" + HOST + "8443/maintain" gives https, the host, port 8443 and the
		 * path /maintain.
		 */
		static String HTTPS_BASE_URL = "https:" + HOST + "8443/maintain";
		/**
		 * Same host over plain HTTP on port 88, with the same /maintain path.
		 */
		static String HTTP_BASE_URL = "http:" + HOST + "88/maintain";
		static String HEADER_SIGN = "sign";
		/**
		 * Declared without static, yet still a constant, as every interface field is.
		 */
		String USER_AGENT = "";
		static String FILE_NAME = "file.cer";
		static boolean LOG_D = true;
		static boolean LOG_I = true;
		static boolean LOG_W = true;
		static boolean LOG_V = true;
		static boolean LOG_E = true;
		static boolean LOG_ALL = false;
	}

	/**
	 * Each URL repeats "http:" + Net.HOST + "88/maintain" instead of using Net.HTTP_BASE_URL, so
	 * changing the base URL does not change these; the pages come in engineer (E) and hospital (H)
	 * pairs under upload/engineerHome. URL_myRewardE instead ends in "?phone=", so the caller
	 * appends the phone number as the query value.
	 */
	public interface URLS {
		//服务条款（工程师）
		static String URL_serviceProvisionE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/serviceProvisionE.jsp";
		//服务条款（医院）
		static String URL_serviceProvisionH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/serviceProvisionH.jsp";
		//使用帮助（工程师）
		static String URL_useHelpEngineer = "http:" + Net.HOST + "88/maintain/upload/engineerHome/useHelpEngineer.jsp";
		//使用帮助（医院）
		static String URL_useHelpHospital = "http:" + Net.HOST + "88/maintain/upload/engineerHome/useHelpHospital.jsp";

		//快速认证（工程师）
		static String URL_quicklyAuthenticationE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/quicklyAuthenticationE.jsp";
		//快速认证（医院）
		static String URL_quicklyAuthenticationH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/quicklyAuthenticationH.jsp";
		//工单许可权限（工程师）
		static String URL_reporScopeE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/reporScopeE.jsp";
		//工单许可权限（医院）
		static String URL_reporScopeH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/reporScopeH.jsp";
		//维修流程（工程师）
		static String URL_repairProcessE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/repairProcessE.jsp";
		//维修流程（医院）
		static String URL_repairProcessH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/repairProcessH.jsp";
		//工单计划报价（工程师）
		static String URL_workOrderPlanQuotationE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/workOrderPlanQuotationE.jsp";
		//工单计划报价（医院）
		static String URL_workOrderPlanQuotationH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/workOrderPlanQuotationH.jsp";
		//报价指南（工程师）
		static String URL_quotationGuideE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/quotationGuideE.jsp";
		//报价指南（医院）
		static String URL_quotationGuideH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/quotationGuideH.jsp";
		//服务满意度（工程师）
		static String URL_satisfactionDegreeE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/satisfactionDegreeE.jsp";
		//服务满意度（医院）
		static String URL_satisfactionDegreeH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/satisfactionDegreeH.jsp";
		//奖励活动（工程师）
		static String URL_rewardActivityE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/rewardActivityE.jsp";
		//奖励活动（医院）
		static String URL_rewardActivityH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/rewardActivityH.jsp";
		//优惠券活动（工程师）
		static String URL_voucherActivityE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/voucherActivityE.jsp";
		//优惠券活动（医院）
		static String URL_voucherActivityH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/voucherActivityH.jsp";
		//平台简介（工程师）
		static String URL_platformIntroductionE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/platformIntroductionE.jsp";
		//平台简介（医院）
		static String URL_platformIntroductionH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/platformIntroductionH.jsp";
		//推荐给医院（工程师）
		static String URL_sharingActivitiesE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/sharingActivitiesE.jsp";
		//推荐给医院（医院）
		static String URL_sharingActivitiesH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/sharingActivitiesH.jsp";
		//推荐给朋友（工程师）
		static String URL_recommendedAwardsE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/recommendedAwardsE.jsp";
		//推荐给朋友（医院）
		static String URL_recommendedAwardsH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/recommendedAwardsH.jsp";
		//我的奖励（工程师）
		static String URL_myRewardE = "http:" + Net.HOST + "88/maintain/engineerAward/queryAllAward.action?phone=";
		//金额减免活动（工程师）
		static String URL_moneyReduceActivityE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/moneyReduceActivityE.jsp";
		//金额减免活动（医院）
		static String URL_moneyReduceActivityH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/moneyReduceActivityH.jsp";

		//联系我们（工程师）
		static String URL_contactUsE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/contactUsE.jsp";
		//联系我们（医院）
		static String URL_contactUsH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/contactUsH.jsp";

		//工单详情(工程师)
		static String URL_jobOrderDetailsE = "http:" + Net.HOST + "88/maintain/upload/engineerHome/jobOrderDetailsE.jsp";
		//工单详情(医院)
		static String URL_jobOrderDetailsH = "http:" + Net.HOST + "88/maintain/upload/engineerHome/jobOrderDetailsH.jsp";
	}

	/**
	 * 分享常量字段定义
	 */
	public interface Share {
		String QQ_APPID = "YOUR_QQ_APPID";
		String WX_APPID = "YOUR_WX_APPID";
	}

	//推板入口
	public static final String ACTION_PUSH_COMMAND = "com.norneto.xiuyixiueng.ACTION_PUSH_COMMAND";

	/**
	 * The Android broadcast action raised for an incoming SMS, usable as an intent filter action.
	 */
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
}
