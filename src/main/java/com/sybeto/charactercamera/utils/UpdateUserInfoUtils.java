/*
 * Sends one user-profile change to the server as a POST that carries the stored login token. The
 * type string picks the request field, or, for ICON, switches to an upload endpoint and attaches
 * the image at StateData.userIconPath. The response is handled asynchronously: when it is a JSON
 * array whose first element is "1", StateData.userIconPath is reset to an empty string, whatever
 * type was sent.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class UpdateUserInfoUtils {
	String url;
	Context context;
	SharedPreferences tokenPreference;
	public UpdateUserInfoUtils(Context context){
		this.context=context;
		tokenPreference=context.getSharedPreferences("tokenInfo", Context.MODE_PRIVATE);
		
	}

	/**修改用户信息
	 * @param type
	 * 类型 ICON 头像 NIKE 昵称 SEX 性别 BIRTH 生日 ADDR 收货地址 REALNAME 收货人姓名 PHONE 电话 REALADDR 省市+区
	 * @param name
	 * 要修改的属性
	 */
	public void updateUserInfo(String type,String name){
		// Default endpoint for all types except ICON, which replaces it below.
		url=Constant.updateUserInfo;
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// The token is read from the private "tokenInfo" preferences on every call; a missing
		// token is sent as an empty string.
		params.put("token", tokenPreference.getString("token", ""));
		if (type.equals("ICON")) {
			// ICON with no stored path returns before any request is made.
			if (StateData.userIconPath==null) {
				return;
			}
			url="https://www.photoapp.example/index.php/Api_new/Member/head_img.html";
			File file=new File(StateData.userIconPath);
			System.out.println("iconpath:"+file.getAbsolutePath());
			// A missing or empty file leaves the photo out, but the request is still posted with
			// just the token.
			if(file.exists()&&file.length()>0){
				try {
					System.out.println("iconpath\tfile.length:"+file.length());
					params.put("photo",file,"image/jpeg");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else if (type.equals("NIKE")) {
			params.put("name",name);
		}else if (type.equals("SEX")) {
			params.put("sex",name);
		}else if(type.equals("BIRTH")){
			params.put("birthday",name);
		}else if(type.equals("ADDR")){
			// Address-style fields are trimmed; name, sex and birthday are sent as given.
			params.put("address",name.trim());
		}else if(type.equals("REALNAME")){
			params.put("consignee_name",name.trim());
		}else if(type.equals("PHONE")){
			params.put("consignee_phone",name.trim());
		}else if(type.equals("REALADDR")){
			params.put("consignee_local",name.trim());
		}
		// An unrecognised type posts only the token to the default endpoint.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] heasers, byte[] responseBody) {
				if (statusCode==200&&responseBody!=null) {
					System.out.println("--修改图像成功-server服务器返回的值："+new String(responseBody));
					String result=new String (responseBody);
					// Only array responses are parsed; any other body is ignored, and failures are
					// ignored too.
					if (result.startsWith("[")) {
						try {
							JSONArray arr=new JSONArray(result);
							String reslut=arr.getString(0);
							System.out.println("result::"+reslut);
							if (reslut.equals("1")) {
								StateData.userIconPath="";
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}
		});
	}

}
