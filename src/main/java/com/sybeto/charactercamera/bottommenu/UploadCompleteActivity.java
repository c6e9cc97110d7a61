/*
 * Shows an event page in a JavaScript-enabled WebView whose links stay inside it. The photo bridge
 * is exposed as "wst" with no event listener set on it. The page publishes itself through the
 * static instance from create until destroy.
 */
package com.sybeto.charactercamera.bottommenu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sybeto.charactercamera.BaseActivity;
import com.sybeto.charactercamera.R;

/**
 * 活动页面: the web page "eventurl", with the JavaScript bridge "wst". instance is this page while
 * it lives (ScreenShotUtils finishes it after an upload).
 */
public class UploadCompleteActivity extends BaseActivity {
	public static UploadCompleteActivity instance = null;
	WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_complete_layout);
		// instance is set before the page loads, so other code can finish this activity any time
		// after create.
		instance = this;
		((TextView) findViewById(R.id.upload_complete_topview).findViewById(R.id.top_titel))
				.setText("活动详情");
		webview = (WebView) findViewById(R.id.upload_complete_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.addJavascriptInterface(new OnclickPhotoJavaScriptInterface(this, webview,
				getSupportFragmentManager()), "wst");
		// The intent must carry extras with "eventurl", because getExtras() is dereferenced
		// directly.
		webview.loadUrl(getIntent().getExtras().getString("eventurl"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// instance is cleared only while it still points at this object, so a newer page that has
		// already replaced it is not wiped when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
	}
}
