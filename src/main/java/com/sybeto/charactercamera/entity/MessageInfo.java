/*
 * Holds nine text fields of one message behind getters only. Nothing here assigns them, so a field
 * the source leaves out stays null.
 */
package com.sybeto.charactercamera.entity;

/**
 * One message. type: "2" reply, "4"/"7" system, "5" like, "6" system with a web url.
 */
public class MessageInfo {
	private String contest;
	private String image_url;
	private String name;
	/**
	 * type is a string, so a check must compare with equals, for example "6".equals(getType()),
	 * not with 6.
	 */
	private String type;
	private String message;
	private String mid;
	private String url;
	private String workid;
	private String memberid;

	public String getContest() {
		return contest;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getMid() {
		return mid;
	}

	public String getUrl() {
		return url;
	}

	public String getWorkid() {
		return workid;
	}

	public String getMemberid() {
		return memberid;
	}
}
