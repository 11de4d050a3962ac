/*
 * Walks through the main screen's five bottom tabs. Home shows first, tabs 3 and 1 open without a
 * login, and tabs 2 and 4 start LoginActivity while logged out. After login and a server-side cart
 * update, a resume shows the cart badge with its count, and a new intent with
 * MainAct.TAG_SHOPPINNG switches to the shopping tab. Back pressed once shows a toast and leaves
 * the screen open; a second press finishes it.
 */
package com.pelvoto.moblie.main;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvoto.moblie.category.CategoryFragment;
import com.pelvoto.moblie.home.HomeFragment;
import com.pelvoto.moblie.login.LoginActivity;
import com.pelvoto.moblie.shopping.ShoppingFragment;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    @Test
    public void tabsOpenForAnyoneOrAfterLoginWithTheCartBadgeAndBackTwiceExits() {
        AppState.reset();
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(5, bar.getChildCount());
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);
        bar.getChildAt(3).performClick();
        assertTrue(main.getCurrentFragment() instanceof BookFragment);
        bar.getChildAt(1).performClick();
        assertTrue(main.getCurrentFragment() instanceof CategoryFragment);

        // Tabs 2 and 4 need a login: while logged out each starts LoginActivity, and the selection
        // stays on tab 1 with the category page.
        for (int tab : new int[]{2, 4}) {
            bar.getChildAt(tab).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(bar.getChildAt(1).isSelected());
            assertTrue(main.getCurrentFragment() instanceof CategoryFragment);
        }

        AppState.loginShop();
        TestServer.post("updateShoppingList", "goodsID", "1101", "token", AppState.SHOP_TOKEN,
                "goodsQuantity", "0", "mode", "1", "quantity", "3", "withPrice", "2");
        // The badge shows the server's cart count only after this pause and resume.
        controller.pause().resume();
        // The badge TextView is stored as the tag of the cart tab's view.
        final TextView badge = (TextView) bar.getChildAt(2).getTag();
        TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        bar.getChildAt(4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Moves off the shopping tab first, so the new intent's switch back to it can be seen.
        bar.getChildAt(0).performClick();
        controller.newIntent(new Intent(MainAct.TAG_SHOPPINNG));
        assertTrue(main.getCurrentFragment() instanceof ShoppingFragment);
        assertTrue(bar.getChildAt(2).isSelected());

        // The first back press only shows the warning toast; the second one, sent right after,
        // finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
