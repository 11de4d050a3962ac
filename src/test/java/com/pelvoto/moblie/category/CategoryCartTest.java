/*
 * Taps the add and minus buttons on goods 1101's row in the category tab's column list. After each
 * tap it waits for the cart tab's badge to show the expected count, or to hide at zero, and then
 * reads the same count from getUserShoppingCnt. The second test taps add while logged out, which
 * opens the login screen, and then as an unapproved shop, which only shows a toast and leaves the
 * cart empty.
 */
package com.pelvoto.moblie.category;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvoto.moblie.goods.bean.Goods;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.login.LoginActivity;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** + and − on the category list's rows change the cart (J18). */
@RunWith(RobolectricTestRunner.class)
public class CategoryCartTest {
    private MainAct main;

    @Before
    public void setUp() {
        AppState.reset();
        // The region is set before any screen is built, so the lists load region 1's goods, which
        // include 1101.
        LocationConfig.location = "1";
    }

    private void openCategory() {
        // Child 1 of the bottom bar is the category tab; the wait ends once goods 1101 has a row
        // on screen.
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(1).performClick();
        TestServer.idleUntil(() -> row("1101") != null);
    }

    /** The shown row of the goods in the column list now on screen, or null. */
    private View row(String goodsId) {
        Fragment category = main.getCurrentFragment();
        for (Fragment child : category.getChildFragmentManager().getFragments()) {
            // Only the column page that is shown and has a view is searched; hidden pages for
            // other titles are skipped.
            if (child instanceof CategoryPinnedListFragment && !child.isHidden() && child.getView() != null) {
                ListView list = child.getView().findViewById(R.id.category_pinned_List);
                for (int i = 0; i < list.getChildCount(); i++) {
                    // ListView child i shows adapter position firstVisible+i, because only
                    // on-screen rows exist as views; the Goods check skips other item types.
                    Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
                    if (item instanceof Goods && ((Goods) item).getIdString().equals(goodsId)) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private String cartCount() {
        return TestServer.post("getUserShoppingCnt", "token", AppState.SHOP_TOKEN).getAsJsonObject("data").get("shoppingListCnt").getAsString();
    }

    private TextView badge() {
        // The count badge is held as the tag of the cart tab, child 2 of the bar.
        return (TextView) ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).getTag();
    }

    private void tap(int id, String count) {
        // The row is looked up again on every tap because the list may rebuild its views after the
        // cart changes.
        row("1101").findViewById(id).performClick();
        // At "0" the badge only has to be hidden; otherwise it must be visible and show the count
        // before the server count is compared.
        TestServer.idleUntil(() -> "0".equals(count) ? badge().getVisibility() == View.GONE
                : badge().getVisibility() == View.VISIBLE && badge().getText().toString().equals(count));
        assertEquals(count, cartCount());
    }

    @Test
    public void plusAddsMinusLowersAndAtOneRemoves() {
        AppState.loginShop();
        openCategory();
        tap(R.id.shopping_item_add, "1");
        tap(R.id.shopping_item_add, "2");
        TestServer.idleUntil(() -> "2".equals(((TextView) row("1101").findViewById(R.id.shopping_item_numberTv)).getText().toString()));
        // A quantity above zero shows the minus control, and the last wait checks that it hides
        // again once the quantity reaches zero.
        assertEquals(View.VISIBLE, row("1101").findViewById(R.id.shopping_item_minusRl).getVisibility());
        tap(R.id.shopping_item_minusRl, "1");
        tap(R.id.shopping_item_minusRl, "0");
        TestServer.idleUntil(() -> row("1101").findViewById(R.id.shopping_item_minusRl).getVisibility() == View.GONE);
    }

    @Test
    public void loggedOutAsksForLoginAndUnapprovedIsRefused() {
        openCategory();
        // Logged out, the tap starts LoginActivity instead of changing the cart.
        row("1101").findViewById(R.id.shopping_item_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppState.loginAs(AppState.SHOP_TOKEN, 1, 1);
        // As the toast shows, this login is treated as an unapproved shop: no screen is started
        // and the server cart stays at 0.
        row("1101").findViewById(R.id.shopping_item_add).performClick();
        assertEquals("您的店铺还未通过审核，暂时不能操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("0", cartCount());
    }
}
