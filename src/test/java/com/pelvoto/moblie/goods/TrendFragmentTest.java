/*
 * Drives the quote tab of the goods detail screen under Robolectric against the in-process test
 * server. Each test resets app state, logs a shop in, opens the detail for one goods id and
 * selects tab 1. It then compares the quote rows and the chart header with prices and times
 * fetched from the same server. An approved shop sees prices and the chart, while the account made
 * by loginAs with these arguments sees masked prices and no chart.
 */
package com.pelvoto.moblie.goods;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.pelvoto.moblie.goods.GoodsDetailActivityTest.page;
import static com.pelvoto.moblie.goods.GoodsDetailActivityTest.text;
import static org.junit.Assert.assertEquals;

/** The 走势 tab of goods detail (J16). */
@RunWith(RobolectricTestRunner.class)
public class TrendFragmentTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Selecting tab 1 creates that page lazily, so the wait polls until the page, its view and at
     * least one offer row all exist; returning earlier would hand the tests a null page or an
     * empty list.
     */
    private static View openTrend(String goodsId) {
        GoodsDetailActivity detail = GoodsDetailActivityTest.open(goodsId);
        ((TabLayout) detail.findViewById(R.id.goods_detail_tab)).getTabAt(1).select();
        TestServer.idleUntil(() -> page(detail, 1) != null && page(detail, 1).getView() != null
                && ((ViewGroup) page(detail, 1).getView().findViewById(R.id.trend_offerList)).getChildCount() > 0);
        return page(detail, 1).getView();
    }

    /**
     * timeStamp is in seconds, so it is multiplied by 1000 for Date; the pattern formats in the
     * default time zone, so the expected text matches only if the screen formats the same way.
     */
    private static String time(JsonArray quotes, int i) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(quotes.get(i).getAsJsonObject().get("timeStamp").getAsLong() * 1000));
    }

    @Test
    public void listsQuotesAndChartsTodayAgainstYesterday() {
        AppState.loginShop();
        View trend = openTrend("1101");
        JsonArray quotes = TestServer.post("getGoodsMarket", "goodsID", "1101", "region", "1").getAsJsonObject("data").getAsJsonArray("content");
        ViewGroup rows = (ViewGroup) trend.findViewById(R.id.trend_offerList);
        assertEquals(15, rows.getChildCount());
        // The first quote from the server appears at child 1, not at child 0.
        assertEquals("78.00", text(rows.getChildAt(1), R.id.trend_item_price));
        assertEquals(time(quotes, 0), text(rows.getChildAt(1), R.id.trend_item_time));
        assertEquals("83.00", text(rows.getChildAt(13), R.id.trend_item_price));
        assertEquals(View.VISIBLE, trend.findViewById(R.id.view_goods_charts_trend_lineChart).getVisibility());
        assertEquals("¥83.00/箱", text(trend, R.id.view_goods_charts_trend_offer));
        // A change of +2.00 against today's 83.00 gives 2.5% only when divided by yesterday's
        // 81.00 (2 / 81 ≈ 2.47%); dividing by 83.00 would give 2.4%.
        assertEquals("+¥2.00/箱", text(trend, R.id.view_goods_charts_trend_unitMoney));
        assertEquals("2.5%", text(trend, R.id.view_goods_charts_trend_compared));
        // The end-time line is checked against the quote at index 6 of the server's list, not the
        // first one.
        assertEquals("最后报价时间为" + time(quotes, 6), text(trend, R.id.trend_endTime));
    }

    @Test
    public void aFallIsAPercentOfYesterdaysPrice() {
        AppState.loginShop();
        View trend = openTrend("1102");
        assertEquals("-¥2.00/箱", text(trend, R.id.view_goods_charts_trend_unitMoney));
        assertEquals("3.2%", text(trend, R.id.view_goods_charts_trend_compared));
    }

    @Test
    public void anUnapprovedShopSeesNoChartAndMaskedQuotes() {
        AppState.loginAs(AppState.SHOP_TOKEN, 1, 1);
        View trend = openTrend("1101");
        assertEquals("¥--.--", text(((ViewGroup) trend.findViewById(R.id.trend_offerList)).getChildAt(1), R.id.trend_item_price));
        assertEquals(View.GONE, trend.findViewById(R.id.view_goods_charts_trend_lineChart).getVisibility());
        assertEquals("¥--.--", text(trend, R.id.view_goods_charts_trend_compared));
    }
}
