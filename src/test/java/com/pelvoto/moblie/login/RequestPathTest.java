/*
 * Calls HttpLogin through RespCallback without any screen and records each callback as a string,
 * so one assertion checks the order of success, failure and finish. A new number is first reported
 * as unregistered. A register with a wrong code is refused, one with the issued code succeeds, and
 * a second verify reports the number as registered.
 */
package com.pelvoto.moblie.login;

import com.pelvoto.moblie.login.bean.RespRegister;
import com.pelvoto.moblie.login.bean.RespVerifyMobile;
import com.pelvoto.moblie.login.http.HttpLogin;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;

/** The app's request path (VolleyClient, FastRequest, BaseRequst, RespCallback) against the server. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    private ShopServer server;
    /**
     * Shared by every callback that record builds, and filled in the order the callbacks run.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppState.reset();
    }

    /**
     * Success records the isRegister flag only for RespVerifyMobile; failure records null, "ok" or
     * "refused" from the reply; finish is recorded after either one.
     */
    private <T extends com.pelvoto.common.bean.BaseResp> RespCallback<T> record(Class<T> type, final String name) {
        return new RespCallback<T>(type) {
            @Override
            public void onProcessSuccess(T t) {
                events.add(name + " success " + (t instanceof RespVerifyMobile ? ((RespVerifyMobile) t).getData().isRegister() : ""));
            }

            @Override
            public void onProcessFailure(T t) {
                events.add(name + " failure " + (t == null ? null : t.isSuccess() ? "ok" : "refused"));
            }

            @Override
            public void onFinish() {
                events.add(name + " finish");
            }
        };
    }

    /**
     * Each request adds two events, success or failure and then finish, so the caller passes the
     * running total expected after this request.
     */
    private void send(Runnable request, int size) {
        request.run();
        TestServer.idleUntil(() -> events.size() >= size);
    }

    @Test
    public void aNewNumberIsRegisteredOnlyWithTheIssuedCode() {
        String mobile = "13912345678";
        send(() -> HttpLogin.verifyUserMobile(mobile, record(RespVerifyMobile.class, "verify")), 2);
        // Has the server issue the SMS code directly so it can be read back below.
        TestServer.post("getVerifyCode", "mobile", mobile);
        String code = server.smsCode(mobile);
        // Sends a code other than the issued one, using 1111 when the issued code is 0000.
        send(() -> HttpLogin.register(mobile, "0000".equals(code) ? "1111" : "0000", "abcdefgh", record(RespRegister.class, "wrong code")), 4);
        send(() -> HttpLogin.register(mobile, code, "abcdefgh", record(RespRegister.class, "register")), 6);
        send(() -> HttpLogin.verifyUserMobile(mobile, record(RespVerifyMobile.class, "verify")), 8);
        assertEquals("[verify success false, verify finish, wrong code failure refused, wrong code finish, register success , register finish, verify success true, verify finish]", events.toString());
    }
}
