/*
 * Plain holder for one user record: platform name, user name, password, icon bytes, gender, birth,
 * email and address, each with a getter and a setter that store the value without any check.
 */
package com.sybeto.charactercamera.db;

/**
 * A row of table tb_userInfo.
 */
public class User {
	private String platName;
	private String userName;
	private String userPassword;
	/**
	 * The setter stores this array reference and the getter returns the same reference. Changes a
	 * caller makes to the bytes therefore show through in this object.
	 */
	private byte[] userIcon;
	private String userGender;
	private String userBirth;
	private String userEmail;
	private String userAddr;

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public byte[] getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(byte[] userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserGender() {
		return userGender;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public String getUserBirth() {
		return userBirth;
	}

	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserAddr() {
		return userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}
}
