/*
 * Checks the screen shown after an order is placed. It creates a real order for two goods through
 * TestServer, opens ConfirmOrderActivity with that order, and asserts the order number, timestamp
 * shape, price, receiver and image pager. It then follows both exit buttons. MainAct is built and
 * moved to its third bottom tab first, so the home button's intent can be fed back into that
 * activity and seen to bring back the home fragment.
 */
package com.pelvoto.moblie.shopping;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvoto.common.utils.GsonUtil;
import com.pelvoto.moblie.home.HomeFragment;
import com.pelvoto.moblie.info.indent.IndentDetailActivity;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.adapter.ConfirmOrderAdapter;
import com.pelvoto.moblie.shopping.bean.ShoppingConfirmOrder;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order confirmation (J29). */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Test
    public void showsTheOrderAndLeadsToItsDetailOrHome() {
        AppState.reset();
        AppState.loginShop();
        LocationConfig.location = "1";
        // The two goods cost 83.00 and 54.00 each (see the cart test), which gives the 137.00
        // total asserted below.
        JsonObject order = PlaceOrderActivityTest.order(AppState.SHOP_TOKEN, "1101", "1102");
        String orderId = order.get("orderID").getAsString();
        // MainAct has to exist before the confirmation screen, because its controller later
        // receives the intent that the home button starts.
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        // The server's order JSON is mapped onto ShoppingConfirmOrder with the app's Gson and
        // passed through the activity's own intent factory, so the screen reads exactly what the
        // server returned.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, ConfirmOrderActivity.getConfirmOrderIntent(
                RuntimeEnvironment.getApplication(), GsonUtil.getGson().fromJson(order, ShoppingConfirmOrder.class))).setup().get();

        assertEquals(orderId, ((TextView) confirm.findViewById(R.id.confirm_order_number)).getText().toString());
        // Only the shape is checked: a four-digit year, two-digit month and day with the Chinese
        // date markers, then a seconds-precision clock. The actual value depends on when the order
        // was created.
        assertTrue(((TextView) confirm.findViewById(R.id.confirm_order_time)).getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("137.00", ((TextView) confirm.findViewById(R.id.confirm_order_price)).getText().toString());
        assertEquals("王店长", ((TextView) confirm.findViewById(R.id.confirm_order_name)).getText().toString());
        ConfirmOrderAdapter images = (ConfirmOrderAdapter) ((ViewPager) confirm.findViewById(R.id.confirm_order_autoViewPager)).getAdapter();
        // Both goods' images sit on a single pager page, so there is one page holding two items.
        assertEquals(1, images.getCount());
        assertEquals(2, images.getItem(0).size());

        confirm.findViewById(R.id.confirm_order_toDetail).performClick();
        Intent toDetail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(IndentDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The detail screen is found by the order id extra; a different key or value would open an
        // empty detail.
        assertEquals(orderId, toDetail.getStringExtra("orderId"));

        // The home button must finish this screen. The intent it starts is then delivered through
        // newIntent to the MainAct opened above, which must switch from the cart tab to
        // HomeFragment.
        confirm.findViewById(R.id.confirm_order_toHome).performClick();
        assertTrue(confirm.isFinishing());
        main.newIntent(shadowOf(confirm).getNextStartedActivity());
        assertTrue(main.get().getCurrentFragment() instanceof HomeFragment);
    }
}
