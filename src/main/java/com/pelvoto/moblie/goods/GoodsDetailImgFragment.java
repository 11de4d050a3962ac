package com.pelvoto.moblie.goods;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvoto.common.basic.BaseVisibleHintFragment;
import com.pelvoto.store.R;

/**
 * The 详情 page: the goods' detail web page, whose URL GoodsDetailFragment hands to
 * GoodsDetailActivity. It is loaded when the page becomes visible, so the goods page has set it.
 */
public class GoodsDetailImgFragment extends BaseVisibleHintFragment {
    private WebView mWebView;

    public static GoodsDetailImgFragment newInstance() {
        return new GoodsDetailImgFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_goods_detail_img;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.goods_detail_img_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {
        mWebView.loadUrl(((GoodsDetailActivity) getBaseActivity()).getUrl());
    }
}
