package com.zendetro.r2.bean.hessian;

import java.io.Serializable;
import java.util.Date;

/**
 * One alarm record of a car, as returned by the alarm calls of DDCAPI; field names and types must
 * match the server's class for Hessian to map them.
 */
public class HAlarmInfo implements Serializable{

	private String keyId;
	private String alarmType;
	private Date alarmDate;
	private String alarmDesc;
	private String address;
	/**
	 * Primitive doubles, so a record without a position reads as 0.0 rather than null.
	 */
	private double lat;
	private double lon;

	public String getKeyId() {
		return keyId;
	}
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	public String getAlarmType() {
		return alarmType;
	}
	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
	public Date getAlarmDate() {
		return alarmDate;
	}
	public void setAlarmDate(Date alarmDate) {
		this.alarmDate = alarmDate;
	}
	public String getAlarmDesc() {
		return alarmDesc;
	}
	public void setAlarmDesc(String alarmDesc) {
		this.alarmDesc = alarmDesc;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
}
