package com.sybeto.charactercamera.login;

/**
 * Reply of the login request. status: "1" signed in, "2" info still to complete.
 */
public class ReturnDatas {
	private String status;
	private String token;
	private String groupid;
	private String memberid;
	private String head_img;
	private String membername;

	public String getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getHead_img() {
		return head_img;
	}

	public String getMembername() {
		return membername;
	}
}
