/*
 * Describes one series as delivered in SeriesDataInfo.series and parsed by SeriesDataManager with
 * a default Gson, so each field name is the JSON key it is read from, and a renamed field, such as
 * mainLigthMax, silently comes back null. The record covers ids, four names, three image URLs,
 * validity and access fields, numeric tuning values kept as text, the characters, unlock data,
 * four limit pairs, a watermark path and a count limit. Nothing here validates or converts a
 * value; callers parse what they need.
 */
package com.sybeto.charactercamera.entity;

import java.io.Serializable;
import java.util.List;

public class SeriesDatas implements Serializable{
	/**
	 * Java serialization of this class also needs the runtime lists in characters and unlockType,
	 * and their elements, to be serializable, or writing the object throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	private String serie_id;
	/**
	 * The environment bounds are two independent Strings; nothing checks that the minimum is below
	 * the maximum or that either parses as a number.
	 */
	private String environmentMin;
	private String environmentMax;
	//系列名称
	private String serie_name_cn;
	//系列名称
	private String serie_name_zh;
	/**
	 * With serie_name_cn and serie_name_zh above, four name fields exist side by side, and this
	 * class picks none of them for display.
	 */
	private String serie_name_jp;
	private String serie_name_en;

	/**
	 * Three image URLs, inner, list and mini, are held separately; a missing key leaves its field
	 * null.
	 */
	private String serie_inner_image_url;
	private String serie_list_image_url;
	//系列图片
	private String serie_list_mini_image_url;

	/**
	 * Frame and bubble ids are stored as text references only; no lookup happens here.
	 */
	private String serie_frame_id;
	private String serie_bubble_id;
	//开始时间
	private String serie_expiry_start_date;
	//结束时间
	private String serie_expiry_end_date;
	//是否收费标识
	private String serie_access_type;
	//地区
	private String serie_access_region;
	//hdrAdd
	private String hdrAdd;
	//Reflection
	private String reflectionMax;

	//系列下的人物
	private List<CharacterDatas> characters;


	/**
	 * Paired with mainLigthMax below; the getter and setter names repeat that spelling, so JSON
	 * keys and callers must use it as written.
	 */
	private String mainLightMin;
	private String mainLigthMax;

	/**
	 * Boxed Integer: a missing key leaves null, and unboxing it into an int throws
	 * NullPointerException, unlike dateline, which defaults to 0.
	 */
	private Integer pic_num;
	private Integer selection;
	//系列锁的类型
	private List<UnLockType> unlockType;
	//系列锁
	private String lock;
	/**
	 * Primitive int, so an absent key reads as 0, and a value Gson cannot read as an int makes the
	 * whole parse fail.
	 */
	private int dateline;
	
	//同系列内贴纸类型json
	private String pasterTypeLimit_containsArr;
	
	/**
	 * Each of the four limit pairs keeps its contained-items data as one String, unlike the
	 * List<String> taken by PasterTypeLimit and the other limit classes; Gson's String reading
	 * accepts strings or numbers but fails on a JSON array, so the payload must carry these as
	 * text.
	 */
	private String pasterTypeLimit_limitType;
	//滤镜锁定图片id数组
	private String filterLimit_containsArr;
	
	/**
	 * Filter limit pair, read as plain text like the others; this class does no split into a list.
	 */
	private String filterLimit_limitType;
	//其他系列锁定数据
	private String otherSeriesLimit_containsArr;
	
	/**
	 * Other-series limit pair, again raw text with no parsing here.
	 */
	private String otherSeriesLimit_limitType;
	//消字
	private String eraseLimit_containsArr;
	
	/**
	 * Erase limit pair; an absent key leaves both halves null, so callers building an EraseLimit
	 * must handle that case.
	 */
	private String eraseLimit_limitType;
	//厂商logo地址
	private String waterMarkPath; 
	//限制数量
	private String maxNumLimit;

	/**
	 * Like maxNumLimit above, this is text only; a numeric use needs parsing, and Integer.parseInt
	 * throws NumberFormatException on null or non-digit input.
	 */
	private String addThread;
	
	public String getMaxNumLimit() {
		return maxNumLimit;
	}

	public void setMaxNumLimit(String maxNumLimit) {
		this.maxNumLimit = maxNumLimit;
	}

	public String getWaterMarkPath() {
		return waterMarkPath;
	}

	public void setWaterMarkPath(String waterMarkPath) {
		this.waterMarkPath = waterMarkPath;
	}

	public String getPasterTypeLimit_containsArr() {
		return pasterTypeLimit_containsArr;
	}

	public void setPasterTypeLimit_containsArr(String pasterTypeLimit_containsArr) {
		this.pasterTypeLimit_containsArr = pasterTypeLimit_containsArr;
	}

	public String getFilterLimit_containsArr() {
		return filterLimit_containsArr;
	}

	public void setFilterLimit_containsArr(String filterLimit_containsArr) {
		this.filterLimit_containsArr = filterLimit_containsArr;
	}

	public String getOtherSeriesLimit_containsArr() {
		return otherSeriesLimit_containsArr;
	}

	public void setOtherSeriesLimit_containsArr(String otherSeriesLimit_containsArr) {
		this.otherSeriesLimit_containsArr = otherSeriesLimit_containsArr;
	}

	public String getEraseLimit_containsArr() {
		return eraseLimit_containsArr;
	}

	public void setEraseLimit_containsArr(String eraseLimit_containsArr) {
		this.eraseLimit_containsArr = eraseLimit_containsArr;
	}

	public String getPasterTypeLimit_limitType() {
		return pasterTypeLimit_limitType;
	}

