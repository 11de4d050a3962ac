/*
 * Binds goods into home list rows: image, name, tags, current price, a unit price estimate shown
 * only to verified users, and a trend badge comparing the current price with the previous one. Row
 * views are inflated once and reused through a ViewHolder kept in the view tag. Badge and image
 * sizes are computed once in the constructor from the screen width and shared by every holder. The
 * isTrend flag is shared by all rows, so tapping any badge flips the display mode for the whole
 * list and rebinds it through notifyDataSetChanged.
 */
package com.pelvoto.moblie.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.http.GlideClient;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.ViewUtil;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.ui.GoodsHelper;
import com.pelvoto.moblie.ui.TagsView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

public class HomeListAdapter extends ABaseAdapter<Goods> {

    private RelativeLayout.LayoutParams buttonParam;
    private RelativeLayout.LayoutParams layoutParam;
    // Toggles the trend label between absolute difference and percentage
    private boolean isTrend = false;

    public HomeListAdapter(List<Goods> data, Context context) {
        super(data, context);
        int spacing = ResourceUtil.getDimensionPixelOffset(R.dimen.default_spacing);
        // Usable width is the screen minus one spacing on each side. For example, a 1080 px screen
        // with 30 px spacing gives 1020, so the badge is 204 px wide, pinned bottom-right, and the
        // image below is 255 px square.
        int widthButton = (DeviceUtil.getScreenWidth() - spacing * 2) / 5;
        buttonParam = new RelativeLayout.LayoutParams(widthButton, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int width = (DeviceUtil.getScreenWidth() - spacing * 2) / 4;
        layoutParam = new RelativeLayout.LayoutParams(width, width);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // convertView is null only when there is no recycled row to reuse. The holder stored in
        // the tag lets reused rows skip the findViewById calls. Inflating with a null parent means
        // the layout root's XML layout params are not applied.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_home, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final Goods object, ViewHolder holder) {
        GlideClient.load(getContext(), object.getGoodsImageUrl(), holder.homeListGoodsImg);
        holder.homeListItemName.setText(object.getName());
        String tagStr = object.getTag();
        holder.adapter_home_tagsView.setTagValue(tagStr);
        double todayPrice;
        // The promotion price wins only when it is set and positive; otherwise the regular price
        // is shown. Whichever is chosen becomes todayPrice, the value compared with the previous
        // price below.
        if (object.getPromotionPrice() != null && object.getPromotionPrice() > 0) {
            todayPrice = object.getPromotionPrice();
            holder.homeListItemMoney.setText(GoodsHelper.getPrice(object.getPromotionPriceString(), object.getUnit()));
        } else {
            todayPrice = object.getPrice();
            holder.homeListItemMoney.setText(GoodsHelper.getPrice(object.getPriceString(), object.getUnit()));
        }
        // Unverified users see a placeholder instead of the unit price estimate.
        if (!UserCache.getUser().isVerifyStatus()) {
            holder.homeListItemNewMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>¥--.--</font>"));
        } else {
            holder.homeListItemNewMoney.setText(Html.fromHtml("约<font color='#ff5b1e'>¥" + object.getUnitPriceString() + "</font>"));
        }
        holder.homeListItemMoneyUnit.setText("/" + object.getSubUnit());
        double yesterdayPrice = object.getPreviousPriceDouble();
        // Equal prices show 0.0% with the up icon and the rising-style background. Double.equals
        // compares the boxed values, so the two must be exactly the same double.
        if (Double.valueOf(todayPrice).equals(yesterdayPrice)) {
            holder.home_list_item_trendLin.setBackgroundDrawable(ViewUtil.btnSelector(6, Color.parseColor("#F44336"), Color.parseColor("#D32F2F"), RelativeLayout.LayoutParams.WRAP_CONTENT));
            holder.home_list_item_trendLin.setOnClickListener(null);
            holder.homeListItemTrend.setText("0.0%");
            holder.home_list_item_trendImg.setImageResource(R.drawable.icon_up_white);
            holder.home_list_item_trendImg.setVisibility(View.VISIBLE);
        } else if (todayPrice > yesterdayPrice) {
            double todayAdd = todayPrice - yesterdayPrice;
            if (isTrend) {
                holder.homeListItemTrend.setText("+" + NumberUtil.format(todayAdd));
                holder.home_list_item_trendImg.setVisibility(View.GONE);
            } else {
                holder.homeListItemTrend.setText(NumberUtil.getPercent(todayAdd, yesterdayPrice));
                holder.home_list_item_trendImg.setImageResource(R.drawable.icon_up_white);
                holder.home_list_item_trendImg.setVisibility(View.VISIBLE);
            }
            holder.home_list_item_trendLin.setBackgroundDrawable(ViewUtil.btnSelector(6, Color.parseColor("#F44336"), Color.parseColor("#D32F2F"), RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else {
            double todayAdd = yesterdayPrice - todayPrice;
            if (isTrend) {
                holder.homeListItemTrend.setText("-" + NumberUtil.format(todayAdd));
                holder.home_list_item_trendImg.setVisibility(View.GONE);
            } else {
                holder.homeListItemTrend.setText(NumberUtil.getPercent(todayAdd, yesterdayPrice));
                holder.home_list_item_trendImg.setImageResource(R.drawable.icon_down_white);
                holder.home_list_item_trendImg.setVisibility(View.VISIBLE);
            }
            holder.home_list_item_trendLin.setBackgroundDrawable(ViewUtil.btnSelector(6, Color.parseColor("#4CAF50"), Color.parseColor("#388E3C"), RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        // Replaces the null listener set in the equal-price branch. Every badge therefore toggles
        // the shared isTrend flag and rebinds all rows.
        holder.home_list_item_trendLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTrend = !isTrend;
                notifyDataSetChanged();
            }
        });
        holder.adapter_home_bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (object != null) {
                    getContext().startActivity(GoodsDetailActivity.getGoodsDetailIntent(getContext(), object.getIdString()));
                }
            }
        });
    }


    /**
     * Inner class so its constructor can apply the adapter's shared buttonParam and layoutParam.
     * It runs only when a row is inflated, and reused rows keep those params.
     */
    protected class ViewHolder {
        private ImageView homeListGoodsImg;
        private TextView homeListItemName;
        private TagsView adapter_home_tagsView;
        private CardView adapter_home_card;
        private View adapter_home_bgView;
        private TextView homeListItemMoney;
        private LinearLayout homeListItemNewMoneyLin;
        private TextView homeListItemNewMoney;
        private TextView homeListItemMoneyUnit;
        private TextView homeListItemTrend;
        private LinearLayout home_list_item_trendLin;
        private ImageView home_list_item_trendImg;

        public ViewHolder(View view) {
            homeListGoodsImg = (ImageView) view.findViewById(R.id.home_list_goodsImg);
            homeListItemName = (TextView) view.findViewById(R.id.home_list_item_name);
            adapter_home_tagsView = (TagsView) view.findViewById(R.id.adapter_home_tagsView);
            adapter_home_card = (CardView) view.findViewById(R.id.adapter_home_card);
            adapter_home_bgView = view.findViewById(R.id.adapter_home_bgView);
            homeListItemMoney = (TextView) view.findViewById(R.id.home_list_item_money);
            homeListItemNewMoneyLin = (LinearLayout) view.findViewById(R.id.home_list_item_newMoneyLin);
            homeListItemNewMoney = (TextView) view.findViewById(R.id.home_list_item_newMoney);
            homeListItemMoneyUnit = (TextView) view.findViewById(R.id.home_list_item_moneyUnit);
            homeListItemTrend = (TextView) view.findViewById(R.id.home_list_item_trend);
            home_list_item_trendLin = (LinearLayout) view.findViewById(R.id.home_list_item_trendLin);
            home_list_item_trendImg = (ImageView) view.findViewById(R.id.home_list_item_trendImg);
            home_list_item_trendLin.setLayoutParams(buttonParam);
            homeListGoodsImg.setLayoutParams(layoutParam);
        }
    }

}
