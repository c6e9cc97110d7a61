package com.sybeto.charactercamera.entity;

/**
 * One character picture of a series detail (SeriesDetail.character).
 */
public class SeriesCharacterDetail {
	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
