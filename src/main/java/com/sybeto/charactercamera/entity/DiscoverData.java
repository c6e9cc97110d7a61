package com.sybeto.charactercamera.entity;

/**
 * One work on the discover page. like is a count held as text; liked is 1 when liked.
 */
public class DiscoverData {
	private String big_img;
	private String image_url;
	private String name;
	private String description;
	private String like;
	private int liked;
	private String workid;
	private String memberid;

	public String getBig_img() {
		return big_img;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public String getWorkid() {
		return workid;
	}

	public String getMemberid() {
		return memberid;
	}
}
