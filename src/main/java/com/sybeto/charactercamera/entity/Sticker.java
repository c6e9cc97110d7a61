/*
 * Describes one sticker: its own id, the id of the set it belongs to, a name, preview and full
 * image addresses, a type and the text overlay settings. Every value is a String with a plain
 * getter and setter, so nothing is checked or parsed here. StickerSeries holds these objects in a
 * list, which makes this the per-item record inside a set. Because the class is Serializable, it
 * can be passed through Java serialization, for example inside an Android Bundle or Intent extra.
 */
package com.sybeto.charactercamera.entity;

import java.io.Serializable;

public class Sticker implements Serializable {
	/**
	 * A fixed version id keeps earlier serialized instances readable after compatible edits;
	 * changing it makes old serialized data fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String stickerset_id;
	private String sticker_name;
	private String sticker_preview_url;
	private String sticker_url;
	private String sticker_type;
	private String sticker_text;
	private String sticker_text_font;
	private String sticker_text_color;
	private String sticker_text_coordinates;
	/**
	 * Text size is stored as text, like the colour and coordinates; parsing it into a number is
	 * left to the caller.
	 */
	private String sticker_text_size;
	public String getSticker_text_size() {
		return sticker_text_size;
	}
	public void setSticker_text_size(String sticker_text_size) {
		this.sticker_text_size = sticker_text_size;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStickerset_id() {
		return stickerset_id;
	}
	public void setStickerset_id(String stickerset_id) {
		this.stickerset_id = stickerset_id;
	}
	public String getSticker_name() {
		return sticker_name;
	}
	public void setSticker_name(String sticker_name) {
		this.sticker_name = sticker_name;
	}
	public String getSticker_preview_url() {
		return sticker_preview_url;
	}
	public void setSticker_preview_url(String sticker_preview_url) {
		this.sticker_preview_url = sticker_preview_url;
	}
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
	@Override
	public String toString() {
		// Builds a one-line debug string in the form "Sticker [id=..., stickerset_id=..., ...]".
		// Any null field appears as the word null rather than causing an exception.
		return "Sticker [id=" + id + ", stickerset_id=" + stickerset_id
				+ ", sticker_name=" + sticker_name + ", sticker_preview_url="
				+ sticker_preview_url + ", sticker_url=" + sticker_url
				+ ", sticker_type=" + sticker_type + ", sticker_text="
				+ sticker_text + ", sticker_text_font=" + sticker_text_font
				+ ", sticker_text_color=" + sticker_text_color
				+ ", sticker_text_coordinates=" + sticker_text_coordinates
				+ "]";
	}
}
