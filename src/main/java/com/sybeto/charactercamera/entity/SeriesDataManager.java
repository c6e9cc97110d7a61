/*
 * Process-wide holder that turns a JSON string into a SeriesDataInfo with Gson and hands the
 * parsed result back on request, printing a message to standard output when nothing is stored.
 */
package com.sybeto.charactercamera.entity;

import com.google.gson.Gson;

public class SeriesDataManager {
	
	private final static String TAG = SeriesDataManager.class.getSimpleName();
	private SeriesDataInfo seriesDataInfo;
	private Gson gson;
	public static SeriesDataManager mInstance;

	public static  SeriesDataManager getInstance() {
		if (mInstance == null) {
				synchronized (SeriesDataManager.class) {
					if (mInstance == null) {
						mInstance = new SeriesDataManager();
					}
				}
			}
		return mInstance;
	}
	
	public void setSeriesDataInfo(String result){
		if(gson==null){
			gson = new Gson();
		}
		// A null or empty string yields null here; malformed JSON throws JsonSyntaxException
		// before the assignment, so the previous value is kept.
		seriesDataInfo = gson.fromJson(result, SeriesDataInfo.class);
	}
	
	public SeriesDataInfo getSeriesDataInfo(){
		if(seriesDataInfo != null){
			return seriesDataInfo;
		}else{
			System.out.println(TAG+ "seriesDataInfo is null");
		}
		return null;
	}

	public void SeriesDataManager(){
		
	}
}
