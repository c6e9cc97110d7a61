/*
 * Holds one region choice for the registration popup: its dialing code, which is shown and put in
 * front of phone numbers, and its display name.
 */
package com.sybeto.charactercamera.newlogin;

public class RoginInfo {
	private String rogin_number;
	private String rogin_country;
	public String getRogin_number() {
		return rogin_number;
	}
	public void setRogin_number(String rogin_number) {
		this.rogin_number = rogin_number;
	}
	public String getRogin_country() {
		return rogin_country;
	}
	public void setRogin_country(String rogin_country) {
		this.rogin_country = rogin_country;
	}
	public RoginInfo(String rogin_number, String rogin_country) {
		this.rogin_number = rogin_number;
		this.rogin_country = rogin_country;
	}
	
}
