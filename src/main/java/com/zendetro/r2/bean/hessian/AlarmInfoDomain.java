package com.zendetro.r2.bean.hessian;

import java.io.Serializable;
import java.util.List;

/**
 * One page of alarms with the total number of alarms of the car, as returned by getAlarmByPage.
 */
public class AlarmInfoDomain implements Serializable{

	private List<HAlarmInfo> list;
	/**
	 * Counts all alarms of the car, so it can exceed list.size().
	 */
	private int allCount;

	public List<HAlarmInfo> getList() {
		return list;
	}
	public void setList(List<HAlarmInfo> list) {
		this.list = list;
	}
	public int getAllCount() {
		return allCount;
	}
	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}
}
