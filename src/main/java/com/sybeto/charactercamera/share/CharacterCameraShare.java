/*
 * Shares images and links through ShareSDK to WeChat, WeChat Moments, QQ, Sina Weibo and Facebook,
 * and asks an HTTP service for short URLs. The constructor initialises ShareSDK, so it must run
 * before share or shareLink look up a platform. Both share methods fill a Platform.ShareParams
 * according to the platform name, register this object as the action listener and call share. The
 * SDK then reports back through onComplete, onError or onCancel, which pack the outcome into a
 * Message for handleMessage. Short URL results are not returned to the caller but written into
 * StateData.shortUrl.
 */
package com.sybeto.charactercamera.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sybeto.charactercamera.bottommenu.StateData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SdCardPath")
public class CharacterCameraShare implements PlatformActionListener,Handler.Callback {
	private Context context;
	public List<String> platList;
	/**
	 * The what value on every share-result Message; arg1 then tells which callback produced it.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;
	protected PlatformActionListener paListener;
	private Handler mHandler;
	private String PIC_PATH = "/sdcard/logo_bluetooth.png";
	private final int SHARE = 0;
	/**
	 * Values for share's imageType: NETIMAGE sends imageUrl as a web URL, LOCALIMAGE sends it as a
	 * file path.
	 */
	public static final int NETIMAGE = 0;
	public static final int LOCALIMAGE = 1;
	
	/**
	 * Rebuilt at the start of each share call, so params never carry over from one share to the
	 * next.
	 */
	private Platform.ShareParams sp;
	private SharedPreferences preferece;
	
	public CharacterCameraShare(Context context){
		this.context = context;
		ShareSDK.initSDK(context);
	}
	/**
	 * Queues a SHARE message on mHandler; when no handler has been set it only shows a toast.
	 */
	public void post() {
		if (mHandler == null) {
			Toast.makeText(context, "mHandler is null", Toast.LENGTH_SHORT).show();
		} else {
			mHandler.obtainMessage(SHARE).sendToTarget();
		}
	}
	
	/**
	 * add, del and clear work on the public platList, which this class never creates, so the
	 * caller must assign it first; del skips the remove when the list is empty.
	 */
	public void add(String platname){
		platList.add(platname);
	}
	
	public void del(String platname){
		if(!platList.isEmpty())
			platList.remove(platname);
	}
	
