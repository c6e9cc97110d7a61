/*
 * Posts a character id, with fixed token and empty version parameters, to the animations endpoint
 * through the async HTTP client and reports progress to a caller's RequestComplete. The caller
 * hears onStart when the request begins, then either onCompleted with the body or onFailed.
 */
package com.sybeto.charactercamera.utils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class GetAnimationsUtil {

	Gson gson = new Gson();
	public void getAnimations(String character_id,final RequestComplete requestComplete) {
		String url = "http://www.server.example/index.php/Api_new/Index/get_animations_json.html";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", "YOUR_API_TOKEN");
		params.put("version", "");
		params.put("character_id", character_id);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				System.out.println("Request Start");
				requestComplete.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] heasers,	byte[] bytes) {
				// Only a 200 status with a body reaches onCompleted; any other success status
				// returns without calling back.
				if (statusCode == 200 && bytes != null) {
					System.out.println("Request Success");
					// Decodes the body with the platform default charset.
					String charaAnimData = new String(bytes);
					if (charaAnimData != null) {
						System.out.println("CharaAnimData:" + charaAnimData);
						requestComplete.onCompleted(charaAnimData);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] heasers,	byte[] bytes, Throwable error) {
				requestComplete.onFailed();
			}
		});
	}
	public interface RequestComplete{
		void onStart();
		void onCompleted(String charaAnimData);
		void onFailed();
	}
}
