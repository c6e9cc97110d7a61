package com.sybeto.charactercamera.entity;

import java.io.Serializable;

/**
 * A member who last liked a work (Subscribe.last_like). Serializable, as it rides in Subscribe through Intent extras.
 */
public class LastLike implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String dateline;
	private String member_head;
	private String member_name;
	private String memberid;

	public void setId(String id) {
		this.id = id;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getMember_head() {
		return member_head;
	}

	public void setMember_head(String member_head) {
		this.member_head = member_head;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
}
