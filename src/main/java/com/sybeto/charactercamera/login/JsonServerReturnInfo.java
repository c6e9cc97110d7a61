package com.sybeto.charactercamera.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the server's user JSON onto a ServerReturnUserInfo.
 */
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
			jsonObject = new JSONObject(json);
					userBeans.setName(jsonObject.getString("name"));
					userBeans.setPassword(jsonObject.getString("password"));
					userBeans.setImage_url(jsonObject.getString("image_url"));
					userBeans.setTruename(jsonObject.getString("truename"));
					userBeans.setPhone(jsonObject.getString("phone"));
					userBeans.setWechat_name(jsonObject.getString("wechat_name"));
					userBeans.setWeibo_name(jsonObject.getString("weibo_name"));
					userBeans.setQQ_name(jsonObject.getString("QQ_name"));
					userBeans.setFacebook_name(jsonObject.getString("facebook_name"));
					userBeans.setCountry(jsonObject.getString("country"));
					userBeans.setLocation(jsonObject.getString("location"));
					userBeans.setAddress(jsonObject.getString("address"));
					// "2" and "0" both map to "女" and "1" maps to "男". Any other value leaves sex
					// unset.
					if (jsonObject.getString("sex").equals("2")
							||jsonObject.getString("sex").equals("0")) {
						userBeans.setSex("女");
					}else if (jsonObject.getString("sex").equals("1")) {
						userBeans.setSex("男");
					}
					userBeans.setBirthday(jsonObject.getString("birthday"));
					userBeans.setGrade(jsonObject.getString("grade"));
					userBeans.setToken(jsonObject.getString("token"));
					userBeans.setLike_count(jsonObject.getString("like_count"));
					userBeans.setWork_count(jsonObject.getString("work_count"));
					userBeans.setWork_url(jsonObject.getString("work_url"));
					userBeans.setContest_count(jsonObject.getString("contest_count"));
					userBeans.setContest_url(jsonObject.getString("contest_url"));
					userBeans.setFollow(jsonObject.getString("follow"));
					userBeans.setFans(jsonObject.getString("fans"));
					userBeans.setConsignee_name(jsonObject.getString("consignee_name"));
					userBeans.setConsignee_phone(jsonObject.getString("consignee_phone"));
					userBeans.setConsignee_local(jsonObject.getString("consignee_local"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userBeans;
	}
}
