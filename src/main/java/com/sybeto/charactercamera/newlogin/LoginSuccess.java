/*
 * Sends login details from a phone sign-in or from one of four third-party platforms to the
 * server, and reacts to the reply. UploadUserInfo picks a set*Map builder that turns the caller's
 * data into form fields for the single login endpoint, then posts them with a fresh PostResult.
 * PostResult stores the returned token and member fields in the "tokenInfo" preferences and closes
 * the loading dialog. It then either refreshes the current page through whenLoginSuccess or opens
 * the profile completion screen. The "page" preferences, written elsewhere, tell whenLoginSuccess
 * which screen is in front.
 */
package com.sybeto.charactercamera.newlogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.bottommenu.ShowPhotoActivity;
import com.sybeto.charactercamera.login.PerInforActivity;
import com.sybeto.charactercamera.login.ReturnDatas;
import com.sybeto.charactercamera.utils.GetSeriesDataUtils;

import java.util.HashMap;

/**
 * 统合登陆中，登陆成功后回调的信息
 */
public class LoginSuccess implements GetSeriesDataUtils.WhenRequestCompleted {
    private static final String TAG = LoginSuccess.class.getSimpleName();
	LoginAsyncRequestUtil asyncRequestUtil;
	Context context;
	SharePreferenceUtil preferenceUtil;
	GetSeriesDataUtils getSeriesDataUtils;
	SharedPreferences pagePreference;
	Gson gson;
	/**
	 * Sent as type_id so the server can tell which sign-in path produced the account_code; the
	 * values 1 to 5 match the builders below.
	 */
	public static final int PHONT_TYPE_ID = 1;//手机登录
	public static final int WECHAT_TYPE_ID = 2;//微信登录
	public static final int WEIBO_TYPE_ID = 3;//微博登录
	public static final int QQ_TYPE_ID = 4;//QQ登录
	public static final int FACEBOOK_TYPE_ID = 5;//facebook登录
	
	public LoginSuccess(Context context) {
	    this.context = context;
        asyncRequestUtil = new LoginAsyncRequestUtil();
        gson = new Gson();
        preferenceUtil = new SharePreferenceUtil(context, "tokenInfo");
        pagePreference = context.getSharedPreferences("page", context.MODE_PRIVATE);
        getSeriesDataUtils = new GetSeriesDataUtils(context);
    }
	
	//post请求地址
	public static final String newLoginUrl = "https://api.example/index.php/Api_new/Login/login_new.html";
	
	/**
	 * Phone path: res is expected to hold isLogin, phone and password, as RegisterFragment stores
	 * them, and a null map only prints a message without sending a request.
	 */
	public void UploadUserInfo(HashMap<String, String> res) {  
		if(res != null) {
			asyncRequestUtil.requestPost(newLoginUrl, setPhoneMap(res), new PostResult());
		}else {
			System.out.println("res is null");
		}
		
	}
	/**
	 * QQ and Weibo are matched by identity against the instance ShareSDK returns, Wechat and
	 * Facebook by name; a platform that matches none of the four sends nothing.
	 */
	public void UploadUserInfo(Platform plat, HashMap<String, Object> res) {
		if(plat == ShareSDK.getPlatform(QQ.NAME)) {
			asyncRequestUtil.requestPost(newLoginUrl, setQQMap(plat, res), new PostResult());
		}else if(plat == ShareSDK.getPlatform(SinaWeibo.NAME)) {
			asyncRequestUtil.requestPost(newLoginUrl, setWeboMap(plat, res), new PostResult());
		}else if(plat.getName().equals(Wechat.NAME)) {
			asyncRequestUtil.requestPost(newLoginUrl, setWechatMap(plat, res), new PostResult());
		}else if(plat.getName().equals(Facebook.NAME)) {
			asyncRequestUtil.requestPost(newLoginUrl, setFbMap(plat, res), new PostResult());
		}
	}
	
