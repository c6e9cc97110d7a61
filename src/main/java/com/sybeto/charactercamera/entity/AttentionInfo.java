package com.sybeto.charactercamera.entity;

/**
 * One followed/following member. follow: 0 shows the follow button, 1 the unfollow button, -1 neither.
 */
public class AttentionInfo {
	private String image_url;
	private String name;
	private int follow;
	private String memberid;

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public String getMemberid() {
		return memberid;
	}
}
