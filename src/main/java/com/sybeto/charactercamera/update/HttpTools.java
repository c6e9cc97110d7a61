/*
 * Fetches a URL's body with a blocking GET, waiting at most 10 s to connect and 10 s between
 * reads; any status other than 200, or any exception, yields null, and the body is decoded as
 * UTF-8 whatever the server declares.
 */
package com.sybeto.charactercamera.update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTools {

	/**
	 * 阻塞的GET请求，返回响应内容，失败时返回null（在子线程中调用）
	 */
	public static String doGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
