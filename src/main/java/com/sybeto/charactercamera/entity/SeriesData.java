/*
 * Pairs a series id with a list image URL, set either through the two-argument constructor or
 * through the setters.
 */
package com.sybeto.charactercamera.entity;

public class SeriesData {
	public String getSerie_id() {
		return serie_id;
	}
	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}
	public String getSerie_list_image_url() {
		return serie_list_image_url;
	}
	public void setSerie_list_image_url(String serie_list_image_url) {
		this.serie_list_image_url = serie_list_image_url;
	}
	private String serie_id;
	private String serie_list_image_url;
	public SeriesData( String serie_id, String serie_list_image_url) {
		super();
		this.serie_id = serie_id;
		this.serie_list_image_url = serie_list_image_url;
	}
	/**
	 * Leaves both fields null until the setters run.
	 */
	public SeriesData() {
		super();
	}
	

}
