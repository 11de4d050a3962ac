/*
 * Tests registration. A new mobile gets an SMS code, and the code button counts down for 60
 * seconds before it is enabled again. Submitting the code with a password entered twice registers
 * the number. The new account then logs in, and its settings screen shows the audit label of a
 * shop that is not yet approved. Other tests check that the agreement link opens WebActivity and
 * that an already registered number gets no code.
 */
package com.pelvoto.moblie.login;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelvoto.moblie.info.setting.SettingsActivity;
import com.pelvoto.moblie.main.WebActivity;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shopserver.ShopServer;

import static com.pelvoto.moblie.login.LoginActivityTest.fill;
import static com.pelvoto.moblie.login.LoginActivityTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5: register a new number with the SMS code, then log in as a not yet approved shop. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String MOBILE = "13912345678";
    private ShopServer server;
    private RegisterActivity register;

    @Before
    public void setUp() {
        server = AppState.reset();
        register = Robolectric.setupActivity(RegisterActivity.class);
    }

    @Test
    public void registersWithTheIssuedCodeThenLogsIn() {
        fill(register, R.id.register_phone, MOBILE);
        assertEquals("验证码发送成功", toastOf(register, R.id.register_codeClick));
        TextView codeButton = register.findViewById(R.id.register_codeClick);
        assertEquals("验证码60秒", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        // Advances the main looper's clock by the full countdown, so the button resets without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // The code is read back from the server after it was issued, so the exact sent value is
        // used.
        fill(register, R.id.register_code, server.smsCode(MOBILE));
        fill(register, R.id.register_userPwd, "abcdefgh");
        fill(register, R.id.register_userPwdtwo, "abcdefgh");
        assertEquals("注册成功", toastOf(register, R.id.register_submit));
        assertTrue(register.isFinishing());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.login_userPhone, MOBILE);
        fill(login, R.id.login_userPwd, "abcdefgh");
        login.findViewById(R.id.login_submit).performClick();
        // Login must finish before the settings screen reads the cached user for its audit label.
        TestServer.idleUntil(login::isFinishing);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("未审核", ((TextView) settings.findViewById(R.id.setting_auditTv)).getText().toString());
    }

    @Test
    public void agreementOpensItsPage() {
        // The agreement text is a Spanned with clickable spans, and the first span covers the
        // bracketed agreement title.
        Spanned text = (Spanned) ((TextView) register.findViewById(R.id.register_agreement)).getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling the span's onClick starts WebActivity with the title and url extras checked
        // below.
        spans[0].onClick(register.findViewById(R.id.register_agreement));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户服务协议", next.getStringExtra("title"));
        assertEquals("http://www.shop.example/protocol/", next.getStringExtra("url"));
    }

    @Test
    public void refusesARegisteredNumber() {
        fill(register, R.id.register_phone, AppState.SHOP_MOBILE);
        assertEquals("该手机号码已被注册", toastOf(register, R.id.register_codeClick));
        // A refused request issues no code and leaves the button enabled, unlike a successful
        // send.
        assertNull(server.smsCode(AppState.SHOP_MOBILE));
        assertTrue(register.findViewById(R.id.register_codeClick).isEnabled());
    }
}
