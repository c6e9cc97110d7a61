/*
 * A plain data holder for one animation entry. Every property is a String with a matching getter
 * and setter, and no value is validated or converted. Nulls stay null until set, and toString
 * prints every field in one line for logging.
 */
package com.sybeto.charactercamera.entity;

/**
 * 动画实体类
 */
public class Animations {
	private String character_id;//数字人id
	private String series_id;//专辑id
	private String animation_clip_name;//动作的名字
	/**
	 * Kept as text, so comparing two ids as Strings puts "10" before "9".
	 */
	private String id;
	private String No;
	private String animation_type;
	/**
	 * The four name variants are held side by side, and nothing here picks one; the caller chooses
	 * which to read.
	 */
	private String animation_name_cn;
	private String animation_name_zh;
	private String animation_name_en;
	private String animation_name_jp;
	private String animation_image_url;
	private String animation_audio_url;
	/**
	 * first_frame and last_frame are Strings, so any numeric use needs parsing by the caller,
	 * which fails on null or non-digit text.
	 */
	private String first_frame;
	private String last_frame;
	private String animation_play_type;
	private String pose_face_clip_name;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCharacter_id() {
		return character_id;
	}
	public void setCharacter_id(String character_id) {
		this.character_id = character_id;
	}
	public String getSeries_id() {
		return series_id;
	}
	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}
	public String getAnimation_clip_name() {
		return animation_clip_name;
	}
	public void setAnimation_clip_name(String animation_clip_name) {
		this.animation_clip_name = animation_clip_name;
	}
	public String getNo() {
		return No;
	}
	/**
	 * The parameter is lowercase no, which differs from the field No only in case, so the field is
	 * assigned without "this".
	 */
	public void setNo(String no) {
		No = no;
	}
	public String getAnimation_type() {
		return animation_type;
	}
	public void setAnimation_type(String animation_type) {
		this.animation_type = animation_type;
	}
	public String getAnimation_name_cn() {
		return animation_name_cn;
	}
	public void setAnimation_name_cn(String animation_name_cn) {
		this.animation_name_cn = animation_name_cn;
	}
	public String getAnimation_name_zh() {
		return animation_name_zh;
	}
	public void setAnimation_name_zh(String animation_name_zh) {
		this.animation_name_zh = animation_name_zh;
	}
	public String getAnimation_name_en() {
		return animation_name_en;
	}
	public void setAnimation_name_en(String animation_name_en) {
		this.animation_name_en = animation_name_en;
	}
	public String getAnimation_name_jp() {
		return animation_name_jp;
	}
	public void setAnimation_name_jp(String animation_name_jp) {
		this.animation_name_jp = animation_name_jp;
	}
	public String getAnimation_image_url() {
		return animation_image_url;
	}
	public void setAnimation_image_url(String animation_image_url) {
		this.animation_image_url = animation_image_url;
	}
	public String getAnimation_audio_url() {
		return animation_audio_url;
	}
	public void setAnimation_audio_url(String animation_audio_url) {
		this.animation_audio_url = animation_audio_url;
	}
	public String getFirst_frame() {
		return first_frame;
	}
	public void setFirst_frame(String first_frame) {
		this.first_frame = first_frame;
	}
	public String getLast_frame() {
		return last_frame;
	}
	public void setLast_frame(String last_frame) {
		this.last_frame = last_frame;
	}
	public String getAnimation_play_type() {
		return animation_play_type;
	}
	public void setAnimation_play_type(String animation_play_type) {
		this.animation_play_type = animation_play_type;
	}
	public String getPose_face_clip_name() {
		return pose_face_clip_name;
	}
	public void setPose_face_clip_name(String pose_face_clip_name) {
		this.pose_face_clip_name = pose_face_clip_name;
	}
	
	
	/**
	 * Output order is fixed by this concatenation and starts with id, not with the declaration
	 * order. Null fields print as "null".
	 */
	@Override
	public String toString() {
		return "Animations [id=" + id + ", character_id=" + character_id + ", series_id=" + series_id
				+ ", animation_clip_name=" + animation_clip_name + ", No=" + No + ", animation_type=" + animation_type
				+ ", animation_name_cn=" + animation_name_cn + ", animation_name_zh=" + animation_name_zh
				+ ", animation_name_en=" + animation_name_en + ", animation_name_jp=" + animation_name_jp
				+ ", animation_image_url=" + animation_image_url + ", animation_audio_url=" + animation_audio_url
				+ ", first_frame=" + first_frame + ", last_frame=" + last_frame + ", animation_play_type="
				+ animation_play_type + ", pose_face_clip_name=" + pose_face_clip_name + "]";
	}
	
	
	
}
