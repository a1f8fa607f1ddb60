/*
 * Integer status codes for request progress, network and login errors, and time-range checks;
 * ToastHandler switches on most of them to pick a message.
 */
package com.zendetro.r2.zsjt.utils;

/**
 * Values must stay distinct because ToastHandler uses them as case labels in one switch, where
 * duplicates would not compile. They are separate from the 0–3 results of TimeUtil.checkDate.
 */
public final class States {
	/* 基础部分 */
	/**
	 * 开始
	 */
	public static final int GET_BEGIN = 0x0101;
	/**
	 * 成功
	 */
	public static final int GET_SUCCESS = 0x0102;
	/**
	 * 失败
	 */
	public static final int GET_FAIL = 0x0103;
	/**
	 * 返回为null
	 */
	public static final int GET_NULL = 0x0104;
	/**
	 * 车辆返回为null.
	 */
	public static final int GET_CAR_ERROR = 0x0105;

	
	/* 错误码 */
	/** 网络无法连接错误 */
	public static final int NET_ERROR = 0x0400;
	/** 当前时间无网络错误 */
	public static final int NET_NULL = 0x0404;
	/** 形式错误 */
	public static final int PARAMETER_MISSING = 0x5001;
	/** 更新未成功 */
	public static final int UPDATE_ERROR = 0x5002;

	/** 登陆时，用户名不存在 */
	public static final int LOGIN_USER_ERROR = 0x112;
	/** 登陆时，密码错误 */
	public static final int LOGIN_PASSWORD_ERROR = 0x113;
	/** 登陆时，用户名也没有输入就开始 */
	public static final int LOGIN_NULL = 0x111;
	
	/* 时间限制码 */
	/** 起始日期为空 */
	public static final int TIME_BEGIN_NULL = 0x201;
	/** 结束日期为空 */
	public static final int TIME_END_NULL = 0x202;
	/** 起始日期错误 */
	public static final int TIME_BEGIN_ERROR = 0x203;
	/** 结束日期错误*/
	public static final int TIME_END_ERROR = 0x204;
	/** 起始日期 大于 结束日期 */
	public static final int TIME_BEGIN_END_ERROR = 0x205;
	/** 查询时间过长 */
	public static final int TIME_LIMIT = 0x206;
}
