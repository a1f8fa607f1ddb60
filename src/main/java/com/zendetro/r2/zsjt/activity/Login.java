/*
 * Runs the login screen. On create, it starts an app update check, restores the stored name and
 * password, and offers earlier accounts through autocomplete and a popup list. The login button
 * checks the fields and, after three failures, a case-insensitive captcha. It then calls
 * loading(), which logs in on a worker thread and posts numeric codes to loginHandler. The handler
 * runs on the main thread and shows progress, saves credentials or errors, and opens Tracker. The
 * click listener, worker thread and handler share mobileNo, password, realCode and
 * WrongLoginCount.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.service.DDCAPIService;
import com.zendetro.r2.zsjt.adapter.LoginHistoryAdapter;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.data.IHashMap;
import com.zendetro.r2.zsjt.data.IHashMapRequest;
import com.zendetro.r2.zsjt.data.TaskCountDomain;
import com.zendetro.r2.zsjt.utils.Code;
import com.zendetro.r2.zsjt.utils.Constants;
import com.zendetro.r2.zsjt.utils.DialogHelper;
import com.zendetro.r2.zsjt.utils.FormUtils;
import com.zendetro.r2.zsjt.utils.MD5Util;
import com.zendetro.r2.zsjt.utils.NetCheck;
import com.zendetro.r2.zsjt.utils.States;
import com.zendetro.r2.zsjt.utils.ToastHandler;
import com.zendetro.r2.zsjt.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login extends BaseActivity {

	private EditText etUserPwd;
	private EditText et_yzm;
	private CheckBox rememberMeCheckBox;
	private TextView findPasswordTV;
	private Button btLogin;
	private Button btRegis;
	private TextView version;
	private ImageView repeateModeBtn;
	private RelativeLayout inputLayout;
	private AutoCompleteTextView etUserName;
	private ImageView ivShowCode;
	private PopupWindow popupWindow;
	private ToastHandler toastHandler;
	private DDCAPIService ddcService;
	private DataPreferences dataPreferences;
	/**
	 * Most recently created instance; the handler uses it as the toast context, and onDestroy
	 * compares against it.
	 */
	public static Login login;
	private String mobileNo;
	private List<HCarInfo> hCarInfo;
	private String password;
	/**
	 * Text of the captcha image now on screen. Every place that makes a new bitmap reads the code
	 * right after it, so the comparison in the login click uses the latest pair.
	 */
	private String realCode;
	/**
	 * Maps user name to password for logins saved with remember-me checked. It is loaded once in
	 * initViews, so accounts saved by the handler's success branch reach preferences but not this
	 * field.
	 */
	private Map<String, String> accountMap;
	private MyApplication applica;
	private ProgressDialog updateProgressDialog;
	/**
	 * Counts failures for result codes 0, -1 and 123. At 3 the captcha row is shown and the login
	 * click starts demanding the captcha. Nothing in this class resets it.
	 */
	private int WrongLoginCount = 0;
	private LinearLayout ll_yzm;
	private TextView tv_title_yzm;
	private UpdateManager updateMan;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		login = this;
		applica = MyApplication.getInstance();
		dataPreferences = DataPreferences.getDataPreferences(this);
		ddcService = new DDCAPIService(this);
		toastHandler = new ToastHandler(this);
		// ~~~版本检测处理
		this.updateMan = new UpdateManager(this, this.appUpdateCb);
		this.updateMan.checkUpdate();
		initViews();
	}

	/**
	 * 初始化按钮，文本框，密码框等控件
	 */
	private void initViews() {
		tv_title_yzm = (TextView) findViewById(R.id.tv_title_yzm);
		ll_yzm = (LinearLayout) findViewById(R.id.ll_yzm);
		inputLayout = (RelativeLayout) findViewById(R.id.inputLayout);
		etUserName = (AutoCompleteTextView) findViewById(R.id.userNameET);
		repeateModeBtn = (ImageView) findViewById(R.id.repeateModeBtn);
		// 验证码
		ivShowCode = (ImageView) findViewById(R.id.iv_showCode);
		// Initial captcha; realCode is read right after the bitmap is created, the same order used
		// at every refresh.
		ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
		realCode = Code.getInstance().getCode();
		ivShowCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			}
		});
		etUserPwd = (EditText) findViewById(R.id.userPwdET);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		rememberMeCheckBox = (CheckBox) findViewById(R.id.rememberMeCheckBox);
		findPasswordTV = (TextView) findViewById(R.id.findPasswordTV);
		btLogin = (Button) findViewById(R.id.btLogin);
		btRegis = (Button) findViewById(R.id.btRegis);
		version = (TextView) findViewById(R.id.versionTxt);

		// 上次登录未记住密码：登录的用户只保留到本次使用结束，此时清除
		if (!dataPreferences.getRememberMe()) {
			dataPreferences.setUserName("");
			dataPreferences.setUserPassword("");
			dataPreferences.setRememberMe(true);
		}
		mobileNo = dataPreferences.getUserName();
		password = dataPreferences.getUserPassword();
		// Null when no history is stored; an empty map keeps the key lookups and adapters below
		// working.
		accountMap = dataPreferences.getAccounts("login_history");
		if (accountMap == null) {
			accountMap = new HashMap<>();
		}
		// Both fields are filled before the watcher is attached, so the restored password isn't
		// replaced by a history lookup.
		etUserName.setText(mobileNo);
		etUserPwd.setText(password);

		etUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Suggestions are rebuilt from the history keys on every edit; an empty history
				// gives no suggestions.
				String[] allUserName = accountMap.keySet().toArray(new String[0]);
				ArrayAdapter<String> adapter = new ArrayAdapter<>(Login.this, R.layout.text, allUserName);
				etUserName.setAdapter(adapter);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Fills the password saved for the exact name typed. A name not in the history
				// gives null, which leaves the password field empty.
				etUserPwd.setText(accountMap.get(etUserName.getText().toString()));
			}
		});
		repeateModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showWindow(arg0);
			}
		});
		findPasswordTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Login.this, PasswordBackActivity.class);
				startActivity(i);
			}
		});

		btLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobileNo = etUserName.getText().toString();
				password = etUserPwd.getText().toString();
				// Both fields are required; if either is empty, only the LOGIN_NULL toast is shown
				// and no request is made.
				if (mobileNo == null || mobileNo.equalsIgnoreCase("")
						|| password == null || password.equalsIgnoreCase("")) {
					toastHandler.toastShow(States.LOGIN_NULL);
				} else {
					// 登录失败3次及以上时需先校验验证码
					if (WrongLoginCount < 3) {
						loading();
					} else {
						if (TextUtils.isEmpty(et_yzm.getText().toString())) {
							Toast.makeText(Login.this, "请输入验证码", Toast.LENGTH_SHORT).show();
						} else {
							if (realCode.toLowerCase().equals(et_yzm.getText().toString().toLowerCase())) {
								loading();
							} else {
								ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
								realCode = Code.getInstance().getCode();
								Toast.makeText(Login.this, "验证码不正确", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});

		btRegis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Login.this, RegistrationActivity.class);
				startActivity(i);
			}
		});

		try {
			// Shows the installed version name for this package id; if the package isn't found,
			// the label keeps its layout text.
			PackageInfo pi = getPackageManager().getPackageInfo("com.zendetro.r2.zsjt.activity", 0);
			version.setText(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The popup and its list are built only on the first call, from the history keys at that
	 * moment, so names added later don't show until the activity is recreated. Later calls only
	 * reposition it.
	 */
	private void showWindow(View parent) {
		if (popupWindow == null) {
			LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = lif.inflate(R.layout.login_history_dropdown, null);
			ListView lv_group = (ListView) view.findViewById(R.id.lvGroup);
			final String[] allUserName = accountMap.keySet().toArray(new String[0]);
			LoginHistoryAdapter adapter = new LoginHistoryAdapter(this, allUserName);
			lv_group.setAdapter(adapter);
			popupWindow = new PopupWindow(view);
			// Width equals the user name field, read at first show, so the field must already be
			// laid out.
			popupWindow.setWidth(etUserName.getWidth());
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					etUserName.setText(allUserName[position]);
					etUserName.clearFocus();
					// Picking a row fills both fields; the text change also fires the watcher,
					// which looks up the same password.
					etUserPwd.setText(accountMap.get(allUserName[position]));
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
		}
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// A background together with focusable and outside-touchable lets a touch outside the
		// popup close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Centres a span as wide as inputLayout on screen; for example, a 1080 px display and a
		// 900 px layout give x = 540 - 450 = 90. The y position puts the popup just below the
		// tapped button.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - inputLayout.getWidth() / 2;
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, xPos, location[1] + parent.getHeight());
	}

	/**
	 * Without network, only the NET_NULL toast is shown. Otherwise a worker thread posts 100 to
	 * show progress, then sends the login with an MD5 hash and an encrypted form of the password.
	 */
	private void loading() {

		if (NetCheck.checkNetWorkStatus(this)) {
			new Thread() {
				@Override
				public void run() {

					Message startMsg = new Message();
					startMsg.what = 100;
					loginHandler.sendMessage(startMsg);

					// Starts at 10000 so that a thrown exception falls through to the final branch
					// and is reported as code 10000.
					int isOK = 10000;
					try {
						isOK = ddcService.login(mobileNo, MD5Util.toMd5(password),FormUtils.EncryptAsDoNet(password,"CHANGEME"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println("isok>>>>>>" + isOK);
					// Maps results to handler codes: 1 to 101 (success), 0 to 1001, -1 to 1002,
					// 120 to 1003, and 123 to 1004. Any other value is passed through unchanged.
					if (isOK == 1) {
						Message msg = new Message();
						msg.what = 101;
						loginHandler.sendMessage(msg);
					} else if (isOK == 0) {
						Message msg = new Message();
						msg.what = 1001;
						loginHandler.sendMessage(msg);
						// The counter changes on the worker thread. On the third counted failure,
						// 800 is posted after the error code, so the error toast comes first and
						// the captcha row appears after it.
						WrongLoginCount++;
						if (WrongLoginCount >= 3) {
							loginHandler.sendEmptyMessage(800);
						}
					} else if (isOK == -1) {
						Message msg = new Message();
						msg.what = 1002;
						loginHandler.sendMessage(msg);
						WrongLoginCount++;
						if (WrongLoginCount >= 3) {
							loginHandler.sendEmptyMessage(800);
						}
					} else if (isOK == 120) {
						Message msg = new Message();
						msg.what = 1003;
						loginHandler.sendMessage(msg);
						// For result 120, ChangePwd is opened directly from the worker thread with
						// the typed name and password as extras.
						Intent intent = new Intent();
						intent.putExtra("mobileNo", mobileNo);
						intent.putExtra("pwd", password);
						intent.setClass(Login.this, ChangePwd.class);
						startActivity(intent);

					} else if (isOK == 123) {
						Message msg = new Message();
						msg.what = 1004;
						loginHandler.sendMessage(msg);
						WrongLoginCount++;
						if (WrongLoginCount >= 3) {
							loginHandler.sendEmptyMessage(800);
						}
					} else {
						Message msg = new Message();
						msg.what = isOK;
						loginHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			toastHandler.toastShow(States.NET_NULL);
		}
	}

	/** 异步请求，使用弱密码进行验证 */
	private void weakPwd(String pwd) throws Exception {
		IHashMap params = new IHashMap();
		params.setReqData("{\"Info\":[{\"MethodName\":\"WeakPass\",\"OriginalPass\":\""
				+ FormUtils.EncryptAsDoNet(pwd, "CHANGEME") + "\"}]}");
		IHashMapRequest request = new IHashMapRequest(Constants.URL, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						TaskCountDomain taskCount = applica.getGson().fromJson(arg0, TaskCountDomain.class);
						if ("100".equals(taskCount.getResultCode())) {
							Log.e("111", taskCount.toString());
							Intent intent = new Intent(Login.this, Tracker.class);
							startActivity(intent);
							finish();
						} else if ("1020".equals(taskCount.getResultCode())) {
							Toast.makeText(Login.this, "密码为弱密码，请修改密码", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(Login.this, ChangePwd.class);
							intent.putExtra("type", "1020");
							startActivity(intent);
						} else if ("1021".equals(taskCount.getResultCode())) {
							Toast.makeText(Login.this, "密码为初始密码，请修改密码", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(Login.this, ChangePwd.class);
							intent.putExtra("type", "1021");
							startActivity(intent);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(Login.this, arg0.toString(), Toast.LENGTH_SHORT).show();
			}
		});
		request.setShouldCache(false);
		applica.getQueue().add(request);
	}


	// 处理显示登录结果
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				getLoadingProgressDialog().setLoadingText("登录中...");
				progressDialog.show();
			} else if (msg.what == 101) {
				// Success: resets the selected car to index 0 and stores the credentials used for
				// this login.
				dataPreferences.setSelectCarNo(0);
				dataPreferences.setUserName(mobileNo);
				dataPreferences.setUserPassword(password);
				if (rememberMeCheckBox.isChecked()) {
					// The history is re-read from preferences rather than taken from the field, so
					// saved entries aren't lost; the same name overwrites its old password.
					Map<String, String> accountMap = dataPreferences.getAccounts("login_history");
					if (accountMap == null) {
						accountMap = new HashMap<>();
					}
					accountMap.put(mobileNo, password);
					dataPreferences.setAccounts("login_history", accountMap);
				}
				dataPreferences.setRememberMe(rememberMeCheckBox.isChecked());
				// A single fixed account number sets the visitor flag; every other number clears
				// it.
				if (mobileNo.equals("13900000000")) {
					dpf.setIsVistor(true);
				} else {
					dpf.setIsVistor(false);
				}
				Intent intent = new Intent(Login.this, Tracker.class);
				startActivity(intent);
				finish();
			} else if (msg.what == 200) {
				progressDialog.dismiss();
			} else if (msg.what == States.GET_CAR_ERROR) {
				progressDialog.dismiss();
				toastHandler.toastShow(States.GET_CAR_ERROR);
			} else if (msg.what == 800) {
				tv_title_yzm.setVisibility(View.VISIBLE);
				ll_yzm.setVisibility(View.VISIBLE);
				ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			} else if (msg.what == 1001) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(login, "用户名或密码不正确");
				ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			} else if (msg.what == 1002) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(login, "请求参数为空");
				ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			} else if (msg.what == 1003) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(login, "密码为弱密码,请修改！");
			} else if (msg.what == 1004) {
				progressDialog.dismiss();
				ToastUtil.showPrompt(login, "30分钟内密码错误超过5次，请半小时后再试！");
				ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			} else {
				progressDialog.dismiss();
				toastHandler.toastShow(msg.what);
				ivShowCode.setImageBitmap(Code.getInstance().createBitmap());
				realCode = Code.getInstance().getCode();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * A field initializer, so it already exists when onCreate passes it to UpdateManager.
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		/**
		 * 更新进度变更回调
		 *
		 * @param progress 0~100
		 */
		@Override
		public void downloadProgressChanged(int progress) {
			// Progress is applied only while the download dialog is showing; the dialog is made
			// non-cancelable so the download can't be dismissed midway.
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setCancelable(false);
				updateProgressDialog.setCanceledOnTouchOutside(false);
				updateProgressDialog.setProgress(progress);
			}
		}

		/**
		 * 更新下载完成回调
		 *
		 * @param sucess   是否成功
		 * @param errorMsg 错误消息
		 */
		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setCancelable(false);
				updateProgressDialog.setCanceledOnTouchOutside(false);
				updateProgressDialog.dismiss();
			}
			// On success the update manager installs. On failure a confirm dialog offers to retry
			// the download; the other button has no listener and only closes the dialog.
			if (sucess) {
				updateMan.update();
			} else {
				DialogHelper.Confirm(Login.this, R.string.dialog_error_title,
						R.string.dialog_downfailed_msg,
						R.string.dialog_downfailed_btndown,
						new DialogInterface.OnClickListener() {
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

		/**
		 * 检测更新完成回调
		 */
		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, CharSequence newVersion, CharSequence updateInfo) {
			if (hasUpdate) {
				DialogHelper.Confirm(Login.this,
						getText(R.string.dialog_update_msg).toString() + newVersion, updateInfo,
						getText(R.string.dialog_update_btnupdate), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A new dialog is made for each accepted update; max 100 matches
								// the 0–100 range passed to downloadProgressChanged.
								updateProgressDialog = new ProgressDialog(Login.this);
								updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
								updateProgressDialog.setIndeterminate(false);
								updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								updateProgressDialog.setMax(100);
								updateProgressDialog.setProgress(0);
								updateProgressDialog.show();
								updateMan.downloadPackage();
							}
						}, getText(R.string.dialog_update_btnnext), null);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// A newer Login may already stand in login; only this screen is finished here.
		if (login == this) {
			login.finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back finishes the screen; held-key repeats are ignored, and
		// false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
}
