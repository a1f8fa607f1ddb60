/*
 * Wraps each DDCAPI remote call for app code. Every method gets a proxy from HessianUtil with the
 * stored Context, makes one call, catches every Exception and returns a preset default instead.
 * Callers therefore never see the failure itself. Lists come back null on failure, and some
 * methods also turn an empty list into null.
 */
package com.zendetro.r2.service;

import android.content.Context;

import com.zendetro.r2.bean.hessian.AlarmInfoDomain;
import com.zendetro.r2.bean.hessian.HAlarmInfo;
import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.bean.hessian.HCarMsg;
import com.zendetro.r2.zsjt.utils.HessianUtil;

import java.util.List;

public class DDCAPIService {

	/**
	 * Passed to HessianUtil on every call to get the remote proxy. It is held for the lifetime of
	 * this object.
	 */
	private Context context;
	public DDCAPIService(Context context) {
		super();
		this.context = context;
	}
	
	/***登录**/
	public int login(String userName,String userPwd,String desPwd){
		// If the proxy lookup or checkUser throws, 33 is returned unchanged and the exception is
		// discarded.
		int isOK = 33;
		try {
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			isOK = basic.checkUser(userName,userPwd,desPwd);	
		} catch (Exception e) {
		}
		return isOK;
	}
	
	/**修改密码**/
	public int changePwd(String username,String userpwd,String newpwd) throws Exception{
		// A failed call returns 0, the same value a server reply of 0 would give.
		int  isOK = 0;
		try {
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			isOK = basic.changePwd(username,userpwd,newpwd);				
		} catch (Exception e) {
		}
		return isOK;
	} 
	/***查询车辆列表**/
	public List<HCarInfo> getCarList(String mainCardNo) {
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			List<HCarInfo> carList = basic.getCarList(mainCardNo);
			// An empty list becomes null, so callers see null for no cars, a null reply and a
			// failure alike.
			if(carList != null && carList.size() > 0) {
				return carList;
			}else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/***查询车当前位置**/
	public HCarInfo getCarTrem(String keyId) throws Exception{
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			HCarInfo tracker = basic.getTracker(keyId);
			// Null is returned both for a null reply and for any exception.
			if (tracker != null) {
				return tracker;
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/***查询车辆轨迹**/
	public List<HCarMsg> getMsgList(String keyId ,String  beginTime ,String endTime) throws Exception{
		try {
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			List<HCarMsg> history = basic.getHistory(keyId ,beginTime ,endTime);
			// As in getCarList, an empty history becomes null.
			if(history != null && history.size() > 0){
				return  history;
			}
		} catch (Exception e) {

		}
		return null;
	}
	/* 查询车辆报警信息**/
	public List<HAlarmInfo> getAlarmList(String keyid) throws Exception { 

		// Unlike getCarList, an empty list from the server is returned as is. Null means a null
		// reply or a failure.
		List<HAlarmInfo> alarmList = null;
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			alarmList = basic.getAlarm(keyid);
		} catch (Exception e) {
		}
		return alarmList;
	  }
	/*=-----查询车辆报警信息**/
	public List<HAlarmInfo> getAlarmByKeyid(String keyid, String beginTime,
			String endTime) throws Exception {
		List<HAlarmInfo> alarmList = null;
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			alarmList = basic.getAlarmByKeyid(keyid, beginTime, endTime);
		} catch (Exception e) {
		}
		return alarmList;
	}

	/* 个人中心**/
	public int addMsgSubmit(String keyid, String para) {
		
		// Keeps 1 if the call throws. sendVerificationCode and resetPwd use the same preset.
		int i=1;
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			i = basic.addMsgSubmit(keyid, para);
		} catch (Exception e) {

		}
		return i;
	}
	
	/***查询报警信息**/
	public AlarmInfoDomain getAlarmByPage(String keyid,int pageNo,int pageSize) throws Exception { 

		AlarmInfoDomain alarmInfoDomain = null;
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			alarmInfoDomain = basic.getAlarmByPage(keyid, pageNo, pageSize);
		} catch (Exception e) {
			// The only method here that reports the failure, by printing the stack trace. It still
			// returns null.
			e.printStackTrace();
		}
		return alarmInfoDomain;
	  }
	/*人员管理-忘记密码发送验证码*/
	public int sendVerificationCode(String phone) {
		int i=1;
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			i = basic.sendVerificationCode(phone);
		} catch (Exception e) {

		}
		return i;
	}
	
	/*人员管理-重置密码*/
	public int resetPwd(String code, String phone) {
		int i=1;
		try{
			DDCAPI basic = HessianUtil.getHessianUtil().getCommonRemote(context);
			i = basic.resetPwd(code, phone);
		} catch (Exception e) {

		}
		return i;
	}
}
