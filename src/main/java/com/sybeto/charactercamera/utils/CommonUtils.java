/*
 * One static timestamp debounces taps for all callers; only accepted taps reset it, so rapid
 * tapping stays blocked.
 */
package com.sybeto.charactercamera.utils;

public class CommonUtils {
	private static long lastClickTime;

	/** 500毫秒内的重复点击返回true */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
