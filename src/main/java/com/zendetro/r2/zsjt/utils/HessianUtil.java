/*
 * Hands out a shared Hessian proxy for the DDCAPI service through a lazily created singleton. The
 * proxy is built on the first call made while the network check passes. It uses the remoteURL
 * string resource, Hessian 1 replies and a 10-second read timeout, and is reused afterwards.
 */
package com.zendetro.r2.zsjt.utils;

import android.content.Context;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.r2.service.DDCAPI;
import com.zendetro.r2.zsjt.activity.R;

import java.net.MalformedURLException;

public class HessianUtil {

	/**
	 * HessianUtil类的实例.
	 */
	private static HessianUtil hessianUtil = null;

	/**
	 * 采用单例模式.
	 */
	private HessianUtil() {
	}

	/**
	 * getHessianUtil:(获得HessianUtil类的唯一实例). <br/>
	 * 
	 * @return HessianUtil类的唯一实例
	 */
	public static HessianUtil getHessianUtil() {
		if (hessianUtil == null) {
			hessianUtil = new HessianUtil();
		}
		return hessianUtil;
	}

	/**
	 * 与服务器进行远程调用的类.
	 */
	private static DDCAPI remote = null;

	/**
	 * getCommonRemote:(初始化与服务器通信的方式——Hessian). <br/>
	 * 
	 * @return DDCAPI初始化的DDCAPI接口，无网络时为null
	 * @throws MalformedURLException
	 */
	public DDCAPI getCommonRemote(Context context) throws MalformedURLException {
		// Checked before the cached proxy, so callers get null while offline even after the proxy
		// exists.
		if(!NetCheck.checkNetWorkStatus(context)){ // 无网络
			return null;
		}
		if (remote == null) {
			HessianProxyFactory factory = new HessianProxyFactory(); 
		    factory.setHessian2Reply(false);   
		    factory.setReadTimeout(10000);		    
			remote = (DDCAPI) factory.create(DDCAPI.class, context.getResources().getString(R.string.remoteURL));
		}
		return remote;
	}
}
