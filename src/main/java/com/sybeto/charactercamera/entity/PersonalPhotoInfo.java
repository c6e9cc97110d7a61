/*
 * Bundles one member page's data: the follow flag, a contest id and contest text, two members each
 * held both as an id string and as a nested object, a series id, three counts and the list of
 * works. All counts are Strings, and every accessor reads or writes a single field with no checks.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

public class PersonalPhotoInfo {
	private String ifFollow;
	private String contestid;
	private String contest;
	/**
	 * Kept apart from session_member below; no setter ties the id string to the nested object, so
	 * the two can disagree if only one is set.
	 */
	private String session_memberid;
	private PersonalSessionMemberid session_member;
	private PersonalMember member;
	private String seriesid;
	private String memberid;

	/**
	 * Counts are text here, like byfollowNum and followNum; compare them numerically only after
	 * parsing, since "9" is greater than "10" as a string.
	 */
	private String workNums;

	private String byfollowNum;
	private String followNum;

	public String getIfFollow() {
		return ifFollow;
	}

	public void setIfFollow(String ifFollow) {
		this.ifFollow = ifFollow;
	}

	public String getWorkNums() {
		return workNums;
	}

	public void setWorkNums(String workNums) {
		this.workNums = workNums;
	}

	public String getByfollowNum() {
		return byfollowNum;
	}

	public void setByfollowNum(String byfollowNum) {
		this.byfollowNum = byfollowNum;
	}

	public String getFollowNum() {
		return followNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	public String getContestid() {
		return contestid;
	}

	public void setContestid(String contestid) {
		this.contestid = contestid;
	}

	public String getContest() {
		return contest;
	}

	public void setContest(String contest) {
		this.contest = contest;
	}

	public String getSession_memberid() {
		return session_memberid;
	}

	public void setSession_memberid(String session_memberid) {
		this.session_memberid = session_memberid;
	}

	public PersonalSessionMemberid getSession_member() {
		return session_member;
	}

	public void setSession_member(PersonalSessionMemberid session_member) {
		this.session_member = session_member;
	}

	public PersonalMember getMember() {
		return member;
	}

	public void setMember(PersonalMember member) {
		this.member = member;
	}

	public String getSeriesid() {
		return seriesid;
	}

	public void setSeriesid(String seriesid) {
		this.seriesid = seriesid;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public List<Subscribe> getWorks() {
		return works;
	}

	public void setWorks(List<Subscribe> works) {
		this.works = works;
	}

	/**
	 * Declared after its accessors, which Java allows; it starts null like every other field, so
	 * callers iterating getWorks() must handle null.
	 */
	private List<Subscribe> works;
}
