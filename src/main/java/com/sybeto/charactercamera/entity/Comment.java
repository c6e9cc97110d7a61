/*
 * Serializable holder for one comment: its cid, the workid, the author's memberid, membername and
 * head_url, the message, a dateline, and three reply fields (replyid, replyMname, replymemberid).
 * Every field is a String, and each accessor only reads or writes one field, with no checks.
 */
package com.sybeto.charactercamera.entity;

import java.io.Serializable;

public class Comment implements Serializable{
	/**
	 * 评论
	 */
	private static final long serialVersionUID = 1L;
	private String cid;
	private String workid;
	private String memberid;
	private String membername;
	private String message;
	/**
	 * Held as text, so ordering by it compares characters: "9" sorts after "10" unless callers
	 * parse it first.
	 */
	private String dateline;
	private String replyid;
	private String replyMname;
	private String replymemberid;
	private String head_url;
	
	
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getWorkid() {
		return workid;
	}
	public void setWorkid(String workid) {
		this.workid = workid;
	}
	public String getMemberid() {
		return memberid;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getMembername() {
		return membername;
	}
	public void setMembername(String membername) {
		this.membername = membername;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getReplyid() {
		return replyid;
	}
	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}
	public String getReplyMname() {
		return replyMname;
	}
	public void setReplyMname(String replyMname) {
		this.replyMname = replyMname;
	}
	public String getReplymemberid() {
		return replymemberid;
	}
	public void setReplymemberid(String replymemberid) {
		this.replymemberid = replymemberid;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	     
}
