/*
 * Date-string helpers built on SimpleDateFormat with Locale.CHINA: parsing, reformatting, minute
 * offsets and minute differences, plus a range check. checkDate parses both ends with
 * getDateByString and measures them with getInterval(Date, Date). It returns 0 for a valid range,
 * or 1, 2 or 3 for an unparsable value, a reversed range or a span over 24 hours. Each call builds
 * its own formatter.
 */
package com.zendetro.r2.zsjt.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * 校验日期 ： 起止时间不为空，起始时间不大于结束时间，时间范围不超过24小时，
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static int checkDate(String beginTime, String endTime) {

		// Both ends must match yyyy-MM-dd HH:mm; any value that fails to parse makes checkDate
		// return 1.
		Date begindate = getDateByString(beginTime, "yyyy-MM-dd HH:mm");
		Date enddate = getDateByString(endTime, "yyyy-MM-dd HH:mm");

		if (begindate == null || enddate == null) { // 判断是否存在
			return 1;
		}

		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(begindate);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(enddate);
		
		// Equal times are not before one another, so a zero-length range goes on to the length
		// check.
		if(toCalendar.before(fromCalendar)){
			return 2;
		}
		long interval = getInterval(begindate,enddate);
		System.out.println(interval+"<<<<<<<<<<<<<<<<<<<");
		// The limit is 1440 minutes inclusive: 08:00 to 08:00 the next day returns 0, while 08:00
		// to 08:01 the next day gives 1441 and returns 3.
		if(interval>24*60){
			return 3;
		}
		return 0;
	}

	/**
	 * 格式化date 生成特定格式的str
	 * @param datetime
	 * @return str
	 */
	public static String getStringByDate(Date datetime, String formatStr) {
		DateFormat df = new SimpleDateFormat(formatStr, Locale.CHINA);
		String datetimeString = df.format(datetime);
		return datetimeString;
	}
	
	/**
	 * 格式化str 生成目标格式的str
	 * @param datetime
	 * @return str
	 */
	public static String getStringByString(String datetime, String srcFormatStr,String dstFormatStr) {
		DateFormat df = new SimpleDateFormat(srcFormatStr, Locale.CHINA);
		Date date = null;
		try {
			// A string that does not parse is returned as it is.
			date = df.parse(datetime);
		} catch (ParseException e) {

			e.printStackTrace();
			return datetime;
		}
		// A parsed value is re-rendered in dstFormatStr; for example, source yyyy-MM-dd HH:mm with
		// destination HH:mm reduces a full timestamp to its time of day.
		return getStringByDate(date,dstFormatStr);
	}

	/**
	 * 格式化字符串，生成具体日期
	 * @param str
	 * @param formatStr 时间格式到具体时间
	 * @return date
	 */
	public static Date getDateByString(String str, String formatStr) {
		DateFormat df = new SimpleDateFormat(formatStr, Locale.CHINA);
		Date date = null;
		try {
			// A ParseException becomes a null return, which checkDate treats as a missing value.
			date = df.parse(str);
		} catch (ParseException e) {
			return null;
		}
		return date;
	}
	
	/**
	 * 得到几分钟前的时间 
	 * 	 
	 * @param d
	 * @param minute
	 * @return
	 */
	public static String getSomeMinuteAgoTime(Date d, int minute, String formatStr) {
		 Calendar calendar = Calendar.getInstance();    
         calendar.setTime(d);    
         // The minute count is added, so a negative value such as -30 moves the time back and a
         // positive one moves it forward.
         calendar.add(Calendar.MINUTE, minute);    
         Date dBefore = calendar.getTime();    
         SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.CHINA);    
         return sdf.format(dBefore);    
  
    }  
	
	/**

	* 把毫秒数转化成 分:秒 格式的字符串

	* @param ms 毫秒数

	* @return

	*/

	public static String format(long ms) {

		int ss = 1000;

		int mi = ss * 60;

		int hh = mi * 60;

		int dd = hh * 24;

		// Days and hours are subtracted out and never shown: 3,725,000 ms (1 h 2 min 5 s) formats
		// as 02:05, and so does 125,000 ms.
		long day = ms / dd;

		long hour = (ms - day * dd) / hh;

		long minute = (ms - day * dd - hour * hh) / mi;

		long second = (ms - day * dd - hour * hh - minute * mi) / ss;

		long milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;

		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟

		String strSecond = second < 10 ? "0" + second : "" + second;// 秒

		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : ""

		+ milliSecond;// 毫秒

		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : ""

		+ strMilliSecond;

		return strMinute + ":" + strSecond;

	}
	/**
	 * 获取指定两个时间的相差分钟数
	 * @param orderdatetimeStr
	 * @param nowdatetime
	 * @return
	 */
	public static long getDD(String orderdatetimeStr, Date nowdatetime){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		Date orderdatetime = null;
		try {
			orderdatetime = df.parse(orderdatetimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    // Integer division truncates toward zero, so 90 seconds give 1 and -90 seconds give -1.
	    long diff = nowdatetime.getTime() - orderdatetime.getTime();//这样得到的差值是毫秒级别
	    long mm= diff/(60*1000);
	    return mm;
	}
	/**
	 * 获取指定两个时间的相差分钟数
	 * @return
	 */
	public static long getInterval(String beginTimeStr,String endTimeStr,String formatSrt){
		DateFormat df = new SimpleDateFormat(formatSrt, Locale.CHINA);
		Date beginTime = null;
		Date endTime = null;
		try {
			beginTime = df.parse(beginTimeStr);
			endTime = df.parse(endTimeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    long diff = endTime.getTime() - beginTime.getTime();//这样得到的差值是毫秒级别
	    long mm= diff/(60*1000);
	    return mm;
	}
	/**
	 * 获取指定两个时间的相差分钟数
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static long getInterval(Date beginTime,Date endTime){
	    // Positive when endTime is later; partial minutes are dropped, so 59 seconds give 0.
	    long diff = endTime.getTime() - beginTime.getTime();//这样得到的差值是毫秒级别
	    long mm= diff/(60*1000);
	    return mm;
	}
}
