/*
 * Binds a list of Indent records to rows built from the adapter_indent layout, each showing a
 * payable amount, a four-stage progress strip, an optional cancel control and up to three goods
 * thumbnails. getView reuses a recycled row when one is passed in, otherwise it inflates a new one
 * and attaches a ViewHolder as its tag. Either way, the holder's initializeViews then repaints the
 * row for the item at that position. Because rows are recycled, initializeViews first resets every
 * widget to a neutral state and then lets the order-status switch turn on only what that status
 * needs. Taps on the cancel control are forwarded to the callback given to the constructor.
 */
package com.pelvoto.moblie.info.indent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.adapter.ABaseAdapter;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.info.indent.bean.Indent;
import com.pelvoto.moblie.ui.GoodsCollectionShowView;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.List;

/**
 * The getItem and getInflater calls below are inherited from ABaseAdapter, which also receives the
 * data list and context.
 */
public class IndentAdapter extends ABaseAdapter<Indent> {
    /**
     * Receives the Indent of the row whose cancel control is tapped; it may be null, and the null
     * check runs at click time, so taps then do nothing.
     */
    private ResultCallback<Indent> indentResultCallback;

    /**
     * The data list and context go to the base adapter, while the callback is kept for the click
     * listeners that initializeViews installs on each bind.
     */
    public IndentAdapter(List<Indent> data, Context context, ResultCallback<Indent> resultCallback) {
        super(data, context);

        indentResultCallback = resultCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // holder built once, and the findViewById lookups run once per row view rather than on
        // every bind.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_indent, null);

            convertView.setTag(new ViewHolder(convertView));
        }

        ((ViewHolder) convertView.getTag()).initializeViews(getItem(position));

