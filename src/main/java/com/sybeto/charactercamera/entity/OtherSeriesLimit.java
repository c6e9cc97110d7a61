/*
 * Holds a contained-strings list and a limit type, and prints both through toString.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

/**
 * 他系列锁定数据封装在此实体类中
 *
 */
public class OtherSeriesLimit {
	private List<String> containsArr;
	private String limitType;

	public OtherSeriesLimit(List<String> containsArr, String limitType) {
		this.containsArr = containsArr;
		this.limitType = limitType;
	}

	public List<String> getContainsArr() {
		return containsArr;
	}

	public void setContainsArr(List<String> containsArr) {
		this.containsArr = containsArr;
	}

	public String getLimitType() {
		return limitType;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	@Override
	public String toString() {
		// Relies on the list's own toString: an ArrayList of "a" and "b" with type "x" prints as
		// OtherSeriesLimit [containsArr=[a, b], limitType=x], and a null field prints as null.
		return "OtherSeriesLimit [containsArr=" + containsArr + ", limitType="
				+ limitType + "]";
	}
}
