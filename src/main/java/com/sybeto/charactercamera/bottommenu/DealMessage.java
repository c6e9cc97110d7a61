package com.sybeto.charactercamera.bottommenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class DealMessage {
	private Context context;
	private SharedPreferences preference;
	SharePreferenceUtil preferenceUtil;

	public DealMessage(Context context) {
		this.context = context;
		preferenceUtil = new SharePreferenceUtil(context, "tokenInfo");
		preference = context.getSharedPreferences("tokenInfo", Context.MODE_PRIVATE);
	}

	public void DealMsgByAsyncHttpClientPost(final String url) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", preference.getString("token", ""));
		httpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] heasers, byte[] data) {
				if (statusCode == 200) {
					if (data != null && url.equals("https://www.app.example/index.php/Api/Index/get_message_num.html")) {
						String result = new String(data);
						Log.i("xiaoxishu", result);
						if (result.equals("-1")) {
							WhenTokenError();
						} else if (!result.equals("-1")) {
							
						}
							
					}
					if(url.equals("https://www.app.example/index.php/Api/Index/change_unread.html")){
						StateData.message_count=0;
						Log.i("xiaoxishu", StateData.message_count+"  dfdaf");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});
	}


	public void WhenTokenError() {
		preferenceUtil.removeToken();
		Toast.makeText(context, context.getResources().getString(R.string.getusermsg_fail_text), Toast.LENGTH_SHORT).show();
	}

}
