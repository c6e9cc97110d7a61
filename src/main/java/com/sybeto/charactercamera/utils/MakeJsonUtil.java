/*
 * Builds JSON strings describing a character selection and a sticker selection, using files from
 * asset folders whose paths are held in static adapter fields. MakeCharaJson sorts clip names into
 * face and pose lists and works out the selected pair. It then finds the character file by id
 * prefix, fills a CharaMsgData with these and the series limits, and serializes it with Gson.
 * MakeStickerJson finds a sticker file by id prefix and fills in defaults for missing text
 * attributes. Lists and paths live in instance fields between calls.
 */
package com.sybeto.charactercamera.utils;

import com.google.gson.Gson;
import com.sybeto.charactercamera.adapter.BaseStickAdapter;
import com.sybeto.charactercamera.adapter.CharaGridAdapter;
import com.sybeto.charactercamera.entity.Animations;
import com.sybeto.charactercamera.entity.CharaMsgData;
import com.sybeto.charactercamera.entity.EraseLimit;
import com.sybeto.charactercamera.entity.FilterLimit;
import com.sybeto.charactercamera.entity.OtherSeriesLimit;
import com.sybeto.charactercamera.entity.PasterTypeLimit;
import com.sybeto.charactercamera.entity.SeriesDatas;
import com.sybeto.charactercamera.entity.StickMsgData;
import com.sybeto.charactercamera.entity.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据具体信息,制作成相应的JSON
 * 
 */
public class MakeJsonUtil {
	/**
	 * Clip types are compared with equals against Animations.getAnimation_type(), so matching is
	 * exact and case-sensitive.
	 */
	private static final String POSE = "pose";
	private static final String FACE = "face";
	/**
	 * Fallback limit types for when the series gives none. Only the other-series limit defaults to
	 * "yes"; the other three default to "no".
	 */
	private static final String PASTER_LIMITTPYE = "no";
	private static final String FILTER_LIMITTPYE = "no";
	private static final String OTHERSERIES_LIMITTPYE = "yes";
	private static final String ERASE_LIMITTPYE = "no";

	/**
	 * Cleared at the start of each MakeCharaJson, so each returned JSON lists only that call's
	 * clips.
	 */
	private List<String> mPoseList = null;
	private List<String> mFaceList = null;
	private String mSelectPose = null;
	private String mSelectFace = null;
	private String mChara_Path = null;
	private String mStick_Path = null;
	private Gson gson = null;
	private File[] chara_file = null;
	private File[] stick_file = null;
	/**
	 * Resolved limit types, assigned and read within MakeCharaJson.
	 */
	String paster_limit;
	String filter_limit;
	String series_limit;
	String erase_limit;

	public MakeJsonUtil() {
		mPoseList = new ArrayList<String>();
		mFaceList = new ArrayList<String>();
		gson = new Gson();
	}

