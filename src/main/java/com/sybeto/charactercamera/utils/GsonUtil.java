/*
 * Turns JSON text returned by the server into typed entity lists with Gson. Every method parses
 * its input into a JSON tree, expects a top-level array and maps each array element, in order, to
 * one entity object. getData, getSeriesData and getUploadSeries guard against null or non-array
 * input. The other methods let parsing errors propagate to the caller. Those three guarded methods
 * keep their intermediate tree in the instance fields, so the fields are shared state across
 * calls.
 */
package com.sybeto.charactercamera.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sybeto.charactercamera.entity.AttentionInfo;
import com.sybeto.charactercamera.entity.Comment;
import com.sybeto.charactercamera.entity.DiscoverData;
import com.sybeto.charactercamera.entity.EventData;
import com.sybeto.charactercamera.entity.FilterInfo;
import com.sybeto.charactercamera.entity.MessageInfo;
import com.sybeto.charactercamera.entity.SeriesData;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.entity.UploadEventInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GsonUtil {
	/**
	 * One Gson instance is reused for every element conversion in all methods.
	 */
	Gson gson = new Gson();
	JsonParser parser = new JsonParser();
	/**
	 * jsonArray, element and info hold only per-call intermediates; their values left over after a
	 * call mean nothing to the next call.
	 */
	JsonArray jsonArray;
	JsonElement element;
    DiscoverData info;
	/**
	 * 用于发现
	 * @param jsonStr
	 * @return
	 */
	public List<DiscoverData> getData(String jsonStr){
		List<DiscoverData> datalist = new ArrayList<DiscoverData>();
		// A null string yields an empty list instead of an exception. The input is trimmed before
		// parsing, so surrounding whitespace is harmless.
		if(jsonStr!=null){
			element = parser.parse(jsonStr.trim());
		 }else{
			 return datalist;
		 }
		 // A valid JSON value that is not an array, such as an object or a number, also yields an
		 // empty list.
		 if(element.isJsonArray()){
			 jsonArray = element.getAsJsonArray();		
		 }else{
			 return datalist;
		 }
	     Iterator<JsonElement> it = jsonArray.iterator();
		 while(it.hasNext()){    
			JsonElement e = it.next();    
			info = gson.fromJson(e, DiscoverData.class);    
			datalist.add(info);
		}
		 return datalist;
	}

	/**
	 * 用于活动
	 * @param jsonStr
	 * @return
	 */
	public List<EventData> getEventData(String jsonStr) {
		JsonParser parser = new JsonParser();
		// There is no shape check here. A top-level value that is not an array makes
		// getAsJsonArray throw, unlike getData, which returns an empty list.
		JsonArray Jarray = parser.parse(jsonStr).getAsJsonArray();

		ArrayList<EventData> eventlist = new ArrayList<EventData>();

		for(JsonElement obj : Jarray )
	    {
			EventData edata = gson.fromJson( obj , EventData.class);
			eventlist.add(edata);
	    }
		return eventlist;
	}
		
	/**
	 * 获取滤镜数据
	 * @param jsonStr
	 */
	public List<FilterInfo> getFilterDatas(String jsonStr) {
		JsonParser parser = new JsonParser();
		JsonArray Jarray = parser.parse(jsonStr).getAsJsonArray();
		ArrayList<FilterInfo> filterList = new ArrayList<FilterInfo>();

		for (JsonElement obj : Jarray) {
			FilterInfo sdata = gson.fromJson(obj, FilterInfo.class);
			filterList.add(sdata);
		}
		return filterList;
	}
	
	/**
	 * Maps a top-level JSON array to MessageInfo objects, with the same unguarded behaviour as
	 * getEventData.
	 */
	public List<MessageInfo> getMsgInfo(String jsonStr) {
		JsonParser parser = new JsonParser();
		JsonArray Jarray = parser.parse(jsonStr).getAsJsonArray();
		ArrayList<MessageInfo> msgList = new ArrayList<MessageInfo>();

		for (JsonElement obj : Jarray) {
			MessageInfo smsg = gson.fromJson(obj, MessageInfo.class);
			msgList.add(smsg);
		}
		return msgList;
	}
	
	/**
	 * Same unguarded array-to-list mapping, here for AttentionInfo entries.
	 */
	public List<AttentionInfo> getAttentionInfo(String jsonStr) {
		JsonParser parser = new JsonParser();
		JsonArray Jarray = parser.parse(jsonStr).getAsJsonArray();
		
		ArrayList<AttentionInfo> attentionList = new ArrayList<AttentionInfo>();
		
		for(JsonElement obj : Jarray){
			AttentionInfo attentionInfo = gson.fromJson(obj, AttentionInfo.class);
			attentionList.add(attentionInfo);
		}
		return attentionList;
	}
	
	/**
	 * 具体活动下面的作品信息
	 *@param jsonStr
	 *@return list
	 */
	public List<SeriesData> getSeriesData(String jsonStr){
		List<SeriesData> serieslist = new ArrayList<SeriesData>();
		// Null and non-array input are handled as in getData: both return an empty list.
		if(jsonStr!=null){
			element = parser.parse(jsonStr.trim());
		 }else{
			 return serieslist;
		 }
		 if(element.isJsonArray()){
			 jsonArray = element.getAsJsonArray();		
		 }else{
			 return serieslist;
		 }
		SeriesData esData;
	     Iterator<JsonElement> it = jsonArray.iterator();
		 while(it.hasNext()){    
			JsonElement e = it.next();    
			esData = gson.fromJson(e, SeriesData.class);   
			serieslist.add(esData);
		}
		 return serieslist;
	}
	
	 /**
	  * 上拉加载拿到的事件集合
	  * @param jsonStr
	  * @return
	  */
	 public List<UploadEventInfo> getUploadSeries(String jsonStr){
		 List<UploadEventInfo> eventList = new ArrayList<UploadEventInfo>();
		 System.out.println("getUploadSeries:"+jsonStr);
		 // Unlike getData and getSeriesData, null input returns null rather than an empty list, so
		 // callers must check for null. Non-array input still gives an empty list.
		 if(jsonStr!=null){
			element = parser.parse(jsonStr.trim());
		 }else{
			 return null;
		 }
		 if(element.isJsonArray()){
			 jsonArray = element.getAsJsonArray();		
		 }else{
			 return eventList;
		 }
		 UploadEventInfo eventInfo;
	     Iterator<JsonElement> it = jsonArray.iterator();
		 while(it.hasNext()){    
			JsonElement e = it.next();    
			eventInfo = gson.fromJson(e, UploadEventInfo.class);    
			eventList.add(eventInfo);
		}
		 // Only writes each parsed event's name to standard output; the returned list is not
		 // changed.
		 for(int i =0;i<eventList.size();i++){
			 System.out.println(eventList.get(i).getName());
		 }
		 return eventList;
	 }
	 
	 
	 
	 //多关注信息列表数据解析
	 public ArrayList<Subscribe> parseData(String content) {

		JsonParser parser = new JsonParser();
		// The content is trimmed before parsing. It must not be null, because trim() is called on
		// it with no guard.
		JsonArray Jarray = parser.parse(content.trim())
				.getAsJsonArray();
		ArrayList<Subscribe> SubscribeArrayList = new ArrayList<Subscribe>();

		for (JsonElement obj : Jarray) {
			Subscribe subscribe = gson.fromJson(obj, Subscribe.class);
			SubscribeArrayList.add(subscribe);
		}
		return SubscribeArrayList;
	}

		
	
	public ArrayList<Comment> parseCommentData(String content) {

		JsonParser parser = new JsonParser();
		// Parses untrimmed, with no guards, and maps each element to a Comment in order.
		JsonArray Jarray = parser.parse(content).getAsJsonArray();
		ArrayList<Comment> CommentArrayList = new ArrayList<Comment>();

		for (JsonElement obj : Jarray) {
			Comment comment = gson.fromJson(obj, Comment.class);
			CommentArrayList.add(comment);
		}
		return CommentArrayList;
	}
	}
