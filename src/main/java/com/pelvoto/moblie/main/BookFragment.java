/*
 * News tab fragment that shows a web page in an embedded WebView with a progress bar above it.
 * initView finds the views and adds a toolbar, and initData configures the WebView. On each
 * onResume, while this fragment is the main activity's current tab, it asks HttpMain.getNews for
 * the page address. That address is compared with the one cached in ACache under bookUrlKey. A new
 * non-empty address is loaded and cached, while an empty one falls back to the cached address, or
 * to defaultUrl when nothing is cached.
 */
package com.pelvoto.moblie.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelvoto.common.basic.BaseFragment;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.widget.actionbar.AsToolbar;
import com.pelvoto.moblie.main.bean.RespNewsUrl;
import com.pelvoto.moblie.main.http.HttpMain;
import com.pelvoto.store.R;

public class BookFragment extends BaseFragment {

    private WebView mWebView;

    private ProgressBar pageProgressView;
    /**
     * Progress value at or above which loading counts as finished and the bar is hidden.
     */
    private final static int PROGRESS_MAX = 100;
    private String url;
    /**
     * ACache key under which the last server-supplied page address is stored.
     */
    private final String bookUrlKey = "bookUrlKey";
    /**
     * Loaded only when the server returns no address and nothing is cached yet.
     */
    private String defaultUrl = "http://www.store.example/wxpublic";

    /**
     * The arguments bundle stays empty, because the page address comes from the server, not from
     * arguments.
     */
    public static BookFragment newInstance() {

        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_book;
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.fragment_book_webview);
        pageProgressView = (ProgressBar) view.findViewById(R.id.fragment_book_progress);
        AsToolbar asToolbar = new AsToolbar(getBaseActivity());
        asToolbar.paddingStatusBar();
        asToolbar.setTitle("资讯");
        addHeadView(asToolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainAct hides tabs instead of removing them, so this onResume also runs while another
        // tab is showing. The check limits the request to when this tab is current, and the cast
        // requires the host to be MainAct.
        if (((MainAct) getActivity()).getCurrentFragment() instanceof BookFragment) {
            getNewUrl();
        }
    }

    @Override
    protected void initData() {
        initWebViewSettings(mWebView);
    }

    private void getNewUrl() {
        HttpMain.getNews(new RespCallback<RespNewsUrl>(RespNewsUrl.class) {
            @Override
            public void onProcessSuccess(RespNewsUrl result) {
                String cacheUrl = ACache.get(getBaseActivity()).getAsString(bookUrlKey);
                String newUrl = result.getData().getNewsURL();
                // Decision rules, traced: if the cache holds "a" and the server sends "", "a"
                // loads. If the cache holds "a" and the server sends "a", "a" loads. If the cache
                // holds "a" and the server sends "b", "b" loads and replaces "a" in the cache.
                // With an empty cache, the server address loads and is cached, or defaultUrl loads
                // if the server address is empty.
                if (!TextUtils.isEmpty(cacheUrl)) {
                    if (TextUtils.isEmpty(newUrl)) {
                        mWebView.loadUrl(cacheUrl);
                    } else {
                        if (cacheUrl.equals(newUrl)) {
                            mWebView.loadUrl(cacheUrl);
                        } else {
                            mWebView.loadUrl(newUrl);
                            ACache.get().put(bookUrlKey, newUrl);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(newUrl)) {
                        mWebView.loadUrl(defaultUrl);
                    } else {
                        mWebView.loadUrl(newUrl);
                        ACache.get().put(bookUrlKey, newUrl);
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings(WebView mWebView) {

        WebSettings webSettings = mWebView.getSettings();
        // The custom client keeps link clicks inside this WebView, see shouldOverrideUrlLoading.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url);

        // The chrome client feeds load progress to setMyProgress and handles geolocation prompts.
        mWebView.setWebChromeClient(mWebChromeClient);
        webSettings.setAllowFileAccess(true);
        // JavaScript, DOM storage, web database and geolocation are switched on for every page
        // this view loads.
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode opens pages laid out for a wide screen zoomed out to
        // fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

    }


    /**
     * Forwards load progress to setMyProgress and answers page geolocation requests through the
     * activity's alert dialog.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // The dialog answers later, so the WebView waits until a button press calls
            // callback.invoke for this origin.
            getBaseActivity().alert("", "允许访问位置信息", "拒绝", "允许", new IDialogListener() {

                @Override
                public void onPositiveClick() {
                    callback.invoke(origin, false, false);
                }

                @Override
                public void onNegativeClick() {
                    callback.invoke(origin, true, true);
                }
            });
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setMyProgress(newProgress);

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }
    };

    /**
     * For example, 40 shows the bar at 40, and 100 resets it to 0 and hides it, so the next load
     * starts from an empty bar.
     */
    public void setMyProgress(int newProgress) {
        if (newProgress >= PROGRESS_MAX) {
            pageProgressView.setProgress(0);
            pageProgressView.setVisibility(View.GONE);
        } else {
            pageProgressView.setProgress(newProgress);
            pageProgressView.setVisibility(View.VISIBLE);
        }
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
