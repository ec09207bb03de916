/*
 * Holds one order record as a serializable bean, and extends BaseResponseBean so that it can be
 * treated as a response object. Nearly every member is a private field with a plain getter and
 * setter. Beyond those, the record nests an engineer bean, three plan beans, an appraise bean, an
 * invoice and a second DbXBOrderBean. Two getters compute their result: getAvgSatisFied turns a
 * null score into 0 and stores it, and getHospitalNameFinal chooses between two hospital name
 * fields. A static helper converts a float score into an int progress value.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

/**
 * 工程师订单信息
 */
public class DbXBOrderBean extends BaseResponseBean implements Serializable {
	
	/**
	 * Keeping this value fixed lets instances serialized earlier still deserialize after
	 * compatible field changes. If it is changed, those stored instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8017501707053110617L;
	
	/** 订单id **/
	private String orderID;
	/** 订单编号 **/
	private String orderCode;
	private String engneerOrderID;
	private String planFirstID;
	private String planSecondID;
	/**
	 * A boxed Integer, so the status is null until it is set. Unboxing getOrderStatus() straight
	 * into an int throws NullPointerException in that case.
	 */
	private Integer orderStatus;
	private String orderType;
	private String contacts;
	private String recommedPhone;
	private String contactsPhone;
	private String engineerPhone;
	private String engineerName;
	/** 工程师编号 **/
	private String engineerid;
	private String area;
	private String addressDetail;
	/** 医院id **/
	private String hospitalid;
	private String hospName;
	private String hospitalName;
	private String officeName;
	/** 订单创建时间 **/
	private String createTime;
	private String olddevicerecover;
	private String deviceInputStatus;
	private String warrantyStatus;
	private String offerRewardAsk;
	private String isCancel;
	private String isValid;
	/**
	 * This getter comes before its field, which is declared a few lines below. Java does not care
	 * where a field is declared in the class, so member order here has no effect on behaviour.
	 */
	public String getPartsSignStatus() {
		return partsSignStatus;
	}

	public void setPartsSignStatus(String partsSignStatus) {
		this.partsSignStatus = partsSignStatus;
	}

	private String partsSignStatus;
	private String confirmBookStatus;
	private String bankReceiptImg;
	/**
	 * Money amounts in this class are boxed Double, so an amount that is absent stays null.
	 * Callers must check for null before doing arithmetic, or unboxing throws.
	 */
	private Double terraceAwardMoney; 
	private String confirmImg; 
	private String adviseRemark;
	private String hospAppraiseStatus;
	private String flatOfferStatus;
	private Double flatProfitMoney; 
	private String image1;
	private String recordID;
	private String image2;
	private String recordIDName;
	private String image3;
	public String getOlddevicerecover() {
		return olddevicerecover;
	}

	public void setOlddevicerecover(String olddevicerecover) {
		this.olddevicerecover = olddevicerecover;
	}

	public String getOfferRewardAsk() {
		return offerRewardAsk;
	}

	public void setOfferRewardAsk(String offerRewardAsk) {
		this.offerRewardAsk = offerRewardAsk;
	}

	/** 工程师信息 **/
	private DbXBEnginerBean engineer;

	public String getBillID() {
		return billID;
	}

	public void setBillID(String billID) {
		this.billID = billID;
	}

	/**
	 * These amounts are separate fields, and nothing in this class relates them to one another.
	 * For example, no getter here adds them up or derives one from another.
	 */
	private Double firstRepairMoney;
	private Double firstFlatMoney;
	private Double secondFlatMoney;
	/**
	 * The field is declared after its accessors. This ordering works because Java fields are
	 * visible across the whole class body.
	 */
	private String billID;
	private Double offerRewardMoney;
	private String firstServiceWay;
	private String secondServiceWay;
	private Double engOrderMoney;

	/** 为空时按 0 处理 **/
	public Float getAvgSatisFied() {
		// A null score is replaced with 0 and written back to the field, so after the first call
		// the field is no longer null. For example, if the field is null, the call returns 0.0f
		// and the field now holds 0.0f. A later setAvgSatisFied(null) makes the field null again
		// until the next call.
		if(avgSatisFied==null){
			avgSatisFied = 0.0f;
		}
		return avgSatisFied;
	}

	public void setAvgSatisFied(Float avgSatisFied) {
		this.avgSatisFied = avgSatisFied;
	}

