/*
 * Tests goods search by typed keyword, by hot word and by history entry, with the region fixed and
 * the shop user logged in. Results appear in a fragment tagged "323", whose multi-state container
 * shows loading, empty or rows. The shown helper waits past the input debounce and then for the
 * server reply. Each open builds a new activity, which lets the tests check that history and
 * cleared history persist across screens. Another test checks that recreating the activity reuses
 * its two pages.
 */
package com.pelvoto.moblie.searsh;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvoto.common.widget.MultiStateView;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching goods by keyword, hot word and history (J13). */
@RunWith(RobolectricTestRunner.class)
public class SearshGoodsActivityTest {
    private SearshGoodsActivity search;

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginShop();
        // Fixes the region to GuangZhou, so the expected goods, prices and ids below come from
        // that region.
        LocationConfig.location = LocationConfig.GuangZhou;
    }

    private void open() {
        search = Robolectric.buildActivity(SearshGoodsActivity.class).setup().get();
    }

    private void searchFor(String keyword) {
        ((EditText) search.findViewById(R.id.searsh_goods_searshEdit)).setText(keyword);
        search.findViewById(R.id.searsh_goods_searshClick).performClick();
    }

    /**
     * Returns null until a search has added the results page.
     */
    private SearshGoodsFragment results() {
        return (SearshGoodsFragment) search.getSupportFragmentManager().findFragmentByTag("323");
    }

    /** Waits past the debounce for the search's reply; true when rows show. */
    private boolean shown() {
        shadowOf(search.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        TestServer.idleUntil(() -> results() != null && results().getContainer() != null && !state(MultiStateView.ViewState.LOADING));
        return !state(MultiStateView.ViewState.EMPTY);
    }

    /**
     * A state counts as shown when the container's view for that state is visible.
     */
    private boolean state(MultiStateView.ViewState state) {
        return results().getContainer().getView(state).getVisibility() == View.VISIBLE;
    }

    /**
     * Rows sit after header views, so tests offset positions by getHeaderViewsCount.
     */
    private ListView list() {
        return results().getRefreshEndlessListView().getRefreshableView();
    }

    private LinearLayout history() {
        return (LinearLayout) search.findViewById(R.id.search_goods_historyContent);
    }

    @Test
    public void recreatingTheScreenReusesItsPages() {
        ActivityController<SearshGoodsActivity> controller = Robolectric.buildActivity(SearshGoodsActivity.class).setup();
        search = controller.get();
        searchFor("香蕉");
        assertEquals(true, shown());
        // After recreate, the fragment manager must hold exactly two pages of the default and
        // results kinds, so recreation did not add copies.
        search = controller.recreate().get();
        shadowOf(search.getMainLooper()).idle();
        assertEquals(2, search.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof SearshDefaultFragment || page instanceof SearshGoodsFragment).count());
    }

    @Test
    public void keywordHotWordAndHistorySearchTheRegionsGoods() {
        open();
        searchFor("香蕉");
        assertEquals(true, shown());
        assertEquals(1, results().getAdapter().getCount());
        View row = list().getAdapter().getView(list().getHeaderViewsCount(), null, list());
        assertEquals("海南香蕉", ((TextView) row.findViewById(R.id.adapter_search_goods_name)).getText().toString());
        // The row shows the unit price per case and the old price as separate labels.
        assertEquals("¥51.30/箱", ((TextView) row.findViewById(R.id.adapter_search_goods_unitNumber)).getText().toString());
        assertEquals("¥57.00", ((TextView) row.findViewById(R.id.adapter_search_goods_oldMoney)).getText().toString());
        list().performItemClick(row, list().getHeaderViewsCount(), 0);
        // Clicking the first row starts the detail screen with goodsId 2102.
        assertEquals("2102", shadowOf(search).getNextStartedActivity().getStringExtra("goodsId"));

        open();
        // On a fresh screen the earlier keyword is first in the history list.
        assertEquals("香蕉", ((TextView) history().getChildAt(0)).getText().toString());
        GridView hot = (GridView) search.findViewById(R.id.search_goods_hotList);
        // Clicking the first hot word fills the edit box and searches, and that word has no goods
        // here, so the empty state shows.
        hot.getAdapter().getView(0, null, hot).findViewById(R.id.adapter_search_hot_tv).performClick();
        assertEquals(false, shown());
        assertEquals("火龙果", ((EditText) search.findViewById(R.id.searsh_goods_searshEdit)).getText().toString());

        // Clicking a history entry runs that keyword again.
        history().getChildAt(0).performClick();
        assertEquals(true, shown());
        assertEquals("香蕉", ((EditText) search.findViewById(R.id.searsh_goods_searshEdit)).getText().toString());

        open();
        assertEquals(4, history().getChildCount());
        // Clearing empties the list, and reopening shows the cleared history was kept.
        search.findViewById(R.id.searsh_goods_clearHistory).performClick();
        assertEquals(0, history().getChildCount());
        open();
        assertEquals(0, history().getChildCount());
    }

    @Test
    public void anEmptyKeywordAsksForOne() {
        open();
        // A keyword of only spaces is rejected with a toast, and no results page is added.
        searchFor("  ");
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        assertEquals(null, results());
    }
}
