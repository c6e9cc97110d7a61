/*
 * Shows the login dialog: a dialog without a title that holds a ViewPager with a login page and a
 * register page under a tab indicator. It also has icons that start third-party sign-in through
 * ShareSDK, and a link to the user agreement. onCreate prepares the tab titles and the token
 * preferences. onCreateView wires the views, builds the pages through initDatas and attaches the
 * adapter before binding the indicator to the pager. Pressing back asks LoginDialogManager to
 * dismiss its shared instance; the remaining lifecycle overrides only log.
 */
package com.sybeto.charactercamera.newlogin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.adapter.FragAdapter;
import com.sybeto.charactercamera.bottommenu.UserDealActivity;
import com.sybeto.charactercamera.utils.AsyncRequestUtil;
import com.sybeto.charactercamera.utils.ViewShakeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginDialogFragment extends DialogFragment implements View.OnClickListener{

	private static final String TAG = "LoginDialogFragment";
	public static final String newLoginUrl = "http://www.app-server.example/index.php/Api_new/Login/login_new.html";
	/**
	 * The inflated view is kept across onCreateView calls, so the same layout is reused when the
	 * dialog's view is created again.
	 */
	View view = null;
	ViewPager mViewPager;
	DialogViewPagerIndicator mIndicator;
	List<String> mTitles;
	List<Fragment> frags = new ArrayList<Fragment>();
	FragAdapter fragAdapter;
	
	ImageView iv_login_facebook,iv_login_qq,iv_login_webo,iv_login_wechat;
	TextView tv_userDetail;
	LinearLayout line_login_wechat;//微信登录
	
	ThirdPartyLogin thirdPartyLogin;
	Context context;
	
	//网络请求
	AsyncRequestUtil asyncRequestUtil;
	/**
	 * Backed by the "tokenInfo" preferences; authorizePlatform checks it for a stored token.
	 */
	SharePreferenceUtil preferenceUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitles = new ArrayList<String>();
		asyncRequestUtil = new AsyncRequestUtil();
		preferenceUtil = new SharePreferenceUtil(getActivity(), "tokenInfo");
		// Title order must match the page order in initDatas: index 0 is login and index 1 is
		// register.
		mTitles.add(getResources().getString(R.string.login));
		mTitles.add(getResources().getString(R.string.register));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);		
        if(view==null){
        	view = inflater.inflate(R.layout.login_dialog_fragment, container, false);
        }else{
        	// A kept view may still belong to the previous container, and Android throws when a
        	// view that has a parent is added again, so it is detached first.
        	ViewGroup parent = (ViewGroup) view.getParent();
        	if(parent!=null){
        		parent.removeView(view);
        	}
        }
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// onKey sees both the down and the up event of one press; the second call finds
				// the manager's reference already cleared and does nothing. Returning false leaves
				// the key to the dialog's default handling as well.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					System.out.println("login dialog dismiss");
					LoginDialogManager.GetInstance().DismissDialogFragment();
				}
				return false;
			}
		});
		
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mIndicator = (DialogViewPagerIndicator) view.findViewById(R.id.indicator_dialog);
		iv_login_facebook = (ImageView) view.findViewById(R.id.iv_login_facebook);
		iv_login_qq = (ImageView) view.findViewById(R.id.iv_login_qq);
		iv_login_webo = (ImageView) view.findViewById(R.id.iv_login_webo);
		iv_login_wechat = (ImageView) view.findViewById(R.id.iv_login_wechat);
		tv_userDetail = (TextView) view.findViewById(R.id.tv_userDetail);
		line_login_wechat = (LinearLayout) view.findViewById(R.id.line_login_wechat);
		iv_login_facebook.setOnClickListener(this);
		iv_login_qq.setOnClickListener(this);
		iv_login_webo.setOnClickListener(this);
		iv_login_wechat.setOnClickListener(this);
		ShakeView(line_login_wechat);
		tv_userDetail.setOnClickListener(this);
		// initDatas must run before setAdapter, because it is what creates fragAdapter.
		initDatas();
		mIndicator.setTabItemTitles(mTitles);
		mViewPager.setAdapter(fragAdapter);
		// Binds the indicator and starts on page 0, the login page.
		mIndicator.setViewPager(mViewPager, 0); 
        
		return view;
	}
	
	private void ShakeView(View iv) {
		// The animation is set to repeat 4 more times, but it is cancelled 1000 ms after it
		// starts, whichever comes first.
		final ObjectAnimator animator = ViewShakeUtil.nope(iv);
		animator.setRepeatCount(4);
		animator.start();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				animator.cancel();
			}
		}, 1000);
		
	}

	private void initDatas() {
		// The list is cleared first because onCreateView can run again on the same instance and
		// would otherwise add duplicate pages.
		frags.clear();
		frags.add(new LoginFragment()); //登录fragment
		frags.add(new RegisterFragment());	//注册fragment
		// The child fragment manager is used because the pages live inside this fragment's own
		// view.
		fragAdapter = new FragAdapter(getChildFragmentManager(), frags);
		thirdPartyLogin = new ThirdPartyLogin(getActivity());
	}

	@Override
	public void onClick(View v) {
		// Each icon maps to one ShareSDK platform that is handed to ThirdPartyLogin.authorize; the
		// agreement link opens UserDealActivity with Constant.user_articles as "url".
		switch (v.getId()) {
		case R.id.iv_login_wechat:
			//微信登录
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			thirdPartyLogin.authorize(wechat);
			break;
		case R.id.iv_login_webo:
			//微博登录
			Platform webo = ShareSDK.getPlatform(SinaWeibo.NAME);
			thirdPartyLogin.authorize(webo);
			break;
		case R.id.iv_login_qq:
			//QQ登录
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			thirdPartyLogin.authorize(qq);
			break;
		case R.id.iv_login_facebook:
			//Facebook登录
			Platform fb = ShareSDK.getPlatform(Facebook.NAME);
			thirdPartyLogin.authorize(fb);
			break;
		case R.id.tv_userDetail:
			//用户协议
			Intent intent = new Intent(getActivity(),UserDealActivity.class);
			intent.putExtra("url", Constant.user_articles);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	public void authorizePlatform(final Platform platform) {
		// Clears the platform's stored account only when it is still authorized and no token is
		// saved here; with a saved token, or without a valid authorization, nothing changes.
		if (!preferenceUtil.containsToken() && platform.isAuthValid()) {
			platform.removeAccount();
		}
	}

	class OnComplete implements ThirdPartyLogin.LoginComplete {

		private Platform plat;

		public OnComplete(Platform plat) {
			this.plat = plat;
		}

		@Override
		public void onLoginComplete(HashMap<String, Object> hashMap) {
		}
		
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		System.out.println("LoginDialogFragment\tonDismiss");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("LoginDialogFragment\tonDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("LoginDialogFragment\tonDestroy");
	}
	
	
}
