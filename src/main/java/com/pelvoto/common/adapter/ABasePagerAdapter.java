/*
 * Base ViewPager adapter whose page objects are the views themselves. instantiateItem asks the
 * subclass for a view, adds it to the pager and returns it, and destroyItem removes that same
 * view. Every page is rebuilt after updateData, so the pages show the new list.
 */
package com.pelvoto.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages are views built by initView; the base adds and removes them.
 */
public abstract class ABasePagerAdapter<T> extends PagerAdapter {

    private List<T> data;
    private Context context;

    public ABasePagerAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public abstract View initView(ViewGroup container, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test works because instantiateItem returns the view it added as the page
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initView(container, position);
        // The view must already be in the container when the pager receives it as the page object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after updateData, so existing ones show the new items.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged instead of keeping the old views.
        return POSITION_NONE;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    public void updateData(List<T> data) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }
}
