/*
 * Holds a list of contained strings with a limit type string; the constructor sets both together,
 * and only the setters change them afterwards.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

public class FilterLimit {
	private List<String> containsArr;
	private String limitType;

	/**
	 * No copy is made; a null list is stored as null.
	 */
	public FilterLimit(List<String> containsArr, String limitType) {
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

}
