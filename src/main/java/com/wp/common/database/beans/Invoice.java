/*
 * Holds one invoice record as plain String properties, where each field has a getter and setter
 * that only store and return it. Nothing is validated or derived. Fields such as createTime,
 * operationTime and ticketPhone keep whatever text was set.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;

public class Invoice extends BaseResponseBean implements Serializable
{
    /**
     * ClassName:The received invoice data information<br/>
     *   
     */
    private static final long serialVersionUID = 8934839709222072293L;

    /**
     * hospitalID, orderCode and deliveryNum are separate ids. The class keeps no link or
     * consistency check between them.
     */
    private String hospitalID;

    private String deliveryNum;

    private String invoiceRise;

    private String invoiceContent;

    /**
     * invoiceType is plain text, not an enum, so any value is accepted and returned unchanged,
     * including null or an unknown code.
     */
    private String invoiceType;

    private String invoiceID;

    /**
     * operationTime and createTime are strings with no parsing. Sorting them as text only matches
     * time order if every value uses one fixed-width format.
     */
    private String operationTime;

    private String area;

    private String ticketPhone;

    private String disposeStatus;

    private String createTime;

    private String operationName;

    private String remark;

    private String ticketName;

    private String operationId;

    private String addressDetail;

    private String orderCode;

    /**
     * The no-argument constructor leaves every field null. Callers fill the record through the
     * setters afterwards.
     */
    public Invoice()
    {

    }

    /**
     * Getters follow JavaBeans naming, so property-based tools see names such as addressDetail and
     * ticketPhone. Renaming an accessor changes that name.
     */
    public String getAddressDetail()
    {
        return addressDetail;
    }

    public String getArea()
    {
        return area;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getDeliveryNum()
    {
        return deliveryNum;
    }

    public String getDisposeStatus()
    {
        return disposeStatus;
    }

    public String getHospitalID()
    {
        return hospitalID;
    }

    public String getInvoiceContent()
    {
        return invoiceContent;
    }

    public String getInvoiceID()
    {
        return invoiceID;
    }

    public String getInvoiceRise()
    {
        return invoiceRise;
    }

    public String getInvoiceType()
    {
        return invoiceType;
    }

    public String getOperationId()
    {
        return operationId;
    }

    public String getOperationName()
    {
        return operationName;
    }

    public String getOperationTime()
    {
        return operationTime;
    }

    public String getOrderCode()
    {
        return orderCode;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getTicketName()
    {
        return ticketName;
    }

    public String getTicketPhone()
    {
        return ticketPhone;
    }

    /**
     * Setters overwrite without checks. Setting the same value twice has no extra effect, and
     * passing null clears a field.
     */
    public void setAddressDetail(String addressDetail)
    {
        this.addressDetail = addressDetail;
    }

    public void setArea(String area)
    {
        this.area = area;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setDeliveryNum(String deliveryNum)
    {
        this.deliveryNum = deliveryNum;
    }

    public void setDisposeStatus(String disposeStatus)
    {
        this.disposeStatus = disposeStatus;
    }

    public void setHospitalID(String hospitalID)
    {
        this.hospitalID = hospitalID;
    }

    public void setInvoiceContent(String invoiceContent)
    {
        this.invoiceContent = invoiceContent;
    }

    public void setInvoiceID(String invoiceID)
    {
        this.invoiceID = invoiceID;
    }

    public void setInvoiceRise(String invoiceRise)
    {
        this.invoiceRise = invoiceRise;
    }

    public void setInvoiceType(String invoiceType)
    {
        this.invoiceType = invoiceType;
    }

    public void setOperationId(String operationId)
    {
        this.operationId = operationId;
    }

    public void setOperationName(String operationName)
    {
        this.operationName = operationName;
    }

    public void setOperationTime(String operationTime)
    {
        this.operationTime = operationTime;
    }

    public void setOrderCode(String orderCode)
    {
        this.orderCode = orderCode;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setTicketName(String ticketName)
    {
        this.ticketName = ticketName;
    }

    /**
     * ticketName and ticketPhone are stored separately, so updating one leaves the other as it
     * was.
     */
    public void setTicketPhone(String ticketPhone)
    {
        this.ticketPhone = ticketPhone;
    }
}
