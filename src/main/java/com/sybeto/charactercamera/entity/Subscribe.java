/*
 * One feed entry, mostly text. Setters exist only for like, liked, follow, last_like and comment,
 * the values a screen changes after the user acts on an entry. Because the class is Serializable,
 * the whole entry can go into an Intent together with its lists. Java serialization then requires
 * every element in those lists to be serializable too, including each Comment when the list is
 * non-empty.
 */
package com.sybeto.charactercamera.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One work in a feed. like is a count held as text, dateline seconds as text; liked/follow are 0 or 1;
 * no_memberid 1 means a bad token. Serializable: it rides in Intent extras.
 */
public class Subscribe implements Serializable {
	/**
	 * A fixed serialVersionUID lets an object written before a compatible field change still be
	 * read. Changing the value makes reading a previously written object fail.
	 */
	private static final long serialVersionUID = 1L;
	private String image_url;
	private String big_img;
	private String middle_img;
	private String contest;
	private String name;
	private String zh_name;
	/**
	 * The count is text, so an update must parse it and write it back. For example, "12" is parsed
	 * to 12, incremented to 13 and stored with setLike("13").
	 */
	private String like;
	private String dateline;
	private int liked;
	private String memberid;
	private int follow;
	private String checked;
	/**
	 * Both lists stay null until something sets them, and the getters return the stored list
	 * itself, not a copy.
	 */
	private List<LastLike> last_like;
	private List<Comment> comment;
	private String workid;
	private int no_memberid;
	private int comment_count;
	private String shareurl;
	private String sharesubtitle;
	private String sharetitle;

	public String getImage_url() {
		return image_url;
	}

	public String getBig_img() {
		return big_img;
	}

	public String getMiddle_img() {
		return middle_img;
	}

	public String getContest() {
		return contest;
	}

	public String getName() {
		return name;
	}

	public String getZh_name() {
		return zh_name;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getDateline() {
		return dateline;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public String getMemberid() {
		return memberid;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public String getChecked() {
		return checked;
	}

	public List<LastLike> getLast_like() {
		return last_like;
	}

	public void setLast_like(List<LastLike> last_like) {
		this.last_like = last_like;
	}

	public List<Comment> getComment() {
		return comment;
	}

	public void setComment(List<Comment> comment) {
		this.comment = comment;
	}

	public String getWorkid() {
		return workid;
	}

	public int getNo_memberid() {
		return no_memberid;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getSharesubtitle() {
		return sharesubtitle;
	}

	public String getSharetitle() {
		return sharetitle;
	}
}
