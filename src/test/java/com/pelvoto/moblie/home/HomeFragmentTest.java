/*
 * Exercises the home tab of the main activity: a banner pager that pages by itself and opens goods
 * detail, a hot row that opens a web page, a pull-to-refresh that reloads for a changed location,
 * and the followed-goods list. The helpers read the activity and home view from fields that
 * openHome sets, so openHome must run before banners, followed, opened or bannerPage. Clicks are
 * checked through the next intent Robolectric recorded, and the target activity is never launched.
 */
package com.pelvoto.moblie.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.main.WebActivity;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: banners, hot recommendation, followed goods (J10, J11). */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainAct main;
    private View home;

    @Before
    public void setUp() {
        AppState.reset();
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        home = main.getCurrentFragment().getView();
        // All sections load asynchronously, so the wait ends only when the banners have pages, the
        // followed list has an adapter, the hot row has children and the scroll view is on screen.
        TestServer.idleUntil(() -> banners().getAdapter().getCount() > 0 && followed().getAdapter() != null
                && ((ViewGroup) home.findViewById(R.id.home_footer_hotLin)).getChildCount() > 0
                && home.findViewById(R.id.comm_pulltorefresh_scrollview).isShown());
    }

    private ViewPager banners() {
        return (ViewPager) home.findViewById(R.id.home_header_banner);
    }

    private ListView followed() {
        return (ListView) home.findViewById(R.id.fragment_home_list);
    }

    /**
     * Clicking and then taking the next started intent consumes it, so each call checks exactly
     * the activity its own click launched.
     */
    private Intent opened(View view, Class<?> type) {
        view.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Instantiates the page view straight from the adapter, so a banner can be clicked without
     * swiping to it.
     */
    private View bannerPage(int position) {
        return (View) banners().getAdapter().instantiateItem(banners(), position);
    }

    @Test
    public void bannersPageAndOpenGoodsOrWebAndPullDownReloads() {
        openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_header_bannerFl).getVisibility());
        assertEquals(2, banners().getAdapter().getCount());
        // Advancing the main looper by four seconds lets the banner move on by itself from page 0
        // to page 1.
        shadowOf(main.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(1, banners().getCurrentItem());
        assertEquals("1101", opened(bannerPage(0), GoodsDetailActivity.class).getStringExtra("goodsId"));

        ViewGroup hot = (ViewGroup) home.findViewById(R.id.home_footer_hotLin);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals("http://www.store.example/activity/new", opened(hot.getChildAt(0), WebActivity.class).getStringExtra("url"));

        // Changing the static location before the pull makes the reload return a different banner
        // set, so page 1 now opens goods 2105.
        LocationConfig.location = LocationConfig.GuangZhou;
        pullDown((PullToRefreshScrollView) home.findViewById(R.id.comm_pulltorefresh_scrollview));
        assertEquals("2105", opened(bannerPage(1), GoodsDetailActivity.class).getStringExtra("goodsId"));
    }

    @Test
    public void followedGoodsShowPriceAndChangeAndOpenDetail() {
        AppState.loginShop();
        // Following on the server before the activity starts means the first load already contains
        // the goods.
        TestServer.post("followGoods", "token", AppState.SHOP_TOKEN, "goodsId", "1101");
        openHome();
        TestServer.idleUntil(() -> followed().getAdapter().getCount() == 1);
        assertEquals(View.GONE, home.findViewById(R.id.fragment_home_followTv).getVisibility());
        View row = followed().getAdapter().getView(0, null, followed());
        assertEquals("红富士苹果", text(row, R.id.home_list_item_name));
        assertEquals("¥83.00/箱", text(row, R.id.home_list_item_money));
        assertEquals("2.5%", text(row, R.id.home_list_item_trend));
        // Tapping the trend cell switches the same row from the percent (2.5%) to the absolute
        // change (+2.00); getView is called again with the row as convertView to re-bind it.
        row.findViewById(R.id.home_list_item_trendLin).performClick();
        row = followed().getAdapter().getView(0, row, followed());
        assertEquals("+2.00", text(row, R.id.home_list_item_trend));
        assertEquals("1101", opened(row.findViewById(R.id.adapter_home_bgView), GoodsDetailActivity.class).getStringExtra("goodsId"));
    }

    @Test
    public void loggedOutShowsTheFollowHint() {
        openHome();
        TestServer.idleUntil(() -> home.findViewById(R.id.fragment_home_followTv).getVisibility() == View.VISIBLE);
        assertEquals(0, followed().getAdapter().getCount());
    }

    /**
     * Simulates a drag: a down at y 10, then 25 moves in 60-pixel steps up to y 1500, then an up,
     * all stamped with one time. It asserts that the refresh started, then waits for it to finish
     * so later checks see the reloaded data.
     */
    private static void pullDown(PullToRefreshScrollView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1500; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        assertEquals(true, view.isRefreshing());
        TestServer.idleUntil(() -> !view.isRefreshing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
