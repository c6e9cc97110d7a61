/*
 * Loads which external accounts are bound to the user and shows them on the bound-platform screen.
 * getBoundPlatform posts the token stored in the "tokenInfo" preferences. A usable reply is parsed
 * into a ServerReturnUserInfo and saved through SpTools, then read back and handed to setValue.
 * setValue writes straight into static views held by BoundPlatformActivity, so those views must
 * already exist when the reply arrives. Network failures show a short toast instead.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.sybeto.charactercamera.BoundPlatformActivity;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.login.JsonServerReturnInfo;
import com.sybeto.charactercamera.login.ServerReturnUserInfo;
import com.sybeto.charactercamera.preference.SpTools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class RequestBoundInfo {
	Context context;
	private SharedPreferences preferences;
	private JsonServerReturnInfo jsoninfo;
	private SpTools sptools;

	public RequestBoundInfo(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences("tokenInfo",Context.MODE_PRIVATE);
		sptools = new SpTools(context);
		jsoninfo = new JsonServerReturnInfo();
	}

	public void getBoundPlatform() {
		// A new client and parameter set are created on each call, so repeated calls run
		// independent requests.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// A missing token is sent as an empty string rather than being omitted.
		params.put("token", preferences.getString("token", ""));
		client.post("https://api.example/index.php/Api/Register/get_info.html",params,
					new AsyncHttpResponseHandler() {
					 
				        @Override
				        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				            if (statusCode == 200&&responseBody != null) {
								String string = new String(responseBody);
								// A body of exactly "-3" is treated as no user data and leaves the
								// screen unchanged. Any other 200 reply is parsed as user info.
								if(!string.equals("-3")){
									sptools.saveServerUserInfo(jsoninfo.getUserInfo(string));
									System.out.println("weixin::"+jsoninfo.getUserInfo(string).toString());
									// The views show the info read back from SpTools after saving,
									// not the object parsed just before.
									setValue(sptools.getReturnUserInfo());
								}
				            }
				        }
				 
				        @Override
				        public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				        	// Every failure callback shows the same no-network tip from StateData.
				        	Tos(StateData.no_netWork_tips);
				        }
				    });
	}

	/**
	 * For each bound platform whose value is non-empty, hides its connect button and shows the
	 * value in its place. Empty values leave the button as it is. Each getter must return a
	 * non-null string, since equals is called on it. The phone is shown untrimmed, while the
	 * account names are trimmed.
	 */
	public void setValue(ServerReturnUserInfo info){
		if(!info.getPhone().equals("")){
			BoundPlatformActivity.platMobileConnBtn.setVisibility(View.GONE);
			BoundPlatformActivity.platMobileValue.setText(info.getPhone());
			BoundPlatformActivity.platMobileValue.setVisibility(View.VISIBLE);
		}
		if(!info.getQQ_name().equals("")){
			BoundPlatformActivity.platQQConnBtn.setVisibility(View.GONE);
			BoundPlatformActivity.platQQValue.setText(info.getQQ_name().trim());
			BoundPlatformActivity.platQQValue.setVisibility(View.VISIBLE);
		}
		if(!info.getWechat_name().equals("")){
			BoundPlatformActivity.platWechatConnBtn.setVisibility(View.GONE);
			BoundPlatformActivity.platWechatValue.setText(info.getWechat_name().trim());
			BoundPlatformActivity.platWechatValue.setVisibility(View.VISIBLE);
		}
		if(!info.getWeibo_name().equals("")){
			BoundPlatformActivity.platWeboConnBtn.setVisibility(View.GONE);
			BoundPlatformActivity.platWeboValue.setText(info.getWeibo_name().trim());
			BoundPlatformActivity.platWeboValue.setVisibility(View.VISIBLE);
		}
		if(!info.getFacebook_name().equals("")){
			BoundPlatformActivity.platFacebookConnBtn.setVisibility(View.GONE);
			BoundPlatformActivity.platFacebookValue.setText(info.getFacebook_name().trim());
			BoundPlatformActivity.platFacebookValue.setVisibility(View.VISIBLE);
		}
		
		
	}	
	/**
	 * Shows a short toast using the context passed to the constructor.
	 */
	public void Tos(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
