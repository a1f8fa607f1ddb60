/*
 * Shows a short toast for a States code. The text comes from two string-array resources read once
 * in the constructor: sa_state for request, login and network codes, and sa_checkTime for
 * time-range codes.
 */
package com.zendetro.r2.zsjt.utils;

import android.content.Context;
import android.widget.Toast;

import com.zendetro.r2.zsjt.activity.R;

public class ToastHandler {
	private Context context;
	private String toastString;
	
	String[] stateList;
	String[] checkTimeList;
	
	public ToastHandler(Context context) {
		super();
		this.context = context;
		// toastShow reads up to stateList[9] and checkTimeList[5], so these arrays need at least
		// 10 and 6 entries.
		stateList =  context.getResources().getStringArray(R.array.sa_state);
		checkTimeList =  context.getResources().getStringArray(R.array.sa_checkTime);
	}


	public void toastShow(int states) {
	
		// Array positions do not follow code order; for example, NET_NULL uses stateList[0] and
		// LOGIN_NULL uses stateList[4], so a new code needs its index checked against the
		// resource.
		switch (states) {
		case States.LOGIN_NULL:
			toastString = stateList[4];
			break;
		case States.LOGIN_USER_ERROR:
			toastString = stateList[3];
			break;
		case States.LOGIN_PASSWORD_ERROR:
			toastString = stateList[2];
			break;
		case States.GET_FAIL:
			toastString = stateList[5];
			break;
		case States.GET_NULL:
			toastString = stateList[6];
			break;
		case States.GET_CAR_ERROR:
			toastString = stateList[9];
			break;
		case States.UPDATE_ERROR:
			toastString = stateList[8];
			break;
		case States.PARAMETER_MISSING:
			toastString = stateList[7];
			break;
		case States.NET_NULL:
			toastString = stateList[0];
			break;
		case States.NET_ERROR:
			toastString = stateList[1];
			break;
			
		case States.TIME_BEGIN_NULL:
			toastString = checkTimeList[0];
			break;
		case States.TIME_END_NULL:
			toastString = checkTimeList[1];
			break;
		case States.TIME_BEGIN_ERROR:
			toastString = checkTimeList[2];
			break;
		case States.TIME_END_ERROR:
			toastString = checkTimeList[3];
			break;
		case States.TIME_BEGIN_END_ERROR:
			toastString = checkTimeList[4];
			break;
		case States.TIME_LIMIT:
			toastString = checkTimeList[5];
			break;
		default:
			// Unmapped codes such as GET_SUCCESS (0x0102) show this message with the decimal
			// value, 258.
			toastString = "未知错误" + states + "，请联系管理员！";
			break;
		}
		Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
	}
}
