/*
 * Supplies the pages of a banner pager: initView builds one ImageView per position that fills its
 * container with a center crop. It loads the banner image through GlideClient and wires a click
 * that routes by the banner's redirect URL.
 */
package com.pelvoto.moblie.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvoto.common.adapter.ABasePagerAdapter;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.UrlUtil;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.home.bean.Banner;
import com.pelvoto.moblie.main.WebActivity;

import java.util.HashMap;
import java.util.List;

public class HomeBannerAdapter extends ABasePagerAdapter<Banner> {

    public HomeBannerAdapter(List<Banner> data, Context context) {
        super(data, context);
    }

    @Override
    public View initView(ViewGroup container, int position) {
        ImageView photoView = new ImageView(container.getContext());
        // Final so the click listener below can capture the banner of this position.
        final Banner item = getItem(position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(layoutParams);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        GlideClient.load(getContext(), item.getImageUrl(), photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners pointing at a goods item open its detail page, everything else opens in a web view
                HashMap<String, String> hashMap = UrlUtil.URLRequest(item.getRedirectUrl());
                // A redirect URL whose parsed map from UrlUtil.URLRequest has a goodsid key opens
                // that goods detail page. Any other URL is opened by WebActivity with an empty
                // title.
                if (hashMap.containsKey("goodsid")) {
                    getContext().startActivity(GoodsDetailActivity.getGoodsDetailIntent(getContext(), hashMap.get("goodsid")));
                } else {
                    getContext().startActivity(WebActivity.getIntent(getContext(), "", item.getRedirectUrl()));
                }
            }
        });
        return photoView;
    }
}
