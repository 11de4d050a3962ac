/*
 * Stand-in written for this project: not part of the served pull-to-refresh 2.1.1 library.
 * The pull-to-refresh wrapper of EndlessListView, built like the library's PullToRefreshListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshEndlessListView extends PullToRefreshAdapterViewBase<EndlessListView> {

    public PullToRefreshEndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base class takes the list's scroll events and passes them on to this listener.
        setOnScrollListener(getRefreshableView());
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected EndlessListView createRefreshableView(Context context, AttributeSet attrs) {
        EndlessListView listView = new EndlessListView(context, attrs);
        // The XML id stays on this wrapper, as the library does for its ListView.
        listView.setId(android.R.id.list);
        return listView;
    }
}
