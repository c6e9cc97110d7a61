/*
 * Sets up process-wide services. The image loader gets its default configuration when the
 * application starts, before any activity displays images, and a static push-registration callback
 * prints each device token it receives.
 */
package com.sybeto.charactercamera;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;

public class MyApplication extends Application {

	/** 友盟推送注册回调（MainPageActivity中PushAgent.enable使用） */
	public static IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(String deviceToken) {
			System.out.println("device_token:" + deviceToken);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
