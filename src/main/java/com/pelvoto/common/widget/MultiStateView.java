/*
 * Switches a frame between caller content and three inflated state views by setting each child's
 * visibility from the current state. The error, empty and loading views are added in the
 * constructor and recognised by identity, not by index. setViewState reapplies the rule to every
 * child, and the addView override applies it to each child as it arrives, so children inflated
 * from XML follow the current state.
 */
package com.pelvoto.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvoto.store.R;

/**
 * Shows either its content children or one of the error, empty and loading views. It starts in
 * CONTENT; every child added from outside counts as content.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private final View errorView;
    private final View emptyView;
    private final View loadingView;
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a root so they can be added with explicit match_parent params below.
        errorView = inflate(context, R.layout.comm_errorview, null);
        emptyView = inflate(context, R.layout.comm_emptyview, null);
        loadingView = inflate(context, R.layout.comm_loadingview, null);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The view shown for the state; null for CONTENT, which may be several children.
     */
    public View getView(ViewState state) {
        switch (state) {
            case ERROR:
                return errorView;
            case EMPTY:
                return emptyView;
            case LOADING:
                return loadingView;
            default:
                return null;
        }
    }

    public void setViewState(ViewState state) {
        viewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            showChildForState(getChildAt(i));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        showChildForState(child);
    }

    private void showChildForState(View child) {
        boolean isStateView = child == errorView || child == emptyView || child == loadingView;
        // A state view shows only when it is the one for the current state; any other child shows
        // only in CONTENT. For example, LOADING hides all content and shows loadingView alone.
        boolean shown = isStateView ? child == getView(viewState) : viewState == ViewState.CONTENT;
        child.setVisibility(shown ? VISIBLE : GONE);
    }
}
