/*
 * Carries a list of strings and a limit type string, both given at construction; with no
 * no-argument constructor, an instance always starts with whatever the caller passes, including
 * null.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

/** 
 * 同系列内贴纸类型锁定数据封装在此实体类中
 *
 */
public class PasterTypeLimit {
	
	private List<String> containsArr;
	private String limitType;
	
	public PasterTypeLimit(List<String> containsArr, String limitType) {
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
