package com.sybeto.charactercamera.entity;

/**
 * One event of the upload list.
 */
public class UploadEventInfo {
	private String name;

	public String getName() {
		return name;
	}
}
