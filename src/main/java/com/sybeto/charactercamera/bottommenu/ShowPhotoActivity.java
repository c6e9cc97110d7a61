/*
 * Shows one photo page, given by the url extra, in a WebView inside a pull-to-refresh layout, with
 * a JavaScript bridge named wst and a title from the name extra. Each refresh loads the page when
 * a token is stored. When none is stored, the refresh first loads the logout page, and
 * onPageFinished then loads the photo page. Link clicks keep the bridge only for pages on the
 * photo page's host. Page alerts become native dialogs, and the static isShow flag is true from
 * onCreate until onDestroy.
 */
package com.sybeto.charactercamera.bottommenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.BaseActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.http.ConnectionDetector;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;

public class ShowPhotoActivity extends BaseActivity{
	
	ConnectionDetector connection; 
	SwipeRefreshLayout showPthotSwipe;
	View view;
	Context context;
	/**
	 * Static, so other classes can reach the current screen's WebView; each onCreate replaces it.
	 */
	public static WebView webview;
	TextView show_photo_titlel;
	String name;
	LinearLayout line;
	OnclickPhotoJavaScriptInterface opjs;
	SharePreferenceUtil tokenUtil; 
	public static boolean isShow;
	
	/**
	 * False while the logout page loads, meaning the photo page still has to follow it.
	 */
	boolean hasToken;
	String photoUrl;
	String logoutUrl = "http://www.app-host.example/index.php/First/Member/logout_new.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.show_photo_layout);
		isShow=true;
		context=this;
		
		// The launching intent must carry extras; if url is absent, refreshes load nothing.
		Bundle bundle=getIntent().getExtras();
		photoUrl=bundle.getString("url");
		name=bundle.getString("name");
		tokenUtil=new SharePreferenceUtil(this, "tokenInfo");
		initView();
		connection=new ConnectionDetector(context);
		// Runs the first load through the same listener a pull uses, queued on the view so the
		// spinner shows once the layout is up.
		showPthotSwipe.post(new Runnable() {
			@Override
			public void run() {
				showPthotSwipe.setRefreshing(true);
				listener.onRefresh();
			}
		});
		System.out.println("onCreate isShow:"+isShow);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {

		showPthotSwipe=(SwipeRefreshLayout) findViewById(R.id.show_photo_swipe);
		showPthotSwipe.setColorSchemeResources(R.color.big_red);
		show_photo_titlel=(TextView) findViewById(R.id.top_titel);
		show_photo_titlel.setText(name);
		line=(LinearLayout) findViewById(R.id.show_photo_main);
		// The bridge object gets the main layout and the fragment manager, so page scripts can
		// reach native UI.
		opjs=new OnclickPhotoJavaScriptInterface(context, line,getSupportFragmentManager());
		
		webview=(WebView) findViewById(R.id.show_photo_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyClient());
		webview.setWebChromeClient(new AlertChromeClient());
		// Registered here and again on each refresh, so the bridge returns after a navigation to
		// another host removed it.
		webview.addJavascriptInterface(opjs, "wst");
		
		// Consuming every long press stops the WebView's default long-press handling.
		webview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		showPthotSwipe.setOnRefreshListener(listener);
		
	}
	
	SwipeRefreshLayout.OnRefreshListener listener=new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {

			// Without a connection it only stops the spinner; nothing loads and the old page
			// stays.
			if (connection.isConnectingToInternet()) {
				if (photoUrl != null) {
					webview.addJavascriptInterface(opjs, "wst");
					// Without a token, the logout page loads first with hasToken false.
					if (tokenUtil.containsToken()) {
						hasToken = true;
						webview.loadUrl(photoUrl);
					} else {
						if (!tokenUtil.containsToken()) {
							hasToken = false;
							webview.loadUrl(logoutUrl);
						}
					}
				}
			}else {
				if(!connection.isConnectingToInternet()){
					if(showPthotSwipe.isRefreshing()){
						showPthotSwipe.setRefreshing(false);
					}
				}
			}
		}
	};

	
	
	public void Tos(String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	class MyClient extends WebViewClient {

		/*
		 * shouldOverrideUrlLoading 控制网页跳转的方法
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The bridge serves only pages on the host of the page this screen opened.
			String host = Uri.parse(photoUrl).getHost();
			// For example, with photoUrl on host a.example, a link to A.EXAMPLE keeps wst, because
			// hosts compare without case, while a link to b.example removes it; a URL with no host
			// never matches.
			if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
				view.addJavascriptInterface(opjs, "wst");
			} else {
				view.removeJavascriptInterface("wst");
			}
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		/*
		 * onPageFinished 在网页的内容完成渲染之后回调
		 */
	public void onPageFinished(WebView view, String url) {
			// hasToken is set before loading the photo page, so that page's own finish does not
			// load it again.
			if(!hasToken){
				hasToken=true;
				System.out.println("finish");
				webview.loadUrl(photoUrl);
			}
			// Every finished page stops the spinner that onCreate or a pull started.
			if(showPthotSwipe.isRefreshing()){
				showPthotSwipe.setRefreshing(false);
			}
		}

	}

	class AlertChromeClient extends WebChromeClient {

		/*
		 * onJsAlert 拦截网页中Javascript 弹出的Alert时回调
		 */

		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The dialog can be closed only through its buttons, so the page's alert always gets
			// confirm or cancel; returning true tells the WebView the alert is handled here.
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage(message)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									result.confirm();
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									result.cancel();
								}
							});

			builder.setCancelable(false);

			builder.create().show();

			return true;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so code that reads isShow sees this screen as gone.
		isShow=false;
		System.out.println("onDestroy isShow:"+isShow);
	}
}
