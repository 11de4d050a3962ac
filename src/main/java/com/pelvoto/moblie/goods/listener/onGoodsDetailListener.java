/*
 * Click listener that opens the goods detail screen: it keeps the context and goods id given at
 * construction and, on each click, starts the intent GoodsDetailActivity builds for that id.
 */
package com.pelvoto.moblie.goods.listener;

import android.content.Context;
import android.view.View;

import com.pelvoto.moblie.goods.GoodsDetailActivity;

public class onGoodsDetailListener implements View.OnClickListener {

    private Context mContext;
    private String mGoodsId;

    public onGoodsDetailListener(Context context, String goodsId) {
        this.mContext = context;
        this.mGoodsId = goodsId;
    }

    @Override
    public void onClick(View v) {
        mContext.startActivity(GoodsDetailActivity.getGoodsDetailIntent(mContext, mGoodsId));
    }

}
