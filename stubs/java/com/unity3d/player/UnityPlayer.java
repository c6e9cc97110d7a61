// Stand-in for the camera engine's player (the engine is no library a registry serves): an empty view for the
// host activity, currentActivity = the activity that made it, and UnitySendMessage keeps every message in order
// in messages (object, method, payload) for a check to read.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public UnityPlayer(Context context) {
		super(context);
		if (context instanceof Activity)
			currentActivity = (Activity) context;
	}

	public static void UnitySendMessage(String object, String method, String payload) {
		messages.add(new String[] { object, method, payload });
	}
}
