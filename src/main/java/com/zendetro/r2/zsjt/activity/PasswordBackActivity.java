/*
 * Lets a user request an SMS verification code for a phone number and then reset that account's
 * password with the code, both through the DDCAPI proxy that HessianUtil returns. Each remote call
 * runs in an AsyncTask: the background step turns the outcome into a small status value, and
 * onPostExecute turns that value into a toast and a button state. After a code is sent, a worker
 * thread posts a 60-second countdown to the handler. While the countdown runs, get_code stays
 * unclickable and get_code2 shows the remaining seconds; at zero get_code is restored and
 * get_code2 hidden.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zendetro.r2.service.DDCAPI;
import com.zendetro.r2.zsjt.utils.HessianUtil;

public class PasswordBackActivity extends BaseActivity {

	private EditText userPhone, captcha;
	private Button get_code, get_code2, regisBtn;
	private String _code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_back);

		userPhone = (EditText) findViewById(R.id.userPhone);
		captcha = (EditText) findViewById(R.id.captcha);
		get_code = (Button) findViewById(R.id.get_code);
		get_code2 = (Button) findViewById(R.id.get_code2);
		regisBtn = (Button) findViewById(R.id.regisBtn);

		get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendCode();
			}
		});

		// Validates the phone first, then the code, and reports only the first empty field; the
		// progress dialog is shown before the task starts, and PasswordBackAsync dismisses it when
		// done.
		regisBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = userPhone.getText().toString();
				String code = captcha.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(PasswordBackActivity.this, "请输入您的手机号",
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(code)) {
					Toast.makeText(PasswordBackActivity.this, "请输入验证码",
							Toast.LENGTH_SHORT).show();
				} else {
					getLoadingProgressDialog().setLoadingText("重置中...");
					progressDialog.show();
					// Order matters: PasswordBackAsync reads arg0[0] as the code and arg0[1] as
					// the phone and passes them to resetPwd in that order.
					new PasswordBackAsync().execute(new String[] { code, phone });
				}
			}
		});

	}

	protected void sendCode() {
		String phone = userPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入您的手机号码", Toast.LENGTH_SHORT).show();
		} else if (phone.equals("13900000000")) {
			// trial account is not allowed to reset its password
			new AlertDialog.Builder(mContext)
					.setTitle("提示")
					.setMessage("对不起,试用帐号没有重置密码的权限")
					.setPositiveButton("确定",
							null).show();
		} else {
			// get_code is disabled and shown pressed before the request starts, so repeated taps
			// cannot send a second request until a failure branch or the end of the countdown
			// re-enables it.
			get_code.setClickable(false);
			get_code.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.obd_huoqu_press));
			new SendCodeAsynce().execute(new String[] { phone });
		}
	}

	private final class SendCodeAsynce extends
			AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				DDCAPI api = HessianUtil.getHessianUtil().getCommonRemote(
						PasswordBackActivity.this);
				if (api == null) {
					return 2;
				} else {
					int result = api.sendVerificationCode(arg0[0]);
					if (result == 0) {
						return 0;
					} else {
						return 1;
					}
				}
			} catch (Exception e) {
				return 3;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Toast.makeText(PasswordBackActivity.this, "发送成功",
						Toast.LENGTH_SHORT).show();
				// On the first successful send, get_code is measured with UNSPECIFIED specs to get
				// its natural size. That size is written into get_code's own LayoutParams object,
				// which is cached in params and also set on get_code2, so both buttons share one
				// size.
				if (params == null) {
					int w = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					get_code.measure(w, h);
					int width = get_code.getMeasuredWidth();
					int height = get_code.getMeasuredHeight();
					params = get_code.getLayoutParams();
					params.width = width;
					params.height = height;
				}
				get_code2.setLayoutParams(params);
				get_code2.setGravity(Gravity.CENTER);// 设置字的对齐方式

				get_code2.setVisibility(View.VISIBLE);
				countDown();
				break;
			case 1:
				Toast.makeText(PasswordBackActivity.this, "发送失败",
						Toast.LENGTH_SHORT).show();
				// Each failure branch restores get_code's clickability and normal background so
				// the user can try again.
				get_code.setClickable(true);
				get_code.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.obd_huoqu_normal));
				break;

			case 2:
				Toast.makeText(PasswordBackActivity.this, "请检查您的网络",
						Toast.LENGTH_SHORT).show();
				get_code.setClickable(true);
				get_code.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.obd_huoqu_normal));
				break;

			case 3:
				Toast.makeText(PasswordBackActivity.this, "出错了",
						Toast.LENGTH_SHORT).show();
				get_code.setClickable(true);
				get_code.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.obd_huoqu_normal));
				break;

			}
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views. msg.obj holds
	 * the seconds left: a positive value is shown as "N秒", and 0 ends the countdown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = (Integer) msg.obj;
			if (num > 0) {
				get_code2.setText(num + "秒");
			} else {
				get_code.setClickable(true);
				get_code2.setVisibility(View.GONE);
				get_code.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.obd_huoqu_normal));
			}
		}
	};
	private ViewGroup.LayoutParams params;

	/**
	 * Posts 61 messages, 60 down to 0, one second apart. Because num belongs to this Runnable,
	 * each call counts from 60 on its own. If the activity is finishing, the loop stops early and
	 * the final 0 is never posted.
	 */
	private void countDown() {
		new Thread(new Runnable() {
			int num = 60;

			@Override
			public void run() {
				while (num >= 0 && !isFinishing()) {
					Message mesg = handler.obtainMessage();
					mesg.obj = num;
					handler.sendMessage(mesg);
					num--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	private final class PasswordBackAsync extends
			AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				DDCAPI api = HessianUtil.getHessianUtil().getCommonRemote(
						PasswordBackActivity.this);
				if (api == null) {
					return "0";
				} else {
					int i = api.resetPwd(arg0[0], arg0[1]);
					if (i == 0) {
						return "1";
					}
				}
				return "3";
			} catch (Exception e) {
				return "3";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes the dialog that the reset click opened before reporting the result.
			progressDialog.dismiss();
			if ("1".equals(result)) {
				Toast.makeText(PasswordBackActivity.this, "成功!密码已重置为jshx@1234",
						Toast.LENGTH_LONG).show();
			} else if ("2".equals(result)) {
				Toast.makeText(PasswordBackActivity.this, "手机号不存在",
						Toast.LENGTH_SHORT).show();
			} else if ("0".equals(result)) {
				Toast.makeText(PasswordBackActivity.this, "请检查您的网络!",
						Toast.LENGTH_SHORT).show();
			} else if ("3".equals(result)) {
				Toast.makeText(PasswordBackActivity.this, "找回密码失败!",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
