/*
 * Supplies the welcome pager with one full-screen image page per list entry, where each entry is a
 * drawable resource id. The base adapter holds the list and the context, and it calls initView to
 * build the page for a given position.
 */
package com.pelvoto.moblie.spalsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvoto.common.adapter.ABasePagerAdapter;

import java.util.List;

public class WelcomePagerAdapter extends ABasePagerAdapter<Integer> {


    public WelcomePagerAdapter(List<Integer> data, Context context) {
        super(data, context);
    }

    @Override
    public View initView(ViewGroup container, int position) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setImageResource(getItem(position));
        return view;
    }

}
