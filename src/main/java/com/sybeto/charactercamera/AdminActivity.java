package com.sybeto.charactercamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sybeto.charactercamera.bottommenu.OnclickPhotoJavaScriptInterface;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Web page "admin_url" titled "admin_title" (管理员工具, 角色详情, 消息详情). In the unlock flow
 * (CharaBaseFragment, request 1) the page's "wst" calls give the result: send_unlock_sid returns
 * RESULT_OK with "inputCode", close_window returns 1.
 */
public class AdminActivity extends BaseActivity implements
		BaseActivity.PtrRefreshListener, OnclickPhotoJavaScriptInterface.OPJSEvent {
	String url;
	WebView web_admin;
	PtrFrameLayout ptr;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_layout);
		url = getIntent().getStringExtra("admin_url");
		((TextView) findViewById(R.id.top_titel)).setText(getIntent().getStringExtra("admin_title"));
		ptr = (PtrFrameLayout) findViewById(R.id.ptr);
		web_admin = (WebView) findViewById(R.id.web_admin);
		web_admin.getSettings().setJavaScriptEnabled(true);
		web_admin.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				ptr.refreshComplete();
			}
		});
		OnclickPhotoJavaScriptInterface opjs = new OnclickPhotoJavaScriptInterface(this,
				web_admin, getSupportFragmentManager());
		opjs.setOPJSEvent(this);
		web_admin.addJavascriptInterface(opjs, "wst");
		setupPullToRefresh(ptr, web_admin);
		setPtrRefreshListener(this);
	}

	@Override
	public void onPtrRefreshListener() {
		web_admin.loadUrl(url);
	}

	// 扫码解锁: the app has no code scanner, so nothing is returned for it
	@Override
	public void onScan_camera(String series_id) {
	}

	// 输入解锁码成功
	@Override
	public void onSend_unlocl_sid(String series_id) {
		setResult(RESULT_OK, new Intent().putExtra("inputCode", series_id));
		finish();
	}

	@Override
	public void onClose_window() {
		setResult(1);
		finish();
	}
}
