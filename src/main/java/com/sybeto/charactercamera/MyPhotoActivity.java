/*
 * Shows the page named by the "MyPhotoUrl" extra inside a pull-to-refresh layout, with the "title"
 * extra as its heading. Page script can call OnclickPhotoJavaScriptInterface as "wst" only while
 * the page's host matches the start URL's host. SelectedClient adds or removes the bridge on each
 * followed link, and each refresh adds it back before reloading the start URL. The first load runs
 * through the refresh listener, and the spinner stops when a page finishes.
 */
package com.sybeto.charactercamera;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sybeto.charactercamera.bottommenu.OnclickPhotoJavaScriptInterface;

public class MyPhotoActivity extends BaseActivity {
    WebView my_webview;
    OnclickPhotoJavaScriptInterface opjs;
    String url, title;

    TextView title_tv;

    SwipeRefreshLayout my_photo_swip;

    Handler handler = new Handler();
    SwipeRefreshLayout.OnRefreshListener listener =
            new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A followed link to another host removed the bridge; the start page gets it back.
            my_webview.addJavascriptInterface(opjs, "wst");
            my_webview.loadUrl(url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photo_layout);
        url = getIntent().getExtras().getString("MyPhotoUrl");
        title = getIntent().getExtras().getString("title");
        opjs = new OnclickPhotoJavaScriptInterface(this);
        opjs.setFragmentManager(getSupportFragmentManager());
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        title_tv = (TextView) findViewById(R.id.myphoto_topview).
                findViewById(R.id.top_titel);
        title_tv.setText(title);
        my_photo_swip = (SwipeRefreshLayout) findViewById(R.id.my_photo_swipe);
        my_photo_swip.setColorSchemeResources(R.color.big_red);
        my_webview = (WebView) findViewById(R.id.my_photo_webview);
        my_webview.getSettings().setJavaScriptEnabled(true);
        my_webview.setWebViewClient(new SelectedClient());
        my_webview.addJavascriptInterface(opjs, "wst");

        my_photo_swip.setOnRefreshListener(listener);
        // Posting waits until the layout is attached so the spinner can show. The listener is then
        // called directly, since setRefreshing does not invoke onRefresh.
        my_photo_swip.post(new Runnable() {
            @Override
            public void run() {
                my_photo_swip.setRefreshing(true);
                listener.onRefresh();
            }
        });
    }

    class SelectedClient extends WebViewClient{

        /**
         * Every link loads in this WebView: the bridge is switched before loadUrl, and returning
         * true stops the WebView's own handling of the link.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isPageHost(url)) {
                view.addJavascriptInterface(opjs, "wst");
            } else {
                view.removeJavascriptInterface("wst");
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(my_photo_swip.isRefreshing()){
                my_photo_swip.setRefreshing(false);
            }
        }

        /**
         * Compares hosts case-insensitively. With a start URL on host A, a link to A keeps the
         * bridge. A link to another host, one with no host, or a start URL with no host all give
         * false.
         */
        private boolean isPageHost(String target) {
            if (MyPhotoActivity.this.url == null || target == null) {
                return false;
            }
            String base = Uri.parse(MyPhotoActivity.this.url).getHost();
            String host = Uri.parse(target).getHost();
            return base != null && base.equalsIgnoreCase(host);
        }



    }


}
