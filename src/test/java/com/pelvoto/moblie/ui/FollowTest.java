/*
 * Checks the follow star in three places — goods detail, a category row and a search result row —
 * against the server's follow list. follows() reads the list as the server holds it. tap clicks,
 * waits until the star image flips and HttpHelper.followIds matches, and then compares with the
 * server. The steps depend on each other, because every expected list builds on the follows left
 * by the previous tap.
 */
package com.pelvoto.moblie.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvoto.moblie.category.CategoryFragmentTest;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.goods.GoodsDetailActivityTest;
import com.pelvoto.moblie.login.LoginActivity;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.searsh.SearshGoodsActivity;
import com.pelvoto.moblie.searsh.SearshGoodsFragment;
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

/** The follow star on the detail page, a category row and a search row (J31). */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static String follows() {
        JsonObject data = TestServer.post("getFollowGoodsID", "token", AppState.SHOP_TOKEN, "region", "1").getAsJsonObject("data");
        // With no data the account follows nothing, which is returned as an empty string so it can
        // be compared with the expected lists.
        return data == null ? "" : data.get("goodsId").getAsString();
    }

    private static boolean starred(View star) {
        // The star counts as followed only when its drawable was created from icon_star.
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId() == R.drawable.icon_star;
    }

    private static void tap(View target, View star, String follows) {
        boolean before = starred(star);
        target.performClick();
        // Waits on both the image change and the app-side id list, so the server check below runs
        // after the app has finished its update.
        TestServer.idleUntil(() -> starred(star) != before && follows.equals(HttpHelper.followIds));
        assertEquals(follows, follows());
    }

    @Test
    public void theStarFollowsAndUnfollowsOnDetailCategoryAndSearchRows() {
        GoodsDetailActivity detail = GoodsDetailActivityTest.open("1101");
        detail.findViewById(R.id.goods_detail_focus).performClick();
        // Before login the star opens LoginActivity and follows nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", follows());

        AppState.loginShop();
        detail = GoodsDetailActivityTest.open("1101");
        View star = detail.findViewById(R.id.goods_detail_focusImg);
        // The first tap follows 1101 and the second removes it, leaving the list empty.
        tap(detail.findViewById(R.id.goods_detail_focus), star, "1101");
        tap(detail.findViewById(R.id.goods_detail_focus), star, "");

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        ListView pinned = CategoryFragmentTest.shownList(CategoryFragmentTest.openCategory(main));
        // Row 4 of the category list is the row for 1103, as the expected list "1103" after the
        // tap shows.
        View row = pinned.getAdapter().getView(4, null, pinned);
        star = row.findViewById(R.id.adapter_category_content_focusImg);
        tap(star, star, "1103");

        SearshGoodsActivity search = Robolectric.buildActivity(SearshGoodsActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searsh_goods_searshEdit)).setText("鸡");
        search.findViewById(R.id.searsh_goods_searshClick).performClick();
        // Gives the search request time to start before looking up the results fragment by tag
        // "323".
        shadowOf(search.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        SearshGoodsFragment results = (SearshGoodsFragment) search.getSupportFragmentManager().findFragmentByTag("323");
        TestServer.idleUntil(() -> results.getAdapter().getCount() == 1);
        ListView list = results.getRefreshEndlessListView().getRefreshableView();
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        star = row.findViewById(R.id.adapter_search_goods_focusImg);
        // The single result adds 1106 after the existing 1103; tapping again removes only 1106.
        tap(star, star, "1103,1106");
        tap(star, star, "1103");
    }
}
