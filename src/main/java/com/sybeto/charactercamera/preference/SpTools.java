/*
 * Keeps the phone number and the four platform account names from ServerReturnUserInfo in the
 * preferences file "serverUserInfo". Saving writes all five in one commit. Reading builds a new
 * object with only those five fields set.
 */
package com.sybeto.charactercamera.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybeto.charactercamera.login.ServerReturnUserInfo;

/**
 * 保存服务器返回的用户绑定信息（手机号和各第三方账号名）
 */
public class SpTools {
	private SharedPreferences sp;

	public SpTools(Context context) {
		sp = context.getSharedPreferences("serverUserInfo", Context.MODE_PRIVATE);
	}

	public void saveServerUserInfo(ServerReturnUserInfo info) {
		// commit writes to disk before it returns. A null value removes its key, so a later
		// getReturnUserInfo gives "" for that field.
		sp.edit().putString("phone", info.getPhone())
				.putString("QQ_name", info.getQQ_name())
				.putString("wechat_name", info.getWechat_name())
				.putString("weibo_name", info.getWeibo_name())
				.putString("facebook_name", info.getFacebook_name())
				.commit();
	}

	/** 未保存的项返回"" */
	public ServerReturnUserInfo getReturnUserInfo() {
		// The other fields of this new object are never set here and stay null.
		ServerReturnUserInfo info = new ServerReturnUserInfo();
		info.setPhone(sp.getString("phone", ""));
		info.setQQ_name(sp.getString("QQ_name", ""));
		info.setWechat_name(sp.getString("wechat_name", ""));
		info.setWeibo_name(sp.getString("weibo_name", ""));
		info.setFacebook_name(sp.getString("facebook_name", ""));
		return info;
	}
}