	//登录成功回调
	public void whenLoginSuccess() {
	    // With no "pageid" stored nothing is refreshed, and only the values "3" and "1" lead to
	    // any action.
	    if(pagePreference.contains("pageid")) {
            //当页面在Memberfragmnet时
            if(pagePreference.getString("pageid", "").equals("3")) {
                Intent intent = new Intent("com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION");
                context.sendBroadcast(intent);
            }
            //当页面在showphoto时
            else if(pagePreference.getString("pageid", "").equals("1")) {
                if(ShowPhotoActivity.isShow) {
                    // The token goes only to the app's own pages.
                    if(Constant.eve_web_item_url != null && Uri.parse(Constant.domain_name).getHost().equalsIgnoreCase(Uri.parse(Constant.eve_web_item_url).getHost()))
                        Constant.eve_web_item_url = Constant.eve_web_item_url + "?token="+ preferenceUtil.getToken();
                    ShowPhotoActivity.webview.loadUrl(Constant.eve_web_item_url);
                }
            }
            
        }
	}
	
	/**
	 * The "login" flag is added only when isLogin is the string "true". RegisterFragment stores
	 * "false", for example, which gives a map holding just type_id 1, account_code and password.
	 */
	public HashMap<String, Object> setPhoneMap(HashMap<String, String> res) {
		HashMap<String, Object> phoneMap = new HashMap<String, Object>();
		System.out.println(res.get("isLogin").toString());
		System.out.println(res.get("phone").toString());
		if(res.get("isLogin").toString().equals("true")){
			phoneMap.put("login", 1);
			}
		phoneMap.put("type_id", PHONT_TYPE_ID);
		phoneMap.put("account_code", res.get("phone").toString());
		phoneMap.put("password", res.get("password").toString());
		return phoneMap;
	}
	/**
	 * The user id comes from the platform's local store, while address, avatar and nickname come
	 * from the QQ profile map, so res must hold province, figureurl_qq_2 and nickname.
	 */
	public HashMap<String, Object> setQQMap(Platform plat, HashMap<String, Object> res) {
		HashMap<String, Object> QQMap = new HashMap<String, Object>();
		QQMap.put("type_id", QQ_TYPE_ID);
		QQMap.put("account_code", plat.getDb().getUserId());
		QQMap.put("address", res.get("province").toString());
		QQMap.put("head_url", res.get("figureurl_qq_2").toString());
		QQMap.put("QQ_name", res.get("nickname").toString());
		return QQMap;
	}
	
	/**
	 * Uses only the platform's stored id, icon and name; res is not read.
	 */
	public HashMap<String, Object> setFbMap(Platform plat, HashMap<String, Object> res) {
		HashMap<String, Object> FbMap = new HashMap<String, Object>();
		FbMap.put("type_id", FACEBOOK_TYPE_ID);
		FbMap.put("account_code", plat.getDb().getUserId());
		FbMap.put("head_url", plat.getDb().getUserIcon());
		FbMap.put("facebook_name", plat.getDb().getUserName());
		return FbMap;
	}
	
	/**
	 * Only the address comes from res, under "location"; the id, icon and name come from the
	 * platform store.
	 */
	public HashMap<String, Object> setWeboMap(Platform plat, HashMap<String, Object> res) {
		HashMap<String, Object> WeboMap = new HashMap<String, Object>();
		WeboMap.put("type_id", WEIBO_TYPE_ID);
		WeboMap.put("account_code", plat.getDb().getUserId());
		WeboMap.put("address", res.get("location").toString());
		WeboMap.put("head_url", plat.getDb().getUserIcon());
		WeboMap.put("weibo_name", plat.getDb().getUserName());
		return WeboMap;
	}
	/**
	 * res must hold headimgurl, nickname and unionid, each read with toString.
	 */
	public HashMap<String, Object> setWechatMap(Platform plat, HashMap<String, Object> res) {
		HashMap<String, Object> WehcatMap = new HashMap<String, Object>();
		WehcatMap.put("type_id", WECHAT_TYPE_ID);
		WehcatMap.put("account_code", plat.getDb().getUserId());
		WehcatMap.put("head_url", res.get("headimgurl").toString());
		WehcatMap.put("wechat_name", res.get("nickname").toString());
		WehcatMap.put("unionid", res.get("unionid").toString());
		return WehcatMap;
	}
	
