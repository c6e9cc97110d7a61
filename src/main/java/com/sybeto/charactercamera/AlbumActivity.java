package com.sybeto.charactercamera;

import android.app.Activity;
import android.os.Bundle;

/**
 * 相册页面 (album_activity_layout). ScreenShotUtils finishes it once a picked photo is saved.
 */
public class AlbumActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_activity_layout);
	}
}
