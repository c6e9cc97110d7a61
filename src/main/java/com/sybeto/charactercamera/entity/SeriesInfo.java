/*
 * Holds a series summary: four name fields, an inner image URL, a description and a list of
 * SeriesCharacterInfo entries, all read and written by plain accessors with no checks.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

public class SeriesInfo {

	/**
	 * The four language names sit side by side; nothing here falls back from one to another when a
	 * name is null.
	 */
	private String serie_name_cn;
	private String serie_name_zh;
	private String serie_name_jp;
	private String serie_name_en;
	private String serie_inner_image_url;
	private String description;
	
	
	public String getSerie_name_cn() {
		return serie_name_cn;
	}
	public void setSerie_name_cn(String serie_name_cn) {
		this.serie_name_cn = serie_name_cn;
	}
	public String getSerie_name_zh() {
		return serie_name_zh;
	}
	public void setSerie_name_zh(String serie_name_zh) {
		this.serie_name_zh = serie_name_zh;
	}
	public String getSerie_name_jp() {
		return serie_name_jp;
	}
	public void setSerie_name_jp(String serie_name_jp) {
		this.serie_name_jp = serie_name_jp;
	}
	public String getSerie_name_en() {
		return serie_name_en;
	}
	public void setSerie_name_en(String serie_name_en) {
		this.serie_name_en = serie_name_en;
	}
	public String getSerie_inner_image_url() {
		return serie_inner_image_url;
	}
	public void setSerie_inner_image_url(String serie_inner_image_url) {
		this.serie_inner_image_url = serie_inner_image_url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	
	/**
	 * Starts null, as there is no constructor; callers iterating getCharacter() need to check for
	 * null first.
	 */
	private List<SeriesCharacterInfo> character;
	public List<SeriesCharacterInfo> getCharacter() {
		return character;
	}
	public void setCharacter(List<SeriesCharacterInfo> character) {
		this.character = character;
	}	
	
	
}
