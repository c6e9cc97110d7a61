/*
 * Receives third-party authorization results and SMS code verification results from SDK callbacks.
 * It posts them through UIHandler to handleMessage, which either starts a LoginSuccess upload or
 * shows an error toast. initSDK must run before verification results can be handled. Each call
 * points the static smsReceiver at the newest instance, so only that instance reacts. authorize
 * makes this object the platform's listener, and that is how onComplete, onError and onCancel get
 * called.
 */
package com.sybeto.charactercamera.newlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.tools.utils.UIHandler;
import com.sybeto.charactercamera.R;

import java.util.HashMap;

/**
 * 第三方登录和短信验证注册：回调转到主线程后交给LoginSuccess上传用户信息
 */
public class ThirdPartyLogin implements PlatformActionListener, Handler.Callback {
	/**
	 * Message codes that route each callback to its branch in handleMessage.
	 */
	private static final int MSG_AUTH_COMPLETE = 1;
	private static final int MSG_SMS_VERIFIED = 2;
	private static final int MSG_AUTH_ERROR = 3;
	/** 最近一次initSDK的对象接收短信验证的结果 */
	private static ThirdPartyLogin smsReceiver;
	private Context context;

	public ThirdPartyLogin(Context context) {
		this.context = context;
	}

	/**
	 * 初始化ShareSDK和SMSSDK，注册短信验证码的结果回调
	 */
	public void initSDK() {
		ShareSDK.initSDK(context);
		SMSSDK.initSDK(context);
		// Set before the handler is registered. Handlers registered by earlier instances still
		// receive events but fail the smsReceiver check, so one verification triggers one upload.
		smsReceiver = this;
		SMSSDK.registerEventHandler(new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Only a completed code submission counts. Every other event, and any result that
				// is not complete, is ignored.
				if (smsReceiver == ThirdPartyLogin.this && event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
						&& result == SMSSDK.RESULT_COMPLETE) {
					Message msg = new Message();
					msg.what = MSG_SMS_VERIFIED;
					UIHandler.sendMessage(msg, ThirdPartyLogin.this);
				}
			}
		});
	}

	/**
	 * 请求平台授权，完成后把用户信息交给LoginSuccess
	 */
	public void authorize(Platform plat) {
		plat.setPlatformActionListener(this);
		plat.authorize();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_AUTH_COMPLETE;
		// Platform and data travel as a pair in an array. handleMessage unpacks index 0 as the
		// Platform and index 1 as the map, so the order must stay the same.
		msg.obj = new Object[] { platform, res };
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// After the trace is printed, only the code is sent. The toast branch does not learn which
		// platform failed.
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_AUTH_ERROR;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * A cancelled authorization posts no message, so the user sees no toast and no upload starts.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_AUTH_COMPLETE) {
			Object[] objs = (Object[]) msg.obj;
			new LoginSuccess(context).UploadUserInfo((Platform) objs[0], (HashMap<String, Object>) objs[1]);
		} else if (msg.what == MSG_SMS_VERIFIED) {
			// 验证码正确：用RegisterFragment提交前保存的手机号和密码完成注册
			SharedPreferences sp = context.getSharedPreferences(SharePreferenceUtil.SAVEPHONEINFO, Context.MODE_PRIVATE);
			HashMap<String, String> phoneInfo = new HashMap<String, String>();
			// A missing key reads as "", so the map always holds all three keys, even when nothing
			// was saved.
			for (String key : new String[] { "isLogin", "phone", "password" }) {
				phoneInfo.put(key, sp.getString(key, ""));
			}
			new LoginSuccess(context).UploadUserInfo(phoneInfo);
		} else if (msg.what == MSG_AUTH_ERROR) {
			Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public interface LoginComplete {
		void onLoginComplete(HashMap<String, Object> hashMap);
	}
}
