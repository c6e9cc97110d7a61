/*
 * Shows the user agreement: it sets a fixed title, then loads the page from the "url" extra in a
 * WebView whose default client keeps links in place.
 */
package com.sybeto.charactercamera.bottommenu;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sybeto.charactercamera.R;

/**
 * 用户协议: the web page "url".
 */
public class UserDealActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_deal);
		((TextView) findViewById(R.id.top_user_deal).findViewById(R.id.top_titel)).setText("用户协议");
		WebView webview = (WebView) findViewById(R.id.user_deal_webview);
		// Unlike the event page, JavaScript is not enabled here and no bridge is attached.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
