/*
 * Holds a series' detail data: four name fields, an inner image URL, a description, a detail_page
 * value and a list of SeriesCharacterDetail entries. It carries the same fields as SeriesInfo plus
 * detail_page, but its character element type differs, so code copying between the two must map
 * the lists itself.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

public class SeriesDetail {
	private String serie_name_cn;
	private String serie_name_zh;
	private String serie_name_jp;
	private String serie_name_en;
	private String serie_inner_image_url;
	private String description;
	private String detail_page;
	
	
	public String getDetail_page() {
		return detail_page;
	}
	public void setDetail_page(String detail_page) {
		this.detail_page = detail_page;
	}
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
	 * Declared below the other accessors but starts null like the rest; with no constructor,
	 * getCharacter() returns null until setCharacter runs, so loops over it need a null check.
	 */
	private List<SeriesCharacterDetail> character;
	public List<SeriesCharacterDetail> getCharacter() {
		return character;
	}
	public void setCharacter(List<SeriesCharacterDetail> character) {
		this.character = character;
	}	
	

}
