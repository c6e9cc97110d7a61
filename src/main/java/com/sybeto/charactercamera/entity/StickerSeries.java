/*
 * Groups a sticker set: its id, four localized name strings, three image addresses of different
 * sizes and the list of Sticker objects it contains. Every member is a plain getter or setter
 * except toString, so no field is validated or derived. The class is not Serializable, though its
 * Sticker elements are, so only the stickers themselves can go through Java serialization.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

public class StickerSeries {
	
	private String stickerset_id;
	private String stickerset_name_cn;
	private String stickerset_name_zh;
	private String stickerset_name_en;
	private String stickerset_name_jp;
	private String stickerset_list_image_url;
	private String stickerset_image_url;
	private String stickerset_mini_image_url;
	/**
	 * Starts as null until setSticker is called. The getter returns this same list reference, so
	 * changes a caller makes to it change the set's contents directly.
	 */
	private List<Sticker> sticker;
	
	public String getStickerset_id() {
		return stickerset_id;
	}
	public void setStickerset_id(String stickerset_id) {
		this.stickerset_id = stickerset_id;
	}
	public String getStickerset_name_cn() {
		return stickerset_name_cn;
	}
	public void setStickerset_name_cn(String stickerset_name_cn) {
		this.stickerset_name_cn = stickerset_name_cn;
	}
	public String getStickerset_name_zh() {
		return stickerset_name_zh;
	}
	public void setStickerset_name_zh(String stickerset_name_zh) {
		this.stickerset_name_zh = stickerset_name_zh;
	}
	public String getStickerset_name_en() {
		return stickerset_name_en;
	}
	public void setStickerset_name_en(String stickerset_name_en) {
		this.stickerset_name_en = stickerset_name_en;
	}
	public String getStickerset_name_jp() {
		return stickerset_name_jp;
	}
	public void setStickerset_name_jp(String stickerset_name_jp) {
		this.stickerset_name_jp = stickerset_name_jp;
	}
	public String getStickerset_list_image_url() {
		return stickerset_list_image_url;
	}
	public void setStickerset_list_image_url(String stickerset_list_image_url) {
		this.stickerset_list_image_url = stickerset_list_image_url;
	}
	public String getStickerset_image_url() {
		return stickerset_image_url;
	}
	public void setStickerset_image_url(String stickerset_image_url) {
		this.stickerset_image_url = stickerset_image_url;
	}
	public String getStickerset_mini_image_url() {
		return stickerset_mini_image_url;
	}
	public void setStickerset_mini_image_url(String stickerset_mini_image_url) {
		this.stickerset_mini_image_url = stickerset_mini_image_url;
	}
	/**
	 * Callers should check for null before iterating, because nothing here creates an empty list.
	 */
	public List<Sticker> getSticker() {
		return sticker;
	}
	public void setSticker(List<Sticker> sticker) {
		this.sticker = sticker;
	}
	@Override
	public String toString() {
		// Concatenating the list calls the list's own toString, which prints each element through
		// Sticker.toString. The output for a large set can therefore be long; a null list prints
		// as sticker=null.
		return "StickerSeries [stickerset_id=" + stickerset_id
				+ ", stickerset_name_cn=" + stickerset_name_cn
				+ ", stickerset_name_zh=" + stickerset_name_zh
				+ ", stickerset_name_en=" + stickerset_name_en
				+ ", stickerset_name_jp=" + stickerset_name_jp
				+ ", stickerset_list_image_url=" + stickerset_list_image_url
				+ ", stickerset_image_url=" + stickerset_image_url
				+ ", stickerset_mini_image_url=" + stickerset_mini_image_url
				+ ", sticker=" + sticker + "]";
	}
	
}
