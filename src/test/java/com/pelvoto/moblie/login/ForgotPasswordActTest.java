/*
 * Tests resetting a forgotten password. Entering a registered mobile and tapping the code button
 * makes the server issue an SMS code. Submitting that code with the same new password in both
 * fields changes the password. The login helper posts straight to the server with the password
 * MD5-hashed, and other login tests reuse it to check which password the server now accepts.
 */
package com.pelvoto.moblie.login;

import com.pelvoto.common.utils.MD5Utils;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static com.pelvoto.moblie.login.LoginActivityTest.fill;
import static com.pelvoto.moblie.login.LoginActivityTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J6: reset a forgotten password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActTest {
    private ShopServer server;
    private ForgotPasswordAct forgot;

    @Before
    public void setUp() {
        server = AppState.reset();
        forgot = Robolectric.setupActivity(ForgotPasswordAct.class);
    }

    /**
     * Bypasses the UI and returns the reply's status string; the tests read 10000 as accepted and
     * 10001 as refused.
     */
    static String login(String mobile, String password) {
        return TestServer.post("login", "mobile", mobile, "passwd", MD5Utils.Md5(password)).get("status").getAsString();
    }

    /**
     * Fills the code and the same eight-letter password in both fields but does not submit; the
     * caller clicks submit through toastOf.
     */
    private void submit(String code) {
        fill(forgot, R.id.forgot_code, code);
        fill(forgot, R.id.forgot_userPwd, "abcdefgh");
        fill(forgot, R.id.forgot_userPwdtwo, "abcdefgh");
    }

    @Test
    public void resetsThePasswordWithTheIssuedCode() {
        fill(forgot, R.id.forgot_phone, AppState.SHOP_MOBILE);
        assertEquals("验证码发送成功", toastOf(forgot, R.id.forgot_codeClick));
        // The code button stays disabled while the countdown after a send runs.
        assertFalse(forgot.findViewById(R.id.forgot_codeClick).isEnabled());
        submit(server.smsCode(AppState.SHOP_MOBILE));
        assertEquals("找回密码成功", toastOf(forgot, R.id.forgot_submit));
        assertTrue(forgot.isFinishing());
        assertEquals("10000", login(AppState.SHOP_MOBILE, "abcdefgh"));
        assertEquals("10001", login(AppState.SHOP_MOBILE, AppState.PASSWORD));
    }

    @Test
    public void refusesAnUnregisteredNumberAndAWrongCode() {
        fill(forgot, R.id.forgot_phone, "13912345678");
        assertEquals("该手机号码还未注册", toastOf(forgot, R.id.forgot_codeClick));
        assertNull(server.smsCode("13912345678"));

        fill(forgot, R.id.forgot_phone, AppState.SHOP_MOBILE);
        toastOf(forgot, R.id.forgot_codeClick);
        String code = server.smsCode(AppState.SHOP_MOBILE);
        // Picks a code that always differs from the issued one: if the server issued 000000,
        // 111111 is sent instead.
        submit("000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", toastOf(forgot, R.id.forgot_submit));
        assertFalse(forgot.isFinishing());
        assertEquals("10000", login(AppState.SHOP_MOBILE, AppState.PASSWORD));
    }
}
