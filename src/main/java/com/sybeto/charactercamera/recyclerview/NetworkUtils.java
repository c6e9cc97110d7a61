/*
 * Forwards to ConnectionDetector.isNetworkAvailable, so list code has a static check for an
 * active, connected network.
 */
package com.sybeto.charactercamera.recyclerview;

import android.content.Context;

import com.sybeto.charactercamera.http.ConnectionDetector;

public class NetworkUtils {

	public static boolean isNetAvailable(Context context) {
		return ConnectionDetector.isNetworkAvailable(context);
	}
}
