/*
 * Settings menu. onCreate registers this activity as the click listener of each row, and onClick
 * maps the clicked view id to the screen that row opens.
 */
package com.zendetro.r2.zsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 系统设置：车辆信息、设防列表、报警推送设置、修改密码、意见反馈、分享、版本检测、退出登录
 */
public class Setting extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);

		findViewById(R.id.toPre).setOnClickListener(this);
		findViewById(R.id.alarmPush).setOnClickListener(this);
		findViewById(R.id.alarmSettingLayout).setOnClickListener(this);
		findViewById(R.id.protectLayout).setOnClickListener(this);
		findViewById(R.id.pwdLayout).setOnClickListener(this);
		findViewById(R.id.userFeedback).setOnClickListener(this);
		findViewById(R.id.shareLayout).setOnClickListener(this);
		findViewById(R.id.versionCheckLayout).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.toPre:
			finish();
			break;
		case R.id.alarmPush: // 报警推送设置
			startActivity(new Intent(this, LockSettingActivity.class));
			break;
		case R.id.alarmSettingLayout: // 车辆信息(报警器设置)
			startActivity(new Intent(this, CarInfoActivity.class));
			break;
		case R.id.protectLayout: // 设防列表
			startActivity(new Intent(this, LockListActivity.class));
			break;
		case R.id.pwdLayout: // 修改密码，原密码与登录时保存的一致
			intent = new Intent(this, ChangePwd.class);
			// The extras are the user name and password stored in the preferences at login.
			intent.putExtra("mobileNo", dpf.getUserName());
			intent.putExtra("pwd", dpf.getUserPassword());
			startActivity(intent);
			break;
		case R.id.userFeedback: // 意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.shareLayout: // 分享
			startActivity(new Intent(this, AppShare.class));
			break;
		case R.id.versionCheckLayout: // 版本检测
			startActivity(new Intent(this, CheckUpdate.class));
			break;
		case R.id.logout: // 退出登录，回到登录界面
			intent = new Intent(this, Login.class);
			// CLEAR_TASK together with NEW_TASK clears the whole back stack before Login starts,
			// so Back from the login screen cannot return to the signed-in screens. CLEAR_TASK has
			// effect only together with NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
