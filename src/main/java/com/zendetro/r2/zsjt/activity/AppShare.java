/*
 * Offers four ways to share the same product description: a WeChat text message, a Yixin web page
 * message with the launcher icon as thumbnail, an SMS composer and an email app chooser. Both
 * messaging clients are created and registered in onCreate, before any share tap can use them; the
 * SMS and email options only hand intents to other apps.
 */
package com.zendetro.r2.zsjt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;

public class AppShare extends BaseActivity {

	/**
	 * Text sent by every share option.
	 */
	private String appDesc="乐驾\"i车无忧\"针对电动车车主，借助震动传感器、电子围栏等功能提供电动车定位、防盗跟踪、移动报警等功能，实现电动自行车防盗有\"道\"。";
	private IYXAPI yxAPI;
	private IWXAPI wxAPI;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_share);
		Button backbtn=(Button) findViewById(R.id.toPre);
		LinearLayout weixinShareLayout = (LinearLayout) findViewById(R.id.weixinShareLayout);
		LinearLayout yixinShareLayout = (LinearLayout) findViewById(R.id.yixinShareLayout);
		LinearLayout smsShareLayout = (LinearLayout) findViewById(R.id.smsShareLayout);
		LinearLayout emailShareLayout = (LinearLayout) findViewById(R.id.emailShareLayout);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				AppShare.this.finish();
			}
		});
		//yx
		yxAPI = YXAPIFactory.createYXAPI(this, "YOUR_YIXIN_APP_ID");
		yxAPI.registerApp();
		//wx
		wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxAPI.registerApp("YOUR_WECHAT_APP_ID");
		
		
		weixinShareLayout.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				
				// If WeChat cannot be opened, a notice and its download page are shown, but the
				// message below is still built and sent.
				if (!wxAPI.openWXApp()) {
					Toast.makeText(AppShare.this, "未安装微信", Toast.LENGTH_LONG).show();
					Uri uri = Uri.parse("http://weixin.qq.com/m");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
		
				WXTextObject textObj = new WXTextObject();
				textObj.text = appDesc;
		
				// 用WXTextObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(textObj);
				msg.mediaObject = textObj;
				msg.description = appDesc;
					
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds tags the request as its transaction id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
		
				// 调用api接口发送数据到微信
				wxAPI.sendReq(req);
				
				
			}
		});
		
		
		yixinShareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YXWebPageMessageData webPageMessage= new YXWebPageMessageData("http://app.example/share.html");
			
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The icon is encoded as PNG bytes for the thumbnail; PNG is lossless, so the
				// quality 100 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] imageShow =baos.toByteArray();
				
				YXMessage yxMessage = new YXMessage();
				yxMessage.messageData=webPageMessage;
				yxMessage.title="i车无忧";
				yxMessage.description=appDesc;
				yxMessage.thumbData=imageShow;
				SendMessageToYX.Req req = new SendMessageToYX.Req();
				// Transaction ids here are 'text' followed by the time in milliseconds.
				req.transaction = buildTransaction("text");
				req.message = yxMessage;
				req.scene = 0;
				yxAPI.sendRequest(req);
			
			}
		});
		
		
		smsShareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
				// sms_body pre-fills the composer; the empty smsto: address leaves the recipient
				// to the user.
				sendIntent.putExtra("sms_body", appDesc);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivityForResult(sendIntent, 1002);
				
			}
		});
		
		emailShareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("text/plain");
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "i车无忧");
				email.putExtra(android.content.Intent.EXTRA_TEXT, appDesc);
				// The chooser lets the user pick among apps that accept plain-text sends.
				startActivityForResult(Intent.createChooser(email, "请选择邮件发送软件"), 1001);
				
			}
		});
		
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond time; type 'text' at time 12345 gives
		// 'text12345'.
		return type == null ? String.valueOf(System.currentTimeMillis()) :type+System.currentTimeMillis();
	}
	
	
}
