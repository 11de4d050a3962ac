/*
 * Drives the goods detail screen's bottom bar as a shop logged in with region 1. Add and minus
 * change the server cart for goods 1101. After each tap the test waits until the quantity text and
 * the badge next to the cart icon show the expected count, or the badge hides at zero, and then
 * compares the server count. Tapping the cart icon finishes the detail screen and starts an intent
 * that, given to a running MainAct, shows the shopping tab.
 */
package com.pelvoto.moblie.goods;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvoto.common.widget.BadgeView;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.ShoppingFragment;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail's bottom bar: add, lower, and the cart icon (J19). */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailCartTest {
    private GoodsDetailActivity detail;

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginShop();
        LocationConfig.location = "1";
    }

    private String count() {
        return ((TextView) detail.findViewById(R.id.goods_detail_bottom_numberTv)).getText().toString();
    }

    private TextView badge() {
        // The badge has no id, so it is found as the BadgeView among the siblings of the cart
        // icon.
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.goods_detail_bottom_shoppingImg).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof BadgeView) {
                return (TextView) bar.getChildAt(i);
            }
        }
        return null;
    }

    private void tap(int id, String quantity) {
        detail.findViewById(id).performClick();
        // At "0" only the hidden badge is awaited; otherwise the quantity text and the badge must
        // both show the value before the server count is compared.
        TestServer.idleUntil(() -> "0".equals(quantity) ? badge().getVisibility() == View.GONE
                : badge().getVisibility() == View.VISIBLE && count().equals(quantity) && badge().getText().toString().equals(quantity));
        assertEquals(quantity, TestServer.post("getUserShoppingCnt", "token", AppState.SHOP_TOKEN)
                .getAsJsonObject("data").get("shoppingListCnt").getAsString());
    }

    @Test
    public void theBottomBarAddsLowersAndOpensTheCartTab() {
        // MainAct is built first so the cart intent can later be handed to a live instance.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.getGoodsDetailIntent(RuntimeEnvironment.getApplication(), "1101")).setup().get();
        // Waits until the quantity area is shown before tapping its buttons.
        TestServer.idleUntil(() -> detail.findViewById(R.id.goods_detail_bottom_numberLin).getVisibility() == View.VISIBLE);
        tap(R.id.goods_detail_bottom_add, "1");
        tap(R.id.goods_detail_bottom_add, "2");
        tap(R.id.goods_detail_bottom_minusImg, "1");
        tap(R.id.goods_detail_bottom_minusImg, "0");
        // At zero the minus control is hidden, and the next add starts the count again at 1.
        assertEquals(View.GONE, detail.findViewById(R.id.goods_detail_bottom_minusRl).getVisibility());
        tap(R.id.goods_detail_bottom_add, "1");

        detail.findViewById(R.id.goods_detail_bottom_shoppingImg).performClick();
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        assertTrue(detail.isFinishing());
        // The intent is delivered through newIntent rather than by starting a new activity, which
        // checks that an existing MainAct switches to the cart tab.
        main.newIntent(toCart);
        assertTrue(main.get().getCurrentFragment() instanceof ShoppingFragment);
    }
}
