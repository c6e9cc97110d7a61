package com.sybeto.charactercamera.bottommenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.WZggkf.Ercu;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.umeng.message.PushAgent;

@SuppressLint("SetJavaScriptEnabled")
public class ContactUsActivity extends Activity {
	private TextView contact_us_title;
	private WebView contact_us_webview;
	private ConnectionDetector connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		initView();
		PushAgent.getInstance(this).onAppStart();
		contact_us_webview.getSettings().setJavaScriptEnabled(true);
		contact_us_webview.loadData("", "text/html", null);
		contact_us_webview.setWebChromeClient(new MyWebchrome());
		contact_us_webview.setWebViewClient(new MyWebViewClient());
		contact_us_webview.getSettings().setSupportZoom(true);
		contact_us_webview.getSettings().setBuiltInZoomControls(true);
		if (connection.isConnectingToInternet()) {
			contact_us_webview.loadUrl(Constant.contact_us);
		} else if (!connection.isConnectingToInternet()) {
			Tos(StateData.no_netWork_tips);
		}
	}

	private void initView() {
		contact_us_title = (TextView) findViewById(R.id.top_titel);
		contact_us_webview = (WebView) findViewById(R.id.contact_us_webview);
		connection = new ConnectionDetector(this);

		contact_us_title.setText(getResources().getString(R.string.setting_contact_us));
		contact_us_title.setTextColor(getResources().getColor(R.color.white));
	}
	
	public void Tos(String tipMessage) {
		Toast.makeText(this, tipMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Ercu.a(this, null, 6);
		return super.dispatchKeyEvent(event);
	}

	class MyWebchrome extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		
	}
}
