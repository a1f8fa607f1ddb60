/*
 * Array adapter of past account names. Each row is inflated from the dropdown-item layout, and
 * recycled rows are reused through a holder kept in the view tag.
 */
package com.zendetro.r2.zsjt.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendetro.r2.zsjt.activity.Login;
import com.zendetro.r2.zsjt.activity.R;

/**
 * 登录界面下拉框中的历史帐号列表，点击由登录界面的列表监听处理
 */
public class LoginHistoryAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;

	public LoginHistoryAdapter(Login context, String[] userNames) {
		// Layout id 0 is passed because getView is overridden and never uses the superclass
		// layout.
		super(context, 0, userNames);
		inflater = context.getLayoutInflater();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.login_history_dropdown_item, null);
			holder = new Holder();
			holder.userName = (TextView) convertView.findViewById(R.id.groupItem);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById is not repeated.
			holder = (Holder) convertView.getTag();
		}
		holder.userName.setText(getItem(position));
		return convertView;
	}

	static class Holder {
		TextView userName; // 帐号
	}
}
