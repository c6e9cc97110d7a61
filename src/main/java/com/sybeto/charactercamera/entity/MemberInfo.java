/*
 * Holds eight text fields of a member profile behind getters only. Nothing in this class assigns
 * them, so each stays null unless something outside these methods fills the private fields.
 */
package com.sybeto.charactercamera.entity;

/**
 * Own member info (get_info reply) shown on the edit page. sex: "1" male, "2" female.
 */
public class MemberInfo {
	private String name;
	/**
	 * Kept as text, so compare it with equals("1") or equals("2"), not as a number.
	 */
	private String sex;
	private String birthday;
	private String description;
	private String consignee_local;
	private String consignee_name;
	private String consignee_phone;
	private String image_url;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDescription() {
		return description;
	}

	public String getConsignee_local() {
		return consignee_local;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public String getConsignee_phone() {
		return consignee_phone;
	}

	public String getImage_url() {
		return image_url;
	}
}
