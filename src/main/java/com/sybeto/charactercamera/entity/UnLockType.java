package com.sybeto.charactercamera.entity;

import java.io.Serializable;

/**
 * How a locked series is unlocked: type "web" opens info (a URL). Serializable: it rides in SeriesDatas.
 */
public class UnLockType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String info;

	public String getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}
}
