/*
 * Holds one photo entry as four string fields (an id, a contest value, an image address and a like
 * count) with plain getters and setters and no logic. The like count is kept as text, so any
 * sorting or arithmetic must parse it first.
 */
package com.sybeto.charactercamera.entity;

public class SquareDataPhotos {

	private String workid;
	private String contest;
	private String big_img;
	private String likes;
	
	public String getWorkid() {
		return workid;
	}
	public void setWorkid(String workid) {
		this.workid = workid;
	}
	public String getContest() {
		return contest;
	}
	public void setContest(String contest) {
		this.contest = contest;
	}
	public String getBig_img() {
		return big_img;
	}
	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}
	public String getLikes() {
		return likes;
	}
	public void setLikes(String likes) {
		this.likes = likes;
	}
	
	
	
}
