package com.sybeto.charactercamera.entity;

import java.util.List;

/**
 * Top-level payload: a version string and the series list. SeriesDatas has no toString, so series
 * print in Object's default form.
 */
public class ResultsData {

	private String version;
	private List<SeriesDatas> series;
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
	@Override
	public String toString() {
		return "ResultsData [version=" + version + ", series=" + series + "]";
	}

	
	

}
