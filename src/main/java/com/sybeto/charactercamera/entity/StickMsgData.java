/*
 * Carries the text and image settings of one sticker as strings, with a getter and a setter for
 * each field and no validation or conversion. Size, colour and coordinates stay raw text, so
 * whoever draws the sticker must parse them. The class has no toString and is not Serializable,
 * unlike Sticker, which holds the same sticker_* fields.
 */
package com.sybeto.charactercamera.entity;

public class StickMsgData {

	private String sticker_text;
	private String sticker_url;
	private String sticker_type;
	private String sticker_text_font;
	private String sticker_text_size;
	public String getSticker_text_size() {
		return sticker_text_size;
	}
	public void setSticker_text_size(String sticker_text_size) {
		this.sticker_text_size = sticker_text_size;
	}
	/**
	 * These two fields are declared between accessor pairs but behave like the others: private,
	 * default null, and reachable only through their getters and setters.
	 */
	private String sticker_text_color;
	private String sticker_text_coordinates;
	public String getSticker_url() {
		return sticker_url;
	}
	public void setSticker_url(String sticker_url) {
		this.sticker_url = sticker_url;
	}
	public String getSticker_type() {
		return sticker_type;
	}
	public void setSticker_type(String sticker_type) {
		this.sticker_type = sticker_type;
	}
	public String getSticker_text() {
		return sticker_text;
	}
	public void setSticker_text(String sticker_text) {
		this.sticker_text = sticker_text;
	}
	public String getSticker_text_font() {
		return sticker_text_font;
	}
	public void setSticker_text_font(String sticker_text_font) {
		this.sticker_text_font = sticker_text_font;
	}
	public String getSticker_text_color() {
		return sticker_text_color;
	}
	public void setSticker_text_color(String sticker_text_color) {
		this.sticker_text_color = sticker_text_color;
	}
	public String getSticker_text_coordinates() {
		return sticker_text_coordinates;
	}
	public void setSticker_text_coordinates(String sticker_text_coordinates) {
		this.sticker_text_coordinates = sticker_text_coordinates;
	}
	
	

	
}
