/*
 * Records a like for a work by sending a GET request whose query carries the token and work id.
 * The server's raw reply is passed to a LikedResult callback.
 */
package com.sybeto.charactercamera.utils;

import android.net.Uri;

import java.util.HashMap;

public class LikedRequestUtil {
	String url = "https://api.example/index.php/Api_new/Index/like_work.html?token=";
	AsyncRequestUtil asyncRequestUtils = new AsyncRequestUtil();

	public void WhenLiked(HashMap<String,String> map,final LikedResult likedResult){

		StringBuilder urlSB = new StringBuilder(url);
		// Reads the map's "token" and "workid" entries and URI-encodes both before appending. This
		// keeps characters such as '&' or spaces inside a value from splitting the query.
		urlSB.append(Uri.encode(map.get("token"))).append("&workid=").append(Uri.encode(map.get("workid")));
		asyncRequestUtils.requestGet(urlSB.toString(),
				new AsyncRequestUtil.RequestGetResult() {
					@Override
					public void onSuccess(String returnedString) {
						// Only a non-null reply reaches likedResult. Start and failure events are
						// ignored, so a failed request gives the caller no signal.
						if (returnedString != null) {
							likedResult.onResult(returnedString);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFail(String error) {

					}
				});
		
	}
	public interface LikedResult{
		public void onResult(String returnedString);
	}
}
