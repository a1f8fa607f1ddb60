/*
 * Checks a remote JSON version description against the installed versionCode, downloads an APK
 * into a fixed folder on external storage, and opens the system installer for it only when its
 * signatures match the running app. checkUpdate and downloadPackage each start a new background
 * thread. That thread writes its results into instance fields (hasNewVersion, newVersion,
 * updateInfo, progress) and then posts a message code to updateHandler. handleMessage reads those
 * fields and forwards them to UpdateCallback on the thread that constructed this object. update
 * reads the file that downloadPackage wrote, so it needs a finished download first, and
 * cancelDownload only sets a flag that the download loop polls.
 */
package com.zendetro.r2.zsjt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zendetro.r2.zsjt.utils.NetHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class UpdateManager {

	/**
	 * Message codes posted from the worker threads to updateHandler; each one maps to exactly one
	 * UpdateCallback method in handleMessage.
	 */
	private static final int UPDATE_CHECKCOMPLETED = 1;
	private static final int UPDATE_DOWNLOADING = 2;
	private static final int UPDATE_DOWNLOAD_ERROR = 3;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
	private static final int UPDATE_DOWNLOAD_CANCELED = 5;

	private UpdateCallback callback;

	private Context ctx;
	private String update_checkURL;
	private String update_downURL;
	/**
	 * The file name is shared by downloadPackage, which writes the file, and update, which
	 * verifies it and hands it to the installer; both build the same path from savefolder.
	 */
	private String update_saveName = "icwy.apk";
	private String savefolder = Environment.getExternalStorageDirectory()+"/jtjd/icwy/";
	/**
	 * hasNewVersion stays null until checkUpdate first runs; canceled is set by cancelDownload and
	 * polled by the download thread after every chunk.
	 */
	private Boolean hasNewVersion, canceled;
	private String newVersion;
	private String updateInfo;
	/**
	 * The two version codes are compared in checkUpdate, where a strictly greater remote code
	 * means an update is available.
	 */
	private int newVersionCode;
	private int curVersionCode;
	/**
	 * Written by the download thread and read later by handleMessage, so a progress callback
	 * reports the value current when the message is handled.
	 */
	private int progress;//下载进度

	public interface UpdateCallback {
		void checkUpdateCompleted(Boolean hasUpdate, CharSequence newVersion, CharSequence updateInfo);

		void downloadCompleted(Boolean sucess, CharSequence errorMsg);

		void downloadProgressChanged(int progress);

		void downloadCanceled();
	}

	/**
	 * Loads both URLs from string resources and caches the installed version code once; a later
	 * reinstall does not refresh curVersionCode.
	 */
	public UpdateManager(Context context, UpdateCallback _callback) {
		ctx = context;
		update_checkURL = ctx.getResources().getString(R.string.UPDATE_CHECKURL);
		update_downURL = ctx.getResources().getString(R.string.UPDATE_DOWNURL);
		callback = _callback;
		canceled = false;
		getCurVersion();
	}

	public Boolean getHasNewVersion() {
		return hasNewVersion;
	}

	public String getNewVersionName() {
		return newVersion;
	}
	
	public String getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * If the package info cannot be read, the fixed code 111000 is used for the comparison
	 * instead.
	 */
	private void getCurVersion() {
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			this.curVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			this.curVersionCode = 111000;
		}
	}

	/**
	 * @TODO 检查版本信息
	 */
	public void checkUpdate() {
		// Reset on the calling thread before the worker starts, so any failure in the worker
		// leaves the callback reporting false.
		hasNewVersion = false;
		new Thread() {
			@Override
			public void run() {
				try {
					String verjson =  NetHelper.httpStringGet(update_checkURL);
					JSONObject obj = new JSONObject(verjson);
					// verCode arrives as a string and is parsed to int. With verCode "12" and an
					// installed code of 11 the update flag becomes true; with "11" it stays false.
					newVersionCode = Integer.parseInt(obj.getString("verCode"));//新版本号
					newVersion = obj.getString("verName");
					updateInfo = obj.getString("versionInfo");
					if (newVersionCode > curVersionCode)
						hasNewVersion = true;
				} catch (Exception e) {
					// Any failure (network, malformed JSON, missing key, non-numeric verCode)
					// lands here and blanks the name and info.
					newVersionCode = -1;
					newVersion = "";
					updateInfo = "";
					Log.e("update", e.getMessage());
				}

				// Posted on both the success and the failure path, so checkUpdateCompleted fires
				// once per checkUpdate.
				updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
			}
		}.start();
	}

	/**
	 * @TODO 更新应用
	 */
	public void update() {
		File apkFile = new File(savefolder, update_saveName);
		// On a mismatch the downloaded file is deleted and no callback is made, so the caller
		// learns nothing beyond the log line.
		if (!isSignedLikeInstalledPackage(apkFile)) {
			Log.e("update", "package signature does not match installed application");
			apkFile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when ctx is not an Activity, such as an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private boolean isSignedLikeInstalledPackage(File apkFile) {
		PackageManager pm = ctx.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !ctx.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());
			return false;
		}
	}

	/**
	 * @TODO 下载新的应用包
	 */
	public void downloadPackage() {
		// Cleared first so a cancel from an earlier download does not stop this one immediately.
		canceled = false;
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(update_downURL);

					HttpURLConnection conn =(HttpURLConnection)url.openConnection();
					conn.connect();
					// The length is -1 when the server sends no Content-Length, and the progress
					// formula then keeps reporting 0.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(savefolder);
					if(!file.exists()){
						file.mkdirs();
					}
					// Any earlier download is removed, so a partial file from a cancelled run is
					// not mixed into this one.
					File ApkFile = new File(savefolder, update_saveName);
					if(ApkFile.exists())
						ApkFile.delete();
					FileOutputStream fos = new FileOutputStream(ApkFile);

					int count = 0;
					byte buf[] = new byte[512];

					// Each pass reads up to 512 bytes and posts a progress message. A read
					// returning -1 at end of stream posts COMPLETED and breaks out of the loop.
					// Otherwise the bytes are written, and the loop repeats until canceled turns
					// true.
					do{
						int numread = is.read(buf);
						count += numread;
						// Percentage of the reported length. For example, 1024 of 4096 bytes gives
						// 25. With no length reported it stays 0.
						progress = length > 0 ? (int)(((float)count/length) * 100) : 0;
						//更新进度
						updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOADING));
						if(numread <= 0){
							//下载完成通知安装
							updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							break;
						}
						fos.write(buf,0,numread);
					}while(!canceled);//点击取消就停止下载.

					// Reached with canceled true when the loop stopped on the flag; the partial
					// file is left on disk.
					if(canceled)
						updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);

					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					// The exception message travels in msg.obj, and handleMessage passes it to
					// downloadCompleted(false, ...).
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				} catch(IOException e){
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR, e.getMessage()));
				}
			}
		}.start();
	}

	public void cancelDownload() {
		// Read by the download loop. Each downloadPackage sets it back to false.
		canceled = true;
	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread running the
	 * constructor, and every callback runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Unknown codes fall through the switch and are ignored.
			switch (msg.what) {
			case UPDATE_CHECKCOMPLETED:
				callback.checkUpdateCompleted(hasNewVersion, newVersion, updateInfo);
				break;
			case UPDATE_DOWNLOAD_ERROR:
				callback.downloadCompleted(false, msg.obj.toString());
				break;
			case UPDATE_DOWNLOADING:
				callback.downloadProgressChanged(progress);
				break;
			case UPDATE_DOWNLOAD_COMPLETED:
				callback.downloadCompleted(true, "");
				break;
			case UPDATE_DOWNLOAD_CANCELED:
				callback.downloadCanceled();
				break;
			}
		};
	};
}
