/*
 * Serializable brand record with an id, name, first letter and logo name. Identity depends only on
 * the id: equals compares brandId, so a TCarBrand built with just an id matches a fully filled
 * one.
 */
package com.zendetro.r2.service;

import java.io.Serializable;

/**
 * 车型实体类
 * 
 *
 */
public class TCarBrand implements Serializable
{
	//车型ID
	private int brandId;
	
	//车型名
	private String brandName;
	
	//拼音首字母
	private String brandFirstletter;
	
	//车型LOGO名称
	private String brandLogoName;

	/**
	 * Leaves brandId at 0 and the strings null.
	 */
	public TCarBrand()
	{
		super();
	}
	
	/**
	 * Only the id is set, which is enough for equals. For example, list.contains(new TCarBrand(5))
	 * finds brand 5 whatever its name.
	 */
	public TCarBrand(int brandId)
	{
		super();
		this.brandId = brandId;
	}
	
	public TCarBrand(int brandId, String brandName, String brandFirstletter,
			String brandLogoName) {
		super();
		this.brandId = brandId;
		this.brandName = brandName;
		this.brandFirstletter = brandFirstletter;
		this.brandLogoName = brandLogoName;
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

	public String getBrandFirstletter() {
		return brandFirstletter;
	}

	public void setBrandFirstletter(String brandFirstletter) {
		this.brandFirstletter = brandFirstletter;
	}

	public String getBrandLogoName() {
		return brandLogoName;
	}

	public void setBrandLogoName(String brandLogoName) {
		this.brandLogoName = brandLogoName;
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Compares brandId only. Brands 5 "A" and 5 "B" are equal. Instances of subclasses also
		// pass the instanceof test.
		return (o instanceof TCarBrand) && (brandId == ((TCarBrand)o).getBrandId());
	}

}
