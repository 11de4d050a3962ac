/*
 * Tests login by mobile and password, then the automatic login from cached state, and holds the
 * fill and toastOf helpers that the other login tests share. Cart items are added on the server
 * under a fixed token before logging in. The test then checks that login issues a new token, loads
 * the cart count and the user's flags into the caches, and opens MainAct with its home action. A
 * second LoginActivity reuses the cached token without any input.
 */
package com.pelvoto.moblie.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelvoto.common.utils.ACache;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.user.cache.UserCache;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: log in with phone and password, then by the cached token. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * Sets text straight on the view, which must be a TextView or a subclass such as EditText.
     */
    static void fill(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast the app shows for it, waiting for the server's reply if needed. */
    static String toastOf(Activity activity, int id) {
        // The count is taken before the click so a toast already on screen is not mistaken for the
        // reply.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        // Blocks until a new toast appears, whether it comes from a local check or after the
        // server answers.
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Posts to the cart under the fixed KA token, so the items belong to that user on the server
     * whatever the app's login state.
     */
    private static void addToCart(String goodsId) {
        TestServer.post("updateShoppingList", "token", AppState.KA_TOKEN, "goodsID", goodsId, "quantity", "1", "mode", "1");
    }

    /**
     * Login finishes only after the server answers, and it must then start MainAct with action
     * "home" and exactly FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static void assertOpensHome(Activity login) {
        TestServer.idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertEquals("home", next.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void logsInWithPasswordThenByCachedToken() {
        addToCart("1101");
        addToCart("1103");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.login_userPhone, AppState.KA_MOBILE);
        fill(login, R.id.login_userPwd, AppState.PASSWORD);
        login.findViewById(R.id.login_submit).performClick();
        assertOpensHome(login);
        String token = UserCache.getToken();
        // Password login gives a new token, and the server must still accept it for member info.
        assertNotEquals(AppState.KA_TOKEN, token);
        assertEquals("10000", TestServer.post("getMemberInfo", "token", token).get("status").getAsString());
        // Both items were added on the server before login, so this count of 2 comes from the
        // server's cart.
        assertEquals(2, ShoppingCache.getShoppingCnt());
        assertTrue(UserCache.getUser().isVerifyStatus());
        assertTrue(UserCache.getUser().IsKaCompany());
        assertEquals("2", ACache.get().getAsString("isKaCompany"));

        addToCart("1105");
        // A new login screen fills in the cached mobile and goes home with the same token; the
        // count rises to 3 because of the item added after the first login.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(AppState.KA_MOBILE, ((TextView) again.findViewById(R.id.login_userPhone)).getText().toString());
        assertOpensHome(again);
        assertEquals(token, UserCache.getToken());
        assertEquals(3, ShoppingCache.getShoppingCnt());
    }

    @Test
    public void refusesShortAndWrongPasswords() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.login_userPhone, AppState.SHOP_MOBILE);
        fill(login, R.id.login_userPwd, "1234567");
        // Seven characters fail the length check; the eight-character wrong password then gets the
        // mismatch toast and the screen stays open.
        assertEquals("密码长度不能小于8", toastOf(login, R.id.login_submit));
        fill(login, R.id.login_userPwd, "87654321");
        assertEquals("手机号码或密码错误", toastOf(login, R.id.login_submit));
        assertFalse(login.isFinishing());
        assertEquals("", UserCache.getToken());
    }
}
