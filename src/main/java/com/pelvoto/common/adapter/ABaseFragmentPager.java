package com.pelvoto.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pager with one page per data item; subclasses build the page for an item.
 */
public abstract class ABaseFragmentPager<T> extends FragmentPagerAdapter {

    private List<T> data;

    public ABaseFragmentPager(List<T> data, FragmentManager fm) {
        super(fm);
        this.data = data;
    }

    public abstract Fragment getItem(int position, T data);

    @Override
    public Fragment getItem(int position) {
        return getItem(position, data.get(position));
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }
}
