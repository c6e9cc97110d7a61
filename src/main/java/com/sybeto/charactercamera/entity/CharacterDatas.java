/*
 * Describes one downloadable character: ids, versions, download URLs, localised names, a list
 * image, expiry dates, access region and size, all as caller-supplied strings. It also tracks
 * download state as an int status drawn from seven constants plus a progress value. Two switch
 * methods turn that status into a label and an action-button caption. Because it is Serializable,
 * the object can be passed between components with its status and progress intact.
 */
package com.sybeto.charactercamera.entity;

import java.io.Serializable;

/**
 * 角色实体类
 */
public class CharacterDatas implements Serializable {
	/**
	 * A fixed serial version keeps serialised instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String serie_id;
	private String character_id;
	private String character_version;
	private String character_info_xml_url;
	private String character_u3d_assetbundle_url;
	private String character_android_assetbundle_url;
	private String character_name_cn;
	private String character_name_zh;
	private String character_name_en;
	private String character_name_jp;
	private String character_list_image_url;
	/**
	 * Expiry dates are kept as raw strings; nothing here parses or compares them.
	 */
	private String character_expiry_start_date;
	private String character_expiry_end_date;
	private String character_access_region_type;
	private String character_access_region;
	/**
	 * The size is text, and no unit is implied by this class.
	 */
	private String character_downloadSize;

	//定义角色状态
    public static final int STATUS_NOT_DOWNLOAD = 0;//未下载
    /**
     * The status codes run consecutively from 0 to 6, and each switch below handles all seven.
     */
    public static final int STATUS_CONNECTING = 1;//连接中
    public static final int STATUS_CONNECT_ERROR = 2;//连接错误
    public static final int STATUS_DOWNLOADING = 3;//下载中
    public static final int STATUS_PAUSED = 4;//暂停
    public static final int STATUS_DOWNLOAD_ERROR = 5;//下载错误
    public static final int STATUS_COMPLETE = 6;//完成状态
    
    
	/**
	 * An int field defaults to 0, which equals STATUS_NOT_DOWNLOAD, so a new object starts as not
	 * downloaded.
	 */
	private int status;//角色状态
    /**
     * No range is enforced, so any int is accepted, including negatives or values above 100.
     */
    private int progress;//当前进度
    private String character_version_new;


   
	public int getStatus() {
		return status;
	}



	/**
	 * Maps the status to an English label. An unknown code such as 9 falls to the default and
	 * reads "Not Download", the same as 0.
	 */
	public String getStatusText(){
		String text;
		switch (status) {
		case STATUS_NOT_DOWNLOAD:
			text = "Not Download";
			break;
		case STATUS_CONNECTING:
			text = "Connecting";
			break;
		case STATUS_CONNECT_ERROR:
			text = "Connect Error";
			break;
		case STATUS_DOWNLOADING:
			text = "Downloading";
			break;
		case STATUS_PAUSED:
			text = "Pause";
			break;
		case STATUS_DOWNLOAD_ERROR:
			text = "Download Error";
			break;
		case STATUS_COMPLETE:
			text = "Complete";
			break;
		default:
			text = "Not Download";
			break;

		}
		return text;
	}
	/**
	 * The caption names the next action for the current state. For example, STATUS_DOWNLOADING (3)
	 * shows "Pause" and STATUS_PAUSED (4) shows "Resume". Both error states show "Try Again", and
	 * unknown codes fall back to "Download".
	 */
	public String getButtonText(){
		String text;
		switch (status) {
		case STATUS_NOT_DOWNLOAD:
			text = "Download";
			break;
		case STATUS_CONNECTING:
			text = "Cancel";
			break;
		case STATUS_CONNECT_ERROR:
			text = "Try Again";
			break;
		case STATUS_DOWNLOADING:
			text = "Pause";
			break;
		case STATUS_PAUSED:
			text = "Resume";
			break;
		case STATUS_DOWNLOAD_ERROR:
			text = "Try Again";
			break;
		case STATUS_COMPLETE:
			text = "Install";
			break;
		default:
			text = "Download";
			break;

		}
		return text;
	}
	
	/**
	 * Any int is stored as given; values outside 0 to 6 are treated as not downloaded only by the
	 * two text methods.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	
	
	public String getCharacter_downloadSize() {
		return character_downloadSize;
	}

	public void setCharacter_downloadSize(String character_downloadSize) {
		this.character_downloadSize = character_downloadSize;
	}

	public String getCharacter_id() {
		return character_id;
	}

	public void setCharacter_id(String character_id) {
		this.character_id = character_id;
	}

	public String getSerie_id() {
		return serie_id;
	}

	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}

	public String getCharacter_version() {
		return character_version;
	}

	public void setCharacter_version(String character_version) {
		this.character_version = character_version;
	}

	public String getCharacter_info_xml_url() {
		return character_info_xml_url;
	}

	public void setCharacter_info_xml_url(String character_info_xml_url) {
		this.character_info_xml_url = character_info_xml_url;
	}

	public String getCharacter_u3d_assetbundle_url() {
		return character_u3d_assetbundle_url;
	}

	public void setCharacter_u3d_assetbundle_url(
			String character_u3d_assetbundle_url) {
		this.character_u3d_assetbundle_url = character_u3d_assetbundle_url;
	}

	public String getCharacter_android_assetbundle_url() {
		return character_android_assetbundle_url;
	}

	public void setCharacter_android_assetbundle_url(
			String character_android_assetbundle_url) {
		this.character_android_assetbundle_url = character_android_assetbundle_url;
	}

	public String getCharacter_name_cn() {
		return character_name_cn;
	}

	public void setCharacter_name_cn(String character_name_cn) {
		this.character_name_cn = character_name_cn;
	}

	public String getCharacter_name_zh() {
		return character_name_zh;
	}

	public void setCharacter_name_zh(String character_name_zh) {
		this.character_name_zh = character_name_zh;
	}

	public String getCharacter_name_en() {
		return character_name_en;
	}

	public void setCharacter_name_en(String character_name_en) {
		this.character_name_en = character_name_en;
	}

	public String getCharacter_name_jp() {
		return character_name_jp;
	}

	public void setCharacter_name_jp(String character_name_jp) {
		this.character_name_jp = character_name_jp;
	}

	
	
	public String getCharacter_list_image_url() {
		return character_list_image_url;
	}

	public void setCharacter_list_image_url(String character_list_image_url) {
		this.character_list_image_url = character_list_image_url;
	}

	


	public String getCharacter_expiry_start_date() {
		return character_expiry_start_date;
	}

	public void setCharacter_expiry_start_date(String character_expiry_start_date) {
		this.character_expiry_start_date = character_expiry_start_date;
	}

	public String getCharacter_expiry_end_date() {
		return character_expiry_end_date;
	}

	public void setCharacter_expiry_end_date(String character_expiry_end_date) {
		this.character_expiry_end_date = character_expiry_end_date;
	}

	public String getCharacter_access_region_type() {
		return character_access_region_type;
	}

	public void setCharacter_access_region_type(String character_access_region_type) {
		this.character_access_region_type = character_access_region_type;
	}

	public String getCharacter_access_region() {
		return character_access_region;
	}

	public void setCharacter_access_region(String character_access_region) {
		this.character_access_region = character_access_region;
	}
	
	

	/**
	 * Held alongside character_version; nothing in this class compares the two.
	 */
	public String getCharacter_version_new() {
		return character_version_new;
	}

	public void setCharacter_version_new(String character_version_new) {
		this.character_version_new = character_version_new;
	}



}
