/*
 * Tests changing the account's mobile in two screens. ChangeMobileAct checks the password and
 * passes it on in the "pwd" extra, then ChangeMobileNextAct requests an SMS code for the new
 * number and submits it. Each test starts from a reset server with the shop user logged in, and
 * stepTwo reaches the second screen with the new number already filled. Success is judged against
 * the server: the new number accepts the password and the old one is refused.
 */
package com.pelvoto.moblie.login;

import android.content.Intent;
import android.widget.TextView;

import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static com.pelvoto.moblie.login.ForgotPasswordActTest.login;
import static com.pelvoto.moblie.login.LoginActivityTest.fill;
import static com.pelvoto.moblie.login.LoginActivityTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: change the mobile number in two steps. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileActTest {
    /**
     * A number the reset server has not registered, used as the new mobile.
     */
    private static final String MOBILE = "13912345678";
    private ShopServer server;
    private ChangeMobileAct step1;

    @Before
    public void setUp() {
        server = AppState.reset();
        AppState.loginShop();
        step1 = Robolectric.setupActivity(ChangeMobileAct.class);
    }

    /**
     * Step one finishes only after the server has checked the password, so the wait must come
     * before reading the next intent.
     */
    private ChangeMobileNextAct stepTwo() {
        fill(step1, R.id.changeMobile_password, AppState.PASSWORD);
        step1.findViewById(R.id.changeMobile_confirm).performClick();
        TestServer.idleUntil(step1::isFinishing);
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(AppState.PASSWORD, next.getStringExtra("pwd"));
        ChangeMobileNextAct step2 = Robolectric.buildActivity(ChangeMobileNextAct.class, next).setup().get();
        fill(step2, R.id.changeMobile_phone, MOBILE);
        return step2;
    }

    @Test
    public void changesTheMobileWithTheIssuedCode() {
        ChangeMobileNextAct step2 = stepTwo();
        assertEquals("验证码发送成功", toastOf(step2, R.id.changeMobile_codeClick));
        // A successful send turns the code button into a countdown label.
        assertEquals("60秒", ((TextView) step2.findViewById(R.id.changeMobile_codeClick)).getText().toString());
        fill(step2, R.id.changeMobile_code, server.smsCode(MOBILE));
        assertEquals("修改成功", toastOf(step2, R.id.changeMobile_submit));
        assertTrue(step2.isFinishing());
        // As the two checks show, login returns 10000 when the pair is accepted and 10001 when it
        // is refused.
        assertEquals("10000", login(MOBILE, AppState.PASSWORD));
        assertEquals("10001", login(AppState.SHOP_MOBILE, AppState.PASSWORD));
    }

    @Test
    public void refusesAWrongPasswordAndAShortCode() {
        fill(step1, R.id.changeMobile_password, "87654321");
        assertEquals("密码错误", toastOf(step1, R.id.changeMobile_confirm));
        assertFalse(step1.isFinishing());

        ChangeMobileNextAct step2 = stepTwo();
        fill(step2, R.id.changeMobile_code, "123");
        assertEquals("验证码格式不正确", toastOf(step2, R.id.changeMobile_submit));
        // This test never presses the code button, so the server holds no code for the new number
        // and the shop's mobile stays unchanged.
        assertNull(server.smsCode(MOBILE));
        assertEquals("10000", login(AppState.SHOP_MOBILE, AppState.PASSWORD));
    }
}
