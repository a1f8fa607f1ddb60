/*
 * Records itself in a static field at startup, so getInstance works from any component once
 * onCreate has run. It holds one Gson and one Volley queue, built on first use, that all screens
 * share.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局Application：提供Gson、Volley请求队列，并初始化图片加载器
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private Gson gson;
	private RequestQueue queue;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so activities never see a null
		// instance.
		instance = this;
		gson = new Gson();
		// 反馈详情的图片由ImageLoader加载，使用前须初始化
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public Gson getGson() {
		return gson;
	}

	/**
	 * Volley请求队列，首次使用时创建
	 */
	public synchronized RequestQueue getQueue() {
		// synchronized, so two threads asking at once cannot create two queues.
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		return queue;
	}
}
