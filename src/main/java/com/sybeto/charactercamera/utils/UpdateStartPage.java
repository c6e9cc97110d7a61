/*
 * Background task over string arguments; its work step ignores them and returns null.
 */
package com.sybeto.charactercamera.utils;

import android.os.AsyncTask;

/**
 * 启动页图片更新任务，由RequestStartImagePath传入get_first_img的响应；这里不保存任何内容。
 */
public class UpdateStartPage extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... params) {
		return null;
	}
}
