/*
 * Binds Goods items into search-result rows that show the name, image, current price, a struck old
 * price when a promotion applies, tags, a rise or fall arrow and a follow star. The constructor
 * computes one square image size from the screen width. getView reuses inflated rows through a
 * ViewHolder kept in the view tag. The star mirrors the shared HttpHelper.followIds collection,
 * and tapping it calls HttpHelper to follow or unfollow the goods, then updates the bean and
 * redraws the list.
 */
package com.pelvoto.moblie.searsh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.ui.TagsView;
import com.pelvoto.store.R;

import java.util.List;

public class SearchGoodsAdapter extends ABaseAdapter<Goods> {

    /**
     * Square size for every row's goods image, fixed once in the constructor and applied in each
     * ViewHolder's constructor.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    public SearchGoodsAdapter(final List<Goods> data, Context context) {
        super(data, context);
        // Usable width is the screen minus the default spacing on both sides, and the image takes
        // a fifth of it: a 1080px screen with 16px spacing gives 1048, so a 209px square.
        final int width = DeviceUtil.getScreenWidth() - ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing) * 2;
        mLayoutParams = new RelativeLayout.LayoutParams(width / 5, width / 5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in its tag, so both paths read the holder back from the tag below.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_search_goods, null);
            convertView.setTag( holder = new ViewHolder(convertView));
        }
        holder = (ViewHolder) convertView.getTag();
        holder.initializeViews(getItem(position));
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    protected class ViewHolder {
        private RelativeLayout adapterSearchGoodsRl;
        private ImageView adapterSearchGoodsGoodsImg;
        private TextView adapterSearchGoodsName;
        private ImageView adapterSearchGoodsFocusImg;
        private ImageView adapterSearchGoodsTrend;
        private TextView adapterSearchGoodsUnitNumber;
        private TextView adapterSearchGoodsOldMoney;
        private TagsView adapterSearshGoodsTagsView;

        public ViewHolder(View view){
            adapterSearchGoodsRl = (RelativeLayout) view.findViewById(R.id.adapter_search_goods_rl);
            adapterSearchGoodsGoodsImg = (ImageView) view.findViewById(R.id.adapter_search_goods_goodsImg);
            adapterSearchGoodsName = (TextView) view.findViewById(R.id.adapter_search_goods_name);
            adapterSearchGoodsFocusImg = (ImageView) view.findViewById(R.id.adapter_search_goods_focusImg);
            adapterSearchGoodsTrend = (ImageView) view.findViewById(R.id.adapter_search_goods_trend);
            adapterSearchGoodsUnitNumber = (TextView) view.findViewById(R.id.adapter_search_goods_unitNumber);
            adapterSearchGoodsOldMoney = (TextView) view.findViewById(R.id.adapter_search_goods_oldMoney);
            adapterSearshGoodsTagsView = (TagsView) view.findViewById(R.id.adapter_searsh_goods_tagsView);
            adapterSearchGoodsGoodsImg.setLayoutParams(mLayoutParams);
        }

        /**
         * Rewrites every view in the row for the given goods, including visibility and the click
         * listener, because a recycled row still shows the previous item's state.
         */
        private void initializeViews(final Goods object) {
            adapterSearchGoodsName.setText(object.getName());
            GlideClient.load(getContext(),object.getGoodsImageUrl(), adapterSearchGoodsGoodsImg);
            // A promotion counts only when its price is non-null and above zero; then the
            // promotion price is shown with the unit and the regular price appears as the old
            // price, otherwise the regular price is shown and the old-price view is hidden.
            if(object.getPromotionPrice() != null && object.getPromotionPrice() > 0){
                adapterSearchGoodsUnitNumber.setText(GoodsHelper.getPrice(object.getPromotionPriceString(), object.getUnit()));
                adapterSearchGoodsOldMoney.setText(GoodsHelper.getOldPrice(object.getPriceString()));
                adapterSearchGoodsOldMoney.setVisibility(View.VISIBLE);
            }else{
                adapterSearchGoodsUnitNumber.setText(GoodsHelper.getPrice(object.getPriceString(), object.getUnit()));
                adapterSearchGoodsOldMoney.setVisibility(View.GONE);
            }

            String tagStr = object.getTag();
            adapterSearshGoodsTagsView.setTagValue(tagStr);
            // Rise is checked first, so a goods flagged as both rising and falling shows the up
            // arrow; with neither flag the arrow is hidden.
            if(object.isRose()){
                adapterSearchGoodsTrend.setImageResource(R.drawable.icon_up);
                adapterSearchGoodsTrend.setVisibility(View.VISIBLE);
            } else if( object.isFall()){
                adapterSearchGoodsTrend.setImageResource(R.drawable.icon_down);
                adapterSearchGoodsTrend.setVisibility(View.VISIBLE);
            }else{
                adapterSearchGoodsTrend.setVisibility(View.GONE);
            }

            // The star follows the shared followIds collection, and the bean's follow flag is set
            // to match it on every bind.
            if(HttpHelper.followIds.contains(object.getIdString())){
                object.setIsFollow(true);
                adapterSearchGoodsFocusImg.setImageResource(R.drawable.icon_star);
            }else{
                object.setIsFollow(false);
                adapterSearchGoodsFocusImg.setImageResource(R.drawable.icon_star_clean);
            }

            // followIds is checked again at click time, so the choice between follow and unfollow
            // uses the current state rather than the state when the row was bound.
            adapterSearchGoodsFocusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(HttpHelper.followIds.contains(object.getIdString())) {
                        HttpHelper.unfollowGoods(object.getIdString(), new ResultCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean result) {
                                        super.onResult(result);
                                        // Bean and star change only on a true result; a false
                                        // result leaves the row as it was.
                                        if(result){
                                            object.setIsFollow(false);
                                            adapterSearchGoodsFocusImg.setImageResource(R.drawable.icon_star_clean);
                                        }
                                    }
                                    // The no-argument callback redraws the list, so every row is
                                    // re-bound from followIds.
                                    @Override
                                    public void onResult() {
                                        super.onResult();
                                        notifyDataSetChanged();
                                    }
                                });
                    }else{
                        HttpHelper.followGoods(object.getIdString(), new ResultCallback<Boolean>() {
                                    @Override
                                    public void onResult(Boolean result) {
                                        super.onResult(result);
                                        if(result){
                                            object.setIsFollow(true);
                                            adapterSearchGoodsFocusImg.setImageResource(R.drawable.icon_star);
                                        }
                                        // After a follow attempt the list is redrawn whatever the
                                        // result.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onResult() {
                                        super.onResult();
                                        notifyDataSetChanged();
                                    }
                                });
                    }
                }
            });
        }
    }

}
