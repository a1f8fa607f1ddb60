/*
 * Serializable bean carrying one vehicle's record as String properties: identity and owner,
 * hardware and fee data, audit stamps, and a second block of vehicle details. Each property has a
 * plain getter and setter that store and return the value unchanged, with no parsing, validation
 * or null check. All getters except getStatus and getComeSolarid carry @Text with an empty label,
 * and four of them also give a date pattern.
 */
package com.zendetro.r2.zsjt.domain;

import com.zendetro.base.annotation.Text;

import java.io.Serializable;

//Declare DTO
public class CarDomain implements Serializable {

    /**
     * Every field is a String, including counts, money and dates, so any numeric or date meaning
     * is applied by whatever reads them, not here.
     */
    private String carId;		//车辆ID
    private String carNo;		//车牌号 同车辆ID
    private String carDriverName;	//车主
    private String companyId;	//公司ID
    /**
     * keyId and carHardwareid are separate fields; nothing in this class copies one into the other
     * or keeps them equal.
     */
    private String keyId;		//硬件ID
    private String comeSolarid;//下位机ID
    /**
     * Balance and expiry are kept as text; feeMonth's getter gives no format pattern, unlike the
     * other date-like getters.
     */
    private String feeBalance;	//资费余额
    private String feeMonth;	//资费到期日期
    private String createdate;	//入port时间
    private String icon;		//载体图标
    private String oilbox;		//油箱容量
    private String modifiedby;	//修改人ID
    private String modifiedon;	//修改时间
    private String createdby;	//新增人ID
    private String createdon;	//创建时间


    /**
     * This second block is independent of the first; the class declares no constructor, so every
     * field starts null until its setter is called.
     */
    private String carType;			//车辆类型
    private String carHardwareid;	//硬件ID
    private String carProducer;		//厂家
    private String buyCarDate;		//买车日期
    private String engineid;		//发动机ID
    private String status;			//调试状态
    
    
    @Text(label="")
    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
    @Text(label="")
    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    @Text(label="")
    public String getCarDriverName() {
        return carDriverName;
    }

    public void setCarDriverName(String carDriverName) {
        this.carDriverName = carDriverName;
    }

    @Text(label="")
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Text(label="")
    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }
    
    @Text(label="")
    public String getFeeBalance() {
        return feeBalance;
    }

    public void setFeeBalance(String feeBalance) {
        this.feeBalance = feeBalance;
    }

    @Text(label="")
    public String getFeeMonth() {
        return feeMonth;
    }

    public void setFeeMonth(String feeMonth) {
        this.feeMonth = feeMonth;
    }

    /**
     * The pattern only annotates the getter; the stored String is returned as set, whether or not
     * it matches yyyy-MM-dd HH:mm:ss.
     */
    @Text(format="yyyy-MM-dd HH:mm:ss", label="")
    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    @Text(label="")
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Text(label="")
    public String getOilbox() {
        return oilbox;
    }

    public void setOilbox(String oilbox) {
        this.oilbox = oilbox;
    }
    
    
    @Text(label="")
    public String getModifiedby() {
        return modifiedby;
    }

    public void setModifiedby(String modifiedby) {
        this.modifiedby = modifiedby;
    }
    @Text(format="yyyy-MM-dd HH:mm:ss", label="")
    public String getModifiedon() {
        return modifiedon;
    }

    public void setModifiedon(String modifiedon) {
        this.modifiedon = modifiedon;
    }
    @Text(label="")
    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }
    @Text(format="yyyy-MM-dd HH:mm:ss", label="")
    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }
    
    //---------------------------------------------------------------
    @Text(label="")
    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
    
    @Text(label="")
    public String getCarHardwareid() {
        return carHardwareid;
    }

    public void setCarHardwareid(String carHardwareid) {
        this.carHardwareid = carHardwareid;
    }
    @Text(label="")
    public String getCarProducer() {
        return carProducer;
    }

    public void setCarProducer(String carProducer) {
        this.carProducer = carProducer;
    }
    
    @Text(label="")
    public String getEngineid() {
        return engineid;
    }

    public void setEngineid(String engineid) {
        this.engineid = engineid;
    }
    
    /**
     * Unlike the audit timestamps, the purchase date is annotated with a date-only pattern.
     */
    @Text(format="yyyy-MM-dd", label="")
    public String getBuyCarDate() {
        return buyCarDate;
    }

    public void setBuyCarDate(String buyCarDate) {
        this.buyCarDate = buyCarDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getComeSolarid() {
        return comeSolarid;
    }

    public void setComeSolarid(String comeSolarid) {
        this.comeSolarid = comeSolarid;
    }
    
}
