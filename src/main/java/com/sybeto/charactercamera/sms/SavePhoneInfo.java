/*
 * Stores one phone number and password in the private SharedPreferences file phoneInfo and reads
 * them back. saveMsg always writes under the keys phoneNumber and password, so getMsg returns them
 * only when it is called with those same key names. Missing keys give null values, and the
 * returned map uses its own keys, number and pass.
 */
package com.sybeto.charactercamera.sms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SavePhoneInfo {
	private Context context;
	public SavePhoneInfo(Context context){
		this.context = context;
	}
	
	public void saveMsg(String phoneNumber,String password){
		SharedPreferences preferece = context.getSharedPreferences("phoneInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferece.edit();
		editor.putString("phoneNumber", phoneNumber);
		editor.putString("password", password);
		editor.commit();
	}
	
	public Map<String, String> getMsg(String phoneNumberKey,String passwordKey){
		Map<String, String> map = new HashMap<String, String>();
		SharedPreferences preferece = context.getSharedPreferences("phoneInfo", Context.MODE_PRIVATE);
		String number = preferece.getString(phoneNumberKey, null);
		String pass = preferece.getString(passwordKey, null);
		
		map.put("number", number);
		map.put("pass", pass);
		return map;
	}
}
