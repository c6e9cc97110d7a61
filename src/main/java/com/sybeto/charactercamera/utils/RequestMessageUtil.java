/*
 * Asks the server how many messages are unread for the stored token and reports the count through
 * MessageResult. A reply of -1 instead removes the stored token and shows a toast, and no callback
 * is made.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;

import java.util.HashMap;

public class RequestMessageUtil {
	AsyncRequestUtil asyncRequestUtil;
	SharePreferenceUtil tokenUtil;
	Context context;
	HashMap<String, String> paramsMap;

	public RequestMessageUtil(Context context) {
		this.context = context;
		this.asyncRequestUtil = new AsyncRequestUtil();
		this.paramsMap = new HashMap<String, String>();
		this.tokenUtil  = new SharePreferenceUtil(context, "tokenInfo");
	}

	public void getMessageCount(final MessageResult messageResult){
		// paramsMap is a field reused across calls; only its "token" entry is set, overwriting the
		// previous value.
		paramsMap.put("token",tokenUtil.getToken());
		asyncRequestUtil.requestPost(Constant.no_read_msg_url, paramsMap, new AsyncRequestUtil.RequestPostResult(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(String returnedString) {
				// An empty reply is ignored and no callback is made. Any other reply must be a
				// plain integer, because Integer.parseInt throws NumberFormatException on anything
				// else.
				if(!TextUtils.isEmpty(returnedString)){
					int msgCount = Integer.parseInt(returnedString);
					if (msgCount == -1) {
						tokenUtil.removeToken();
						Toast.makeText(context, "用户信息错误", Toast.LENGTH_SHORT).show();
					}else{
						messageResult.onSuccess(msgCount);
					}
				}
			}

			@Override
			public void onFail(String error) {
				// Every failure reports 0, and the error text is not passed on.
				messageResult.onFail(0);
			}
			
		});
	}

	public interface MessageResult {
		public void onSuccess(int msgCount);
		public void onFail(int i);
	}
}
