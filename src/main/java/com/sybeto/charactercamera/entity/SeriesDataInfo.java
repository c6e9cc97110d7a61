package com.sybeto.charactercamera.entity;

import java.util.List;

/**
 * Top-level payload: the version strings, the country and the series list. SeriesDatas has no
 * toString, so series print in Object's default form.
 */
public class SeriesDataInfo {

	private String version;
	private List<SeriesDatas> series;
	private String member_version;
	private String country;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public List<SeriesDatas> getSeries() {
		return series;
	}
	public void setSeries(List<SeriesDatas> series) {
		this.series = series;
	}
	public String getMember_version() {
		return member_version;
	}
	public String getCountry() {
		return country;
	}
	@Override
	public String toString() {
		return "SeriesDataInfo [version=" + version + ", series=" + series + "]";
	}

	
	

}
