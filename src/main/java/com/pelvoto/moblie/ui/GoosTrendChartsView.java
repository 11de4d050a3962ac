/*
 * Shows a goods price trend: a line chart of past prices labelled by weekday, today's price, and
 * the change against yesterday as an amount and a percentage with an up or down icon. The
 * constructors inflate the layout and bind its views, and initializeViews then fills everything in
 * one call. The chart and the figures depend on the cached user's verified status: unverified
 * users get a hidden chart and placeholder texts.
 */
package com.pelvoto.moblie.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.TimeUtil;
import com.pelvoto.common.widget.androidcharts.LineView;
import com.pelvoto.moblie.goods.bean.Trend;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格走势
 */

public class GoosTrendChartsView extends LinearLayout {

    private String TAG = GoosTrendChartsView.class.getSimpleName();

    private Context mContext;

    //价格走势折线图
    private LineView viewGoodsChartsTrendLineChart;
    //刷新调价时间
    private TextView viewGoodsChartsTrendOfferTv;
    //今日出价价格
    private TextView viewGoodsChartsTrendOffer;
    //比昨天价格
    private TextView viewGoodsChartsTrendCompared;
    //比昨天价格 单位
    private TextView viewGoodsChartsTrendUnitMoney;

    /**
     * 周几 折线图
     */
    public static final String[] mLabels = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final static float[] mValues = new float[]{2.5f, 3.7f, 4f, 8f, 4.5f, 4f, 5f};


    public GoosTrendChartsView(Context context) {
        this(context, null);
    }

