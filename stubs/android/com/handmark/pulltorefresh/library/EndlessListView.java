/*
 * Stand-in written for this project: not part of the served pull-to-refresh 2.1.1 library.
 * A ListView that asks for the next page when it is scrolled to its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * When the last row comes into view it shows a loading footer and calls the loading listener once;
 * loadingCompleted() ends that load, and after allLoadingComplete() it asks no more until
 * resetAllLoadingComplete(). PullToRefreshEndlessListView passes its scroll events here.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

    public interface PullLoadingListViewListener {
        void onLoading();
    }

    private PullLoadingListViewListener loadingListener;
    private boolean isLoading;
    private boolean isAllLoaded;
    private final TextView footerText;

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout footer = new FrameLayout(context);
        footerText = new TextView(context);
        footerText.setText("正在加载...");
        footerText.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setVisibility(View.GONE);
        footer.addView(footerText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    public void setLoadingListener(PullLoadingListViewListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void loadingCompleted() {
        isLoading = false;
        footerText.setVisibility(View.GONE);
    }

    public void allLoadingComplete() {
        isAllLoaded = true;
    }

    public void resetAllLoadingComplete() {
        isAllLoaded = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && !isAllLoaded
                && loadingListener != null) {
            isLoading = true;
            footerText.setVisibility(View.VISIBLE);
            loadingListener.onLoading();
        }
    }
}
