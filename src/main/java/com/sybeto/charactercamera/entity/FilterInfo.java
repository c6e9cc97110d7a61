/*
 * Describes one filter with String fields only: an id, filter_name with separate _zh and _en
 * variants, filter_image_mini and filter_file_name. All fields start null because there is no
 * constructor, and each accessor just reads or writes one field.
 */
package com.sybeto.charactercamera.entity;

/**
 * 滤镜数据封装在此实体类中
 *
 */
public class FilterInfo {
	/**
	 * The id is text, so two ids are equal only when their strings match exactly; "07" and "7"
	 * differ.
	 */
	private String id;
	private String filter_name;
	private String filter_image_mini;
	private String filter_file_name;
	private String filter_name_zh;
	private String filter_name_en;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilter_file_name() {
		return filter_file_name;
	}

	public void setFilter_file_name(String filter_file_name) {
		this.filter_file_name = filter_file_name;
	}

	public String getFilter_image_mini() {
		return filter_image_mini;
	}

	public void setFilter_image_mini(String filter_image_mini) {
		this.filter_image_mini = filter_image_mini;
	}

	public String getFilter_name() {
		return filter_name;
	}

	public void setFilter_name(String filter_name) {
		this.filter_name = filter_name;
	}

	public String getFilter_name_en() {
		return filter_name_en;
	}

	public void setFilter_name_en(String filter_name_en) {
		this.filter_name_en = filter_name_en;
	}

	public String getFilter_name_zh() {
		return filter_name_zh;
	}

	public void setFilter_name_zh(String filter_name_zh) {
		this.filter_name_zh = filter_name_zh;
	}

}
