/*
 * Hands out one cached Hessian client proxy for RemoteHessianService at OBD_URL, built on first
 * use. getRemote returns null when NetCheck reports no network, before any proxy is made.
 */
package com.zendetro.r2.zsjt.data;

import android.content.Context;

import com.caucho.hessian.client.HessianProxyFactory;
import com.zendetro.r2.service.RemoteHessianService;
import com.zendetro.r2.zsjt.utils.NetCheck;

import java.net.MalformedURLException;

public class HessianUtil {

	private static HessianUtil hessianUtil;

	private HessianUtil() {
	}

	public static HessianUtil getHessianUtil() {
		if (hessianUtil == null) {
			hessianUtil = new HessianUtil();
		}
		return hessianUtil;
	}

	final public static String OBD_URL = "http://203.0.113.25:20003/obddriverService/remote/getAllMethod";

	private static RemoteHessianService remote;

	public RemoteHessianService getRemote(Context context)
			throws MalformedURLException {
		if (!NetCheck.checkNetWorkStatus(context)) {
			return null;
		}
		// The proxy lives in a static field, so the settings below are applied once and every
		// later caller shares the same proxy.
		if (remote == null) {
			HessianProxyFactory factory = new HessianProxyFactory();
			// 关闭hessian2
			factory.setHessian2Reply(false);
			// The read timeout is 10000 ms, that is 10 seconds.
			factory.setReadTimeout(10000);

			remote = (RemoteHessianService) factory.create(
					RemoteHessianService.class, OBD_URL);
		}

		return remote;
	}

}