    public GoosTrendChartsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoosTrendChartsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        bindViews();
    }

    /**
     * 获取日期是星期几
     *
     * @return
     */
    public String getWeekStr(String sdate) {
        // Maps the full weekday name returned by TimeUtil.getWeek to the short form used in
        // mLabels, e.g. "星期三" becomes "周三"; any other value is returned unchanged.
        String weekStr = TimeUtil.getWeek(sdate);
        if ("星期日".equals(weekStr)) {
            weekStr = "周日";
        } else if ("星期一".equals(weekStr)) {
            weekStr = "周一";
        } else if ("星期二".equals(weekStr)) {
            weekStr = "周二";
        } else if ("星期三".equals(weekStr)) {
            weekStr = "周三";
        } else if ("星期四".equals(weekStr)) {
            weekStr = "周四";
        } else if ("星期五".equals(weekStr)) {
            weekStr = "周五";
        } else if ("星期六".equals(weekStr)) {
            weekStr = "周六";
        }
        return weekStr;
    }


    private void bindViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_goods_charts, this);
        viewGoodsChartsTrendLineChart = (LineView) findViewById(R.id.view_goods_charts_trend_lineChart);
        viewGoodsChartsTrendOfferTv = (TextView) findViewById(R.id.view_goods_charts_trend_offerTv);
        viewGoodsChartsTrendOffer = (TextView) findViewById(R.id.view_goods_charts_trend_offer);
        viewGoodsChartsTrendCompared = (TextView) findViewById(R.id.view_goods_charts_trend_compared);
        viewGoodsChartsTrendUnitMoney = (TextView) findViewById(R.id.view_goods_charts_trend_unitMoney);
    }

    public TextView getViewGoodsChartsTrendOfferTv() {
        return viewGoodsChartsTrendOfferTv;
    }

    /**
     * 出价对比 折线图
     *
     * @param trends
     * @param chartsUnit 单位
     */
    public void initializeViews(List<Trend> trends, String chartsUnit, double todayofferPrice, double yesterdayofferPrice) {
        // Chooses today's and yesterday's prices, builds one data series and its labels from
        // trends, then fills the chart and the comparison. trends must not be null but may be
        // empty.
        List<String> labels = new ArrayList<>();
        List<Double> values = new ArrayList<Double>();
        double today = 0;
        double yesterday = 0;
        // The last two trends stand in only when both passed prices are zero. For example, prices
        // [5, 6, 7] give today 7 and yesterday 6; a single trend leaves yesterday at 0, and an
        // empty list leaves both at 0.
        if (todayofferPrice == 0 && yesterdayofferPrice == 0) {
            if (trends.size() > 0) {
                today = trends.get(trends.size() - 1).getPrice();
            }
            if (trends.size() > 1) {
                yesterday = trends.get(trends.size() - 2).getPrice();
            }
        } else {
            today = todayofferPrice;
            yesterday = yesterdayofferPrice;
        }
        for (int i = 0; i < trends.size(); i++) {
            Trend trend = trends.get(i);
            values.add(trend.getPrice());
            // Timestamps are in seconds, so they are scaled to milliseconds before being formatted
            // as a date for getWeekStr.
            String timeStr = TimeUtil.format((trend.getTimestampLong() * 1000L), "yyyy-MM-dd");
            String weekStr = getWeekStr(timeStr);

            labels.add(weekStr);
        }

        ArrayList<ArrayList<Double>> dataList = new ArrayList<ArrayList<Double>>();
        // The cast holds because values was created as an ArrayList. The chart takes a list of
        // series, here a single one.
        dataList.add((ArrayList<Double>) values);

        // Unverified users see neither the chart nor its title.
        if (UserCache.getUser().isVerifyStatus()) {
            findViewById(R.id.price_movements_title).setVisibility(View.VISIBLE);
            viewGoodsChartsTrendLineChart.setVisibility(View.VISIBLE);
            viewGoodsChartsTrendLineChart.setBottomTextList((ArrayList<String>) labels);
            viewGoodsChartsTrendLineChart.setDrawDotLine(true);//是否显示虚线
            viewGoodsChartsTrendLineChart.setShowPopup(3);
            viewGoodsChartsTrendLineChart.setDataList(dataList);
        } else {
            findViewById(R.id.price_movements_title).setVisibility(View.GONE);
            viewGoodsChartsTrendLineChart.setVisibility(View.GONE);
        }


        // Today's price uses the unit form of GoodsHelper.getPrice, which shows its own
        // placeholder for unverified users.
        viewGoodsChartsTrendOffer.setText(GoodsHelper.getPrice(NumberUtil.format(today), chartsUnit));

        Double todayD = new Double(today);
        Double yesterdayD = new Double(yesterday);

        // Double.equals compares exact values, so any difference, however small, takes the up or
        // down branch. Equal prices, including both zero, show grey dashes with no icon.
        if (todayD.equals(yesterdayD)) {
            viewGoodsChartsTrendCompared.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewGoodsChartsTrendUnitMoney.setText("----");
            viewGoodsChartsTrendCompared.setText("----");
            viewGoodsChartsTrendUnitMoney.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
            viewGoodsChartsTrendCompared.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
        } else if (today > yesterday) {
            // The difference is positive in both branches and the sign comes from the prefix. For
            // example, today 7.5 and yesterday 6 give 1.5, shown with "+" in the rose colour.
            double todayadd = today - yesterday;
            Drawable upDrawable = ResourceUtil.getDrawable(R.drawable.icon_up);
            viewGoodsChartsTrendCompared.setCompoundDrawablesWithIntrinsicBounds(upDrawable, null, null, null);
            viewGoodsChartsTrendUnitMoney.setText(GoodsHelper.getPrice("+", NumberUtil.format(todayadd), chartsUnit, ResourceUtil.getColor(R.color.color_rose)));
            viewGoodsChartsTrendCompared.setTextColor(ResourceUtil.getColor(R.color.color_rose));
            // NumberUtil computes the percentage from the difference and yesterday's price;
            // unverified users see a placeholder instead.
            String percent = NumberUtil.getPercent(todayadd, yesterday);
            if (UserCache.getUser().isVerifyStatus()) {
                viewGoodsChartsTrendCompared.setText(percent);
            } else {
                viewGoodsChartsTrendCompared.setText("¥--.--");
            }
        } else {
            // Reached when today is below yesterday, so yesterday - today is positive and is shown
            // with "-" in the fall colour.
            double todayadd = yesterday - today;
            Drawable downDrawable = ResourceUtil.getDrawable(R.drawable.icon_down);
            viewGoodsChartsTrendCompared.setCompoundDrawablesWithIntrinsicBounds(downDrawable, null, null, null);
            viewGoodsChartsTrendUnitMoney.setText(GoodsHelper.getPrice("-", NumberUtil.format(todayadd), chartsUnit, ResourceUtil.getColor(R.color.color_fall)));
            viewGoodsChartsTrendCompared.setTextColor(ResourceUtil.getColor(R.color.color_fall));
            String percent = NumberUtil.getPercent(todayadd, yesterday);
            if (UserCache.getUser().isVerifyStatus()) {
                viewGoodsChartsTrendCompared.setText(percent);
            } else {
                viewGoodsChartsTrendCompared.setText("¥--.--");
            }
        }

    }
}
