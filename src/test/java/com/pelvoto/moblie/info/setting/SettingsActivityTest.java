/*
 * Checks logout from the settings screen for a logged-in KA account that starts with a cart count
 * of 3. Confirming the dialog must finish settings, clear the login, the cart count and the
 * isKaCompany cache entry, and start the main activity with action home. The test then launches
 * that intent to confirm it lands on the home fragment. Pressing the third bottom-bar tab must
 * then start login, and the fragment must not change.
 */
package com.pelvoto.moblie.info.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.pelvoto.common.utils.ACache;
import com.pelvoto.moblie.home.HomeFragment;
import com.pelvoto.moblie.login.LoginActivity;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.user.UserHelper;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: log out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginKa();
        // A non-zero count makes the reset to 0 after logout observable.
        ShoppingCache.saveShoppingCnt(3);
    }

    @Test
    public void logsOutToHomeAndTheCartAsksForLogin() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.setting_logout).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请问您确定要退出登录状态吗?", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs anything the confirm handler posted before any state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertFalse(UserHelper.isLogin());
        assertEquals(0, ShoppingCache.getShoppingCnt());
        assertNull(ACache.get().getAsString("isKaCompany"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("home", next.getAction());
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);

        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Still on home: the logged-out user is sent to login and the current fragment stays the
        // same.
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);
    }
}
