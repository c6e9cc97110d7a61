/*
 * Fetches a text response by HTTP GET and hands it to a caller-supplied RequestResult callback.
 * getEventData builds the request address from a base URL and an optional series id, then the
 * shared AsyncHttpClient delivers the outcome asynchronously to onSuccess or onFail.
 */
package com.sybeto.charactercamera.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class GetUploadEventUtil {
	AsyncHttpClient client = null;
	RequestParams params = null;
	RequestResult requestResult = null;

	public GetUploadEventUtil() {
		client = new AsyncHttpClient();
		params = new RequestParams();
	}

	/**
	 * Does nothing when url is null, so the callback is never invoked. A null seriesid sends the
	 * base url unchanged; otherwise, for example, base "u" with id "7" becomes "u?serieid=7".
	 */
	public void getEventData(String url, String seriesid,RequestResult requestResult) {
		if (url != null) {
			String uploadEventurl;
			if (seriesid != null) {
				uploadEventurl = url + "?serieid=" + seriesid;
			} else {
				uploadEventurl = url;
			}

			client.get(uploadEventurl,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] result) {
							// A success callback with a status other than 200, or with a null
							// body, is dropped without reaching requestResult, so the caller hears
							// neither success nor failure.
							if (statusCode == 200 && result != null) {
								System.out
										.println("GetUploadEventUtil.onSuccess:"
												+ new String(result));
								requestResult.onSuccess(new String(result));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] result, Throwable error) {
								// a failed connection delivers no response body
								requestResult.onFail(result != null ? new String(result) : "");
						}
					});
		}
	}

	public interface RequestResult {
		public void onSuccess(String result);

		public void onFail(String errorMsg);

	}
}
