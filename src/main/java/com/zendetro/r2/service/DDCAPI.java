/*
 * Remote contract for login, password changes, vehicle lists, track history, latest position,
 * alarms, paged alarms, message submission, verification codes and password reset. DDCAPIService
 * gets an implementation from HessianUtil and calls it. Times are passed as strings.
 */
package com.zendetro.r2.service;

import com.zendetro.r2.bean.hessian.AlarmInfoDomain;
import com.zendetro.r2.bean.hessian.HAlarmInfo;
import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.bean.hessian.HCarMsg;

import java.util.List;

/**
 * The int results are status codes. Their meanings are not defined in this interface.
 */
public interface DDCAPI {
	
	/*登录验证**/
	public int checkUser(String userName,String userPwd,String desPwd);
	/*修改密码*/
	public int changePwd(String username,String userpwd,String newpwd);	
	/*查询车辆列表**/
	public List<HCarInfo> getCarList(String parentId);
	/*查询车辆轨迹**/
	public List<HCarMsg>  getHistory(String keyId,String  beginTime ,String endTime);	
	/*查询最新定位**/
	public HCarInfo getTracker(String keyId);

	/*获取报警信息**/
	public List<HAlarmInfo>  getAlarm(String keyId);
	/*查询报警信息**/
	public List<HAlarmInfo> getAlarmByKeyid(String keyId, String beginTime,
			String endTime);
	
	/*查询报警信息**/
	public AlarmInfoDomain getAlarmByPage(String keyId,int pageNo,int pageSize);
	/*个人中心**/
	public int addMsgSubmit(String keyid,String para);	
	
	/*发送验证码*/
	public int sendVerificationCode(String mobile);
	
	/*人员管理忘记密码重置密码*/
	public int resetPwd(String code, String phone);
	
}
