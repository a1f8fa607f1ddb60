/*
 * Handles JPush broadcasts and acts only when the user opens a notification. It parses the
 * notification's extra JSON for keyid and carno, then starts AlarmList in a new task with those
 * values and a source marker. Registration, custom-message and notification-arrival actions are
 * ignored, and any other action is only logged.
 */
package com.zendetro.r2.zsjt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zendetro.r2.zsjt.activity.AlarmList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 不处理
	        
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 不处理
	        
	    } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 不处理
			
	        } 
	        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        
	    	//打开自定义的Activity
			String json = (String) bundle.get(JPushInterface.EXTRA_EXTRA);
			Map<String, String> map = parseJsonStr(json);
			
			Intent i = new Intent(context, AlarmList.class);
			// Required because the launch comes from a receiver's Context, not from an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
			Bundle b=new Bundle();
			b.putString("source", "MyReceiver");
			// These values can be null when the key is absent or the JSON failed to parse.
			b.putString("keyid", map.get("keyid"));
			b.putString("carno", map.get("carno"));
			
			i.putExtras(b);
			context.startActivity(i);
	        
	    } else {
	    	Log.d(TAG, "Unhandled intent - " + intent.getAction());
	    }
	}
	
	
	/**
	 * 解析json字符串
	 * @param result
	 */
	private Map<String, String> parseJsonStr(String result) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			
			// Invalid JSON throws before either put, so the map comes back empty; opt gives null
			// for a missing key, and that null is stored as the value.
			JSONObject jsonObject = new JSONObject(result);
			 
		    String keyid = (String) jsonObject.opt("keyid");
			String carno = (String) jsonObject.opt("carno");
			
			map.put("keyid", keyid);
			map.put("carno", carno);

		} catch (JSONException e) {

		}
		return map;
	}
}
