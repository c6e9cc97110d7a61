/*
 * Compares dates at day precision, with one formatter held per instance.
 */
package com.sybeto.charactercamera.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * 今天是否在系列的有效期内（含开始和结束当天），日期以yyyy-MM-dd开头（其后的时间不计）；无法解析时视为已过期
	 */
	public boolean compareDate(String start, String end) {
		try {
			// Formatting and then parsing today drops the time of day, so a range that ends today
			// still holds late in the evening.
			Date today = format.parse(format.format(new Date()));
			return !today.before(format.parse(start)) && !today.after(format.parse(end));
		} catch (ParseException e) {
			return false;
		}
	}
}