	/**
	 * Unlike getAvgSatisFied, this getter and the other score getters below return the stored
	 * value as it is. They can return null, and the caller must handle that.
	 */
	public Float getUseCondition() {
		return useCondition;
	}

	public void setUseCondition(Float useCondition) {
		this.useCondition = useCondition;
	}

	public Float getDeviceClean() {
		return deviceClean;
	}

	public void setDeviceClean(Float deviceClean) {
		this.deviceClean = deviceClean;
	}

	public Float getMajorSkill() {
		return majorSkill;
	}

	public void setMajorSkill(Float majorSkill) {
		this.majorSkill = majorSkill;
	}

	public Float getServiceAttitude() {
		return serviceAttitude;
	}

	public void setServiceAttitude(Float serviceAttitude) {
		this.serviceAttitude = serviceAttitude;
	}

	public Float getTimesLiness() {
		return timesLiness;
	}

	public void setTimesLiness(Float timesLiness) {
		this.timesLiness = timesLiness;
	}

	public String getFirstServiceWay() {
		return firstServiceWay;
	}

	public void setFirstServiceWay(String firstServiceWay) {
		this.firstServiceWay = firstServiceWay;
	}

	public String getSecondServiceWay() {
		return secondServiceWay;
	}

	public void setSecondServiceWay(String secondServiceWay) {
		this.secondServiceWay = secondServiceWay;
	}

	public Double getHandRepairMoney() {
		return handRepairMoney;
	}

	public void setHandRepairMoney(Double handRepairMoney) {
		this.handRepairMoney = handRepairMoney;
	}

	/**
	 * Three separate plan beans, each null until set. planFirstID and planSecondID are stored on
	 * their own, and nothing here keeps them matched with these objects.
	 */
	private DbXBOrderPlanBean planFirst;
	private DbXBOrderPlanBean planSecond;
	private DbXBOrderPlanBean planFinally;
	private Float useCondition;
	private Float deviceClean;
	private Float majorSkill;
	private Float serviceAttitude;
	private Float timesLiness;
	/**
	 * Backs getAvgSatisFied, which is the only score getter that replaces null with a default
	 * value.
	 */
	private Float avgSatisFied;
	private Double handRepairMoney;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;
	public Double getFlatOrderMoney() {
		return flatOrderMoney;
	}

	public void setFlatOrderMoney(Double flatOrderMoney) {
		this.flatOrderMoney = flatOrderMoney;
	}

	private Double flatOrderMoney;
	
	public Double getOfferRewardMoney() {
		return offerRewardMoney;
	}

	public void setOfferRewardMoney(Double offerRewardMoney) {
		this.offerRewardMoney = offerRewardMoney;
	}

	public DbXBEnginerBean getEngineer() {
		return engineer;
	}

	public void setEngineer(DbXBEnginerBean engineer) {
		this.engineer = engineer;
	}

	private Double partsMoney;

	/**
	 * Returns a nested instance of this same class, which is null unless set. Code that walks
	 * through this chain of orders has to stop at null. Java serialization handles the case where
	 * the chain refers back to an earlier order.
	 */
	public DbXBOrderBean getEngneerOrder() {
		return engneerOrder;
	}

	public void setEngneerOrder(DbXBOrderBean engneerOrder) {
		this.engneerOrder = engneerOrder;
	}

	private String newDeliveryId;
	private String oldDeliveryId;
	
	public String getNewDeliveryId() {
		return newDeliveryId;
	}

	public void setNewDeliveryId(String newDeliveryId) {
		this.newDeliveryId = newDeliveryId;
	}

	public String getOldDeliveryId() {
		return oldDeliveryId;
	}

	public void setOldDeliveryId(String oldDeliveryId) {
		this.oldDeliveryId = oldDeliveryId;
	}

	public DbXBAppraise getAppraise() {
		return appraise;
	}

	public void setAppraise(DbXBAppraise appraise) {
		this.appraise = appraise;
	}

	/**
	 * Nested bean, so the same serialization requirement as for engineer applies to its type.
	 */
	private DbXBAppraise appraise;
	private String remark;

	/**
	 * This field has the same type as the enclosing class, so one order can carry another order
	 * inside it.
	 */
	private DbXBOrderBean engneerOrder;
	private String engineerIDs;

    private String brandName;
	private String brandNameName;
    private String model;

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getAfterSaleStatus() {
		return afterSaleStatus;
	}

