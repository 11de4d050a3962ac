/*
 * Pager adapter over a list of image URL strings: initView builds a fresh ImageView for each page,
 * sizes it to fill its container and center-crops it so the picture covers the page without
 * distortion, then hands the URL at that position to GlideClient to load.
 */
package com.pelvoto.moblie.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvoto.common.adapter.ABasePagerAdapter;
import com.pelvoto.common.http.GlideClient;

import java.util.List;

public class GoodsDetailAdapter extends ABasePagerAdapter<String> {
    public GoodsDetailAdapter(List<String> data, Context context) {
        super(data, context);
    }

    @Override
    public View initView(ViewGroup container, int position) {
        ImageView photoView = new ImageView(container.getContext());
        String object = getItem(position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(layoutParams);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideClient.load(getContext(), object, photoView);
        return photoView;
    }
}