        return convertView;
    }

    /**
     * An inner (non-static) class, so its click listeners can reach the adapter's
     * indentResultCallback.
     */
    protected class ViewHolder {

        /**
         * The strip is modelled as four stages, each with a label, a dot and connecting lines; the
         * first stage has only a right line, the last only a left line, and the middle two have
         * both.
         */
        private GoodsCollectionShowView indentShowView;
        private TextView indentCancel;
        private TextView indentPayment;

        private TextView indentPlaceOrderTv;
        private View indentPlaceOrderPoint;
        private View indentPlaceOrderRightLine;

        private TextView indentConfirmOrderTv;
        private View indentConfirmOrderPoint;
        private View indentConfirmOrderRightLine;
        private View indentConfirmOrderLeftLine;

        private TextView indentDeliveryOrderTv;
        private View indentDeliveryOrderPoint;
        private View indentDeliveryOrderRightLine;
        private View indentDeliveryOrderLeftLine;

        private TextView indentGoodsOrderTv;
        private View indentGoodsOrderPoint;
        private View indentGoodsOrderLeftLine;

        /**
         * The strip's container and its separator line are hidden together for status 1 and shown
         * again on every other bind.
         */
        private LinearLayout indentStatusLin;
        private View indentStatusLinLine;

        public ViewHolder(View view) {
            indentShowView = (GoodsCollectionShowView) view.findViewById(R.id.indent_showView);
            indentCancel = (TextView) view.findViewById(R.id.indent_cancel);
            indentPayment = (TextView) view.findViewById(R.id.indent_payment);

            indentPlaceOrderTv = (TextView) view.findViewById(R.id.indent_placeOrderTv);
            indentPlaceOrderPoint = view.findViewById(R.id.indent_placeOrderPoint);
            indentPlaceOrderRightLine = view.findViewById(R.id.indent_placeOrderRightLine);

            indentConfirmOrderTv = (TextView) view.findViewById(R.id.indent_confirmOrderTv);
            indentConfirmOrderPoint = view.findViewById(R.id.indent_confirmOrderPoint);
            indentConfirmOrderRightLine = view.findViewById(R.id.indent_confirmOrderRightLine);
            indentConfirmOrderLeftLine = view.findViewById(R.id.indent_confirmOrderLeftLine);

            indentDeliveryOrderTv = (TextView) view.findViewById(R.id.indent_deliveryOrderTv);
            indentDeliveryOrderPoint = view.findViewById(R.id.indent_deliveryOrderPoint);
            indentDeliveryOrderRightLine = view.findViewById(R.id.indent_deliveryOrderRightLine);
            indentDeliveryOrderLeftLine = view.findViewById(R.id.indent_deliveryOrderLeftLine);

            indentGoodsOrderTv = (TextView) view.findViewById(R.id.indent_goodsOrderTv);
            indentGoodsOrderPoint = view.findViewById(R.id.indent_goodsOrderPoint);
            indentGoodsOrderLeftLine = view.findViewById(R.id.indent_goodsOrderLeftLine);

            indentStatusLin = (LinearLayout) view.findViewById(R.id.indent_statusLin);
            indentStatusLinLine = view.findViewById(R.id.indent_statusLinLine);

            // These two settings are made once per row view, because nothing in initializeViews
            // changes them.
            indentShowView.setItemBackground(android.R.color.transparent);
            indentShowView.getGoodsCollectionShowRl().setClickable(false);
        }

        /**
         * Repaints every widget from the given Indent in three steps: reset the defaults, apply
         * the status-specific overrides, then fill the thumbnails. Skipping the reset would let a
         * recycled row keep colours or visibility from its previous item.
         */
        public void initializeViews(final Indent object) {
            // Restored here because a recycled row may have had both hidden by a status-1 item.
            indentStatusLin.setVisibility(View.VISIBLE);
            indentStatusLinLine.setVisibility(View.VISIBLE);


            // Resets the cancel control to its actionable look and listener, then hides it; only
            // status 2 shows it in this form. The listener captures this bind's Indent, so a
            // recycled row always reports the item it currently shows.
            indentCancel.setText("取消订单");
            indentCancel.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
            indentCancel.setBackgroundResource(R.drawable.selector_circle_transparent_orange_click);
            indentCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indentResultCallback != null) {
                        indentResultCallback.onResult(object);
                    }
                }
            });
            indentCancel.setVisibility(View.GONE);

            // The amount is masked unless the cached user's verify status is true. Otherwise the
            // total price is formatted by NumberUtil.decimalFormat and wrapped in a font tag,
            // which Html.fromHtml renders in colour.
            if (! UserCache.getUser().isVerifyStatus()) {
                indentPayment.setText(Html.fromHtml("应付款:<font color='#ff5b1e'>¥--.-- </font>"));
            } else {
                indentPayment.setText(Html.fromHtml("应付款:<font color='#ff5b1e'>¥ " + NumberUtil.decimalFormat(object.getTotalPriceDouble()) + "</font>"));
            }

            // Resets all four dots, six lines and four label colours to gray. A status not handled
            // by the switch, such as 3, keeps this all-gray strip and a hidden cancel control.
            // Label texts are not reset, so such a row keeps whatever text its view already had.
            indentPlaceOrderPoint.setBackgroundResource(R.drawable.shape_circle_gray);
            indentConfirmOrderPoint.setBackgroundResource(R.drawable.shape_circle_gray);
            indentDeliveryOrderPoint.setBackgroundResource(R.drawable.shape_circle_gray);
            indentGoodsOrderPoint.setBackgroundResource(R.drawable.shape_circle_gray);

            indentPlaceOrderRightLine.setBackgroundResource(R.color.color_divider);
            indentConfirmOrderRightLine.setBackgroundResource(R.color.color_divider);
            indentConfirmOrderLeftLine.setBackgroundResource(R.color.color_divider);
            indentDeliveryOrderRightLine.setBackgroundResource(R.color.color_divider);
            indentDeliveryOrderLeftLine.setBackgroundResource(R.color.color_divider);
            indentGoodsOrderLeftLine.setBackgroundResource(R.color.color_divider);

            indentPlaceOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
            indentConfirmOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
            indentDeliveryOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
            indentGoodsOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_black_999));

            indentStatusLin.setVisibility(View.VISIBLE);

            // Each handled status lights a leading part of the strip in orange. Status 2 lights
            // dot one, label one and the two lines joining stages one and two. Status 4 lights two
            // dots and labels and the four lines up to stage three. Statuses 5 and 6 light all six
            // lines, with three and four dots and labels respectively. The second and third label
            // texts also differ between statuses.
            switch (object.getOrderStatusInt()) {
                // Status 1 hides the strip and its separator. It turns the cancel control into a
                // visible plain label with no listener, a transparent background and a darker gray
                // colour.
                case 1:
                    indentStatusLin.setVisibility(View.GONE);
                    indentStatusLinLine.setVisibility(View.GONE);

                    indentCancel.setText("已取消");
                    indentCancel.setOnClickListener(null);
                    indentCancel.setTextColor(ResourceUtil.getColor(R.color.color_black_333));
                    indentCancel.setBackgroundResource(android.R.color.transparent);
                    indentCancel.setVisibility(View.VISIBLE);
                    break;
                // The only status that shows the cancel control with the listener set up above.
                case 2:
                    indentPlaceOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentPlaceOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));

                    indentPlaceOrderTv.setText("下单成功");
                    indentConfirmOrderTv.setText("已组货");
                    indentDeliveryOrderTv.setText("已发货");
                    indentGoodsOrderTv.setText("已收货");

                    indentCancel.setVisibility(View.VISIBLE);

                    indentPlaceOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentConfirmOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    break;
                // Same as status 2 plus the second dot and label, and the lines on both sides of
                // the second stage.
                case 4:
                    indentPlaceOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentConfirmOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentPlaceOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
                    indentConfirmOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));

                    indentPlaceOrderTv.setText("下单成功");
                    indentConfirmOrderTv.setText("组货中");
                    indentDeliveryOrderTv.setText("已发货");
                    indentGoodsOrderTv.setText("已收货");

                    indentPlaceOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentConfirmOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    indentConfirmOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentDeliveryOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    break;
                // Lights the first three stages but all six lines, including the line into the
                // fourth stage.
                case 5:
                    indentPlaceOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentConfirmOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentDeliveryOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);

                    indentPlaceOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
                    indentConfirmOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
                    indentDeliveryOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));

                    indentPlaceOrderTv.setText("下单成功");
                    indentConfirmOrderTv.setText("已组货");
                    indentDeliveryOrderTv.setText("发货中");
                    indentGoodsOrderTv.setText("已收货");

                    indentDeliveryOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentGoodsOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    indentPlaceOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentConfirmOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    indentConfirmOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentDeliveryOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    break;
                // Every dot, label and line is orange, so nothing of the gray reset remains
                // visible.
                case 6:
                    indentPlaceOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentConfirmOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentDeliveryOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);
                    indentGoodsOrderPoint.setBackgroundResource(R.drawable.shape_circle_orange_normal);

                    indentPlaceOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
                    indentConfirmOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
                    indentDeliveryOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));
                    indentGoodsOrderTv.setTextColor(ResourceUtil.getColor(R.color.color_orange_normal));

                    indentPlaceOrderTv.setText("下单成功");
                    indentConfirmOrderTv.setText("已组货");
                    indentDeliveryOrderTv.setText("已发货");
                    indentGoodsOrderTv.setText("已收货");

                    indentDeliveryOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentGoodsOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    indentPlaceOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentConfirmOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    indentConfirmOrderRightLine.setBackgroundResource(R.color.color_orange_normal);
                    indentDeliveryOrderLeftLine.setBackgroundResource(R.color.color_orange_normal);
                    break;

            }

            // Each thumbnail URL starts empty and is replaced only by the first image of the
            // matching goods item. Goods beyond the third are ignored. Example: with two goods
            // where the second has an empty image list, only imageUrl1 is set and the other two
            // stay empty.
            String imageUrl1 = "";
            String imageUrl2 = "";
            String imageUrl3 = "";

            List<Goods> goods = object.getGoods();

            // Checking sizes before each get keeps short goods lists or empty image lists from
            // throwing IndexOutOfBoundsException.
            if (goods.size() > 0 && goods.get(0).getImageList().size() > 0) {
                imageUrl1 = goods.get(0).getImageList().get(0);
            }

            if (goods.size() > 1 && goods.get(1).getImageList().size() > 0) {
                imageUrl2 = goods.get(1).getImageList().get(0);
            }

            if (goods.size() > 2 && goods.get(2).getImageList().size() > 0) {
                imageUrl3 = goods.get(2).getImageList().get(0);
            }

            // Passes the quantity text and the three URLs, in goods order, to the custom view that
            // draws the thumbnail strip.
            indentShowView.initializeViews(object.getTotalQuantityString(), imageUrl1, imageUrl2, imageUrl3);
        }


    }
}
