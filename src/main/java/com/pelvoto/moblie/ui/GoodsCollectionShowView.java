/*
 * Shows a summary strip for a collection: a count text and up to three square thumbnails loaded
 * from URLs, all inside an inner clickable layout. The constructors inflate the layout and size
 * the thumbnails once from the screen width. Callers then fill the strip through initializeViews
 * and attach clicks through setOnClickListener, which forwards to the inner layout.
 */
package com.pelvoto.moblie.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.store.R;

public class GoodsCollectionShowView extends RelativeLayout {

    private Context mContext;

    private RelativeLayout goodsCollectionShowRl;
    private ImageView goodsCollectionShowImg1;
    private ImageView goodsCollectionShowImg2;
    private ImageView goodsCollectionShowImg3;
    private TextView goodsCollectionShowTv;
    private ImageView goodsCollectionShowArrow;

    /**
     * One params object is shared by all three thumbnails, so any change to it affects each of
     * them.
     */
    private LinearLayout.LayoutParams mLayoutParams;

    public GoodsCollectionShowView(Context context) {
        this(context, null);
    }

    public GoodsCollectionShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCollectionShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        bindViews();
    }


    private void bindViews() {
        // Inflates into this view itself, so the children found below live under it; every field
        // assignment that follows depends on this running first.
        LayoutInflater.from(mContext).inflate(R.layout.view_goods_collection_show, this);
        goodsCollectionShowRl = (RelativeLayout) findViewById(R.id.goods_collection_showRl);
        goodsCollectionShowImg1 = (ImageView) findViewById(R.id.goods_collection_showImg1);
        goodsCollectionShowImg2 = (ImageView) findViewById(R.id.goods_collection_showImg2);
        goodsCollectionShowImg3 = (ImageView) findViewById(R.id.goods_collection_showImg3);
        goodsCollectionShowTv = (TextView) findViewById(R.id.goods_collection_show_tv);
        goodsCollectionShowArrow = (ImageView) findViewById(R.id.goods_collection_show_arrow);
        int margin = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);

        int screenWidth = DeviceUtil.getScreenWidth();
        int padding = margin * 4;
        // Each thumbnail side is a quarter of the screen width left after four margins. For
        // example, a 1080 px screen with 24 px margins gives (1080 - 96) / 4 = 246 px.
        int width = (screenWidth - padding) / 4;

        mLayoutParams = new LinearLayout.LayoutParams(width, width);
        mLayoutParams.rightMargin = margin;
        goodsCollectionShowImg1.setLayoutParams(mLayoutParams);
        goodsCollectionShowImg2.setLayoutParams(mLayoutParams);
        goodsCollectionShowImg3.setLayoutParams(mLayoutParams);

    }

    /**
     * Fills the count text and loads up to three URLs in order; slots with no URL are hidden, so
     * calling with no URLs leaves only the text. The first slot is shown for any first entry,
     * while the second and third are also hidden when their URL is null or empty.
     */
    public void initializeViews(String total,String...resultList){
        goodsCollectionShowTv.setText("共"+total+"件");
        if(resultList.length>0){
            String url=resultList[0];
            goodsCollectionShowImg1.setVisibility(VISIBLE);
            GlideClient.load(getContext(), url, goodsCollectionShowImg1);
            // The slot's background is cleared to transparent once its URL has been handed to the
            // image loader.
            goodsCollectionShowImg1.setBackgroundResource(android.R.color.transparent);
        }else{
            goodsCollectionShowImg1.setVisibility(GONE);
        }
        if(resultList.length>1){
            String url=resultList[1];
            if(TextUtils.isEmpty(url)){
                goodsCollectionShowImg2.setVisibility(GONE);
            }else{
                goodsCollectionShowImg2.setVisibility(VISIBLE);
                GlideClient.load(getContext(), url, goodsCollectionShowImg2);
                goodsCollectionShowImg2.setBackgroundResource(android.R.color.transparent);
            }
        }else{
            goodsCollectionShowImg2.setVisibility(GONE);
        }
        if(resultList.length>2){
            String url=resultList[2];
            if(TextUtils.isEmpty(url)){
                goodsCollectionShowImg3.setVisibility(GONE);
            }else{
                goodsCollectionShowImg3.setVisibility(VISIBLE);
                GlideClient.load(getContext(), url, goodsCollectionShowImg3);
                goodsCollectionShowImg3.setBackgroundResource(android.R.color.transparent);
            }
        } else{
            goodsCollectionShowImg3.setVisibility(GONE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        goodsCollectionShowRl.setOnClickListener(l);
    }

    public void setItemBackground(int res){
        goodsCollectionShowRl.setBackgroundResource(res);
    }

    public RelativeLayout getGoodsCollectionShowRl() {
        return goodsCollectionShowRl;
    }

    public TextView getGoodsCollectionShowTv() {
        return goodsCollectionShowTv;
    }
}
