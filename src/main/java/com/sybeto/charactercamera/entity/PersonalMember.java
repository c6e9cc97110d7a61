package com.sybeto.charactercamera.entity;

/**
 * The member whose personal page is shown (PersonalPhotoInfo.member).
 */
public class PersonalMember {
	private String name;
	private String image_url;

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}
}
