/*
 * Base list adapter that takes count, items and position-based ids straight from the list it was
 * given, leaving getView to subclasses. refresh and load change that same list in place and then
 * notify the view so it redraws.
 */
package com.pelvoto.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a live list. Subclasses only build the item views.
 */
public abstract class ABaseAdapter<T> extends BaseAdapter {

    private List<T> data;
    protected Context mContext;

    public ABaseAdapter(List<T> data, Context context) {
        // The list is kept by reference, so refresh and load change the caller's own list.
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(mContext);
    }

    protected Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces the contents with list.
     */
    public void refresh(List<T> list) {
        // When list is the very list returned by getData, this clear empties it first and nothing
        // is added back, so the adapter ends up empty.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page.
     */
    public void load(List<T> list) {
        // Unlike refresh, there is no null check here; addAll(null) throws NullPointerException.
        data.addAll(list);
        notifyDataSetChanged();
    }
}
