/*
 * Collects registration details (main phone, UIM card number, plate number, a terminal ID that can
 * be filled by scanning with CaptureActivity, and a password entered twice), validates them, and
 * submits them off the main thread. RegisterThread first posts what=-1 to registerHandler to show
 * progress. It then runs callWeb2, which builds a JSON request with the MD5 of the password and
 * queues it on the application's Volley queue. The response listeners post what=1 with the server
 * reply or what=2 with an error text. registerHandler maps reply codes to a dialog message. On "1"
 * it stores the phone and password in DataPreferences, finishes the Login instance held in
 * Login.login, starts a new Login, and closes this screen.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.data.IHashMap;
import com.zendetro.r2.zsjt.data.IHashMapRequest;
import com.zendetro.r2.zsjt.utils.Constants;
import com.zendetro.r2.zsjt.utils.MD5Util;
import com.zendetro.r2.zsjt.utils.ToastUtil;
import com.zendetro.r2.zxing.activity.CaptureActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RegistrationActivity extends Activity {

	/**
	 * SOAP action, namespace and method name used by callWeb's SearchUserInfo call.
	 */
	private static String SOAP_ACTION = "http://tempuri.org/SearchUserInfo";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "SearchUserInfo";

	private EditText mainPhone, deputyPhone, carNo, pnCode;
	private EditText mainpsw1, mainpsw2;
	private Button scanBtn, regisBtn;
	private LinearLayout progressLayout;

	private MyApplication applica;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		applica = MyApplication.getInstance();
		df = DataPreferences.getDataPreferences(this);
		mainPhone = (EditText) this.findViewById(R.id.mainPhone);
		deputyPhone = (EditText) this.findViewById(R.id.deputyPhone);
		carNo = (EditText) this.findViewById(R.id.carNo);
		pnCode = (EditText) this.findViewById(R.id.pnCode);
		mainpsw1 = (EditText) this.findViewById(R.id.mainpsw1);
		mainpsw2 = (EditText) this.findViewById(R.id.mainpsw2);
		scanBtn = (Button) this.findViewById(R.id.scanBtn);
		regisBtn = (Button) this.findViewById(R.id.regisBtn);
		progressLayout = (LinearLayout) this.findViewById(R.id.progress);
		scanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openCameraIntent = new Intent(RegistrationActivity.this,
						CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);
			}
		});

		// Checks the six fields in screen order, stopping at the first empty one, then requires
		// both passwords to match; only then does weakPwd2 decide whether to register. Any
		// exception it throws is printed and swallowed, leaving the form unchanged.
		regisBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A field holding only spaces passes these checks; values are trimmed only when
				// the request is built.
				if ("".equals(mainPhone.getText().toString())) {
					Toast.makeText(RegistrationActivity.this, "请输入手机号码",
							Toast.LENGTH_SHORT).show();
					return;
				} else if ("".equals(deputyPhone.getText().toString())) {
					Toast.makeText(RegistrationActivity.this, "请输入UIM卡号",
							Toast.LENGTH_SHORT).show();
					return;
				} else if ("".equals(carNo.getText().toString())) {
					Toast.makeText(RegistrationActivity.this, "请输入车牌号",
							Toast.LENGTH_SHORT).show();
					return;
				} else if ("".equals(pnCode.getText().toString())) {
					Toast.makeText(RegistrationActivity.this, "请输入终端ID",
							Toast.LENGTH_SHORT).show();
					return;
				} else if ("".equals(mainpsw1.getText().toString())) {
					Toast.makeText(RegistrationActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();
					return;
				} else if ("".equals(mainpsw2.getText().toString())) {
					Toast.makeText(RegistrationActivity.this, "请再次输入密码",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!mainpsw1.getText().toString()
						.equals(mainpsw2.getText().toString())) {
					Toast.makeText(RegistrationActivity.this, "两次密码输入不一致！",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					try {
						weakPwd2(mainpsw1.getText().toString()); // 弱口令判断
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 弱口令判断2
	 * 
	 * @param ns
	 */
	private void weakPwd2(String ns) {
		// A rejected password only shows a toast; an accepted one starts a RegisterThread bound to
		// registerHandler.
		if (!checkPsw(ns)) {
			Toast.makeText(RegistrationActivity.this,
					"新密码较简单，请输入至少8位含字母，数字，符号的密码", Toast.LENGTH_SHORT)
					.show();
		} else {
			new RegisterThread(registerHandler).start();
		}
	}

	/**
	 * 检查新密码是否符合规范
	 */
	private boolean checkPsw(String newPasswordRepeat) {
		// The first two lookaheads need at least one ASCII letter and one ASCII digit. The third
		// needs a character that is neither, preceded only by printable non-space ASCII. Total
		// length must be 8 to 20. For example, "abc1234!" passes, while "abcd1234" fails for lack
		// of a symbol.
		Pattern p = Pattern
				.compile("^(?=.*[a-zA-Z])(?=.*[0-9])(?=([\\x21-\\x7e]*)[^a-zA-Z0-9]).{8,20}$");
		Matcher m = p.matcher(newPasswordRepeat);
		return m.matches();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK copies the scanner's "result" extra into the terminal ID field;
		// requestCode is not checked.
		if (resultCode == Activity.RESULT_OK) {
			String scanResult = data.getExtras().getString("result");
			pnCode.setText(scanResult);
		}
	}

	/**
	 * run() posts what=-1 before any network work so the progress view appears first. callWeb2
	 * only enqueues a Volley request, so this thread ends right after that and the outcome arrives
	 * through the listeners.
	 */
	public class RegisterThread extends Thread {
		public Handler handler = null;

		public RegisterThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			super.run();
			Message message = handler.obtainMessage();
			message.what = -1;
			handler.sendMessage(message);
			callWeb2();
		}

		/**
		 * Sends the same five fields as a SOAP 1.1 envelope flagged for .NET, then reports what=1
		 * with the response text, or what=2 with "返回为空" or the exception message.
		 */
		public void callWeb() {
			try {
				SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
				rpc.addProperty("maincardno", mainPhone.getText().toString()
						.trim());
				rpc.addProperty(
						"userPass",
						MD5Util.toMd5(mainpsw1.getText().toString().trim()));
				rpc.addProperty("keyid", deputyPhone.getText().toString()
						.trim());
				rpc.addProperty("carno", carNo.getText().toString().trim());
				rpc.addProperty("comesolarid", pnCode.getText().toString()
						.trim());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = rpc;
				// 设置是否调用的是.NET开发的WebService
				envelope.dotNet = true;
				// 等价于envelope.bodyOut = rpc;
				envelope.setOutputSoapObject(rpc);
				HttpTransportSE transport = new HttpTransportSE(
						Constants.URL);
				transport.call(SOAP_ACTION, envelope);
				System.out
						.println("HttpTransport==>>>" + Constants.URL);
				// 获取返回的数据
				Object response = envelope.getResponse();
				System.out.println("response==" + response);
				if (response != null) {
					Message message = handler.obtainMessage();
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("message", response.toString());
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					Message message = handler.obtainMessage();
					message.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("error", "返回为空");
					message.setData(bundle);
					handler.sendMessage(message);
				}

			} catch (Exception e) {
				Message message = handler.obtainMessage();
				message.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("error", e.getMessage());
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}

		public void callWeb2() {
			// The body holds one Info entry naming RegUpdUserInfo, with the trimmed fields and the
			// MD5 of the trimmed password; IHashMap carries it as the request data.
			String Json = "{\"Info\":[{\"MethodName\":\"RegUpdUserInfo\",\"maincardno\":\""
					+ mainPhone.getText().toString().trim()
					+ "\",\"keyid\":\""
					+ deputyPhone.getText().toString().trim()
					+ "\",\"userPass\":\""
					+ MD5Util.toMd5(mainpsw1.getText().toString().trim())
					+ "\",\"carno\":\""
					+ carNo.getText().toString().trim()
					+ "\",\"comesolarid\":\""
					+ pnCode.getText().toString().trim() + "\"}]}";
			System.out.println("RegUpdUserInfo>>>");
			IHashMap params = new IHashMap();
			params.setReqData(Json);
			IHashMapRequest request = new IHashMapRequest(
					Constants.URL,
					params, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null) {
								Message message = handler.obtainMessage();
								message.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("message", response.toString());
								message.setData(bundle);
								handler.sendMessage(message);
							} else {
								Message message = handler.obtainMessage();
								message.what = 2;
								Bundle bundle = new Bundle();
								bundle.putString("error", "返回为空");
								message.setData(bundle);
								handler.sendMessage(message);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A message containing "Network" gets the connection-failure toast;
							// any other message, including null (shown as "null"), is appended to
							// the generic text. A what=2 message follows either way, so the user
							// also gets the error dialog.
							if (error.getMessage() != null
									&& error.getMessage().contains("Network")) {
								ToastUtil.showPrompt(RegistrationActivity.this,
										"登录失败：网络连接失败，请检查网络设置");
							} else {
								ToastUtil.showPrompt(RegistrationActivity.this,
										"登录失败：" + error.getMessage());
							}
							Message message = handler.obtainMessage();
							message.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("error", error.getMessage());
							message.setData(bundle);
							handler.sendMessage(message);
						}
					});
			request.setShouldCache(false);
			request.setTag("RegUpdUserInfo");
			// Sets a 5-second initial timeout with Volley's default retry count and backoff
			// multiplier. Caching is off, and the tag lets the queue find this request by name.
			request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			applica.getQueue().add(request);
		}
	}

	private boolean registOK;
	private DataPreferences df;
	/**
	 * -1 shows progress and disables the register button; 1 and 2 hide progress and re-enable it,
	 * unless the activity is already finishing.
	 */
	Handler registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1: // webService调用前
				progressLayout.setVisibility(View.VISIBLE);
				regisBtn.setClickable(false);
				break;
			case 1: // webService调用成功
				if (isFinishing()) {
					break;
				}
				progressLayout.setVisibility(View.INVISIBLE);
				regisBtn.setClickable(true);
				String message = msg.getData().getString("message");
				String _message = "未知信息，请联系管理员";
				// Server replies "1" through "8" each map to a fixed message; any other reply,
				// including null, keeps the "unknown, contact the administrator" text.
				if ("1".equals(message)) {
					_message = "注册成功!";
					registOK = true;
				} else if ("2".equals(message)) {
					_message = "终端不存在";
				} else if ("3".equals(message)) {
					_message = "注册信息不正确";
				} else if ("4".equals(message)) {
					_message = "UIM卡号无法修改";
				} else if ("5".equals(message)) {
					_message = "注册失败，稍后再试";
				} else if ("6".equals(message)) {
					_message = "UIM卡号被占用";
				} else if ("7".equals(message)) {
					_message = "手机号被占用";
				} else if ("8".equals(message)) {
					_message = "注册成功后，车牌号无法修改";
				}
				new AlertDialog.Builder(RegistrationActivity.this).setTitle("提示")
						.setMessage(_message)
						.setNeutralButton("返回", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dlg, int sumthin) {
												// Only after a "1" reply does the dialog button save
												// the credentials. It stores the password untrimmed,
												// though the request used the trimmed value, before
												// replacing the Login screen.
												if(registOK){
													df.setUserName(mainPhone
															.getText()
															.toString());
													df.setUserPassword(mainpsw1
															.getText()
															.toString());
													Login.login.finish();// 关闭掉Login页面
													Intent intent = new Intent(
															RegistrationActivity.this,
															Login.class);
													startActivity(intent);
													RegistrationActivity.this
															.finish();
												}
											}
									}).show();
				break;
			case 2: // webService调用失败
				if (!isFinishing()) {
					progressLayout.setVisibility(View.INVISIBLE);
					regisBtn.setClickable(true);
					// The error text may be null when an exception or VolleyError carried no
					// message.
					String error = msg.getData().getString("error");
					new AlertDialog.Builder(RegistrationActivity.this)
							.setTitle("提示").setMessage(error)
							.setNeutralButton("返回", 
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dlg, int sumthin) {
										}
									})
							.show();
				} else {
					System.out.println("RegistrationActivity界面已关闭");
				}
				break;
			}
		}
	};
}
