/*
 * Tests the category tab. Its title list holds two fixed entries followed by the server's columns,
 * each title opens a child page, and the helpers read which goods each page lists. The static
 * helpers find the title list, the first child page that is not hidden, and the goods ids in a
 * list, and they are public so other tests can use them. The tests cover the goods under 热销 and
 * 促销, the struck-through old price, and how the column list's scroll position and the checked
 * title follow each other. They also cover opening goods detail from a row, reloading after a
 * region change, and masked prices for an unapproved shop.
 */
package com.pelvoto.moblie.category;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvoto.moblie.category.adapter.CategoryAdapter;
import com.pelvoto.moblie.goods.GoodsDetailActivity;
import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 分类 tab: 热销, 促销 and the server's columns (J14). */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    private MainAct main;
    private CategoryFragment category;

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Taps tab 1, then waits until the titles include more than the two fixed entries and the
     * shown child page lists at least one item, so callers start with loaded data.
     */
    public static CategoryFragment openCategory(MainAct main) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(1).performClick();
        CategoryFragment category = (CategoryFragment) main.getCurrentFragment();
        TestServer.idleUntil(() -> titles(category).getAdapter() != null && titles(category).getAdapter().getCount() > 2
                && shownList(category) != null && shownList(category).getAdapter() != null && shownList(category).getAdapter().getCount() > 0);
        return category;
    }

    public static ListView titles(CategoryFragment category) {
        return (ListView) category.getView().findViewById(R.id.category_list);
    }

    /** The list of the child page now shown (热销/促销 list or the pinned column list). */
    public static ListView shownList(CategoryFragment category) {
        for (Fragment child : category.getChildFragmentManager().getFragments()) {
            if (!child.isHidden() && child.getView() != null) {
                // The two page types use different list ids, category_pinnedList in
                // CategoryListFragment and category_pinned_List in the other page; the first page
                // not hidden is returned.
                View list = child.getView().findViewById(child instanceof CategoryListFragment ? R.id.category_pinnedList : R.id.category_pinned_List);
                return (ListView) list;
            }
        }
        return null;
    }

    /**
     * Walks the whole adapter, not just the rows on screen, and collects ids only from Goods
     * items.
     */
    public static List<String> goodsIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Goods) {
                ids.add(((Goods) item).getIdString());
            }
        }
        return ids;
    }

    private void tapTitle(int position) {
        // Builds a fresh title row from the adapter and clicks its content area, so the click goes
        // through the row's own listener rather than ListView item clicks.
        titles(category).getAdapter().getView(position, null, titles(category)).findViewById(R.id.category_type_contentRL).performClick();
    }

    private String checked() {
        return ((CategoryAdapter) titles(category).getAdapter()).getCheckStr();
    }

    @Test
    public void titlesListsColumnsAndRows() {
        AppState.loginShop();
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        category = openCategory(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < titles(category).getAdapter().getCount(); i++) {
            titles.add((String) titles(category).getAdapter().getItem(i));
        }
        // The first two titles are fixed; 水果, 蔬菜 and 肉禽 come from the server's columns.
        assertEquals("[热销, 促销, 水果, 蔬菜, 肉禽]", titles.toString());

        tapTitle(0);
        TestServer.idleUntil(() -> shownList(category) != null && shownList(category).getAdapter().getCount() > 0);
        assertEquals("[1101, 1103, 1105]", goodsIds(shownList(category)).toString());
        tapTitle(1);
        TestServer.idleUntil(() -> shownList(category) != null && shownList(category).getAdapter().getCount() > 0);
        // Goods 1105 appears under both 热销 and 促销.
        assertEquals("[1102, 1105]", goodsIds(shownList(category)).toString());
        ListView promotions = shownList(category);
        // The first promoted goods shows its old price after 原价, with exactly one strikethrough
        // span.
        TextView oldPrice = (TextView) promotions.getAdapter().getView(0, null, promotions).findViewById(R.id.adapter_category_content_oldMoney);
        assertEquals("原价¥60.00", oldPrice.getText().toString());
        assertEquals(1, ((Spanned) oldPrice.getText()).getSpans(0, oldPrice.length(), StrikethroughSpan.class).length);

        tapTitle(4);
        // idleFor moves the main looper one second ahead so posted scroll work finishes before the
        // checked title is read.
        shadowOf(main.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        ListView pinned = shownList(category);
        assertEquals("肉禽", checked());
        // Column 肉禽 begins at position 6; the list may report that as the selected position or as
        // the first visible one, so either is accepted.
        assertEquals(6, pinned.getSelectedItemPosition() < 0 ? pinned.getFirstVisiblePosition() : pinned.getSelectedItemPosition());
        // Scrolling back to the top moves the checked title to 水果, the first column.
        pinned.setSelection(0);
        shadowOf(main.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("水果", checked());

        // Position 1 is goods 1101, and clicking it starts GoodsDetailActivity with that id as
        // goodsId.
        pinned.performItemClick(null, 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1101", next.getStringExtra("goodsId"));
    }

    @Test
    public void hotIsAddedOnceAndLoadedAgainForANewRegion() {
        AppState.loginShop();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        main = controller.get();
        category = openCategory(main);
        for (int title : new int[]{0, 1, 0}) {
            tapTitle(title);
            TestServer.idleUntil(() -> shownList(category) != null && shownList(category).getAdapter().getCount() > 0);
        }
        // Three child pages after visiting 热销, 促销 and 热销 again, so a title visited twice keeps a
        // single page.
        assertEquals(3, category.getChildFragmentManager().getFragments().size());

        // A new region plus the refresh flag makes the tab reload on resume; the wait for goods
        // 2101 shows that region 2's data has arrived.
        LocationConfig.location = "2";
        LocationConfig.isRefreshRegion = true;
        controller.pause().resume();
        TestServer.idleUntil(() -> shownList(category) != null && goodsIds(shownList(category)).contains("2101"));
        tapTitle(0);
        TestServer.idleUntil(() -> shownList(category) != null && shownList(category).getAdapter().getCount() > 0);
        // 热销 now lists region 2's goods, so its existing page was reloaded rather than left
        // showing region 1.
        assertEquals("[2101, 2103, 2105]", goodsIds(shownList(category)).toString());
    }

    @Test
    public void anUnapprovedShopIsToldPricesAreHidden() {
        AppState.loginAs(AppState.SHOP_TOKEN, 1, 1);
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        category = openCategory(main);
        // For this unapproved login, opening the tab raises an alert whose message begins with the
        // notice that the shop has not yet been reviewed.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("由于您的店铺还没有经过审核"));
        TextView price = (TextView) shownList(category).getAdapter().getView(1, null, shownList(category)).findViewById(R.id.adapter_category_content_unitNumber);
        // Row 1's price is masked as ¥--.-- while the unit, /箱, is still shown.
        assertEquals("¥--.--/箱", price.getText().toString());
    }
}
