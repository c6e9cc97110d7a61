/*
 * Posts a form request through HttpClientUtils and passes the result on to a simpler string-based
 * RequestPostResult. The caller supplies the URL, the parameter map and the listener, and the
 * results arrive later through the handler's callbacks.
 */
package com.sybeto.charactercamera.newlogin;

import com.sybeto.charactercamera.utils.HttpClientUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class LoginAsyncRequestUtil {
	
	RequestParams params = null;
	public LoginAsyncRequestUtil(){
		params = new RequestParams();
	}
	public void requestPost(String url,HashMap<String, Object> paramsMap,final RequestPostResult postResult){
		//传递参数
			if(paramsMap!=null&&paramsMap.size()>0){
				for(Map.Entry<String, Object> entry:paramsMap.entrySet()){
					params.put(entry.getKey(), entry.getValue());
				}
			}
			HttpClientUtils.post(url, params, new AsyncHttpResponseHandler(){
				
				@Override
				public void onStart() {
					super.onStart();
					postResult.onStart();
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Only a 200 status with a non-null body reaches onSuccess, and the body is
					// decoded with the platform default charset.
					if(statusCode==200){
						if(responseBody!=null){
							postResult.onSuccess(new String(responseBody));
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// Every failure reports the same fixed message; the status code and the error
					// are not passed on.
					postResult.onFail("请求失败");
				}
			});
			
	}
	public interface RequestPostResult{
		void onStart();
		void onSuccess(String response);
		void onFail(String failreason);
	}
}