	/**
	 * positon must be a valid index into animationsList, because get(positon) is called on it
	 * directly.
	 */
	public String MakeCharaJson(List<Animations> animationsList, int positon,
			SeriesDatas seriesInfo) {

		if (mPoseList != null) {
			mPoseList.clear();
		}
		if (mFaceList != null) {
			mFaceList.clear();
		}
		// Items are skipped when the type is null, the clip name is null, or the type is neither
		// face nor pose. Duplicate names are kept, in list order.
		for (int i = 0; i < animationsList.size(); i++) {
			System.out.println("animation_type:"
					+ animationsList.get(i).getAnimation_type()
					+ "animation_clip_name:"
					+ animationsList.get(i).getAnimation_clip_name());
			if (animationsList.get(i).getAnimation_type() != null
					&& animationsList.get(i).getAnimation_type().equals(FACE)) {
				if (animationsList.get(i).getAnimation_clip_name() != null) {
					mFaceList.add(animationsList.get(i)
							.getAnimation_clip_name());
				}
			} else if (animationsList.get(i).getAnimation_type() != null
					&& animationsList.get(i).getAnimation_type().equals(POSE)) {
				if (animationsList.get(i).getAnimation_clip_name() != null) {
					mPoseList.add(animationsList.get(i)
							.getAnimation_clip_name());
				}

			}
		}
		// The selected item supplies one half of the pair, and its pose_face_clip_name supplies
		// the other. For example, a face item "face3" with no paired pose yields pose "pose1" and
		// face "face3". A pose item with no pair falls back to face "face1".
		if (animationsList.get(positon).getAnimation_type() != null
				&& animationsList.get(positon).getAnimation_type()
						.equals(FACE)) {
			mSelectFace = animationsList.get(positon).getAnimation_clip_name();
			if (animationsList.get(positon).getPose_face_clip_name() != null) {
				mSelectPose = animationsList.get(positon)
						.getPose_face_clip_name();
			} else {
				mSelectPose = "pose1";
			}

		} else if (animationsList.get(positon).getAnimation_type() != null
				&& animationsList.get(positon).getAnimation_type()
						.equals(POSE)) {
			mSelectPose = animationsList.get(positon).getAnimation_clip_name();
			if (animationsList.get(positon).getPose_face_clip_name() != null) {
				mSelectFace = animationsList.get(positon)
						.getPose_face_clip_name();
			} else {
				mSelectFace = "face1";
			}
		}
		// The folder is created if absent, so listFiles() lists an existing directory. mkdir
		// creates only the last path level, so the parent must already exist.
		if (CharaGridAdapter.charaAssetPath != null) {
			File charaAssetPath = new File(CharaGridAdapter.charaAssetPath);
			if (!charaAssetPath.exists()) {
				charaAssetPath.mkdir();
			}
			chara_file = charaAssetPath.listFiles();
		}
		// A file matches when the part of its name before the first underscore equals the
		// character id; for example, "12_body.png" matches id "12". Every non-directory name here
		// must contain '_', because indexOf returns -1 otherwise and substring(0, -1) throws. If
		// several files match, the last one listed wins.
		for (int i = 0; i < chara_file.length; i++) {
			if (!chara_file[i].isDirectory()
					&& chara_file[i]
							.getName()
							.substring(
									0,
									chara_file[i].getName().indexOf("_"))
							.equals((animationsList.get(positon)
									.getCharacter_id()))) {
				mChara_Path = chara_file[i].getAbsolutePath().trim();
			}
		}
		CharaMsgData info = new CharaMsgData();
		info.setmPath("file://" + mChara_Path);

		info.setmSerieID(animationsList.get(positon).getSeries_id());
		info.setmCharacterID(animationsList.get(positon).getCharacter_id());
		info.setmPoseList(mPoseList);
		info.setmFaceList(mFaceList);
		info.setmSelectPose(mSelectPose);
		info.setmSelectFace(mSelectFace);
		info.setWaterMarkPath(seriesInfo.getWaterMarkPath());
		info.setMaxNumLimit(seriesInfo.getMaxNumLimit());

		// Each limit type falls back to its constant when the series leaves it null. For example,
		// a series with no limit types at all gets "yes" for other series and "no" for paster,
		// filter and erase.
		paster_limit = seriesInfo.getPasterTypeLimit_limitType();
		filter_limit = seriesInfo.getFilterLimit_limitType();
		series_limit = seriesInfo.getOtherSeriesLimit_limitType();
		erase_limit = seriesInfo.getEraseLimit_limitType();
		if (paster_limit == null) {
			paster_limit = PASTER_LIMITTPYE;
		}
		if (filter_limit == null) {
			filter_limit = FILTER_LIMITTPYE;
		}
		if (series_limit == null) {
			series_limit = OTHERSERIES_LIMITTPYE;
		}
		if (erase_limit == null) {
			erase_limit = ERASE_LIMITTPYE;
		}
		// Each limit pairs the list that StringUtils.stringToList builds from the series' contains
		// string with the resolved limit type.
		info.setPasterTypeLimit(new PasterTypeLimit(StringUtils
				.stringToList(seriesInfo.getPasterTypeLimit_containsArr()),
				paster_limit));
		info.setFilterLimit(new FilterLimit(StringUtils.stringToList(seriesInfo
				.getFilterLimit_containsArr()), filter_limit));
		info.setOtherSeriesLimit(new OtherSeriesLimit(StringUtils
				.stringToList(seriesInfo.getOtherSeriesLimit_containsArr()),
				series_limit));
		info.setEraseLimit(new EraseLimit(StringUtils.stringToList(seriesInfo
				.getEraseLimit_containsArr()), erase_limit));
		System.out.println("curId:" + info.getmCharacterID());
		System.out.println("character_limitType:"
				+ info.getOtherSeriesLimit().toString());
		return gson.toJson(info);
	}

	/**
	 * 做成sticker的json
	 */
	public String MakeStickerJson(Sticker info) {
		// Stays null, and is returned as null, when the sticker path is unset or the folder holds
		// no files; otherwise the method returns a JSON string.
		String json = null;
		StickMsgData msg = new StickMsgData();
		if (BaseStickAdapter.stickPath != null) {
			File stickPath = new File(BaseStickAdapter.stickPath);
			if (!stickPath.exists()) {
				stickPath.mkdir();
			}
			stick_file = stickPath.listFiles();
			if (stick_file.length > 0) {
				for (int i = 0; i < stick_file.length; i++) {
					String fileName = stick_file[i].getName();
					// A file matches when its name starts with the sticker id, so id "3" matches
					// both "3_a.png" and "30.png". When several files match, the last one listed
					// is used.
					if (fileName.startsWith(info.getId())) {
						mStick_Path = stick_file[i].getAbsolutePath().trim();
					}
				}
				msg.setSticker_url(mStick_Path);
				// Missing attributes get fixed defaults: type "image", text "Hello", font "song",
				// colour "255|255|255|255", size "40" and coordinates "0|0|0.9|0.9". Values the
				// sticker provides are passed through unchanged.
				if (info.getSticker_type() == null) {
					msg.setSticker_type("image");
				} else {
					msg.setSticker_type(info.getSticker_type());
				}
				if (info.getSticker_text() == null) {
					msg.setSticker_text("Hello");
				} else {
					msg.setSticker_text(info.getSticker_text());
				}
				if (info.getSticker_text_font() == null) {
					msg.setSticker_text_font("song");
				} else {
					msg.setSticker_text_font(info.getSticker_text_font());
				}
				if (info.getSticker_text_color() == null) {
					msg.setSticker_text_color("255|255|255|255");
				} else {
					msg.setSticker_text_color(info.getSticker_text_color());
				}

				if (info.getSticker_text_size() == null) {
					msg.setSticker_text_size("40");
				} else {
					msg.setSticker_text_size(info.getSticker_text_size());
				}
				if (info.getSticker_text_coordinates() == null) {
					msg.setSticker_text_coordinates("0|0|0.9|0.9");
				} else {
					msg.setSticker_text_coordinates(info.getSticker_text_coordinates());
				}
				json = gson.toJson(msg);
				System.out.println("sticker json:" + json);
				return json;
			}
		}
		return json;

	}

}
