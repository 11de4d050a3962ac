/*
 * Row view for one price-trend entry: the constructors chain down to the three-argument one, which
 * inflates view_trend_item into this layout and looks up the price and time text views, and
 * setViewData then fills them from a Trend.
 */
package com.pelvoto.moblie.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvoto.moblie.goods.bean.Trend;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

public class TrendItemView extends RelativeLayout {

    private Context mContext;

    private TextView item_price;
    private TextView item_time;

    public TrendItemView(Context context) {
        this(context, null);
    }

    public TrendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        bindViews();
    }

    private void bindViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_trend_item, this);
        item_price = (TextView) findViewById(R.id.trend_item_price);
        item_time = (TextView) findViewById(R.id.trend_item_time);
    }

    public void setViewData(Trend trend) {
        item_time.setText(trend.getTimeStampString());
        // The price appears only when the cached user's verify status is set; otherwise a fixed
        // masked price text is shown, while the time is filled in either case.
        if (UserCache.getUser().isVerifyStatus()) {
            item_price.setText(trend.getPriceString());
        } else {
            item_price.setText("\u00a5--.--");
        }
    }

}
