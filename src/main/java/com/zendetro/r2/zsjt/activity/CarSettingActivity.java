/*
 * Edits one vehicle binding (main phone, UIM card number, terminal id, plate), submits it to the
 * server and saves it locally on success. onCreate fills the form from the CarDomain extra and the
 * stored main card number. The submit button starts a SubmitThread, which signals -1 and then
 * queues a Volley request whose callbacks report back through submitHandler with what 1 (server
 * reply) or 2 (error text). submitHandler makes every view update and every write to the
 * "user_cars" and "login_history" preference maps. The scan button fills the terminal id from the
 * QR capture screen.
 */
package com.zendetro.r2.zsjt.activity;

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
import com.zendetro.r2.zsjt.domain.CarDomain;
import com.zendetro.r2.zsjt.utils.Constants;
import com.zendetro.r2.zsjt.utils.ToastUtil;
import com.zendetro.r2.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CarSettingActivity extends BaseActivity{

	private EditText mainPhone;
	private EditText deputyPhone;
	private EditText pnCode;
	private EditText carNo;
	private Button regisBtn;
	private LinearLayout progressLayout;
	private DataPreferences dataPreferences;
	private MyApplication applica;
	private Button scanBtn;

	private static final String NAMESPACE ="http://tempuri.org/";
	private static String SOAP_ACTION = "http://tempuri.org/SearchUserInfo";
	private static final String METHOD_NAME ="SearchUserInfo";

	/**
	 * Runs on the main thread, so the worker thread and the Volley callbacks post here instead of
	 * touching views. what -1 locks the submit button while a request is out, and 1 or 2 unlocks
	 * it.
	 */
	Handler submitHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case -1://开始提交
				progressLayout.setVisibility(View.VISIBLE);
				regisBtn.setClickable(false);
				break;
			case 1://处理返回结果
				progressLayout.setVisibility(View.INVISIBLE);
				regisBtn.setClickable(true);
				String message = msg.getData().getString("message");
				String _message = "未知信息，请联系管理员";
				// The whole reply body is compared, so only an exact "1" to "8" is recognised.
				// Anything else, such as "1 " or a JSON body, keeps the generic message.
				if("1".equals(message)){
					_message = "修改成功";
					// 车牌号保存本地
					dataPreferences.setMainCardNo(mainPhone.getText().toString());
					Map<String, String> map = dataPreferences.getAccounts("user_cars");
					if(map == null) map = new HashMap<String, String>();
					// The key is the UIM number now in the form, and the value uses the same
					// "plate|terminal" format that CarInfoActivity parses. An entry stored under a
					// different earlier key is left in place.
					map.put(deputyPhone.getText().toString(), carNo.getText().toString() + "|" + pnCode.getText().toString());
					dataPreferences.setAccounts("user_cars", map);
					// 同步手机号和密码到登录记录
					Map<String, String> accountMap = dataPreferences.getAccounts("login_history");
					if (accountMap == null){
						accountMap = new HashMap<String, String>();
					}
					// Pairs the main phone with the password already held in preferences, so the
					// login history lists this number.
					accountMap.put(mainPhone.getText().toString(), dataPreferences.getUserPassword());
					dataPreferences.setAccounts("login_history", accountMap);
				}else if("2".equals(message)){
					_message = "终端不存在";
				}else if("3".equals(message)){
					_message = "修改信息不正确";
				}else if("4".equals(message)){
					_message = "UIM卡号无法修改";
				}else if("5".equals(message)){
					_message = "修改失败，稍后再试";
				}else if("6".equals(message)){
					_message = "UIM卡号被占用";
				}else if("7".equals(message)){
					_message = "手机号被占用";
				}else if("8".equals(message)){
					_message = "注册成功后，车牌号无法修改";
				}
				// 界面已关闭时不再弹框，已保存的结果保留
				if (!CarSettingActivity.this.isFinishing()) {
					new AlertDialog.Builder(CarSettingActivity.this).setTitle("提示").setMessage(_message)
					.setNeutralButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dlg, int sumthin) {
							
						}
					}).show();
				}
				break;
			case 2:    //处理错误信息
				// Unlike case 1, the progress bar and button are restored only while the screen is
				// alive; a finishing activity is just logged.
				if (!CarSettingActivity.this.isFinishing()) {
					progressLayout.setVisibility(View.INVISIBLE);
					regisBtn.setClickable(true);
					String error = msg.getData().getString("error");
					new AlertDialog.Builder(CarSettingActivity.this)
							.setTitle("提示")
							.setMessage(error)
							.setNeutralButton("返回",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dlg,
												int sumthin) {

										}
									}).show();
				} else {
					System.out.println("CarSettingActivity界面已关闭");
				}
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_setting);

		dataPreferences = DataPreferences.getDataPreferences(this);
		applica = MyApplication.getInstance();
		
		Bundle args = getIntent().getExtras();
		// Requires the "carDomain" extra that CarInfoActivity puts. If the screen is started
		// without extras, args is null and this line throws.
		final CarDomain carDomain = (CarDomain) args.getSerializable("carDomain");
		progressLayout = (LinearLayout)findViewById(R.id.progress);

		Button backbtn = (Button)findViewById(R.id.toPre);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarSettingActivity.this.finish();

			}
		});

		// The view ids differ from the field names: the main phone sits in carModel, the UIM
		// number in carNo, the terminal id in yearCheck and the plate in engineid.
		mainPhone = ((EditText)findViewById(R.id.carModel));
		deputyPhone = ((EditText)findViewById(R.id.carNo));
		pnCode = ((EditText)findViewById(R.id.yearCheck));
		carNo = ((EditText)findViewById(R.id.engineid));
		regisBtn = ((Button)findViewById(R.id.regisBtn));
		scanBtn = (Button)this.findViewById(R.id.scanBtn);
		scanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 实例化Intent
				Intent openCameraIntent = new Intent(CarSettingActivity.this,
						CaptureActivity.class);
				// 调用startActivityForResult()方法开启
				startActivityForResult(openCameraIntent, 0);
			}
		});

		// The main card number is a single preference shared by all vehicles; the other three
		// fields come from the chosen CarDomain.
		mainPhone.setText(dataPreferences.getMainCardNo());
		deputyPhone.setText(carDomain.getKeyId());
		pnCode.setText(carDomain.getComeSolarid());
		carNo.setText(carDomain.getCarNo());

		regisBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in on-screen order, and only the first empty one is reported.
				// Text of only spaces passes this check and is then sent empty after trimming.
				if ("".equals(mainPhone.getText().toString())) {
					Toast.makeText(CarSettingActivity.this, "请输入手机号码",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(deputyPhone.getText().toString())) {
					Toast.makeText(CarSettingActivity.this, "请输入UIM卡号",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(pnCode.getText().toString())) {
					Toast.makeText(CarSettingActivity.this, "请输入终端ID",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(carNo.getText().toString())) {
					Toast.makeText(CarSettingActivity.this, "请输入车牌号码",
							Toast.LENGTH_SHORT).show();
				} else {
					// Each tap starts a fresh thread. The button is disabled only once that
					// thread's -1 message has been handled.
					new SubmitThread(submitHandler).start();
				}
			}
		});
	}

	/**
	 * 处理扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked; the scanner, launched with code 0, is the only activity
		// started for a result here. The scanned text is read from the "result" extra.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			pnCode.setText(scanResult);
		}
	}

	/**
	 * Reports to the handler it is given, and reads the EditTexts off the main thread while
	 * building the request.
	 */
	public class SubmitThread extends Thread{
		public  Handler handler = null;
		public SubmitThread(Handler handler){
			this.handler = handler;
		}
		public void run() {
			super.run();
			// Sent before the request is built, so the progress bar shows right away.
			Message message = handler.obtainMessage();
			message.what = -1;
			handler.sendMessage(message);
			// callWeb2 only queues the request and returns, so this thread ends before any reply
			// arrives; the listeners carry the result.
			callWeb2();
		}

		public void callWeb(){
			try{
				SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
				rpc.addProperty("maincardno", mainPhone.getText().toString());
				rpc.addProperty("keyid", deputyPhone.getText().toString());
				rpc.addProperty("carno", carNo.getText().toString());
				rpc.addProperty("comesolarid", pnCode.getText().toString());
				//生成调用WebService方法的SOAP请求信息。该信息由SoapObject的对象指定。
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.bodyOut=rpc;
				//c#写的WebService要加上此句
				envelope.dotNet = true;
				envelope.setOutputSoapObject(rpc);
				HttpTransportSE ht = new HttpTransportSE(Constants.URL);
				ht.call(SOAP_ACTION, envelope);
				Object response = envelope.getResponse();
				System.out.println("response=="+response);
				if(response != null){
					Message message = handler.obtainMessage();
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("message", response.toString());
					message.setData(bundle);
					handler.sendMessage(message);
				}else{
					Message message = handler.obtainMessage();
					message.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("error", "返回为空");
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}catch(Exception e){
				Message message = handler.obtainMessage();
				message.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("error", e.getMessage());
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}

		/**
		 * One Info entry names RegUpdUserInfo. Through quote, a plate typed as A"1 becomes "A\"1",
		 * so it cannot break the structure. userPass is always sent as an empty string.
		 */
		public void callWeb2(){
			// 输入值经 JSONObject.quote 转义后再拼接
			String Json = "{\"Info\":[" +
					"{\"MethodName\":\"RegUpdUserInfo\"," +
					"\"maincardno\":" + JSONObject.quote(mainPhone.getText().toString().trim()) + "," +
					"\"keyid\":" + JSONObject.quote(deputyPhone.getText().toString().trim()) + "," +
					"\"userPass\":\"\"," +
					"\"carno\":" + JSONObject.quote(carNo.getText().toString().trim()) + "," +
					"\"comesolarid\":" + JSONObject.quote(pnCode.getText().toString().trim()) + "}]}";
			System.out.println("RegUpdUserInfo>>>" + Json);
			IHashMap params = new IHashMap();
			params.setReqData(Json);
			// Volley delivers both listeners on the main thread. They still go through handler so
			// that view updates stay in one place.
			IHashMapRequest ir = new IHashMapRequest(Constants.URL,params,new Response.Listener<String>() {
				public void onResponse(String response) {
					if(response != null){
						Message message = handler.obtainMessage();
						message.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("message", response.toString());
						message.setData(bundle);
						handler.sendMessage(message);
					}else{
						Message message = handler.obtainMessage();
						message.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("error", "返回为空");
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A message that mentions "Network" gets a fixed connectivity toast; otherwise
					// the raw message is shown. The message can be null, and it then reaches the
					// case 2 dialog as null text.
					if(error.getMessage() != null && error.getMessage().contains("Network")){
						ToastUtil.showPrompt(CarSettingActivity.this, "登录失败：网络连接失败，请检查网络设置");
					}else{
						ToastUtil.showPrompt(CarSettingActivity.this, "登录失败："+error.getMessage());
					}
					Message message = handler.obtainMessage();
					message.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("error", error.getMessage());
					message.setData(bundle);
					handler.sendMessage(message);
				}
			});
			// Caching is off so every submit reaches the server, and the tag lets queued requests
			// of this kind be cancelled by tag. Each attempt times out after 5000 ms, with
			// Volley's default retry count and backoff.
			ir.setShouldCache(false);
			ir.setTag("RegUpdUserInfo");
			ir.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			applica.getQueue().add(ir);
		}
	}
}
