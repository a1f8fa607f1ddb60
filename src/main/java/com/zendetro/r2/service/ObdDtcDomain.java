/*
 * Serializable fault-code record with a key, message and system times, a code number, the code and
 * its description. Unlike ObdDtcDescDomain it is not Parcelable.
 */
package com.zendetro.r2.service;

import java.io.Serializable;

/**
 * 消息相关
 * 
 *
 */
public class ObdDtcDomain implements Serializable
{

	

	private String keyid; 
	
	private String msgTime; 
	
	/**
	 * msgTime and sysTime are separate text times. No format or ordering between them is enforced.
	 */
	private String sysTime; 
	
	/**
	 * dtcNo and dtc are separate strings. Nothing here relates one to the other.
	 */
	private String dtcNo; 
	
	private String dtc; 
	
	private String dtcDesc; 

	
	
	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public String getDtcNo() {
		return dtcNo;
	}

	public void setDtcNo(String dtcNo) {
		this.dtcNo = dtcNo;
	}

	public String getDtc() {
		return dtc;
	}

	public void setDtc(String dtc) {
		this.dtc = dtc;
	}

	public String getDtcDesc() {
		return dtcDesc;
	}

	public void setDtcDesc(String dtcDesc) {
		this.dtcDesc = dtcDesc;
	}


}
