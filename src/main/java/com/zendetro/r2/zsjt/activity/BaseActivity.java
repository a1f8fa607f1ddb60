/*
 * Base screen. onCreate stores the activity as the context and loads the shared preferences, so
 * subclasses must call super.onCreate before using mContext or dpf. It also builds one loading
 * dialog per activity, on first use, and offers an exit prompt whose confirm button closes every
 * activity of the task.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.r2.zsjt.data.DataPreferences;

/**
 * 所有界面的基类：上下文、本地数据、加载对话框及退出程序
 */
public class BaseActivity extends Activity {

	protected Context mContext;
	protected DataPreferences dpf;
	/** 加载对话框，由getLoadingProgressDialog()创建 */
	protected LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dpf = DataPreferences.getDataPreferences(this);
	}

	/**
	 * 获取加载对话框(首次调用时创建)，调用者设置提示文字后show()
	 */
	public LoadingDialog getLoadingProgressDialog() {
		// The dialog is built once and reused, so the tip text set by one caller stays until
		// another caller changes it.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		return progressDialog;
	}

	/**
	 * 退出程序：确认后关闭本任务的所有界面
	 */
	public void exit() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_dialog);
		// exitBtn0 确认退出，exitBtn1 取消
		dialog.findViewById(R.id.exitBtn0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// finishAffinity closes this activity and all activities below it in the current
				// task that share its affinity. It needs API level 16.
				finishAffinity();
			}
		});
		dialog.findViewById(R.id.exitBtn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 加载对话框：旋转的图片加提示文字
	 */
	public static class LoadingDialog extends Dialog {

		private TextView tipTextView;

		public LoadingDialog(Context context) {
			super(context, R.style.loading_dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);
			ImageView loadingImg = (ImageView) view.findViewById(R.id.loadingImg);
			tipTextView = (TextView) view.findViewById(R.id.tipTextView);
			// The spin starts when the dialog is built, not each time it is shown.
			loadingImg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
			// Back cannot dismiss the dialog, so the caller must call dismiss itself.
			setCancelable(false);
			setContentView(view);
		}

		/**
		 * 设置提示文字
		 */
		public void setLoadingText(String text) {
			tipTextView.setText(text);
		}
	}
}
