/*
 * Serializable record of one alarm message: type, date, position and description, all held as
 * strings. Each field has a plain getter and setter with no checks.
 */
package com.zendetro.r2.service;

import java.io.Serializable;

/**
 * 消息相关
 * 
 *
 */
public class MsgAlarminfoDomainNew implements Serializable
{

	/**
     * 消息类型
	 */
	private String alarmType; 
	
	/**
	 * Date kept as text. No format is enforced.
	 */
	private String alarmDate; 
	
	/**
	 * Latitude and longitude are strings here, unlike the double coordinates in HCarInfo, so they
	 * can be null or non-numeric.
	 */
	private String alarminfoLatitude; 
	
	private String alarminfoLongitude;
	
	
	private String alarmDesc;
	
	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public String getAlarmDate() {
		return alarmDate;
	}

	public void setAlarmDate(String alarmDate) {
		this.alarmDate = alarmDate;
	}

	public String getAlarminfoLatitude() {
		return alarminfoLatitude;
	}

	public void setAlarminfoLatitude(String alarminfoLatitude) {
		this.alarminfoLatitude = alarminfoLatitude;
	}

	public String getAlarminfoLongitude() {
		return alarminfoLongitude;
	}

	public void setAlarminfoLongitude(String alarminfoLongitude) {
		this.alarminfoLongitude = alarminfoLongitude;
	}

	public String getAlarmDesc() {
		return alarmDesc;
	}

	public void setAlarmDesc(String alarmDesc) {
		this.alarmDesc = alarmDesc;
	}

	

}
