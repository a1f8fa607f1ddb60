package com.zendetro.r2.service;

import java.io.InputStream;
import java.util.List;

/**
 * 
 * 远程HESSION接口类
 */
public interface RemoteHessianService{
		
	/***
	 * 获取所有车型信息
	 * @return
	 */
	public List<TCarBrand> getAllCarBrandNew();
	
	/***
	 * 根据车型ID获取车系信息
	 * @param brandId
	 * @return
	 */
	public List<TCarSerial> getCarSerialByBrandId(int brandId);
	
	/***
	 * 根据车系ID获取车型信息
	 * @param serialId
	 * @return
	 */
	public List<TCarModel> getCarModelBySerialIdAndYear(int serialId,String modelYears);
	
	
	/**
	 * 上传我的头像
	 * @param fileName 存到服务器的图片的名字
	 * @param inputStream 图片的byte流
	 * @return
	 */
	public String uploadMyIcon(String fileName,InputStream inputStream);
	
	/**
	 * 上传故障码图片等文件
	 * @param fileName 存到服务器的图片的名字
	 * @param inputStream 图片的byte流
	 * @return
	 */
	public String uploadPic(String fileName,InputStream inputStream);
	
	
	/***
	 * 获取故障码的信息列表
	 * @param imei
	 * @return
	 */
	public ObdDtcDescDomainList getObdDtcDescCur(String imei);
	
	
	/***
	 * 获取故障码的信息列表
	 * @param imei
	 * @return
	 */
	public ObdDtcDescDomainList getObdDtcDescHis(String imei,int pageNo,int rows);
	
	/***
	 * 获取系统消息列表
	 * @param pageNo
	 * @param rows
	 * @param userType
	 * @return
	 */
	public ObdNewsDomainList getSystemNews(int pageNo,int rows,int userType);
	
	/***
	 * 根据消息ID获取消息详情
	 * @param newId
	 * @return
	 */
	public ObdNewsDomain getObdNewsById(String newId);

	
	/**
	 * 获取异常报警列表
	 * @param userName 
	 * @param alarmType 查询条件
	 * @param alarmDate 查询条件
	 * @param senderId 站点类弄
	 * @param rows
	 * @param pageNo
	 * @return
	 */
	public MsgAlarminfoDomainNewList getAlarmInfoByType(String userName,String alarmType,String alarmDate,long senderId,int rows,int pageNo);
	
	/**
	 * 获取异常报警列表-电子围栏
	 * @param userName 
	 * @param alarmDateBegin 查询条件
	 * @param alarmDateEnd 查询条件
	 * @param rows
	 * @param pageNo
	 * @return
	 */
	public MsgAlarminfoDomainNewList getMsgAlarmInfoFenceByUserId(String userName,String alarmDateBegin,String alarmDateEnd,int rows,int pageNo);

	/**
	 * 获取异常报警列表-火警
	 * @param userName 
	 * @param alarmDateBegin 查询条件
	 * @param alarmDateEnd 查询条件
	 * @param rows
	 * @param pageNo
	 * @return
	 */
	public MsgAlarminfoDomainNewList getMsgAlarmInfoFireByUserId(String userName,String alarmDateBegin,String alarmDateEnd,int rows,int pageNo);
	
}