	/**
	 * Handles the reply to every login post; each UploadUserInfo call creates its own instance.
	 */
	class PostResult implements LoginAsyncRequestUtil.RequestPostResult {

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(String result) {
			System.out.println("LoginSuccess"+"success str:" + result);
			// A reply that starts with "{" is parsed as a JSON ReturnDatas; any other text is a
			// bare status code, handled in the else branch.
			if (result != null && result.startsWith("{"))
            {
			    // Series data is requested before the status is checked, so the request goes out
			    // for every JSON reply.
			    getSeriesDataUtils.getSeriesData(LoginSuccess.this);
				ReturnDatas returnDatas = gson.fromJson(result, ReturnDatas.class);
				// Member fields are saved before the status branch, so a status "2" reply also
				// stores its token; a status other than "1" or "2" leaves the dialogs as they are.
				saveMemberInfo(returnDatas);
				if(returnDatas.getStatus().equals("1")) {
				    LoginDialogManager.GetInstance().getLoadDialog(context).initDialog(false);
				    LoginDialogManager.GetInstance().DismissDialogFragment();
				    System.out.println("currentPageId:"+pagePreference.getString("pageid", ""));
					/**
					 *  登陆成功时，根据当前页面刷新页面内容
					 */
					 whenLoginSuccess();
				}
				else if(returnDatas.getStatus().equals("2")){//状态为2时跳转到完善信息页面
				    // Closes both the loading dialog and the login dialog before opening
				    // PerInforActivity, where the user completes their profile.
				    dismissLoadDialog();
				    LoginDialogManager.GetInstance().DismissDialogFragment();
					context.startActivity(new Intent(context, PerInforActivity.class));
				}
            }
			else {
			    // Plain codes map to messages: "-5" means a wrong phone number, "-6" a wrong
			    // password and "-7" a resent number; any other text shows a generic login failure.
			    if(result.equals("-5")) {
			        dismissLoadDialog();
			        Toast.makeText(context, "手机号错误", Toast.LENGTH_SHORT).show();
			    }else if(result.equals("-6")) {
			        dismissLoadDialog();
			        Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show();
			    }else if(result.equals("-7")) {
			        dismissLoadDialog();
			        Toast.makeText(context, "号码重发", Toast.LENGTH_SHORT).show();
			    }else {
			        dismissLoadDialog();
			        Toast.makeText(context, "登陆失败", Toast.LENGTH_SHORT).show();
			    }
            }
		}

		/**
		 * Writes each field with its own commit to the "tokenInfo" file, replacing the values from
		 * any earlier login.
		 */
		private void saveMemberInfo(ReturnDatas returnDatas) {
			preferenceUtil.setToken(returnDatas.getToken());
			preferenceUtil.setGroupId(returnDatas.getGroupid());
			preferenceUtil.setMemberId(returnDatas.getMemberid());
			preferenceUtil.setMemberIcon(returnDatas.getHead_img());
			preferenceUtil.setMemberName(returnDatas.getMembername());
		}

		@Override
		public void onFail(String result) {
		    // A failed request drops any stored token, so containsToken reports false until the
		    // next successful login.
		    preferenceUtil.removeToken();
		    dismissLoadDialog();
		    Toast.makeText(context, "登陆失败，请重新登陆", Toast.LENGTH_SHORT).show();
		}
		
	}

    /**
     * Hides the shared loading dialog but leaves the login dialog fragment open.
     */
    public void dismissLoadDialog() {
        LoginDialogManager.GetInstance().getLoadDialog(context).initDialog(false);
    }

    /**
     * Required by GetSeriesDataUtils.WhenRequestCompleted; the series data reply needs no handling
     * here.
     */
    @Override
    public void onRequestSuccess(String json) {
    }

    @Override
    public void onRequestFailed() {
    }

}
