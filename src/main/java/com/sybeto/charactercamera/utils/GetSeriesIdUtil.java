/*
 * Parses series JSON and searches its series' character lists in order for a character id,
 * returning the series id stored on the first matching character. The parsed data and lists are
 * held in fields and replaced on each call.
 */
package com.sybeto.charactercamera.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.sybeto.charactercamera.entity.CharacterDatas;
import com.sybeto.charactercamera.entity.SeriesDataInfo;
import com.sybeto.charactercamera.entity.SeriesDatas;

import java.util.ArrayList;
import java.util.List;

/**
 * 系列ID
 *
 */
public class GetSeriesIdUtil {

	Context context;
	Gson gson;
	SeriesDataInfo seriesDataInfo;
	List<SeriesDatas> seriesDatas;
	List<CharacterDatas> charaList;
	
	public GetSeriesIdUtil(Context context) {
		this.context = context;
		gson = new Gson();
		seriesDatas = new ArrayList<SeriesDatas>();
		charaList = new ArrayList<CharacterDatas>();
	}
	/**
	 * 
	 * @param getSeriesDataResult 获取的系列角色数据
	 * @param characterID 查找的角色Id
	 * @return 角色所属的系列Id，找不到时返回空字符串
	 */
	public String getSeriesId(String getSeriesDataResult,String characterID){
		// Returned unchanged when the input is null or no character matches.
		String seriesId = "";
		if(getSeriesDataResult != null){
			seriesDataInfo = gson.fromJson(getSeriesDataResult, SeriesDataInfo.class);
			seriesDatas = 	seriesDataInfo.getSeries();
			System.out.println("sereisDatas.size:"+seriesDatas.size());
			for(int i=0;i<seriesDatas.size();i++){
				charaList = seriesDatas.get(i).getCharacters();
				for(int j=0;j<charaList.size();j++){
					// The match calls equals on the character's own id, so a null characterID
					// never matches, while a character with a null id would throw.
					if(charaList.get(j).getCharacter_id().equals(characterID)){
						return charaList.get(j).getSerie_id();
					}
				}
			}
		}
		return seriesId;
	}
	
	
}
