/*
 * Maps the device's current locale to an app language code. English gives "EN", Chinese with
 * country HK or TW gives "HK", and Chinese with country CN gives "ZH". Every other combination
 * gives an empty string.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 获取手机的国家和语言
*/


public class LocalLanguage {
	private Context context;

	public LocalLanguage(Context context) {
		this.context = context;
	}

	/**
	 * For example, a zh locale with country SG matches neither Chinese branch and returns "".
	 */
	public String localLanguage() {
		String currCountry = context.getResources().getConfiguration().locale
				.getCountry();// 获取当前的国家
		String localLanguage = "";
		if (getCurrentLauguageUseResources().equals("en")) {
			localLanguage = "EN";
		} else if (getCurrentLauguageUseResources().equals("zh")) {
			if (currCountry.equals("HK") || currCountry.equals("TW")) {
				localLanguage = "HK";
			} else if (currCountry.equals("CN")) {
				localLanguage = "ZH";
			}
		}
		return localLanguage;
	}

	private String getCurrentLauguageUseResources() {// 获取当前语言
		Locale sysLocale = context.getResources().getConfiguration().locale;
		return sysLocale.getLanguage();
	}
}
