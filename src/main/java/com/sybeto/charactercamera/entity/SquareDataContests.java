package com.sybeto.charactercamera.entity;

/**
 * Square contest entry; contestid is a number held as text.
 */
public class SquareDataContests {
	private String name_zh;
	private String image_url;
	private String url;
	private String contestid;

	public String getName_zh() {
		return name_zh;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getUrl() {
		return url;
	}

	public String getContestid() {
		return contestid;
	}
}
