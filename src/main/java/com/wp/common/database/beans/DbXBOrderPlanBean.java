/*
 * Holds one order-plan record as plain text properties. Each private field is written by a setter
 * and read back by a getter of the same property name, with no logic between them. Nothing is
 * computed, parsed or checked here, so the values callers put in are exactly what they get back.
 * The class is declared Serializable and extends BaseResponseBean, so it can be used wherever that
 * supertype is expected. Other code depends on the names and types of these fields.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class DbXBOrderPlanBean extends BaseResponseBean implements Serializable
{
    /**
     * Fixed stream version id. Keeping it unchanged lets instances written before a compatible
     * change, such as an added field, still deserialize. Changing it makes older streams fail with
     * InvalidClassException. DbXBWalletBean declares the same number, but the id is only compared
     * against streams of the same class, so the two classes do not interact.
     */
    private static final long serialVersionUID = 2178085756859271512L;

    /**
     * Every field starts as null and stays null until its setter runs, so any getter can return
     * null on a freshly built bean.
     */
    private String recordID;

    private String firstRepairReason;
    private String partsSignStatus;
    private String oldVersionMessage;

    private String oldPartsModel;

    private String oldSerialNum;

    /**
     * JavaBeans-style introspection takes property names from the accessor names, not the field
     * names. Here getEngneerOrderID and setEngneerOrderID map to the property engneerOrderID, so
     * renaming either accessor changes the property such code sees.
     */
    private String engneerOrderID;
    private String secondExamineReason;
    private String isCancel;

    private String newDeliveryId;

    private String orderID;
    /**
     * Amounts such as partsMoney, handRepairMoney, firstRepairMoney and engOrderMoney are kept as
     * String, and the bean does no arithmetic or number check on them. A caller that adds them up
     * must parse each one and handle null or non-numeric text itself.
     */
    private String partsMoney;

    private String orderCode;

    private String arithmeticContent;

    private String deliveryCompany;
    private String newPartsModel;
    private String deviceInputStatus;
    private String flatOfferStatus;
    private String firstServiceWay;
    private String rejectStatus;
    /**
     * The first and second variants (repair reason, repair plan, service way, examine reason) are
     * independent fields. Setting one never copies into or clears its counterpart.
     */
    private String secondRepairReason;

    private String newPartsName;
    private String handRepairMoney;

    private String newPartsImg;

    private String oldPartsImg;

    private String oldPartsName;

    private String hospAppraiseStatus;
    private String queryRemark;
    /**
     * planVisitTime is free text with no date format parsed or enforced, so comparing or ordering
     * visit times needs conversion outside this class.
     */
    private String planVisitTime;
    private String firstExamineReason;
    private String firstRepairPlan;
    private String confirmImg;

    private String secondServiceWay;

    private String firstRepairMoney;
    private String secondRepairPlan;
    /**
     * planFinallyID and planFirstID are separate plain ids, and this class keeps no link between
     * them.
     */
    private String planFinallyID;

    private String deliveryNum;
    private String deliveryInfo;

    private String partsName;
    private String planFirstID;

    private String engOrderMoney;

    /**
     * The empty no-argument constructor lets reflection-based tools and plain callers create the
     * bean and then fill it through the setters.
     */
    public DbXBOrderPlanBean()
    {
        
    }

    /**
     * Getters return the stored reference as is. Since String is immutable, a caller cannot change
     * the bean through a returned value.
     */
    public String getArithmeticContent()
    {
        return arithmeticContent;
    }

    public String getConfirmImg()
    {
        return confirmImg;
    }

    public String getDeliveryCompany()
    {
        return deliveryCompany;
    }


    public String getDeliveryInfo()
    {
        return deliveryInfo;
    }

    public String getDeliveryNum()
    {
        return deliveryNum;
    }

    public String getDeviceInputStatus()
    {
        return deviceInputStatus;
    }

    public String getEngOrderMoney()
    {
        return engOrderMoney;
    }

    public String getEngneerOrderID()
    {
        return engneerOrderID;
    }

    public String getFirstExamineReason()
    {
        return firstExamineReason;
    }

    public String getFirstRepairMoney()
    {
        return firstRepairMoney;
    }

    public String getFirstRepairPlan()
    {
        return firstRepairPlan;
    }

    public String getFirstRepairReason()
    {
        return firstRepairReason;
    }

    public String getFirstServiceWay()
    {
        return firstServiceWay;
    }

    public String getFlatOfferStatus()
    {
        return flatOfferStatus;
    }

    public String getHandRepairMoney()
    {
        return handRepairMoney;
    }

    public String getHospAppraiseStatus()
    {
        return hospAppraiseStatus;
    }

    /**
     * isCancel is a String, not a boolean, so a check must compare text. Null and any unexpected
     * value are passed through unchanged.
     */
    public String getIsCancel()
    {
        return isCancel;
    }

    public String getNewDeliveryId()
    {
        return newDeliveryId;
    }

    public String getNewPartsImg()
    {
        return newPartsImg;
    }

    public String getNewPartsModel()
    {
        return newPartsModel;
    }

    public String getNewPartsName()
    {
        return newPartsName;
    }

    public String getOldPartsImg()
    {
        return oldPartsImg;
    }

    public String getOldPartsModel()
    {
        return oldPartsModel;
    }

    public String getOldPartsName()
    {
        return oldPartsName;
    }

    public String getOldSerialNum()
    {
        return oldSerialNum;
    }

    public String getOldVersionMessage()
    {
        return oldVersionMessage;
    }

    public String getOrderCode()
    {
        return orderCode;
    }

    public String getOrderID()
    {
        return orderID;
    }

    public String getPartsMoney()
    {
        return partsMoney;
    }

    public String getPartsName()
    {
        return partsName;
    }

    public String getPartsSignStatus()
    {
        return partsSignStatus;
    }

    public String getPlanFinallyID()
    {
        return planFinallyID;
    }

    public String getPlanFirstID()
    {
        return planFirstID;
    }

    public String getPlanVisitTime()
    {
        return planVisitTime;
    }

    public String getQueryRemark()
    {
        return queryRemark;
    }

    public String getRecordID()
    {
        return recordID;
    }

    public String getRejectStatus()
    {
        return rejectStatus;
    }

    public String getSecondExamineReason()
    {
        return secondExamineReason;
    }

    public String getSecondRepairPlan()
    {
        return secondRepairPlan;
    }

    public String getSecondRepairReason()
    {
        return secondRepairReason;
    }

    public String getSecondServiceWay()
    {
        return secondServiceWay;
    }

    /**
     * Setters store the argument with no trimming, null check or format check, and a later call
     * overwrites the earlier value. An empty string is kept as given rather than turned into null.
     */
    public void setArithmeticContent(String arithmeticContent)
    {
        this.arithmeticContent = arithmeticContent;
    }

    public void setConfirmImg(String confirmImg)
    {
        this.confirmImg = confirmImg;
    }

    public void setDeliveryCompany(String deliveryCompany)
    {
        this.deliveryCompany = deliveryCompany;
    }


    public void setDeliveryInfo(String deliveryInfo)
    {
        this.deliveryInfo = deliveryInfo;
    }

    public void setDeliveryNum(String deliveryNum)
    {
        this.deliveryNum = deliveryNum;
    }

    public void setDeviceInputStatus(String deviceInputStatus)
    {
        this.deviceInputStatus = deviceInputStatus;
    }

    public void setEngOrderMoney(String engOrderMoney)
    {
        this.engOrderMoney = engOrderMoney;
    }

    public void setEngneerOrderID(String engneerOrderID)
    {
        this.engneerOrderID = engneerOrderID;
    }

    public void setFirstExamineReason(String firstExamineReason)
    {
        this.firstExamineReason = firstExamineReason;
    }

    public void setFirstRepairMoney(String firstRepairMoney)
    {
        this.firstRepairMoney = firstRepairMoney;
    }

    public void setFirstRepairPlan(String firstRepairPlan)
    {
        this.firstRepairPlan = firstRepairPlan;
    }

    public void setFirstRepairReason(String firstRepairReason)
    {
        this.firstRepairReason = firstRepairReason;
    }

    public void setFirstServiceWay(String firstServiceWay)
    {
        this.firstServiceWay = firstServiceWay;
    }

    public void setFlatOfferStatus(String flatOfferStatus)
    {
        this.flatOfferStatus = flatOfferStatus;
    }

    public void setHandRepairMoney(String handRepairMoney)
    {
        this.handRepairMoney = handRepairMoney;
    }

    public void setHospAppraiseStatus(String hospAppraiseStatus)
    {
        this.hospAppraiseStatus = hospAppraiseStatus;
    }

    public void setIsCancel(String isCancel)
    {
        this.isCancel = isCancel;
    }

    public void setNewDeliveryId(String newDeliveryId)
    {
        this.newDeliveryId = newDeliveryId;
    }

    public void setNewPartsImg(String newPartsImg)
    {
        this.newPartsImg = newPartsImg;
    }

    public void setNewPartsModel(String newPartsModel)
    {
        this.newPartsModel = newPartsModel;
    }

    public void setNewPartsName(String newPartsName)
    {
        this.newPartsName = newPartsName;
    }

    public void setOldPartsImg(String oldPartsImg)
    {
        this.oldPartsImg = oldPartsImg;
    }

    public void setOldPartsModel(String oldPartsModel)
    {
        this.oldPartsModel = oldPartsModel;
    }

    public void setOldPartsName(String oldPartsName)
    {
        this.oldPartsName = oldPartsName;
    }

    public void setOldSerialNum(String oldSerialNum)
    {
        this.oldSerialNum = oldSerialNum;
    }

    public void setOldVersionMessage(String oldVersionMessage)
    {
        this.oldVersionMessage = oldVersionMessage;
    }

    public void setOrderCode(String orderCode)
    {
        this.orderCode = orderCode;
    }

    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }

    public void setPartsMoney(String partsMoney)
    {
        this.partsMoney = partsMoney;
    }

    public void setPartsName(String partsName)
    {
        this.partsName = partsName;
    }

    public void setPartsSignStatus(String partsSignStatus)
    {
        this.partsSignStatus = partsSignStatus;
    }

    public void setPlanFinallyID(String planFinallyID)
    {
        this.planFinallyID = planFinallyID;
    }

    public void setPlanFirstID(String planFirstID)
    {
        this.planFirstID = planFirstID;
    }

    public void setPlanVisitTime(String planVisitTime)
    {
        this.planVisitTime = planVisitTime;
    }

    public void setQueryRemark(String queryRemark)
    {
        this.queryRemark = queryRemark;
    }

    public void setRecordID(String recordID)
    {
        this.recordID = recordID;
    }

    public void setRejectStatus(String rejectStatus)
    {
        this.rejectStatus = rejectStatus;
    }

    public void setSecondExamineReason(String secondExamineReason)
    {
        this.secondExamineReason = secondExamineReason;
    }

    public void setSecondRepairPlan(String secondRepairPlan)
    {
        this.secondRepairPlan = secondRepairPlan;
    }

    public void setSecondRepairReason(String secondRepairReason)
    {
        this.secondRepairReason = secondRepairReason;
    }

    /**
     * Last accessor pair. A field added to this bean needs both a getter and a setter, like the
     * others, to be readable and writable through the same property-based access.
     */
    public void setSecondServiceWay(String secondServiceWay)
    {
        this.secondServiceWay = secondServiceWay;
    }
}