	public void setPasterTypeLimit_limitType(String pasterTypeLimit_limitType) {
		this.pasterTypeLimit_limitType = pasterTypeLimit_limitType;
	}

	public String getOtherSeriesLimit_limitType() {
		return otherSeriesLimit_limitType;
	}

	public void setOtherSeriesLimit_limitType(String otherSeriesLimit_limitType) {
		this.otherSeriesLimit_limitType = otherSeriesLimit_limitType;
	}

	public String getFilterLimit_limitType() {
		return filterLimit_limitType;
	}

	public void setFilterLimit_limitType(String filterLimit_limitType) {
		this.filterLimit_limitType = filterLimit_limitType;
	}

	public String getEraseLimit_limitType() {
		return eraseLimit_limitType;
	}

	public void setEraseLimit_limitType(String eraseLimit_limitType) {
		this.eraseLimit_limitType = eraseLimit_limitType;
	}

	/**
	 * Returns 0 when the payload had no dateline, which cannot be told apart from a real 0.
	 */
	public int getDateline() {
		return dateline;
	}
	
	public String getLock() {
		return lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public List<UnLockType> getUnlockType() {
		return unlockType;
	}

	public void setUnlockType(List<UnLockType> unlockType) {
		this.unlockType = unlockType;
	}

	public Integer getSelection() {
		return selection;
	}

	public void setSelection(Integer selection) {
		this.selection = selection;
	}

	public Integer getPic_num() {
		return pic_num;
	}

	public void setPic_num(Integer pic_num) {
		this.pic_num = pic_num;
	}

	public void setDateline(int dateline) {
		this.dateline = dateline;
	}
	
	public String getReflectionMax() {
		return reflectionMax;
	}

	public void setReflectionMax(String reflectionMax) {
		this.reflectionMax = reflectionMax;
	}

	public String getHdrAdd() {
		return hdrAdd;
	}

	public void setHdrAdd(String hdrAdd) {
		this.hdrAdd = hdrAdd;
	}

	public String getAddThread() {
		return addThread;
	}

	public void setAddThread(String addThread) {
		this.addThread = addThread;
	}

	public String getSerie_id() {
		return serie_id;
	}

	public String getSerie_list_mini_image_url() {
		return serie_list_mini_image_url;
	}

	public void setSerie_list_mini_image_url(String serie_list_mini_image_url) {
		this.serie_list_mini_image_url = serie_list_mini_image_url;
	}

	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}
	public String getSerie_name_cn() {
		return serie_name_cn;
	}
	public void setSerie_name_cn(String serie_name_cn) {
		this.serie_name_cn = serie_name_cn;
	}
	public String getSerie_name_zh() {
		return serie_name_zh;
	}
	public void setSerie_name_zh(String serie_name_zh) {
		this.serie_name_zh = serie_name_zh;
	}
	public String getSerie_inner_image_url() {
		return serie_inner_image_url;
	}
	public void setSerie_inner_image_url(String serie_inner_image_url) {
		this.serie_inner_image_url = serie_inner_image_url;
	}
	public String getSerie_name_jp() {
		return serie_name_jp;
	}
	public void setSerie_name_jp(String serie_name_jp) {
		this.serie_name_jp = serie_name_jp;
	}
	public String getSerie_name_en() {
		return serie_name_en;
	}
	public void setSerie_name_en(String serie_name_en) {
		this.serie_name_en = serie_name_en;
	}
	public String getSerie_list_image_url() {
		return serie_list_image_url;
	}
	public void setSerie_list_image_url(String serie_list_image_url) {
		this.serie_list_image_url = serie_list_image_url;
	}
	public String getSerie_frame_id() {
		return serie_frame_id;
	}
	public void setSerie_frame_id(String serie_frame_id) {
		this.serie_frame_id = serie_frame_id;
	}
	public String getSerie_bubble_id() {
		return serie_bubble_id;
	}
	public void setSerie_bubble_id(String serie_bubble_id) {
		this.serie_bubble_id = serie_bubble_id;
	}
	public String getSerie_expiry_start_date() {
		return serie_expiry_start_date;
	}
	public void setSerie_expiry_start_date(String serie_expiry_start_date) {
		this.serie_expiry_start_date = serie_expiry_start_date;
	}
	public String getSerie_expiry_end_date() {
		return serie_expiry_end_date;
	}
	public void setSerie_expiry_end_date(String serie_expiry_end_date) {
		this.serie_expiry_end_date = serie_expiry_end_date;
	}
	public String getSerie_access_type() {
		return serie_access_type;
	}
	public void setSerie_access_type(String serie_access_type) {
		this.serie_access_type = serie_access_type;
	}
	public String getSerie_access_region() {
		return serie_access_region;
	}
	public void setSerie_access_region(String serie_access_region) {
		this.serie_access_region = serie_access_region;
	}


	
	public List<CharacterDatas> getCharacters() {
		return characters;
	}
	public void setCharacters(List<CharacterDatas> characters) {
		this.characters = characters;
	}
	public String getEnvironmentMin() {
		return environmentMin;
	}
	public void setEnvironmentMin(String environmentMin) {
		this.environmentMin = environmentMin;
	}
	public String getEnvironmentMax() {
		return environmentMax;
	}
	public void setEnvironmentMax(String environmentMax) {
		this.environmentMax = environmentMax;
	}
	public String getMainLightMin() {
		return mainLightMin;
	}
	public void setMainLightMin(String mainLightMin) {
		this.mainLightMin = mainLightMin;
	}
	public String getMainLigthMax() {
		return mainLigthMax;
	}
	public void setMainLigthMax(String mainLigthMax) {
		this.mainLigthMax = mainLigthMax;
	}


}
