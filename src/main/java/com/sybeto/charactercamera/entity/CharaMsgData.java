/*
 * Bundles what one character session needs in a single object: a resource path, the series and
 * character ids, the pose and face lists with a chosen entry from each, a watermark path, a
 * photo-count limit and four limit objects. The fields are filled through the thirteen-argument
 * constructor or the setters, and toString prints them all. The lists are stored by reference, so
 * later changes by the caller show up here.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

/**
 * 数字人数据
 */
public class CharaMsgData {
	private String mPath; // 资源路径
	private String mSerieID; // 专辑id
	private String mCharacterID; // 数字人id
	private List<String> mPoseList; // 肢体动作集合
	private List<String> mFaceList; // 表情动作集合
	/**
	 * Nothing checks that mSelectPose is an entry of mPoseList, or that mSelectFace is an entry of
	 * mFaceList.
	 */
	private String mSelectPose; // 选中的肢体动作
	private String mSelectFace; // 选中的表情动作
	private String waterMarkPath; // 水印路径
	/**
	 * Stored as a String, so a caller needing a count must parse it, for example "9" into 9.
	 */
	private String maxNumLimit; // 照片最多张数
	private PasterTypeLimit pasterTypeLimit; // 贴纸相关
	private FilterLimit filterLimit; // 滤镜相关
	private OtherSeriesLimit otherSeriesLimit; // 其他方案
	private EraseLimit eraseLimit; // 橡皮擦相关

	

	public String getWaterMarkPath() {
		return waterMarkPath;
	}

	public void setWaterMarkPath(String waterMarkPath) {
		this.waterMarkPath = waterMarkPath;
	}

	public String getMaxNumLimit() {
		return maxNumLimit;
	}

	public void setMaxNumLimit(String maxNumLimit) {
		this.maxNumLimit = maxNumLimit;
	}

	public PasterTypeLimit getPasterTypeLimit() {
		return pasterTypeLimit;
	}

	public void setPasterTypeLimit(PasterTypeLimit pasterTypeLimit) {
		this.pasterTypeLimit = pasterTypeLimit;
	}

	public FilterLimit getFilterLimit() {
		return filterLimit;
	}

	public void setFilterLimit(FilterLimit filterLimit) {
		this.filterLimit = filterLimit;
	}

	public OtherSeriesLimit getOtherSeriesLimit() {
		return otherSeriesLimit;
	}

	public void setOtherSeriesLimit(OtherSeriesLimit otherSeriesLimit) {
		this.otherSeriesLimit = otherSeriesLimit;
	}

	public EraseLimit getEraseLimit() {
		return eraseLimit;
	}

	public void setEraseLimit(EraseLimit eraseLimit) {
		this.eraseLimit = eraseLimit;
	}

	/**
	 * The four limit objects come last, in the same order as their fields, after the two String
	 * settings.
	 */
	public CharaMsgData(String mPath, String mSerieID, String mCharacterID,
			List<String> mPoseList, List<String> mFaceList,
			String mSelectPose, String mSelectFace, String waterMarkPath,
			String maxNumLimit, PasterTypeLimit pasterTypeLimit,
			FilterLimit filterLimit, OtherSeriesLimit otherSeriesLimit,
			EraseLimit eraseLimit) {
		super();
		this.mPath = mPath;
		this.mSerieID = mSerieID;
		this.mCharacterID = mCharacterID;
		this.mPoseList = mPoseList;
		this.mFaceList = mFaceList;
		this.mSelectPose = mSelectPose;
		this.mSelectFace = mSelectFace;
		this.waterMarkPath = waterMarkPath;
		this.maxNumLimit = maxNumLimit;
		this.pasterTypeLimit = pasterTypeLimit;
		this.filterLimit = filterLimit;
		this.otherSeriesLimit = otherSeriesLimit;
		this.eraseLimit = eraseLimit;
	}

	/**
	 * Leaves every field null, including both lists, so getmPoseList and getmFaceList can return
	 * null.
	 */
	public CharaMsgData() {
	}

	public String getmPath() {
		return mPath;
	}

	public void setmPath(String mPath) {
		this.mPath = mPath;
	}

	public String getmSerieID() {
		return mSerieID;
	}

	public void setmSerieID(String mSerieID) {
		this.mSerieID = mSerieID;
	}

	public String getmCharacterID() {
		return mCharacterID;
	}

	public void setmCharacterID(String mCharacterID) {
		this.mCharacterID = mCharacterID;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getmPoseList() {
		return mPoseList;
	}

	public void setmPoseList(List<String> mPoseList) {
		this.mPoseList = mPoseList;
	}

	public List<String> getmFaceList() {
		return mFaceList;
	}

	public void setmFaceList(List<String> mFaceList) {
		this.mFaceList = mFaceList;
	}

	public String getmSelectPose() {
		return mSelectPose;
	}

	public void setmSelectPose(String mSelectPose) {
		this.mSelectPose = mSelectPose;
	}

	public String getmSelectFace() {
		return mSelectFace;
	}

	public void setmSelectFace(String mSelectFace) {
		this.mSelectFace = mSelectFace;
	}

	/**
	 * Each list and limit object is printed through its own toString, so the output depends on
	 * those classes; null ones print as "null".
	 */
	@Override
	public String toString() {
		return "CharaMsgData [mPath=" + mPath + ", mSerieID=" + mSerieID
				+ ", mCharacterID=" + mCharacterID + ", mPoseList=" + mPoseList
				+ ", mFaceList=" + mFaceList + ", mSelectPose=" + mSelectPose
				+ ", mSelectFace=" + mSelectFace + ", waterMarkPath="
				+ waterMarkPath + ", maxNumLimit=" + maxNumLimit
				+ ", pasterTypeLimit=" + pasterTypeLimit + ", filterLimit="
				+ filterLimit + ", otherSeriesLimit=" + otherSeriesLimit
				+ ", eraseLimit=" + eraseLimit + "]";
	}
}
