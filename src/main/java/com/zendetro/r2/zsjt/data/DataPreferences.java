/*
 * Stores app settings and login data in one private SharedPreferences file named
 * "DataPreferences", reached through a single lazily created instance. Simple values such as card
 * number, user name, password, flags and the selected car are stored as primitives or strings
 * under fixed keys. Maps and lists are turned into bytes with Java serialization, Base64-encoded
 * through Base64Coder and kept as strings. Every setter writes through one long-lived editor and
 * commits at once, so a value is on disk before the setter returns, and getters read it straight
 * back from the preferences object.
 */
package com.zendetro.r2.zsjt.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendetro.r2.zsjt.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataPreferences {

	private static DataPreferences dataPreferences;

	/**
	 * The first call fixes the context used for the preferences; later calls return that same
	 * instance and ignore their argument.
	 */
	public static DataPreferences getDataPreferences(Context context) {
		if (dataPreferences == null) {
			dataPreferences = new DataPreferences(context);

		}
		return dataPreferences;
	}

	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;

	private DataPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences("DataPreferences",	Context.MODE_PRIVATE);
		// The editor is created once and reused by every setter; because each setter commits right
		// after its put, no change is left pending between calls.
		editor = sharedPreferences.edit();
	}

	/**
	 * Key names for callers to pass to the methods that take a key argument; the class's own fixed
	 * keys, such as main_card_no and group_id, are written as literals instead.
	 */
	public final static String AlARM_PREF = "alarm_pref";
	public final static String CAR_GPS = "car_gps";
	public final static String USER_CARS = "user_cars";// 用户车辆
	public final static String LOGIN_HISTORY = "login_history";

    /**
     * 设置推送开关
     */
	public void setAlarmPush(String alarmPref, int push) {
		editor.putInt(alarmPref, push);
		editor.commit();
	}

    /**
     * 获取开关状态
     */
	public int getAlarmPush(String alarmPref) {
		// Returns 0 when the key has never been set.
		return sharedPreferences.getInt(alarmPref, 0);
	}

    /**
     * 设置卡号
     */
	public void setMainCardNo(String cardNo) {
		editor.putString("main_card_no", cardNo);
		editor.commit();
	}
    /**
     * 获取卡号
     */
	public String getMainCardNo() {
		return sharedPreferences.getString("main_card_no", "");

	}

    /**
     * 设置用户名
     */
	public void setUserName(String userName) {
		editor.putString("user_name", userName);
		editor.commit();
	}
    /**
     * 获取用户名
     */
	public String getUserName() {
		return sharedPreferences.getString("user_name", "");
	}

    /**
     * 设置密码
     */
	public void setUserPassword(String passwrod) {
		editor.putString("user_password", passwrod);
		editor.commit();
	}
    /**
     * 获取密码
     */
	public String getUserPassword() {
		return sharedPreferences.getString("user_password", "");
	}

    /**
     * 设置是否记住密码(未记住时，下次进入登录界面清除用户名和密码)
     */
	public void setRememberMe(boolean rememberMe) {
		editor.putBoolean("remember_me", rememberMe);
		editor.commit();
	}
    /**
     * 获取是否记住密码
     */
	public boolean getRememberMe() {
		// Defaults to true, so before any call to setRememberMe the app behaves as if remember-me
		// were on.
		return sharedPreferences.getBoolean("remember_me", true);
	}

    /**
     * 设置默认车辆
     */
	public void setSelectCarNo(int carNo) {
		editor.putInt("selected_car_no", carNo);
		editor.commit();
	}
    /**
     * 获取车辆
     */
	public int getSelectCarNo() {
		// Defaults to 0 when no car has been chosen.
		return sharedPreferences.getInt("selected_car_no", 0);
	}

    /**
     * 设置账号
     */
	public void setAccounts(String loginHistory, Map<String, String> map) {
		String accountMapMapBase64;
		ByteArrayOutputStream toByte = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			// If serialization fails, the exception is only printed, and whatever bytes were
			// written so far are still encoded and stored below.
			oos = new ObjectOutputStream(toByte);
			oos.writeObject(map);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bytes become a Base64 string because SharedPreferences holds only primitives and
		// strings; getAccounts reverses these steps under the same key.
		accountMapMapBase64 = new String(Base64Coder.encode(toByte
				.toByteArray()));
		editor.putString(loginHistory, accountMapMapBase64);
		editor.commit();
	}

    /**
     * 清除账号
     */
	public void clearAccounts(String loginHistory) {
		editor.remove(loginHistory);
		editor.commit();
	}

    /**
     * 获取账号
     */
	public Map<String, String> getAccounts(String loginHistory) {
		String accountMapMapBase64;
		accountMapMapBase64 = sharedPreferences.getString(loginHistory, "");
		// Decoding runs outside the try, so only stream creation, reading and the cast are covered
		// by the catch below.
		byte[] mapBytes = Base64Coder.decode(accountMapMapBase64);
		ByteArrayInputStream bais = new ByteArrayInputStream(mapBytes);
		Map<String, String> map = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			map = (Map<String, String>) ois.readObject();
		} catch (Exception e) {
			// Any exception there is printed and null is returned, so callers must handle a null
			// map.
			e.printStackTrace();
		}
		return map;
	}

	public List<String> getGroupId() {
		// Starts as an empty list, so a caught read error returns an empty list rather than null.
		List<String> groupId = new ArrayList<String>();
		String groupIdBase64;
		groupIdBase64 = sharedPreferences.getString("group_id", null);
		byte[] mapBytes = Base64Coder.decode(groupIdBase64);
		ByteArrayInputStream bais = new ByteArrayInputStream(mapBytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			// Only the four checked exceptions below are caught; a stored object of another type
			// would make this cast throw out of the method.
			groupId = (ArrayList<String>) ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return groupId;
	}

	public void setGroupId(List<String> groups) {
		String groupIdBase64;
		try {
			ByteArrayOutputStream toByte = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(toByte);
			oos.writeObject(groups);
			// Encoding and the commit sit inside the try, so an IOException stores nothing, unlike
			// setAccounts and setNewsSet.
			groupIdBase64 = new String(Base64Coder.encode(toByte.toByteArray()));
			editor.putString("group_id", groupIdBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置资讯点赞状况
	 */
	public void setNewsSet(String key,Map<Integer, Integer> map) {
		String newsSet;
		ByteArrayOutputStream toByte = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(toByte);
			oos.writeObject(map);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Same byte-to-Base64 path as setAccounts, here for a map with integer keys and values.
		newsSet = new String(Base64Coder.encode(toByte.toByteArray()));
		editor.putString(key, newsSet);
		editor.commit();
	}

	/**
	 * 获取资讯点赞状况
	 */
	public Map<Integer, Integer> getNewsSet(String key) {
		Map<Integer, Integer> newsMap;
		// The parameter is reused to hold the stored Base64 string; a missing key yields "" for
		// decoding.
		key = sharedPreferences.getString(key.toString(), "");
		byte[] mapBytes = Base64Coder.decode(key);
		ByteArrayInputStream bais = new ByteArrayInputStream(mapBytes);
		newsMap = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			newsMap = (Map<Integer, Integer>) ois.readObject();
		} catch (Exception e) {
			// Errors are printed and null is returned, as in getAccounts.
			e.printStackTrace();
		}
		return newsMap;
	}
	
	/**
     * 设置登录模式(访客or正常)
     */
	public void setIsVistor(boolean isVistor) {
		editor.putBoolean("IsVistor", isVistor);
		editor.commit();
	}

    /**
     * 获取登录模式(访客or正常)
     */
	public boolean getIsVistor() {
		// Returns false when the flag was never set.
		return sharedPreferences.getBoolean("IsVistor", false);
	}

}
