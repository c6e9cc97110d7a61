/*
 * User info from the server in 26 text fields. Most fields have only setters, so within this class
 * they can be written but not read back. Only phone and the four platform account names (wechat,
 * weibo, QQ, facebook) also have getters. SpTools uses those five: saveServerUserInfo reads them
 * with the getters, and getReturnUserInfo rebuilds an object by calling their setters. Every other
 * field of an object returned by getReturnUserInfo stays null.
 */
package com.sybeto.charactercamera.login;

/**
 * User info from the server, filled key by key in JsonServerReturnInfo.
 */
public class ServerReturnUserInfo {
	private String name;
	/**
	 * Held as a plain String like the other fields. No getter is shown for it.
	 */
	private String password;
	private String image_url;
	private String truename;
	private String phone;
	private String wechat_name;
	private String weibo_name;
	/**
	 * The field name begins with capitals, so its accessors are getQQ_name and setQQ_name. SpTools
	 * stores it under the preference key "QQ_name".
	 */
	private String QQ_name;
	private String facebook_name;
	private String country;
	private String location;
	private String address;
	private String sex;
	private String birthday;
	private String grade;
	private String token;
	/**
	 * like_count, work_count, contest_count, follow and fans are all kept as text. Any arithmetic
	 * must parse them first, for example "7" to 7.
	 */
	private String like_count;
	private String work_count;
	private String work_url;
	private String contest_count;
	private String contest_url;
	private String follow;
	private String fans;
	private String consignee_name;
	private String consignee_phone;
	private String consignee_local;

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	/**
	 * The getters for phone and the four platform names exist only for these five fields, which
	 * are the values SpTools writes to preferences. A null read here is written as null, and on
	 * Android that removes the key.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWechat_name() {
		return wechat_name;
	}

	public void setWechat_name(String wechat_name) {
		this.wechat_name = wechat_name;
	}

	public String getWeibo_name() {
		return weibo_name;
	}

	public void setWeibo_name(String weibo_name) {
		this.weibo_name = weibo_name;
	}

	public String getQQ_name() {
		return QQ_name;
	}

	public void setQQ_name(String QQ_name) {
		this.QQ_name = QQ_name;
	}

	public String getFacebook_name() {
		return facebook_name;
	}

	public void setFacebook_name(String facebook_name) {
		this.facebook_name = facebook_name;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public void setWork_count(String work_count) {
		this.work_count = work_count;
	}

	public void setWork_url(String work_url) {
		this.work_url = work_url;
	}

	public void setContest_count(String contest_count) {
		this.contest_count = contest_count;
	}

	public void setContest_url(String contest_url) {
		this.contest_url = contest_url;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public void setConsignee_phone(String consignee_phone) {
		this.consignee_phone = consignee_phone;
	}

	public void setConsignee_local(String consignee_local) {
		this.consignee_local = consignee_local;
	}
}
