/*
 * Sends every GET and POST through one static client, so all requests share its settings; calls
 * return at once, and responses reach the handler passed in.
 */
package com.sybeto.charactercamera.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 全局共用一个AsyncHttpClient
 */
public class HttpClientUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static { client.setURLEncodingEnabled(false); }	// callers hand in URLs already encoded

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
