/*
 * Fetches a URL with a blocking GET and returns the whole body decoded as UTF-8. Android rejects
 * network work on the main thread, so callers must run it elsewhere.
 */
package com.zendetro.r2.zsjt.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetHelper {

	/**
	 * httpStringGet:(GET请求，返回响应内容). <br/>
	 * 
	 * @param url 请求地址
	 * @return 响应体(UTF-8)
	 * @throws Exception 连接失败或响应码不是200
	 */
	public static String httpStringGet(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			// Connecting and reading may each wait up to 10 seconds before a timeout exception is
			// thrown.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			// Any status other than 200 throws, with the code and URL in the message.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				// The whole body is gathered in memory, 1 KB at a time.
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Disconnect still runs when the status check or the read throws.
			conn.disconnect();
		}
	}
}
