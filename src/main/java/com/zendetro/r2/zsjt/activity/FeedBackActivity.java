/*
 * Shows the signed-in user's feedback list. onCreate wires the back button and the adapter, then
 * getFeedBack posts a JSON request through the shared Volley queue, using the stored user name.
 * The reply is parsed with the application's Gson into FeedBack objects and handed to the adapter.
 * A parse error and a network error show the same toast.
 */
package com.zendetro.r2.zsjt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zendetro.r2.zsjt.adapter.FeedBackReplyAdapter;
import com.zendetro.r2.zsjt.data.FeedBack;
import com.zendetro.r2.zsjt.data.IHashMap;
import com.zendetro.r2.zsjt.data.IHashMapRequest;
import com.zendetro.r2.zsjt.utils.Constants;

import java.util.List;

/**
 * 我的反馈：从服务端读取本用户的意见反馈列表，点击进入反馈详情
 */
public class FeedBackActivity extends BaseActivity {

	private FeedBackReplyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_reply);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView feedListView = (ListView) findViewById(R.id.feedListView);
		// The adapter is set before the request is sent, so the reply callback always has a list
		// to fill.
		adapter = new FeedBackReplyAdapter(this);
		feedListView.setAdapter(adapter);
		getFeedBack();
	}

	/**
	 * 异步请求，按用户手机号获取反馈列表
	 */
	private void getFeedBack() {
		IHashMap params = new IHashMap();
		// maincardno carries the user name saved in the preferences at login.
		params.setReqData("{\"Info\":[{\"MethodName\":\"GetFeedBack\",\"maincardno\":\""
				+ dpf.getUserName() + "\"}]}");
		IHashMapRequest request = new IHashMapRequest(Constants.URL, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							// The body must be a JSON array of FeedBack objects. On a syntax error
							// the list is left as it was.
							List<FeedBack> list = MyApplication.getInstance().getGson().fromJson(arg0,
									new TypeToken<List<FeedBack>>() {}.getType());
							adapter.setData(list);
						} catch (JsonSyntaxException e) {
							Toast.makeText(FeedBackActivity.this, "获取反馈失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(FeedBackActivity.this, "获取反馈失败", Toast.LENGTH_SHORT).show();
			}
		});
		// Caching is off, so each opening of the screen fetches the current list.
		request.setShouldCache(false);
		// Volley calls the listeners on the main thread, so the adapter can be updated directly
		// inside them.
		MyApplication.getInstance().getQueue().add(request);
	}
}
