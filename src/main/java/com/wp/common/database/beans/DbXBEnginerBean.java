/*
 * Holds one engineer's profile as fields with plain accessors, plus three fixed label arrays for
 * schooling level, emergency contact relation and years of experience. Beyond getters and setters
 * it adds three behaviours: absIfOrder flips the ifOrder flag in place, clone makes a
 * field-by-field copy, and getAvgSatisFiedFloat turns the text satisfaction score into a number
 * that is never null.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * Implementing Cloneable lets Object.clone copy this object instead of throwing.
 */
public class DbXBEnginerBean extends BaseResponseBean implements Serializable,
		Cloneable {
	private static final long serialVersionUID = -2882509218971589788L;

	/** 初中、高中、中专·中技、大专、本科、硕士及其以上 */
	public static final String[] RecordFormals = { "初中", "高中", "中专·中技", "大专",
			"本科", "硕士及其以上" };
	/** 父母、配偶、子女、亲戚、朋友 */
	public static final String[] PressingRelation = { "父母", "配偶", "子女", "亲戚", "朋友" };
	/** 1-3年、3-5年、5-7年、7-10年、10年以上 */
	public static final String[] TechnicalOffices = { "1-3年", "3-5年", "5-7年",
			"7-10年", "10年以上" };

	private String approveReason;
	private String aptitudeproveno;
	/**
	 * The score is kept as text; getAvgSatisFiedFloat parses it on each call.
	 */
	private String avgSatisFied;
	private String balance;
	private String checkUser;
	private String companyName;
	private String createTime;
	/**
	 * Ratings use Float wrappers, so an unset rating reads as null; this holds for deviceClean,
	 * majorSkill, serviceAttitude, timesLiness and useCondition.
	 */
	private Float deviceClean;
	private String engineerName;
	private Integer engineerid;
	private String entryTime;
	private String examin;
	private String hospitalgrade;
	private String idCardfileno;
	private String idcardNo;
	private String identityF;
	private String identityZ;
	/**
	 * Holds "1" or anything else; absIfOrder treats every value other than "1" as the off state.
	 */
	private String ifOrder;
	private String isEvection;
	private String job;
	private String jobDetail;
	private String leaveTime;
	private String maintenanceId;
	private Float majorSkill;
	/**
	 * A primitive float, unlike the other ratings, so it defaults to 0 and can never be null.
	 */
	private float makeRate;
	private String number;
	private String onlineTime;
	private String personPhoto;
	private String phone;
	private String pressingName;
	private String pressingphone;
	private String pressingrelation;
	private String recordFormal;
	private String recordIDs;
	private String repairlevel;
	private String serviceAddress;
	private Float serviceAttitude;
	private String skillDetail;
	private String technicalOffices;
	private Float timesLiness;
	private Float useCondition;
	private String waterBalance;

	/**
	 * Mutates ifOrder and returns the new value: "1" becomes "0", while "0", null or any other
	 * text becomes "1". Calling it twice starting from null gives "1" then "0", not null again.
	 */
	public String absIfOrder() {
		// Calling equals on the literal keeps a null ifOrder from throwing.
		if ("1".equals(ifOrder)) {
			ifOrder = "0";
		} else {
			ifOrder = "1";
		}
		return ifOrder;
	}

	/**
	 * The covariant return type spares callers a cast.
	 */
	@Override
	public DbXBEnginerBean clone() {
		DbXBEnginerBean bean = null;
		try {
			// Shallow copy: every field is a String, a wrapper or a primitive, all immutable, so
			// the copy and the original cannot change each other's values through shared objects.
			bean = (DbXBEnginerBean) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the same object is returned, so edits to the result would then also
			// change this one.
			bean = this;
		}
		return bean;
	}

	public String getApproveReason() {
		return approveReason;
	}

	public String getAptitudeproveno() {
		return aptitudeproveno;
	}

	public String getAvgSatisFied() {
		return avgSatisFied;
	}

	/** 满意度的浮点型 */
	public Float getAvgSatisFiedFloat() {
		// The default returned when parsing fails.
		float value = 0.0f;
		try {
			// Float.parseFloat throws NullPointerException for null and NumberFormatException for
			// text like "abc"; both are swallowed, leaving 0.0. "4.5" gives 4.5, and " 4.5 " also
			// gives 4.5, since leading and trailing whitespace is trimmed.
			value = Float.parseFloat(avgSatisFied);
		} catch (Exception e) {
		}
		// The primitive result is boxed, so callers never get null here, unlike the other rating
		// getters.
		return value;
	}

	public String getBalance() {
		return balance;
	}

	public String getCheckUser() {
		return checkUser;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Float getDeviceClean() {
		return deviceClean;
	}

	public String getEngineerName() {
		return engineerName;
	}

	public Integer getEngineerid() {
		return engineerid;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public String getExamin() {
		return examin;
	}

	public String getHospitalgrade() {
		return hospitalgrade;
	}

	public String getIdCardfileno() {
		return idCardfileno;
	}

	public String getIdcardNo() {
		return idcardNo;
	}

	public String getIdentityF() {
		return identityF;
	}

	public String getIdentityZ() {
		return identityZ;
	}

	public String getIfOrder() {
		return ifOrder;
	}

	public String getIsEvection() {
		return isEvection;
	}

	public String getJob() {
		return job;
	}

	public String getJobDetail() {
		return jobDetail;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public String getMaintenanceId() {
		return maintenanceId;
	}

	public Float getMajorSkill() {
		return majorSkill;
	}

	/**
	 * Returns the primitive, which is 0 when never set.
	 */
	public float getMakeRate() {
		return makeRate;
	}

	public String getNumber() {
		return number;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public String getPersonPhoto() {
		return personPhoto;
	}

	public String getPhone() {
		return phone;
	}

	public String getPressingName() {
		return pressingName;
	}

	public String getPressingphone() {
		return pressingphone;
	}

	public String getPressingrelation() {
		return pressingrelation;
	}

	public String getRecordFormal() {
		return recordFormal;
	}

	public String getRecordIDs() {
		return recordIDs;
	}

	public String getRepairlevel() {
		return repairlevel;
	}

	public String getServiceAddress() {
		return serviceAddress;
	}

	public Float getServiceAttitude() {
		return serviceAttitude;
	}

	public String getSkillDetail() {
		return skillDetail;
	}

	public String getTechnicalOffices() {
		return technicalOffices;
	}

	public Float getTimesLiness() {
		return timesLiness;
	}

	public Float getUseCondition() {
		return useCondition;
	}

	public String getWaterBalance() {
		return waterBalance;
	}

	public void setApproveReason(String approveReason) {
		this.approveReason = approveReason;
	}

	public void setAptitudeproveno(String aptitudeproveno) {
		this.aptitudeproveno = aptitudeproveno;
	}

	public void setAvgSatisFied(String avgSatisFied) {
		this.avgSatisFied = avgSatisFied;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCheckUser(String checkUser) {
		this.checkUser = checkUser;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCreateTime(String crateTime) {
		this.createTime = crateTime;
	}

	public void setDeviceClean(Float deviceClean) {
		this.deviceClean = deviceClean;
	}

	public void setEngineerName(String engineerName) {
		this.engineerName = engineerName;
	}

	public void setEngineerid(Integer engineerid) {
		this.engineerid = engineerid;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public void setExamin(String examin) {
		this.examin = examin;
	}

	public void setHospitalgrade(String hospitalgrade) {
		this.hospitalgrade = hospitalgrade;
	}

	public void setIdCardfileno(String idCardfileno) {
		this.idCardfileno = idCardfileno;
	}

	public void setIdcardNo(String idcardNo) {
		this.idcardNo = idcardNo;
	}

	public void setIdentityF(String identityF) {
		this.identityF = identityF;
	}

	public void setIdentityZ(String identityZ) {
		this.identityZ = identityZ;
	}

	/**
	 * Any string is accepted here; absIfOrder is the only method that interprets it.
	 */
	public void setIfOrder(String ifOrder) {
		this.ifOrder = ifOrder;
	}

	public void setIsEvection(String isEvection) {
		this.isEvection = isEvection;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setJobDetail(String jobDetail) {
		this.jobDetail = jobDetail;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}

	public void setMaintenanceId(String maintenanceId) {
		this.maintenanceId = maintenanceId;
	}

	public void setMajorSkill(Float majorSkill) {
		this.majorSkill = majorSkill;
	}

	/**
	 * Takes a primitive, so null cannot be stored; passing a Float that is null would throw on
	 * unboxing.
	 */
	public void setMakeRate(float makeRate) {
		this.makeRate = makeRate;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setPersonPhoto(String personPhoto) {
		this.personPhoto = personPhoto;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPressingName(String pressingName) {
		this.pressingName = pressingName;
	}

	public void setPressingphone(String pressingphone) {
		this.pressingphone = pressingphone;
	}

	public void setPressingrelation(String pressingrelation) {
		this.pressingrelation = pressingrelation;
	}

	public void setRecordFormal(String recordFormal) {
		this.recordFormal = recordFormal;
	}

	public void setRecordIDs(String recordIDs) {
		this.recordIDs = recordIDs;
	}

	public void setRepairlevel(String repairlevel) {
		this.repairlevel = repairlevel;
	}

	public void setServiceAddress(String serviceAddress) {
		this.serviceAddress = serviceAddress;
	}

	/**
	 * Accepts null, which getServiceAttitude then returns unchanged; no range is enforced on any
	 * rating.
	 */
	public void setServiceAttitude(Float serviceAttitude) {
		this.serviceAttitude = serviceAttitude;
	}

	public void setSkillDetail(String skillDetail) {
		this.skillDetail = skillDetail;
	}

	public void setTechnicalOffices(String technicalOffices) {
		this.technicalOffices = technicalOffices;
	}

	public void setTimesLiness(Float timesLiness) {
		this.timesLiness = timesLiness;
	}

	public void setUseCondition(Float useCondition) {
		this.useCondition = useCondition;
	}

	public void setWaterBalance(String waterBalance) {
		this.waterBalance = waterBalance;
	}
}
