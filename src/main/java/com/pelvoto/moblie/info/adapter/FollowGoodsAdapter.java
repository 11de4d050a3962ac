/*
 * Fills each row of a followed-goods list with a square image, the name and tags, the effective
 * price and its change from the previous price, a collapsible trend chart and an unfollow button.
 * getView inflates a row only when no recycled view is offered, and keeps a ViewHolder in the
 * view's tag. initializeViews then rebinds every widget for the row's item, first resetting the
 * chart to collapsed. The image size is computed once in the constructor, and one LayoutParams
 * instance is shared by all rows. Unfollowing calls the server and, on success, removes the item
 * from the adapter's data and refreshes the list.
 */
package com.pelvoto.moblie.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.ViewUtil;
import com.pelvoto.moblie.info.bean.FollowGoods;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.moblie.ui.GoosTrendChartsView;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.ui.TagsView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

public class FollowGoodsAdapter extends ABaseAdapter<FollowGoods> {

    private RelativeLayout.LayoutParams layoutParam;

    public FollowGoodsAdapter(List<FollowGoods> data, Context context) {
        super(data,context);
        // Splits the screen width, minus the default spacing on both sides, into four, and integer
        // division truncates; for example, 1080 px with 30 px spacing gives (1080 - 60) / 4 = 255
        // px per side.
        int width = (DeviceUtil.getScreenWidth() - ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing)*2)/4;
        // Square parameters built once; every holder assigns this same object to its image, so a
        // change to it affects the image in every row.
        layoutParam = new RelativeLayout.LayoutParams(width, width);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder stored in the tag; reused rows skip the findViewById lookups.
        if(convertView == null){
            convertView = getInflater().inflate(R.layout.adapter_follow_goods,null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder)convertView.getTag()).initializeViews(getItem(position));
        return convertView;
    }

    /**
     * Non-static so it can reach the adapter's shared layoutParam, getContext and getData; built
     * once per inflated row and rebound for each position that row shows.
     */
    protected class ViewHolder{
        private LinearLayout adapterFollowGoodsContentView; //商品条目
        private ImageView adapterFollowGoodsGoodsImg;       //商品图片
        private TextView adapterFollowGoodsName;            //商品名称
        private TagsView adapter_follow_goods_tagsView;     //商品标签
        private TextView adapterFollowGoodsMoney;           //商品价格
        private TextView adapterFollowGoodsTrend;           //价格趋势
        private ImageView adapterFollowGoodsExpand;         //折叠展开
        private GoosTrendChartsView adapterFollowGoodsRendCharts;   //趋势图
        private ImageView adapter_follow_goods_focusImg;            //取消关注操作
        private LinearLayout adapter_follow_goods_rendChartsLin;    //趋势图容器

        public ViewHolder(View convertView) {
            this.adapterFollowGoodsContentView = (LinearLayout) convertView.findViewById(R.id.adapter_follow_goods_contentView);
            this.adapterFollowGoodsGoodsImg = (ImageView) convertView.findViewById(R.id.adapter_follow_goods_goodsImg);
            this.adapterFollowGoodsName = (TextView) convertView.findViewById(R.id.adapter_follow_goods_name);
            this.adapter_follow_goods_tagsView = (TagsView) convertView.findViewById(R.id.adapter_follow_goods_tagsView);
            this.adapterFollowGoodsMoney = (TextView) convertView.findViewById(R.id.adapter_follow_goods_money);
            this.adapterFollowGoodsTrend = (TextView) convertView.findViewById(R.id.adapter_follow_goods_trend);
            this.adapterFollowGoodsExpand = (ImageView) convertView.findViewById(R.id.adapter_follow_goods_expand);
            this.adapterFollowGoodsRendCharts = (GoosTrendChartsView) convertView.findViewById(R.id.adapter_follow_goods_rendCharts);
            this.adapter_follow_goods_focusImg = (ImageView) convertView.findViewById(R.id.adapter_follow_goods_focusImg);
            this.adapter_follow_goods_rendChartsLin = (LinearLayout) convertView.findViewById(R.id.adapter_follow_goods_rendChartsLin);

            // Animates layout changes among the chart view's children.
            this.adapterFollowGoodsRendCharts.setLayoutTransition(ViewUtil.getLayoutTransition());
            this.adapterFollowGoodsGoodsImg.setLayoutParams(layoutParam);
        }

        public void initializeViews(final FollowGoods object){

            // Every bind starts collapsed, with 270 degrees as the collapsed arrow and 90 as the
            // expanded one to match the click toggle below, so a recycled row never shows the
            // previous item's chart open.
            this.adapterFollowGoodsExpand.setRotation(270);
            this.adapter_follow_goods_rendChartsLin.setVisibility(View.GONE);

            GlideClient.load(getContext(), object.getGoodsImageUrl(), this.adapterFollowGoodsGoodsImg);
            this.adapterFollowGoodsName.setText(object.getName());
            /**
             * PromotionPrice 是=0 或为空时，则不优惠
             * */
            Double previousPrice = object.getPreviousPriceDouble();
            // Uses the promotion price only when it is present and above zero; for example, price
            // 12.5 with promotion 0 or null shows 12.5, and with promotion 9.9 shows 9.9.
            Double currentPrice;
            if(null != object.getPromotionPrice() && object.getPromotionPrice() > 0){
                currentPrice = object.getPromotionPrice();
            }else{
                currentPrice = object.getPrice();
            }

            // Exact Double equality, and previousPrice is 0 when the item has none, so any
            // positive current price then counts as changed.
            boolean isSamePrice = currentPrice.equals(previousPrice);//比较价格

            //显示价格
            this.adapterFollowGoodsMoney.setText(GoodsHelper.getPrice(NumberUtil.format(currentPrice.doubleValue()), object.getUnit()));
            //趋势图
            this.adapterFollowGoodsRendCharts.initializeViews(object.getMarket(), object.getUnit(), currentPrice, previousPrice);

            // An equal price wins over the priceTrend flag: with 10.0 and 10.0 the row shows the
            // dash text even if the flag says risen, and the icon is cleared because a recycled
            // row may still carry an arrow.
            if (isSamePrice) {
                //持平用“—”替换掉图标
                this.adapterFollowGoodsTrend.setText("----");
                this.adapterFollowGoodsTrend.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
                this.adapterFollowGoodsTrend.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if(object.isRose()){  //上涨
                this.adapterFollowGoodsTrend.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.icon_up), null, null, null);
                this.adapterFollowGoodsTrend.setTextColor(ResourceUtil.getColor(R.color.color_rose));
                //计算公式（今日价格-昨日价格）/昨日价格*100%
                String ratio = NumberUtil.getPercent((currentPrice-previousPrice),previousPrice);
                // For current 11 and previous 10 the call receives 1.0 and 10.0, a 10% rise.
                this.adapterFollowGoodsTrend.setText(ratio);
            }else{  //下跌
                // Reached for differing prices whose flag is not 1, so flag 2, flag 3 and a null
                // flag all get the fall arrow and color.
                this.adapterFollowGoodsTrend.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.icon_down), null, null, null);
                this.adapterFollowGoodsTrend.setTextColor(ResourceUtil.getColor(R.color.color_fall));
                //计算公式（昨日价格-今日价格）/昨日价格*100%
                String ratio = NumberUtil.getPercent((previousPrice-currentPrice),previousPrice);
                // The subtraction is reversed so the difference stays positive; current 9 and
                // previous 10 pass 1.0 over 10.0, and the down arrow carries the direction.
                this.adapterFollowGoodsTrend.setText(ratio);
            }

            String tagStr = object.getTag();
            //显示标签
            this.adapter_follow_goods_tagsView.setTagValue(tagStr);
            //KA 企业用户不显示折叠图
            if(!UserCache.getUser().IsKaCompany()){
                //设置查看更多展开事件
                this.adapterFollowGoodsExpand.setVisibility(View.VISIBLE);
                // Both branches set visibility and enabled state because the same holder is reused
                // for items of either kind.
                this.adapterFollowGoodsExpand.setEnabled(true);
                this.adapterFollowGoodsExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The container's own visibility is the open or closed state, and since
                        // each bind resets it to GONE, the first tap after binding always expands.
                        if(adapter_follow_goods_rendChartsLin.getVisibility() == View.GONE){
                            adapterFollowGoodsExpand.setRotation(90);
                            adapter_follow_goods_rendChartsLin.setVisibility(View.VISIBLE);
                        }else{
                            adapterFollowGoodsExpand.setRotation(270);
                            adapter_follow_goods_rendChartsLin.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                //KA 企业用户不显示折叠图
                this.adapterFollowGoodsExpand.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the arrow's space in the row, and disabling stops a listener
                // left by an earlier bind from toggling the chart.
                this.adapterFollowGoodsExpand.setEnabled(false);
            }

            //取消关注商品
            this.adapter_follow_goods_focusImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on each bind and captures this bind's item, so the
                    // request targets the row currently shown; getIdString sends an empty string
                    // when the id is null.
                    HttpHelper.unfollowGoods(object.getIdString(), new ResultCallback<Boolean>(){

                        @Override
                        public void onResult(Boolean result) {
                            super.onResult(result);
                            // Only a true result changes the list; a false result leaves the row
                            // in place.
                            if(result){
                                // FollowGoods does not override equals, so this removes this exact
                                // instance from the adapter's data before the refresh redraws the
                                // rows.
                                getData().remove(object);
                                notifyDataSetChanged();
                            }
                        }
                    });

                }
            });
        }

    }
}
