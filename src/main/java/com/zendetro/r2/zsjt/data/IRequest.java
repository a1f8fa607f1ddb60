/*
 * Wraps a Volley request whose body is an already-encoded form string. The body is turned into
 * bytes in the request's params encoding, the content type names that same charset, and the result
 * parsed by the subclass is passed to the listener on delivery.
 */
package com.zendetro.r2.zsjt.data;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Volley请求的基类：携带已拼好的请求体(k=v&k=v)，按表单(form-urlencoded)提交，结果交给监听.
 * 子类负责解析服务器返回的数据(parseNetworkResponse).
 */
public abstract class IRequest<T> extends Request<T> {

	private final Response.Listener<T> mListener;

	/** 请求体，GET请求时为null */
	private final String mBody;

	public IRequest(int method, String url, String body, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mBody = body;
	}

	@Override
	protected void deliverResponse(T response) {
		// A null listener means a successful response is dropped without notice.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/**
	 * 请求体的字节，编码与getBodyContentType()所声明的一致.
	 */
	@Override
	public byte[] getBody() {
		if (mBody == null) {
			return null;
		}
		try {
			// If the encoding name is not recognised, the bytes come from the platform default
			// charset instead.
			return mBody.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException e) {
			return mBody.getBytes();
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}
}
