/*
 * Pairs a list of strings with a limit type string; the constructor fills both, and the setters
 * can replace either later.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

/**
 * 消字笔锁定数据封装在此实体类中
 *
 */
public class EraseLimit {
	private List<String> containsArr;
	private String limitType;
	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getContainsArr.
	 */
	public EraseLimit(List<String> containsArr, String limitType) {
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
