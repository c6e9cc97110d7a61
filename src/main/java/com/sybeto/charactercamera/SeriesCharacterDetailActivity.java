/*
 * Opens a character detail web page whose URL comes from an intent extra, with the title bar text
 * taken from another extra.
 */
package com.sybeto.charactercamera;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 角色详情: the web page "cur_chara_url" titled "cur_chara_title".
 */
public class SeriesCharacterDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ser_chara_detail_layout);
		((TextView) findViewById(R.id.top_titel)).setText(getIntent().getStringExtra("cur_chara_title"));
		WebView webview = (WebView) findViewById(R.id.web_ser_chara_detail);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser. JavaScript is not enabled here, so it stays at the WebView default.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("cur_chara_url"));
	}
}
