/*
 * Tests changing the logged-in shop user's password. setUp opens the security screen, clicks its
 * password entry, checks that screen finishes, and builds UpdatePasswordAct from the started
 * intent. Each test fills in an old password and the same new one twice, then asks the server
 * which password login accepts.
 */
package com.pelvoto.moblie.login;

import android.content.Intent;
import android.widget.EditText;

import com.pelvoto.moblie.info.setting.SecurityActivity;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelvoto.moblie.login.ForgotPasswordActTest.login;
import static com.pelvoto.moblie.login.LoginActivityTest.fill;
import static com.pelvoto.moblie.login.LoginActivityTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: change the logged-in user's password, reached from the security menu. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActTest {
    private UpdatePasswordAct update;

    @Before
    public void setUp() {
        AppState.reset();
        AppState.loginShop();
        SecurityActivity security = Robolectric.setupActivity(SecurityActivity.class);
        security.findViewById(R.id.security_pwdTv).performClick();
        // The security screen finishes itself as it opens the password screen.
        assertTrue(security.isFinishing());
        Intent next = shadowOf(security).getNextStartedActivity();
        update = Robolectric.buildActivity(UpdatePasswordAct.class, next).setup().get();
    }

    /**
     * Only the old password differs between tests; the new one is abcdefgh in both fields.
     */
    private void fillForm(String old) {
        fill(update, R.id.updatePassword_pwd, old);
        fill(update, R.id.updatePassword_userPwd, "abcdefgh");
        fill(update, R.id.updatePassword_userPwdtwo, "abcdefgh");
    }

    @Test
    public void changesThePassword() {
        fillForm(AppState.PASSWORD);
        assertEquals("修改密码成功", toastOf(update, R.id.updatePassword_submit));
        assertTrue(update.isFinishing());
        assertEquals("10000", login(AppState.SHOP_MOBILE, "abcdefgh"));
        assertEquals("10001", login(AppState.SHOP_MOBILE, AppState.PASSWORD));
    }

    @Test
    public void wrongOldPasswordShowsTheServersTextAndRefocuses() {
        fillForm("87654321");
        // The toast shows the server's text for a wrong old password, and focus goes back to the
        // old-password field.
        assertEquals("原密码错误", toastOf(update, R.id.updatePassword_submit));
        EditText old = update.findViewById(R.id.updatePassword_pwd);
        assertTrue(old.hasFocus());
        assertFalse(update.isFinishing());
        // The refused attempt leaves the server's password unchanged.
        assertEquals("10000", login(AppState.SHOP_MOBILE, AppState.PASSWORD));
    }
}
