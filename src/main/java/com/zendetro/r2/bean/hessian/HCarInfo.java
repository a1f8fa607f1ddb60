/*
 * Serializable record of one vehicle's latest reported state, returned as a list by
 * DDCAPI.getCarList and singly by DDCAPI.getTracker. It holds identifiers, last position, speed,
 * direction, distance, status codes, a balance and an address. It has only plain getters and
 * setters, with no validation or conversion.
 */
package com.zendetro.r2.bean.hessian;

import java.io.Serializable;

public class HCarInfo implements Serializable{

	/**
	 * carId, carNo and keyId are separate string identifiers. Nothing here links one to another.
	 */
	private String carId;
	private String carNo;
	private String keyId;
	/**
	 * Kept as text exactly as supplied. No time format is parsed or checked.
	 */
	private String lastTime;
	/**
	 * Numeric fields are primitives, so an unset value reads as 0 or 0.0 and looks the same as a
	 * real zero.
	 */
	private double lastLatitude;
	private double lastLongitude;
	/**
	 * termStatus and alarminfoCurrent are raw int codes. This class gives no meaning to their
	 * values.
	 */
	private int termStatus;
	/**
	 * Stored as a double with no rounding, so decimal amounts may carry binary fraction error.
	 */
	private double feeBalance;
	private double lastSpeed;
	private String termCompany;
	private String comeSolarid;
	private double direction;
	private double distance;
	private int alarminfoCurrent;
	private String mainCardno;
	private String address;
	

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public double getLastLatitude() {
		return lastLatitude;
	}

	public void setLastLatitude(double lastLatitude) {
		this.lastLatitude = lastLatitude;
	}

	public double getLastLongitude() {
		return lastLongitude;
	}

	public void setLastLongitude(double lastLongitude) {
		this.lastLongitude = lastLongitude;
	}

	public int getTermStatus() {
		return termStatus;
	}

	public void setTermStatus(int termStatus) {
		this.termStatus = termStatus;
	}

	public double getFeeBalance() {
		return feeBalance;
	}

	public void setFeeBalance(double feeBalance) {
		this.feeBalance = feeBalance;
	}

	public double getLastSpeed() {
		return lastSpeed;
	}

	public void setLastSpeed(double lastSpeed) {
		this.lastSpeed = lastSpeed;
	}

	public String getTermCompany() {
		return termCompany;
	}

	public void setTermCompany(String termCompany) {
		this.termCompany = termCompany;
	}

	public String getComeSolarid() {
		return comeSolarid;
	}

	public void setComeSolarid(String comeSolarid) {
		this.comeSolarid = comeSolarid;
	}

	public double getDirection() {
		return direction;
	}

	public void setDirection(double direction) {
		this.direction = direction;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	public int getAlarminfoCurrent() {
		return alarminfoCurrent;
	}

	public void setAlarminfoCurrent(int alarminfoCurrent) {
		this.alarminfoCurrent = alarminfoCurrent;
	}

	public String getMainCardno() {
		return mainCardno;
	}

	public void setMainCardno(String mainCardno) {
		this.mainCardno = mainCardno;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
