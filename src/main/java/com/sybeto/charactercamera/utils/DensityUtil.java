/*
 * Static helpers for screen pixel sizes, dp conversion, MD5 hex digests and a hardware-name check.
 */
package com.sybeto.charactercamera.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.sybeto.charactercamera.Constant;

import java.security.MessageDigest;

public class DensityUtil {

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		// Adds 0.5 before truncating, to round to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// giving 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 字符串的MD5值（小写十六进制），用于发送给服务器的密码 */
	public static String hashKeyForDisk(String key) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
				// Masking with 0xff makes negative bytes print as two hex digits, so -1 becomes
				// ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 设备CPU是否为Constant.SPECIAL_CPU */
	public static boolean isSpecialCPU() {
		// Calling equalsIgnoreCase on the constant means a null hardware name gives false.
		return Constant.SPECIAL_CPU.equalsIgnoreCase(Build.HARDWARE);
	}
}
