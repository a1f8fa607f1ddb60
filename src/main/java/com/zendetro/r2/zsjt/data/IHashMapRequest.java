/*
 * Volley string request that sends a parameter map either as a URL-encoded POST body or as a GET
 * query string, and hands back the raw response text. Both constructors pass through encodeUrl and
 * encodeParams, which share mapToStringParams, before calling the IRequest constructor.
 */
package com.zendetro.r2.zsjt.data;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IHashMapRequest extends IRequest<String> {

	public IHashMapRequest(int method, String url, HashMap<String,Object> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method,encodeUrl(url,method,params),encodeParams(method,params), listener, errorListener);

		//超时时间8秒，重试0次
		setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0f));
	}

	private static String  encodeParams(int method,HashMap<String,Object> params){
		// Only POST gets a body; every other method passes null.
		if(method==Method.POST){
			return mapToStringParams(params);
		}
		return null;
	}

	private static String encodeUrl(String url,int method,HashMap<String,Object> params){
		// For POST, or when there are no params, the URL is unchanged; GET gets "?" plus the
		// encoded pairs; any other method with params yields a null URL.
		if(method==Method.POST||params==null){
			return url;
		}else if(method==Method.GET){
			return url+"?"+mapToStringParams(params);
		}
		return null;
	}

	public IHashMapRequest(String url, HashMap<String,Object> params, Response.Listener<String> listener,
						   Response.ErrorListener errorListener) {
		// No params means GET, otherwise POST.
		this(params==null?Method.GET:Method.POST, url, params, listener, errorListener);
	}

	/**
	 * 解析服务器返回的数据
	 */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// The bytes are decoded with the charset taken from the response headers, and cache
			// headers come from the same response.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			return Response.success(jsonString,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Example: {a="1", b="x y"} becomes "a=1&b=x+y", with pair order following HashMap iteration.
	 * An empty map gives "" and a null map gives null. Every value must be non-null, since
	 * toString is called on it.
	 */
	private static String mapToStringParams(HashMap<String,Object> m){
		String str = null;
		if(m!=null){
			str="";
			Iterator<Map.Entry<String,Object>> iterator = m.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String,Object> entry = iterator.next();
				String key = entry.getKey();
				Object val = entry.getValue();
				try {
					str += URLEncoder.encode(key, "UTF-8")+"="+URLEncoder.encode(val.toString(), "UTF-8")+"&";
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if(str!=null&&str.length()>0){
			// Drops the trailing "&" left by the loop.
			str = str.substring(0,str.length()-1);
		}
		return str;
	}


}