	public void setAfterSaleStatus(String afterSaleStatus) {
		this.afterSaleStatus = afterSaleStatus;
	}

	private String afterSaleStatus;
	private String declarationType;
	private String repairPosition;
	private String arithmeticContent;
	private String payWay;
	public String getHospitalid() {
		return hospitalid;
	}

	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
	}

	public String getEngineerid() {
		return engineerid;
	}

	public void setEngineerid(String engineerid) {
		this.engineerid = engineerid;
	}

	/**
	 * The field name starts with a capital letter, unlike the other fields. The getter and setter
	 * named getInvoiceStatus and setInvoiceStatus still read and write this field.
	 */
	private String InvoiceStatus;
	private String phone;
	/**
	 * A nested invoice object, so the serialization requirement described for engineer applies to
	 * its type as well.
	 */
	private Invoice invoice;

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getConfirmBookStatus() {
		return confirmBookStatus;
	}

	public void setConfirmBookStatus(String confirmBookStatus) {
		this.confirmBookStatus = confirmBookStatus;
	}

	public String getBankReceiptImg() {
		return bankReceiptImg;
	}

	public void setBankReceiptImg(String bankReceiptImg) {
		this.bankReceiptImg = bankReceiptImg;
	}

	public String getInvoiceStatus() {
		return InvoiceStatus;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		// The assignment works without "this." because the parameter invoiceStatus differs from
		// the field InvoiceStatus in case, so it does not hide the field.
		InvoiceStatus = invoiceStatus;
	}

	public String getHospName() {
		return hospName;
	}

	public void setHospName(String hospName) {
		this.hospName = hospName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/** 优先取 hospName，为空时取 hospitalName **/
	public String getHospitalNameFinal() {
		// TextUtils.isEmpty treats both null and "" as empty. For example, if hospName is "" and
		// hospitalName is "A", the result is "A". If hospName is "B", the result is "B" whatever
		// hospitalName holds. If both are null, the result is null.
		String hospName = getHospName();
		// The fallback value is returned without its own check, so the result can still be null or
		// empty.
		return TextUtils.isEmpty(hospName) ? getHospitalName() : hospName;
	}

	public String getBrandNameName() {
		return brandNameName;
	}

	public void setBrandNameName(String brandNameName) {
		this.brandNameName = brandNameName;
	}

	public String getCategoryIDName() {
		return categoryIDName;
	}

	public void setCategoryIDName(String categoryIDName) {
		this.categoryIDName = categoryIDName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getRecordIDName() {
		return recordIDName;
	}

	public void setRecordIDName(String recordIDName) {
		this.recordIDName = recordIDName;
	}

	private String categoryID;
	private String categoryIDName;
	private String categoryName;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}


	public String getRepairPosition() {
		return repairPosition;
	}

	public void setRepairPosition(String repairPosition) {
		this.repairPosition = repairPosition;
	}

	public String getArithmeticContent() {
		return arithmeticContent;
	}

	public void setArithmeticContent(String arithmeticContent) {
		this.arithmeticContent = arithmeticContent;
	}

	public String getDeclarationType() {
		return declarationType;
	}

	public void setDeclarationType(String declarationType) {
		this.declarationType = declarationType;
	}

	/**
	 * Only the getter for orderID is here; its setter appears further down the class. Neither one
	 * validates or changes the value.
	 */
	public String getOrderID() {
		return orderID;
	}

	public String getConfirmImg() {
		return confirmImg;
	}

	public void setConfirmImg(String confirmImg) {
		this.confirmImg = confirmImg;
	}

	public String getAdviseRemark() {
		return adviseRemark;
	}

	public void setAdviseRemark(String adviseRemark) {
		this.adviseRemark = adviseRemark;
	}

	public String getHospAppraiseStatus() {
		return hospAppraiseStatus;
	}

	public void setHospAppraiseStatus(String hospAppraiseStatus) {
		this.hospAppraiseStatus = hospAppraiseStatus;
	}

	public String getFlatOfferStatus() {
		return flatOfferStatus;
	}

	public void setFlatOfferStatus(String flatOfferStatus) {
		this.flatOfferStatus = flatOfferStatus;
	}

	public Double getFlatProfitMoney() {
		return flatProfitMoney;
	}

	public void setFlatProfitMoney(Double flatProfitMoney) {
		this.flatProfitMoney = flatProfitMoney;
	}

	public String getWarrantyStatus() {
		return warrantyStatus;
	}

	public void setWarrantyStatus(String warrantyStatus) {
		this.warrantyStatus = warrantyStatus;
	}

	public String getDeviceInputStatus() {
		return deviceInputStatus;
	}

	public void setDeviceInputStatus(String deviceInputStatus) {
		this.deviceInputStatus = deviceInputStatus;
	}

	public Double getTerraceAwardMoney() {
		return terraceAwardMoney;
	}

	public void setTerraceAwardMoney(Double terraceAwardMoney) {
		this.terraceAwardMoney = terraceAwardMoney;
	}

	public String getEngineerIDs() {
		return engineerIDs;
	}

	public void setEngineerIDs(String engineerIDs) {
		this.engineerIDs = engineerIDs;
	}

	/**
	 * Stores the value with no check, so null and empty ids are accepted as they are.
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getEngneerOrderID() {
		return engneerOrderID;
	}

	public void setEngneerOrderID(String engneerOrderID) {
		this.engneerOrderID = engneerOrderID;
	}

	public String getPlanFirstID() {
		return planFirstID;
	}

	public void setPlanFirstID(String planFirstID) {
		this.planFirstID = planFirstID;
	}

	public String getPlanSecondID() {
		return planSecondID;
	}

	public void setPlanSecondID(String planSecondID) {
		this.planSecondID = planSecondID;
	}

	public DbXBOrderPlanBean getPlanFirst() {
		return planFirst;
	}

	public void setPlanFirst(DbXBOrderPlanBean planFirst) {
		this.planFirst = planFirst;
	}

	public DbXBOrderPlanBean getPlanSecond() {
		return planSecond;
	}

	public void setPlanSecond(DbXBOrderPlanBean planSecond) {
		this.planSecond = planSecond;
	}

	public DbXBOrderPlanBean getPlanFinally() {
		return planFinally;
	}

	public void setPlanFinally(DbXBOrderPlanBean planFinally) {
		this.planFinally = planFinally;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getRecommedPhone() {
		return recommedPhone;
	}

	public void setRecommedPhone(String recommedPhone) {
		this.recommedPhone = recommedPhone;
	}

	public String getContactsPhone() {
		return contactsPhone;
	}

	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}

	public String getEngineerPhone() {
		return engineerPhone;
	}

	public void setEngineerPhone(String engineerPhone) {
		this.engineerPhone = engineerPhone;
	}

	public String getEngineerName() {
		return engineerName;
	}

	public void setEngineerName(String engineerName) {
		this.engineerName = engineerName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public Double getEngOrderMoney() {
		return engOrderMoney;
	}

	public void setEngOrderMoney(Double engOrderMoney) {
		this.engOrderMoney = engOrderMoney;
	}

	public Double getFirstFlatMoney() {
		return firstFlatMoney;
	}

	public void setFirstFlatMoney(Double firstFlatMoney) {
		this.firstFlatMoney = firstFlatMoney;
	}

	public Double getFirstRepairMoney() {
		return firstRepairMoney;
	}

	public void setFirstRepairMoney(Double firstRepairMoney) {
		this.firstRepairMoney = firstRepairMoney;
	}

	public Double getSecondFlatMoney() {
		return secondFlatMoney;
	}

	public void setSecondFlatMoney(Double secondFlatMoney) {
		this.secondFlatMoney = secondFlatMoney;
	}

	public Double getPartsMoney() {
		return partsMoney;
	}

	public void setPartsMoney(Double partsMoney) {
		this.partsMoney = partsMoney;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the boxed value, which can be null. Compare it with equals, or check it for null
	 * first, rather than relying on automatic unboxing.
	 */
	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	/** 获取进度 **/
	public static int getProgressInt(Float avgSatisFied) {
		// Reassigning the parameter only changes the local copy. The caller's variable and any
		// bean field are left unchanged.
		if(avgSatisFied==null){
			avgSatisFied= 0.0f;
		}
		// The score is multiplied by 100 and then cast, and the cast truncates toward zero. For
		// example, 0.876f gives 87.6 and then 87, 1.0f gives 100, and null gives 0. Float rounding
		// can leave a product just below a whole number, and then it truncates one lower. Any
		// product above Integer.MAX_VALUE is clamped to Integer.MAX_VALUE by the cast.
		return (int)(avgSatisFied*100);
	}

}
