/*
 * Changes the password of the account passed in as the "mobileNo" extra, checking the typed old
 * password locally against the "pwd" extra. doChange validates the three inputs in a fixed order,
 * then runs DDCAPIService.changePwd on a worker thread, sending the old password as typed and the
 * new one as its MD5. Every outcome is posted to changeHandler. On success it stores the account
 * and password in preferences and login_history, closes the existing Login screen and opens a new
 * one; other codes go to ToastHandler.
 */
package com.zendetro.r2.zsjt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zendetro.r2.service.DDCAPIService;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.utils.MD5Util;
import com.zendetro.r2.zsjt.utils.NetCheck;
import com.zendetro.r2.zsjt.utils.States;
import com.zendetro.r2.zsjt.utils.ToastHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwd extends BaseActivity {
	private EditText password;
	private EditText oldpwd;
	private EditText vpassword;
	private ToastHandler toastHandler;
	private Button btnsure;
	private Button backbtn;
	/**
	 * Hides the inherited field of the same name; within this class only this one, set in
	 * onCreate, is used.
	 */
	protected DataPreferences dpf;
	private DDCAPIService apiService;
	private String oldpwdstr;
	private String passwordstr;
	private String vpasswordstr;
	/**
	 * Written and read only on the worker thread: 0 means parameters missing, 1 means success, and
	 * any other value is an update error.
	 */
	private int isChange;
	private String _mobileNo, _pwd;

	private Handler changeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == States.GET_BEGIN) {
				// 开始修改时不做提示
			} else if (msg.what == States.GET_SUCCESS) {
				// Login opens ChangePwd before the user is signed in: the changed account is the one to keep.
				dpf.setUserName(_mobileNo);
				dpf.setUserPassword(password.getText().toString());
				Map<String, String> accountMap = dpf.getAccounts("login_history");
				if (accountMap == null){
					accountMap = new HashMap<String, String>();
				}
				// getUserName returns the number set just above, so the history entry is keyed by
				// the changed account.
				accountMap.put(dpf.getUserName(), password.getText().toString());
				dpf.setAccounts("login_history", accountMap);

				Toast.makeText(ChangePwd.this, "密码修改成功", Toast.LENGTH_LONG)
						.show();
				// Login.login is the static reference to the Login screen; it must be set, or this
				// line throws.
				Login.login.finish();
				Intent intent = new Intent();
				intent.setClass(ChangePwd.this, Login.class);
				startActivity(intent);
				ChangePwd.this.finish();

			} else {
				// PARAMETER_MISSING, UPDATE_ERROR, NET_ERROR and NET_NULL all end up here, while
				// GET_BEGIN shows nothing.
				toastHandler.toastShow(msg.what);
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		toastHandler = new ToastHandler(this);
		oldpwd = (EditText) findViewById(R.id.txt_oldpwd);
		password = (EditText) findViewById(R.id.txt_password);
		vpassword = (EditText) findViewById(R.id.txt_password2);
		btnsure = (Button) findViewById(R.id.btnsure);
		dpf = DataPreferences.getDataPreferences(this);
		apiService = new DDCAPIService(this);
		backbtn = (Button) findViewById(R.id.toPre);

		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePwd.this.finish();
			}
		});

		btnsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oldpwdstr = oldpwd.getText().toString();
				passwordstr = password.getText().toString();
				vpasswordstr = vpassword.getText().toString();

				doChange();
			}
		});

		// If the "pwd" extra is absent, _pwd is null and the old-password check in doChange can
		// never pass.
		_mobileNo = getIntent().getStringExtra("mobileNo");
		_pwd = getIntent().getStringExtra("pwd");

	}

	private void doChange() {
		if (oldpwdstr != null && !oldpwdstr.equals("") && passwordstr != null
				&& !passwordstr.equals("") && vpasswordstr != null
				&& !vpasswordstr.equals("")) {
			if(oldpwdstr.equals(_pwd)){
				if (vpasswordstr.equals(passwordstr)) {
					// Lengths of 15 or more are refused before the regex, so together with
					// checkPsw's 8-to-20 range the accepted lengths are 8 through 14. A
					// 15-character password stops here.
					if(passwordstr.length() >= 15){
						Toast.makeText(ChangePwd.this, "新密码过长，请重新输入！", Toast.LENGTH_SHORT).show();
					}else{
						if (!checkPsw(passwordstr)) {
							Toast.makeText(ChangePwd.this,
									"新密码简单，请输入至少8位含字母，数字，符号的密码", Toast.LENGTH_SHORT)
									.show();
						}else{
							// Compared in lower case, so any capitalisation of the initial
							// password is refused.
							if(passwordstr.toLowerCase().equals("jshx@1234")){
								Toast.makeText(ChangePwd.this,
										"新密码不能为初始密码，请重新输入！", Toast.LENGTH_SHORT)
										.show();
							}else{
								if (NetCheck.checkNetWorkStatus(ChangePwd.this)) {
									new Thread() {
										public void run() {
											Message startMsg = new Message();
											startMsg.what = States.GET_BEGIN;
											changeHandler.sendMessage(startMsg);
											try {
												// A blocking network call, which is why it runs on
												// this worker thread.
												isChange = apiService.changePwd(_mobileNo, oldpwdstr, MD5Util.toMd5(passwordstr));
												System.err.println("isChange>>"+isChange);
												if (isChange == 0) {
													Message Msg = new Message();
													Msg.what = States.PARAMETER_MISSING;
													changeHandler.sendMessage(Msg);
												} else if (isChange == 1) {
													Message Msg = new Message();
													Msg.what = States.GET_SUCCESS;
													changeHandler.sendMessage(Msg);
												} else {
													Message msg = new Message();
													msg.what = States.UPDATE_ERROR;
													changeHandler
															.sendMessage(msg);
												}
											} catch (Exception e) {
												// Any exception from the call or from hashing is
												// reported as a network error.
												Message msg = new Message();
												msg.what = States.NET_ERROR;

												changeHandler.sendMessage(msg);
												e.printStackTrace();
											}
										}
									}.start();
								} else {
									// Sent from the UI thread, so the handler runs it after this
									// click handler returns.
									Message msg = new Message();
									msg.what = States.NET_NULL;
									changeHandler.sendMessage(msg);
								}
							}
						}
					}
				} else {
					Toast.makeText(ChangePwd.this, "新密码两次输入不一致，请重新输入",
							Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(ChangePwd.this, "请输入正确的原始密码",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ChangePwd.this, "请输入完整密码", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 判断密码是否包含字母，数字，和符号的正则表达式，并限制长度.
	 */
	private boolean checkPsw(String newPasswordRepeat) {
		// The lookaheads demand at least one letter, one digit, and one character outside a-z, A-Z
		// and 0-9 that has only printable ASCII before it. The body then allows 8 to 20
		// characters. "abc12345!" passes, and "abcd1234" fails for lack of a symbol.
		Pattern p = Pattern
				.compile("^(?=.*[a-zA-Z])(?=.*[0-9])(?=([\\x21-\\x7e]*)[^a-zA-Z0-9]).{8,20}$");
		Matcher m = p.matcher(newPasswordRepeat);
		return m.matches();
	}
}
