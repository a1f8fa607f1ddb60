/*
 * Server endpoints and alarm-type codes, with a lookup from a code to its display label.
 */
package com.zendetro.r2.zsjt.utils;

public class Constants {
	
	/**
	 * 服务器地址：系统属性 zendetro.server，未设置时为本机的 stub server.
	 */
	public static final String SERVER = System.getProperty("zendetro.server", "http://127.0.0.1:8091");
	/**
	 * Built once when the class loads, so setting zendetro.server later does not change URL or
	 * FEEDBACK_IMAGE_URL.
	 */
	public static final String URL = SERVER + "/Service.asmx/GetInformation";
	public static final String FEEDBACK_IMAGE_URL = SERVER + "/images/";
	
	/**
	 * 超速告警
	 */
	public static final int ALARM_TYPE_SPEEDING = 0;
	/**
	 * 启动提醒
	 */
	public static final int ALARM_TYPE_START = 6;
	/**
	 * 断电告警
	 */
	public static final int ALARM_TYPE_OFF = 7;
	/**
	 * 震动告警
	 */
	public static final int ALARM_TYPE_SHOCK = 11;
	
	/**
	 * 根据alarmType返回对应的状态str
	 * @param alarmType
	 * @return
	 */
	public static String getAlarmTypeStr(int alarmType){
		String alarmTypeStr = "";
		switch (alarmType) {
		case ALARM_TYPE_SPEEDING:
			alarmTypeStr = "超速告警";
			break;
		case ALARM_TYPE_START:
			alarmTypeStr = "启动提醒";
			break;
		case ALARM_TYPE_OFF:
			alarmTypeStr = "断电告警";
			break;
		case ALARM_TYPE_SHOCK:
			alarmTypeStr = "震动告警";
			break;
		// Any code other than the four constants, for example 3, gets the 未知告警 label rather than
		// an exception.
		default:
			alarmTypeStr = "未知告警";
			break;
		}
		return alarmTypeStr;
	}
}
