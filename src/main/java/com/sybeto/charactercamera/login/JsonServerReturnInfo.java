/*
 * Turns the server's user-profile JSON text into a ServerReturnUserInfo, copying each field by its
 * key. Malformed input prints a stack trace and returns the object with no fields set, so the
 * result is never null.
 */
package com.sybeto.charactercamera.login;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonServerReturnInfo {
	

	public JsonServerReturnInfo() {
	}
	
	/**
	 * 从服务器返回的用户信息json字符串中取出用户信息
	 * @return userinfo.
	 */
	public ServerReturnUserInfo getUserInfo(String json) {
		ServerReturnUserInfo userBeans = new ServerReturnUserInfo();
		JSONObject jsonObject ;
		try {
			// Throws JSONException unless the text is a JSON object; in that case every setter
			// below is skipped.
			jsonObject = new JSONObject(json);
					// optString gives "" for a missing key and turns numbers into text, so
					// "like_count": 12 becomes "12".
					userBeans.setName(jsonObject.optString("name"));
					userBeans.setPassword(jsonObject.optString("password"));
					userBeans.setImage_url(jsonObject.optString("image_url"));
					userBeans.setTruename(jsonObject.optString("truename"));
					userBeans.setPhone(jsonObject.optString("phone"));
					userBeans.setWechat_name(jsonObject.optString("wechat_name"));
					userBeans.setWeibo_name(jsonObject.optString("weibo_name"));
					userBeans.setQQ_name(jsonObject.optString("QQ_name"));
					userBeans.setFacebook_name(jsonObject.optString("facebook_name"));
					userBeans.setCountry(jsonObject.optString("country"));
					userBeans.setLocation(jsonObject.optString("location"));
					userBeans.setAddress(jsonObject.optString("address"));
					// Maps the sex code to a label: "0" or "2" becomes 女 and "1" becomes 男, while
					// any other value, including a missing key, leaves sex unset.
					if (jsonObject.optString("sex").equals("2")
							||jsonObject.optString("sex").equals("0")) {
						userBeans.setSex("女");
					}else if (jsonObject.optString("sex").equals("1")) {
						userBeans.setSex("男");
					}
					userBeans.setBirthday(jsonObject.optString("birthday"));
					userBeans.setGrade(jsonObject.optString("grade"));
					userBeans.setToken(jsonObject.optString("token"));
					userBeans.setLike_count(jsonObject.optString("like_count"));
					userBeans.setWork_count(jsonObject.optString("work_count"));
					userBeans.setWork_url(jsonObject.optString("work_url"));
					userBeans.setContest_count(jsonObject.optString("contest_count"));
					userBeans.setContest_url(jsonObject.optString("contest_url"));
					userBeans.setFollow(jsonObject.optString("follow"));
					userBeans.setFans(jsonObject.optString("fans"));
					userBeans.setConsignee_name(jsonObject.optString("consignee_name"));
					userBeans.setConsignee_phone(jsonObject.optString("consignee_phone"));
					userBeans.setConsignee_local(jsonObject.optString("consignee_local"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userBeans;
	}
}
