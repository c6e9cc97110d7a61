package com.sybeto.charactercamera.entity;

/**
 * Square banner: image URL and the event url it opens.
 */
public class SquareDataHead {
	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
