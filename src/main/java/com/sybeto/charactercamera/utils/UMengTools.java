/*
 * Records analytics events through MobclickAgent, using the context given at construction.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟自定义事件统计
 */
public class UMengTools {
	private Context context;

	public UMengTools(Context context) {
		this.context = context;
	}

	public void UMengCount(String eventId, String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Each call sends exactly one attribute key and value.
		map.put(key, value);
		MobclickAgent.onEvent(context, eventId, map);
	}
}
