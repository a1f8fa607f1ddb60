/*
 * Serializable point of a vehicle track: key, time as text, and latitude and longitude as doubles.
 * DDCAPI.getHistory returns these as a list.
 */
package com.zendetro.r2.bean.hessian;

import java.io.Serializable;

public class HCarMsg implements Serializable{
	
	private String keyId;
	private String msgTime;
	/**
	 * Primitive doubles, so a point with no coordinates reads as 0.0.
	 */
	private double msgLatitude;
	private double msgLongitude;
	
	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public double getMsgLatitude() {
		return msgLatitude;
	}
	public void setMsgLatitude(double msgLatitude) {
		this.msgLatitude = msgLatitude;
	}
	public double getMsgLongitude() {
		return msgLongitude;
	}
	public void setMsgLongitude(double msgLongitude) {
		this.msgLongitude = msgLongitude;
	}
}
