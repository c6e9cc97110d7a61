package com.sybeto.charactercamera.entity;

/**
 * The signed-in member on a personal page (PersonalPhotoInfo.session_member).
 */
public class PersonalSessionMemberid {
	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
