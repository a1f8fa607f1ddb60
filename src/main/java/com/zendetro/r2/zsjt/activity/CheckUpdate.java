/*
 * Shows the installed version and checks a remote service for a newer one. onCreate reads the
 * installed versionCode and starts a background thread that fetches a JSON document with verCode
 * and verName. The thread posts message 1 to updateHandler, which compares the codes on the UI
 * thread and sets the label and button. Clicking the button builds an UpdateManager with
 * appUpdateCb. Its callbacks then drive a confirm dialog, a progress dialog, download retries and
 * install.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.r2.zsjt.utils.DialogHelper;
import com.zendetro.r2.zsjt.utils.NetHelper;

import org.json.JSONObject;

public class CheckUpdate extends BaseActivity {

	private UpdateManager updateMan;
	private Button backbtn, checkUpdateBtn;
	private TextView newVersionName;
	private String newVersionNameStr;
	private int newVersionCode, curVersionCode;
	private ProgressDialog updateProgressDialog;
	/**
	 * Created during activity construction, so it runs handleMessage on the main thread and may
	 * touch views that the worker thread must not.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// For example, remote verCode 12 against installed 10 offers a download. A failed
				// fetch leaves -1, so the else branch runs.
				if (newVersionCode > curVersionCode) {
					newVersionName.setText("新版本:v" + newVersionNameStr);
					checkUpdateBtn.setText("下载更新");
					checkUpdateBtn.setClickable(true);
				} else {
					newVersionName.setText("");
					// This runs only after onCreate returns, so it overrides the clickable state
					// that setOnClickListener turned on earlier.
					checkUpdateBtn.setClickable(false);
					checkUpdateBtn.setText("已是最新版本");
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each progress or completion call only affects updateProgressDialog while it is still
	 * showing. A retry started from the failure dialog therefore updates no progress.
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void downloadProgressChanged(int curprogress) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setCancelable(false);
				updateProgressDialog.setCanceledOnTouchOutside(false);
				updateProgressDialog.setProgress(curprogress);
			}
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setCancelable(false);
				updateProgressDialog.setCanceledOnTouchOutside(false);
				updateProgressDialog.dismiss();
			}
			// On failure, the confirm button calls downloadPackage on the same manager again.
			if (sucess) {
				// 下载成功提示安装
				updateMan.update();
			} else {
				// 下载失败提示
				DialogHelper.Confirm(CheckUpdate.this, R.string.dialog_error_title, R.string.dialog_downfailed_msg, R.string.dialog_downfailed_btndown, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						updateMan.downloadPackage();
					}
				}, R.string.dialog_downfailed_btnnext, null);
			}
		}

		@Override
		public void downloadCanceled() {
		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, CharSequence newVersion, CharSequence updateInfo) {
			if (hasUpdate) {
				// The title joins the localized prompt with the version text that the manager
				// reports.
				DialogHelper.Confirm(CheckUpdate.this, getText(R.string.dialog_update_msg).toString() + newVersion, updateInfo, getText(R.string.dialog_update_btnupdate), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 初始化进度条
						updateProgressDialog = new ProgressDialog(CheckUpdate.this);
						updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
						updateProgressDialog.setIndeterminate(false);
						updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						// With a maximum of 100, the curprogress passed to downloadProgressChanged
						// is read as a percentage.
						updateProgressDialog.setMax(100);
						updateProgressDialog.setProgress(0);
						updateProgressDialog.show();
						updateMan.downloadPackage();
					}
				}, getText(R.string.dialog_update_btnnext), null);
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkupdate);

		backbtn = (Button) findViewById(R.id.toPre);
		checkUpdateBtn = (Button) findViewById(R.id.checkupdate);
		TextView versionName = (TextView) findViewById(R.id.versionName);
		newVersionName = (TextView) findViewById(R.id.newVersionName);

		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 获取当前版本号
		PackageInfo pInfo;
		try {
			// If the package lookup fails, curVersionCode keeps its default of 0, so any positive
			// remote code counts as newer.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			curVersionCode = pInfo.versionCode;
			versionName.setText("v" + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 检查最新版本号
		checkUpdate();
		checkUpdateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new manager is built on each click, so the callbacks always refer to the
				// latest one.
				updateMan = new UpdateManager(CheckUpdate.this, appUpdateCb);
				updateMan.checkUpdate();
			}
		});
	}

	/**
	 * 检测新版本
	 */
	private void checkUpdate() {
		// Network access runs off the main thread. Results pass back only through the fields and a
		// handler message.
		new Thread() {
			public void run() {
				String verjson;
				try {
					// 获取升级检测服务地址
					verjson = NetHelper.httpStringGet(getResources().getString(R.string.UPDATE_CHECKURL));
					// json中含有 verCode 和 verName 字段
					JSONObject obj = new JSONObject(verjson);
					// verCode is read as a string and then parsed. A non-numeric value throws and
					// is handled by the catch block.
					newVersionCode = Integer.parseInt(obj.getString("verCode"));
					newVersionNameStr = obj.getString("verName");
				} catch (Exception e) {
					Log.e("update", String.valueOf(e.getMessage()));
					newVersionCode = -1;
				}
				// Sent on both success and failure, so the button state is always set.
				updateHandler.sendEmptyMessage(1);
			}
		}.start();
	}
}
