package com.sybeto.charactercamera.bottommenu;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class BaseActivityFragment extends Fragment {
	public static int flag = 0;
	public WebView webView;
	public Handler mHandler = new Handler();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(View view, int ResourceId, String url) {
		webView =(WebView ) view.findViewById(ResourceId);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MyWebchrome());
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
	
	public class CheckJavaScriptInterface {
		public void start_camera(String contestid, String serieid) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "Checking", Toast.LENGTH_SHORT).show();
				}
			});

		}

	}

	class MyWebchrome extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	class WebViewClient extends android.webkit.WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			System.out.println("curent url---" + view.getUrl());
			super.onPageStarted(view, url, favicon);
		}
	}

}