	public void clear(){
		platList.clear();
	}
	@Override
	public boolean handleMessage(Message msg){
		return false;
	}
	
	
	/**
	 * imageType picks whether imageUrl is set as a URL (NETIMAGE) or a local path (LOCALIMAGE); a
	 * platform name outside the five handled here is shared with empty params.
	 */
	public void share(String PlatformName,String pageUrl,String text,String title,String imageUrl,int imageType){
		System.out.println("ImageURl share:" + imageUrl);
		sp = new Platform.ShareParams();
		
		// WeChat platforms get a separate image-only share and return early, so the field sp and
		// the SSOSetting call below are not used for them.
		if (PlatformName.equals(Wechat.NAME) || PlatformName.equals(WechatMoments.NAME)) {// 微信和微信朋友圈单独以图片方式分享
			
			// Both branches build the same image share and differ only in whether imageUrl is set
			// as a path or as a URL.
			if(imageType == LOCALIMAGE){
				Platform.ShareParams params = new Platform.ShareParams();
				params.setImagePath(imageUrl);
				params.setShareType(Platform.SHARE_IMAGE);
				Platform wechat = ShareSDK.getPlatform(PlatformName);
				wechat.setPlatformActionListener(this);
				wechat.share(params);
			}else{
				Platform.ShareParams params = new Platform.ShareParams();
				params.setImageUrl(imageUrl);
				params.setShareType(Platform.SHARE_IMAGE);
				Platform wechatMoment = ShareSDK.getPlatform(PlatformName);
				wechatMoment.setPlatformActionListener(this);
				
				wechatMoment.share(params);
			}
			return;
		}else if(PlatformName.equals(QQ.NAME)){
			// An imageType other than the two constants leaves sp empty for QQ.
			if(imageType == NETIMAGE){
				sp.setImageUrl(imageUrl);
			}else if(imageType == LOCALIMAGE){
				sp.setImagePath(imageUrl);
			}
		}else if(PlatformName.equals(SinaWeibo.NAME)){
			// The fixed text is replaced by text for network images; a local image is shared with
			// the fixed text.
			sp.setText("@示例账号");
			if(imageType == NETIMAGE){
				sp.setText(text);
				sp.setImageUrl(imageUrl);
			}else if(imageType == LOCALIMAGE){
				sp.setImagePath(imageUrl);
			}
		}else if(PlatformName.equals(Facebook.NAME)){
			// Facebook keeps the fixed text for both image types.
			sp.setText("@示例账号");
			if(imageType == NETIMAGE){
				sp.setImageUrl(imageUrl);
			}else if(imageType == LOCALIMAGE){
				sp.setImagePath(imageUrl);
			}
		}
		
		Platform pf = ShareSDK.getPlatform(PlatformName);
		pf.setPlatformActionListener(this);
		pf.SSOSetting(false);
		pf.share(sp);
		
		
	}
	
	
	/**
	 * imageUrl is used as a URL everywhere except Facebook, where it is a local path. An unlisted
	 * platform name gets empty params.
	 */
	public void shareLink(String PlatformName,String imageUrl,String pageUrl,String text,String title){
		
		// This local sp shadows the field, so shareLink never touches the params that share
		// builds.
		Platform.ShareParams sp = new Platform.ShareParams();
		if(PlatformName.equals(Wechat.NAME) || PlatformName.equals(WechatMoments.NAME)){
			sp.setTitle(title);
			sp.setImageUrl(imageUrl);
			sp.setUrl(pageUrl);
			System.out.println("ttt:" + pageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			
		}else if(PlatformName.equals(SinaWeibo.NAME)){
			sp.setText(text);
			sp.setImageUrl(imageUrl);
			
		}else if(PlatformName.equals(Facebook.NAME)){
			sp.setTitle(title);
			sp.setText(text);
			sp.setImagePath(imageUrl);
			sp.setShareType(Platform.SHARE_IMAGE);
			
		}else if(PlatformName.equals(QQ.NAME)){
			sp.setTitle(title);
			sp.setTitleUrl(pageUrl);
			sp.setText(text);
			sp.setImageUrl(imageUrl);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			
		}
		// Unlike share, the platform lookup here passes the context.
		Platform pf = ShareSDK.getPlatform(context, PlatformName);
		pf.setPlatformActionListener(this);
		pf.SSOSetting(false);
		pf.share(sp);
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		System.out.println("onCancel");
		// arg1 is 3 for cancel, 1 for complete and 2 for error; arg2 carries the SDK action code
		// and obj carries the platform.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("onComplete");
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		System.out.println("onError");
		t.printStackTrace();
		System.out.println("ttt:" + t.getMessage());
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// For errors obj holds the Throwable rather than the Platform, so a receiver must check
		// arg1 before casting obj.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
	
	/**
	 * 获取短网址
	 */
	public void MakeShortUrlByAsyncHttpClientPost(String shortUrlService, String url) {
		// Posts the long URL as form field url to shortUrlService; the result arrives
		// asynchronously and is published only through StateData.shortUrl.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("url", url);
		asyncHttpClient.post(shortUrlService, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] heasers, byte[] responseBody) {
				String shortUrl = null;
				int status = 0;
				if (statusCode == 200 && responseBody != null) {
					System.out.println("---短网址server服务器返回的值：" + new String(responseBody));
					String data = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(data);
						// Expects a reply such as {"tinyurl": "...", "status": 0}, where status 0
						// counts as success.
						shortUrl = jsonObject.getString("tinyurl");
						status = jsonObject.getInt("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					System.out.println("shortUrl:" + shortUrl + "status:" + status);
					// A nonzero status leaves StateData.shortUrl unchanged.
					if (status == 0) {
						StateData.shortUrl = shortUrl;
					}
				}
			}

			// Failed requests are ignored, leaving StateData.shortUrl as it was.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

}
