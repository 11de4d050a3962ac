/*
 * Tests the followed-goods list for a logged-in shop. Setup fixes the location and follows goods
 * 1101 on the server before any activity starts, so each new activity loads that follow from the
 * server. One test reads a row, expands its chart and unfollows with the star. The other swaps the
 * follow to 1102 to show a falling price.
 */
package com.pelvoto.moblie.info;

import android.view.View;
import android.widget.TextView;

import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FollowGoodsActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginShop();
        LocationConfig.location = "1";
        TestServer.post("followGoods", "token", AppState.SHOP_TOKEN, "goodsId", "1101");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void followedGoodsShowPriceChangeAndTrendAndTheStarUnfollows() {
        FollowGoodsActivity follows = Robolectric.buildActivity(FollowGoodsActivity.class).setup().get();
        TestServer.idleUntil(() -> follows.getAdapter().getCount() == 1);
        // Rows are built directly from the adapter with no parent, so their views can be read and
        // clicked without scrolling.
        View apple = follows.getAdapter().getView(0, null, null);
        assertEquals("红富士苹果 ¥83.00/箱 2.5%", text(apple, R.id.adapter_follow_goods_name) + " "
                + text(apple, R.id.adapter_follow_goods_money) + " " + text(apple, R.id.adapter_follow_goods_trend));
        View chart = apple.findViewById(R.id.adapter_follow_goods_rendChartsLin);
        assertEquals(View.GONE, chart.getVisibility());
        apple.findViewById(R.id.adapter_follow_goods_expand).performClick();
        assertEquals(View.VISIBLE, chart.getVisibility());

        // The static followIds is set first so the test can see the star's unfollow clear it; the
        // wait needs both an empty adapter and an empty string.
        HttpHelper.followIds = "1101";
        apple.findViewById(R.id.adapter_follow_goods_focusImg).performClick();
        TestServer.idleUntil(() -> follows.getAdapter().getCount() == 0 && HttpHelper.followIds.isEmpty());

        // A fresh activity reloads from the server, which shows the unfollow reached it: only the
        // empty message appears.
        FollowGoodsActivity none = Robolectric.buildActivity(FollowGoodsActivity.class).setup().get();
        TextView empty = (TextView) none.findViewById(R.id.common_emptyview_tv);
        TestServer.idleUntil(() -> "您还没有关注的商品".equals(empty.getText().toString()) && empty.isShown());
    }

    @Test
    public void aFallIsAPercentOfYesterdaysPrice() {
        // Unfollowing 1101 first leaves 1102 as the only followed goods, so an adapter count of 1
        // refers to it.
        TestServer.post("unfollowGoods", "token", AppState.SHOP_TOKEN, "goodsId", "1101");
        TestServer.post("followGoods", "token", AppState.SHOP_TOKEN, "goodsId", "1102");
        FollowGoodsActivity follows = Robolectric.buildActivity(FollowGoodsActivity.class).setup().get();
        TestServer.idleUntil(() -> follows.getAdapter().getCount() == 1);
        View banana = follows.getAdapter().getView(0, null, null);
        assertEquals("海南香蕉 12.9%", text(banana, R.id.adapter_follow_goods_name) + " " + text(banana, R.id.adapter_follow_goods_trend));
    }
}
