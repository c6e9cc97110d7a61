/*
 * Holds one event's data as Strings: a url, a count, a start flag, a name, a description, a title
 * colour and three background image URLs, one default plus English and Chinese variants. Nothing
 * here chooses between the image variants or converts any value.
 */
package com.sybeto.charactercamera.entity;

public class EventData {

	private String url;
	/**
	 * Stored as text, so arithmetic needs parsing first: Integer.parseInt("12") + 1 gives 13,
	 * while "12" + 1 gives "121".
	 */
	private String count;
	/**
	 * A flag kept as a String, so callers compare its text rather than test a boolean; a missing
	 * value stays null.
	 */
	private String is_start;
	private String name;
	// 活动标题描述
	private String description;
	// 标题颜色
	private String title_rgb;
	// title背景图URL
	private String image_url;
	// title(英语)背景图URL
	private String image_url_en;
	// title(中文)背景图URL
	private String image_url_zh;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle_rgb() {
		return title_rgb;
	}

	public void setTitle_rgb(String title_rgb) {
		this.title_rgb = title_rgb;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getImage_url_en() {
		return image_url_en;
	}

	public void setImage_url_en(String image_url_en) {
		this.image_url_en = image_url_en;
	}

	public String getImage_url_zh() {
		return image_url_zh;
	}

	public void setImage_url_zh(String image_url_zh) {
		this.image_url_zh = image_url_zh;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIs_start() {
		return is_start;
	}

	public void setIs_start(String is_start) {
		this.is_start = is_start;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
