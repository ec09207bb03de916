/*
 * Carries wallet and bill data for an engineer as plain properties, each field paired with a
 * getter and setter that store and return it unchanged. The text fields and the two BigDecimal
 * amounts are independent. Nothing here keeps balance, money and canMoney consistent with one
 * another.
 */
package com.wp.common.database.beans;

import com.wp.common.net.BaseResponseBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class DbXBWalletBean extends BaseResponseBean implements Serializable
{
    /**
     * Same number as in DbXBOrderPlanBean. The value is only compared against streams of this same
     * class, so compatible field changes keep older streams readable.
     */
    private static final long serialVersionUID = 2178085756859271512L;

    /**
     * Interface fields are implicitly public static final, so WalletType.all is a compile-time
     * constant that is inlined into callers. Changing it requires recompiling those callers.
     */
    public interface WalletType { String all = ""; }// 账单筛选：全部（不按billType筛选），另两页为"0"、"1"

    private String realName;
    private String phone;


    private String bankName;
    private String bankCardId;

    /**
     * balance is text while money and canMoney are BigDecimal. Comparing balance with either
     * amount needs the String parsed first, which this class never does.
     */
    private String balance;
    private String verifyCode;
    private String type;


    private String engineerName;
    private String engineerid;

    private String createTime;

    private String billType;
    private String billID;

    /**
     * BigDecimal equals also compares scale, so 1.0 and 1.00 differ under equals but match under
     * compareTo. Use compareTo when checking amounts read from these getters.
     */
    private BigDecimal money;
    private BigDecimal canMoney;


    public DbXBWalletBean()
    {
        
    }

    public String getBalance()
    {
        return balance;
    }

    public String getBankCardId()
    {
        return bankCardId;
    }

    public String getBankName()
    {
        return bankName;
    }

    public String getBillID()
    {
        return billID;
    }

    public String getBillType()
    {
        return billType;
    }

    public BigDecimal getCanMoney()
    {
        return canMoney;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getEngineerName()
    {
        return engineerName;
    }

    public String getEngineerid()
    {
        return engineerid;
    }

    public BigDecimal getMoney()
    {
        return money;
    }

    public String getPhone()
    {
        return phone;
    }

    public String getRealName()
    {
        return realName;
    }

    public String getType()
    {
        return type;
    }

    public String getVerifyCode()
    {
        return verifyCode;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    public void setBankCardId(String bankCardId)
    {
        this.bankCardId = bankCardId;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public void setBillID(String billID)
    {
        this.billID = billID;
    }

    public void setBillType(String billType)
    {
        this.billType = billType;
    }

    public void setCanMoney(BigDecimal canMoney)
    {
        this.canMoney = canMoney;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setEngineerName(String engineerName)
    {
        this.engineerName = engineerName;
    }

    public void setEngineerid(String engineerid)
    {
        this.engineerid = engineerid;
    }

    public void setMoney(BigDecimal money)
    {
        this.money = money;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setRealName(String realName)
    {
        this.realName = realName;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setVerifyCode(String verifyCode)
    {
        this.verifyCode = verifyCode;
    }
    
}
