/*
 * Activity that shows, in a WebView, the title and URL passed in its Intent extras, with a
 * progress bar that follows the page load. getIntent builds the Intent carrying both extras, and
 * onCreate reads them back under the same keys. The WebViewClient keeps navigation inside the
 * view, and the WebChromeClient sends load progress to setMyProgress.
 */
package com.pelvoto.moblie.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.store.R;

/**
 * Shows a web page under the given title. Links open in the same WebView.
 */
public class WebActivity extends BaseActivity {

    private final static int PROGRESS_MAX = 100;
    private WebView mWebView;
    private ProgressBar pageProgressView;

    /**
     * The keys "title" and "url" must match the ones read in onCreate.
     */
    public static Intent getIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.activity_web_webview);
        pageProgressView = (ProgressBar) findViewById(R.id.activity_web_progress);
        // Settings and clients are applied before loadUrl, so the first page already loads with
        // JavaScript and progress reporting.
        initWebViewSettings(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setMyProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    private void setMyProgress(int newProgress) {
        // At 100 the bar is reset and hidden. Any lower value, e.g. 40, shows the bar at that
        // level, so it reappears when the next page starts loading.
        if (newProgress >= PROGRESS_MAX) {
            pageProgressView.setProgress(0);
            pageProgressView.setVisibility(View.GONE);
        } else {
            pageProgressView.setProgress(newProgress);
            pageProgressView.setVisibility(View.VISIBLE);
        }
    }
}
