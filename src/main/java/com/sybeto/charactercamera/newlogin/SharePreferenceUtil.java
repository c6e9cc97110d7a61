/*
 * Wraps one named private SharedPreferences file with typed accessors for login and member data. A
 * single editor created in the constructor serves every write, and each setter or remover commits
 * at once, so the value is on disk when the call returns. Getters return "" for absent keys, and
 * the contains methods tell an absent key from an empty value.
 */
package com.sybeto.charactercamera.newlogin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharePreferenceUtil {
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	public static final String SAVEPHONEINFO = "savePhoneInfo";
	Context context;
	/**
	 * spName picks the file, such as "tokenInfo" in LoginSuccess or SAVEPHONEINFO in
	 * RegisterFragment; instances with the same name read and write the same data.
	 */
	public SharePreferenceUtil(Context context, String spName){
		this.context = context;
		sp = context.getSharedPreferences(spName, context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	/**
	 * A null or empty map writes nothing; otherwise all entries go in with one commit, and each
	 * key overwrites any earlier value.
	 */
	public void saveInfo(HashMap<String, String> hashMap){
		if(hashMap != null && hashMap.size() > 0){
			for (Map.Entry<String, String> entry : hashMap.entrySet()) {
				editor.putString(entry.getKey(), entry.getValue());
			}
			editor.commit();
		}
	}
	
	public void setToken(String token){
	    editor.putString("token", token);
	    editor.commit();
	}
	
	public boolean containsToken(){
	    return sp.contains("token");
	}
	
	/**
	 * Commits only when a token exists, so removing a missing token costs no write.
	 */
	public void removeToken(){
	    if(sp.contains("token")){
	        editor.remove("token");
	        editor.commit();
	    }
	}
	
	public String getToken(){
	    return sp.getString("token", "");
	}
	
	public void setGroupId(String groupid){
	    editor.putString("groupid",groupid);
	    editor.commit();
	}
	
	public String getGroupId() {
		return sp.getString("groupid", "");
	}
	
	public boolean containsGroupId() {
	    return sp.contains("groupid");
	}
	
	public void setMemberId(String memberid) {
        editor.putString("memberid", memberid);
        editor.commit();
    }
	
	public void setMemberIcon(String memberIcon) {
	    editor.putString("membericon", memberIcon);
	    editor.commit();
	}
	
	public String getMemberIcon() {
        return sp.getString("membericon", "");
    }
	
	public void setMemberName(String memberName) {
	    editor.putString("membername", memberName);
	    editor.commit();
	}
	
	public String getMemberName() {
	    return sp.getString("membername", "");
	}
	
	public String getMemberId() {
        return sp.getString("memberid", "");
    }
	
	public boolean containsMemberId() {
        return sp.contains("memberid");
    }
	
	public void setCountry(String country) {
	    editor.putString("country", country);
        editor.commit();
	}
	
	public String getCountry() {
	    return sp.getString("country", "");
	}
	
	public void setSeriesData(String seriesData) {
	    editor.putString("series_data", seriesData);
        editor.commit();
	}
	
	public String getSeriesData() {
	    return sp.getString("series_data", "");
	}
	
	public boolean containsSeriesData() {
	    return sp.contains("series_data");
	}
	
	public void removeSeriesData() {
	    if(sp.contains("series_data")) {
	        editor.remove("series_data");
	        editor.commit();
	    }
	}
	
	/**
	 * 是否存在该人物的动画数据
	 * @param charaId 动画数据的人物id
	 */
	public boolean containsCharaAnimData(String charaId) {
	    // The id itself is the key, so it shares the file's key space with the fixed keys such as
	    // "token".
	    return sp.contains(charaId);
	}
	
	/**
	 * Unlike removeToken, this commits even when the key is absent.
	 */
	public void removeCharaAnimData(String charaId) {
	    editor.remove(charaId);
        editor.commit();
	}
}
