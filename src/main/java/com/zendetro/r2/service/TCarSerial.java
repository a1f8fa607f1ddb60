/*
 * Serializable series record tied to a brand by brandId and carrying manufacturer, name and model
 * years. It also holds a selectYear string for a query's chosen year. As with TCarBrand, identity
 * depends only on the id: equals compares serialId alone.
 */
package com.zendetro.r2.service;

import java.io.Serializable;

/**
 * 车系实体类
 * 
 *
 */
public class TCarSerial implements Serializable
{

	//车系ID
	private int serialId;
	
	//车型ID
	private int brandId;
	//车型名
	private String brandName;
	
	//车厂ID
	private int manufacturerId;
	
	//车系可选年
	private String modelYears;
	
	//车系名
	private String serialName;
	
	// 查询条件所选年份，默认为空
	private String selectYear = "";
	
	/**
	 * Ids default to 0, strings to null, and selectYear to "".
	 */
	public TCarSerial()
	{
		super();
	}
	
	/**
	 * Only serialId is set, which is enough to find a matching series through equals.
	 */
	public TCarSerial(int serialId)
	{
		super();
		this.serialId = serialId;
	}
	
	/**
	 * selectYear is not a parameter, so it stays "" until setSelectYear is called.
	 */
	public TCarSerial(int serialId, int brandId, String brandName,
			int manufacturerId, String modelYears, String serialName) {
		super();
		this.serialId = serialId;
		this.brandId = brandId;
		this.brandName = brandName;
		this.manufacturerId = manufacturerId;
		this.modelYears = modelYears;
		this.serialName = serialName;
	}

	public int getSerialId() {
		return serialId;
	}

	public void setSerialId(int serialId) {
		this.serialId = serialId;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public int getManufacturerId() {
		return manufacturerId;
	}

	public void setManufacturerId(int manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public String getModelYears() {
		return modelYears;
	}

	public void setModelYears(String modelYears) {
		this.modelYears = modelYears;
	}

	public String getSerialName() {
		return serialName;
	}

	public void setSerialName(String serialName) {
		this.serialName = serialName;
	}

	public String getSelectYear() {
		return selectYear;
	}

	/**
	 * Accepts null, which would replace the "" default.
	 */
	public void setSelectYear(String selectYear) {
		this.selectYear = selectYear;
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Compares serialId only. Two series with id 7 but different names or selectYear values
		// are equal. Subclass instances also pass the instanceof test.
		return (o instanceof TCarSerial) && (serialId == ((TCarSerial)o).getSerialId());
	}
	
	
	
}
