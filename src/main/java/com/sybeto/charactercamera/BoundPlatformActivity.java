/*
 * Shows the user's five sign-in platforms (mobile, QQ, Wechat, Weibo, Facebook) as rows built from
 * one shared item layout, and lets the user unbind a platform that is bound. onCreate fills the
 * rows, creates the helpers and asks RequestBoundInfo for the bound state; a row counts as bound
 * when its connect button is GONE. Tapping a bound row opens a confirmation dialog whose confirm
 * handler maps the row to a type id and account code, then posts the unbind request with the
 * stored token. The response is written into the "tokenInfo" preferences, and the stored data
 * value decides whether the row is reset and the local user record deleted.
 */
package com.sybeto.charactercamera;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.db.UserDao;
import com.sybeto.charactercamera.login.ServerReturnData;
import com.sybeto.charactercamera.login.UserInfo;
import com.sybeto.charactercamera.utils.RequestBoundInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 绑定的平台
 */

public class BoundPlatformActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Platform names used as keys when deleting the matching local user record after a successful
	 * unbind.
	 */
	private final String MOBIL_PHONE = "Mobile Phone";
	private final String QQ_NAME = "QQ";
	private final String WECHAT_NAME = "Wechat";
	private final String SINAWEBO_NAME = "SinaWeibo";
	private final String FACEBOOK_NAME = "Facebook";
	// 平台的值对应的ID
	private int MOBILE_TYPE_ID = 1;
	private int WECHAT_TYPE_ID = 2;
	private int WEIBO_TYPE_ID = 3;
	private int QQ_TYPE_ID = 4;
	private int FACEBOOK_TYPE_ID = 5;

	RelativeLayout platMobileView, platWechatView, platWeboView, platQQView,
			platFacebookView;
	/**
	 * Static, so onClick reads the bound state through the class name; each onCreate overwrites
	 * these with the views of the newest instance.
	 */
	public static Button platMobileConnBtn, platQQConnBtn, platWechatConnBtn,
			platWeboConnBtn, platFacebookConnBtn;
	ImageView platMobileIcon, platWechatIcon, platWeboIcon, platQQIcon,
			platFacebookIcon;
	TextView platMobileKey, platQQkey, platWechatkey, platWebokey,
			platFacebookKey;
	/**
	 * Static value labels show the bound account; for the mobile row this text is also sent as the
	 * account code when unbinding.
	 */
	public static TextView platMobileValue, platQQValue, platWechatValue,
			platWeboValue, platFacebookValue;
	Context context;
	RequestBoundInfo requestBoundInfo;
	/**
	 * Opened on the "tokenInfo" file; holds the login token under "token" and the last unbind
	 * result under "data".
	 */
	private SharedPreferences unBoundPreference;
	public static final String PREFERENCE_NAME = "tokenInfo";
	private SharedPreferences.Editor editor;

	private UserDao userDao;
	/**
	 * Holds the most recent unbind dialog; the response handler dismisses this field, so it refers
	 * to whichever dialog was opened last.
	 */
	Dialog dialog;
	public TextView topTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews runs first so the row views exist; initDatas then creates requestBoundInfo,
		// which must exist before getBoundPlatform is called.
		setContentView(R.layout.bound_platform_layout);
		context = BoundPlatformActivity.this;
		initViews();
		initDatas();
		requestBoundInfo.getBoundPlatform();
	}

	@Override
	public void onClick(View v) {
		// Connect-button clicks fall through with no action; a row click is handled only when that
		// row's connect button is GONE, which is how a bound platform is marked.
		if (v == platMobileConnBtn || v == platQQConnBtn || v == platWechatConnBtn
				|| v == platWeboConnBtn || v == platFacebookConnBtn) {
			// 绑定按钮在此不做处理
		} else if (v == platMobileView) {
			//解绑手机
			if (BoundPlatformActivity.platMobileConnBtn.getVisibility() == View.GONE) {
				// Passes the row's displayed platform name; ReleasePlatformDia matches it back
				// against the same key labels to pick the platform.
				ReleasePlatformDia(platMobileKey.getText().toString().trim());
			}
		} else if (v == platQQView) {
			//解绑QQ
			if (BoundPlatformActivity.platQQConnBtn.getVisibility() == View.GONE) {
				ReleasePlatformDia(platQQkey.getText().toString().trim());
			}
		} else if (v == platWechatView) {
			//解绑微信
			if (BoundPlatformActivity.platWechatConnBtn.getVisibility() == View.GONE) {
				ReleasePlatformDia(platWechatkey.getText().toString().trim());
			}
		} else if (v == platWeboView) {
			//解绑微博
			if (BoundPlatformActivity.platWeboConnBtn.getVisibility() == View.GONE) {
				ReleasePlatformDia(platWebokey.getText().toString().trim());
			}
		} else if (v == platFacebookView) {
			//解绑facebook
			if (BoundPlatformActivity.platFacebookConnBtn.getVisibility() == View.GONE) {
				ReleasePlatformDia(platFacebookKey.getText().toString().trim());
			}
		}
	}

	/**
	 * Creates the bound-info requester, the preference file with its editor, and the local user
	 * DAO used to delete records after an unbind.
	 */
	private void initDatas() {
		requestBoundInfo = new RequestBoundInfo(context);
		unBoundPreference = this.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		editor = unBoundPreference.edit();

		userDao = new UserDao(context);
	}

	/**
	 * All five rows use the same item layout, so every child view is looked up inside its own row
	 * with the shared ids (icon, key, value, connect button) rather than from the activity root.
	 */
	private void initViews() {
		platMobileView = (RelativeLayout) findViewById(R.id.plat_mobile_item);
		platQQView = (RelativeLayout) findViewById(R.id.plat_qq_item);
		platWechatView = (RelativeLayout) findViewById(R.id.plat_wechat_item);
		platWeboView = (RelativeLayout) findViewById(R.id.plat_weibo_item);
		platFacebookView = (RelativeLayout) findViewById(R.id.plat_facebook_item);

		// 换标题
		topTitle = (TextView) findViewById(R.id.top_view).findViewById(R.id.top_titel);
		topTitle.setText(getResources().getString(R.string.bound_title_text));

		platMobileIcon = (ImageView) platMobileView
				.findViewById(R.id.plat_item_Icon);
		platQQIcon = (ImageView) platQQView.findViewById(R.id.plat_item_Icon);
		platWechatIcon = (ImageView) platWechatView
				.findViewById(R.id.plat_item_Icon);
		platWeboIcon = (ImageView) platWeboView
				.findViewById(R.id.plat_item_Icon);
		platFacebookIcon = (ImageView) platFacebookView
				.findViewById(R.id.plat_item_Icon);
		// 平台的图标
		platMobileIcon.setImageResource(R.drawable.mobile_icon);
		platQQIcon.setImageResource(R.drawable.qq_logo);
		platWechatIcon.setImageResource(R.drawable.wechat_logo);
		platWeboIcon.setImageResource(R.drawable.weib_logo);
		platFacebookIcon.setImageResource(R.drawable.facebook_logo);

		// 平台的关键字
		platMobileKey = (TextView) platMobileView
				.findViewById(R.id.plat_item_key);
		platQQkey = (TextView) platQQView.findViewById(R.id.plat_item_key);
		platWechatkey = (TextView) platWechatView
				.findViewById(R.id.plat_item_key);
		platWebokey = (TextView) platWeboView.findViewById(R.id.plat_item_key);
		platFacebookKey = (TextView) platFacebookView
				.findViewById(R.id.plat_item_key);
		// 初始化展示平台的名称
		platMobileKey.setText(context.getResources().getString(
				R.string.plat_item_mobile));
		platQQkey.setText(context.getResources()
				.getString(R.string.plat_item_qq));
		platWechatkey.setText(context.getResources().getString(
				R.string.plat_item_wechat));
		platWebokey.setText(context.getResources().getString(
				R.string.plat_item_weibo));
		platFacebookKey.setText(context.getResources().getString(
				R.string.plat_item_facebook));

		// 平台对应的值
		platMobileValue = (TextView) platMobileView
				.findViewById(R.id.plat_item_value);
		platQQValue = (TextView) platQQView.findViewById(R.id.plat_item_value);
		platWechatValue = (TextView) platWechatView
				.findViewById(R.id.plat_item_value);
		platWeboValue = (TextView) platWeboView
				.findViewById(R.id.plat_item_value);
		platFacebookValue = (TextView) platFacebookView
				.findViewById(R.id.plat_item_value);
		// 绑定平台的按钮
		platMobileConnBtn = (Button) platMobileView
				.findViewById(R.id.plat_item_connBtn);
		platQQConnBtn = (Button) platQQView
				.findViewById(R.id.plat_item_connBtn);
		platWechatConnBtn = (Button) platWechatView
				.findViewById(R.id.plat_item_connBtn);
		platWeboConnBtn = (Button) platWeboView
				.findViewById(R.id.plat_item_connBtn);
		platFacebookConnBtn = (Button) platFacebookView
				.findViewById(R.id.plat_item_connBtn);

		// 绑定每个Button的点击事件
		platMobileConnBtn.setOnClickListener(this);
		platQQConnBtn.setOnClickListener(this);
		platWechatConnBtn.setOnClickListener(this);
		platWeboConnBtn.setOnClickListener(this);
		platFacebookConnBtn.setOnClickListener(this);

		platMobileView.setOnClickListener(this);
		platQQView.setOnClickListener(this);
		platWechatView.setOnClickListener(this);
		platWeboView.setOnClickListener(this);
		platFacebookView.setOnClickListener(this);
	}
	
	/**
	 * 解除平台绑定的提示信息
	 */
	public void ReleasePlatformDia(final String currPlatName) {
		// Builds a fresh dialog on each call; confirm and cancel are LinearLayouts in the inflated
		// layout, not buttons.
		dialog = new Dialog(context, R.style.updateInfo_dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.unbound_plat_dialog_layout, null);
		dialog.setContentView(view);
		dialog.show();
		LinearLayout line_unBound = (LinearLayout) view
				.findViewById(R.id.line_unBound);
		LinearLayout line_unBound_cancel = (LinearLayout) view
				.findViewById(R.id.line_unBound_cancel);
		line_unBound_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		line_unBound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				 // Picks the platform by comparing the passed name with each row's key label; if
				 // none matches, nothing is sent. The mobile row sends its shown value as the
				 // account code, while the others send the ids held in UserInfo.
				 if (currPlatName.equals(platMobileKey.getText().toString().trim())) {
					// The string resource passed first is the same one onSuccess compares against
					// to decide which row to reset.
					unBoundByAsyncHttpClientPost(
							context.getResources().getString(R.string.plat_item_mobile),
							unBoundPreference.getString("token", ""),
							MOBILE_TYPE_ID,
							platMobileValue.getText().toString().trim());
				} else if (currPlatName.equals(platQQkey.getText().toString().trim())) {
					unBoundByAsyncHttpClientPost(
							context.getResources().getString(R.string.plat_item_qq),
							unBoundPreference.getString("token", ""),
							QQ_TYPE_ID,
							UserInfo.QQ_userId);
				} else if (currPlatName.equals(platWechatkey.getText().toString().trim())) {
					unBoundByAsyncHttpClientPost(
							context.getResources().getString(R.string.plat_item_wechat),
							unBoundPreference.getString("token", ""),
							WECHAT_TYPE_ID,
							UserInfo.Wechat_userId);
				} else if (currPlatName.equals(platWebokey.getText().toString().trim())) {
					unBoundByAsyncHttpClientPost(
							context.getResources().getString(R.string.plat_item_weibo),
							unBoundPreference.getString("token", ""),
							WEIBO_TYPE_ID,
							UserInfo.SinaWeibo_userId);
				} else if (currPlatName.equals(platFacebookKey.getText().toString().trim())) {
					unBoundByAsyncHttpClientPost(
							context.getResources().getString(R.string.plat_item_facebook),
							unBoundPreference.getString("token", ""),
							FACEBOOK_TYPE_ID,
							UserInfo.Facebook_userId);
				}
			}
		});
	}

    // AsyncHttpClient 异步请求，平台解绑
    public void unBoundByAsyncHttpClientPost(final String curPlat,String token,int type_id,String account_code) {
    	// A new editor per request; the result is written to preferences before being read back to
    	// choose the outcome.
    	editor = unBoundPreference.edit();
    	String url = "https://app-server.example/index.php/Api/Unbind/unbind.html";
    	AsyncHttpClient client = new AsyncHttpClient();
    	RequestParams params = new RequestParams();
    	// Sends the token, the numeric type id (mobile 1, Wechat 2, Weibo 3, QQ 4, Facebook 5) and
    	// the account code as POST form fields.
    	params.put("token",token);
    	params.put("type_id",type_id);
    	params.put("account_code",account_code);
    	client.post(url, params, new AsyncHttpResponseHandler() {
    		@Override
    		public void onSuccess(int statusCode, Header[] heasers, byte[] bytes) { 
    			// Any other status or a null body skips parsing and the preference update, and
    			// only the dialog is dismissed.
    			if(statusCode == 200 && bytes != null){
					String data = new String(bytes);
					// A body starting with [ is read as a two-element array of result data and a
					// new token; for example [1,"abc"] stores data "1" and token "abc" and sets
					// ServerReturnData.result_token to "abc".
					if(data.startsWith("[")){
						String resultData = null;
						String resultToken = null;
						try {
							JSONArray array = new JSONArray(data);
							// If parsing fails both values stay null, and putString with null
							// removes the key, so data then reads back as "" and neither outcome
							// branch runs.
							resultData = ""+array.get(0);
							resultToken = ""+array.get(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ServerReturnData.result_token = resultToken;
						editor.putString("data", resultData);
						editor.putString("token", resultToken);
					}else{
						// A plain body is stored whole as the data value and the stored token is
						// left unchanged.
						editor.putString("data", data);
					}
					editor.commit();
					
					// Only a data value of "1" resets a row; for the mobile platform it shows a
					// toast and leaves the row as it is, while the other four hide and clear the
					// value, show the connect button again and delete the local record by platform
					// name.
					if (unBoundPreference.getString("data","").equals("1")) {
		    			if (curPlat.equals(context.getResources().getString(R.string.plat_item_mobile))) {
		    				Tos(context.getResources().getString(R.string.unbind_mobil));
						}else if (curPlat.equals(context.getResources().getString(R.string.plat_item_qq))) {
							platQQValue.setVisibility(View.GONE);
							platQQValue.setText("");
							platQQConnBtn.setVisibility(View.VISIBLE);
							userDao.deleteByPlatName(QQ_NAME);
						}else if (curPlat.equals(context.getResources().getString(R.string.plat_item_wechat))) {
							platWechatValue.setVisibility(View.GONE);
							platWechatValue.setText("");
							platWechatConnBtn.setVisibility(View.VISIBLE);
							userDao.deleteByPlatName(WECHAT_NAME);
						}else if (curPlat.equals(context.getResources().getString(R.string.plat_item_weibo))) {
							platWeboValue.setVisibility(View.GONE);
							platWeboValue.setText("");
							platWeboConnBtn.setVisibility(View.VISIBLE);
							userDao.deleteByPlatName(SINAWEBO_NAME);
						}else if (curPlat.equals(context.getResources().getString(R.string.plat_item_facebook))) {
							platFacebookValue.setVisibility(View.GONE);
							platFacebookValue.setText("");
							platFacebookConnBtn.setVisibility(View.VISIBLE);
							userDao.deleteByPlatName(FACEBOOK_NAME);
						}
					}else if (unBoundPreference.getString("data","").equals("-9")) {
						// A data value of "-9" shows the unbound_tips message; any other value
						// gives no feedback.
						Tos(getResources().getString(R.string.unbound_tips));
					}
    			}
    			// Runs for every success callback, whatever the status or body.
    			dialog.dismiss();
    		}

    		@Override
    		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				// A failed request only shows a toast; preferences and rows stay unchanged.
				Tos(context.getResources().getString(R.string.request_fail));
			}
    	});
    }

	/**
	 * Short toast helper used for all messages here.
	 */
	public void Tos(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

}
