package com.pelvoto.testutil;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Security;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in shop server once, points Java's proxy settings at its CONNECT tunnel and
 * trusts its certificate, so the app's HTTPS requests (whatever host they name) reach it.
 */
public final class TestServer {
    private static ShopServer server;

    private TestServer() {
    }

    /** The running server; started on a free port on first use. Also (re)sets the http(s) proxy and the HTTPS trust. */
    public static synchronized ShopServer get() {
        try {
            if (server == null) {
                // The JDK's TLS code builds its EC group table once, from the first "EC" provider; Conscrypt, which
                // Robolectric puts first, throws on the binary curves, so the table is built with it set aside.
                Provider conscrypt = Security.getProvider("Conscrypt");
                Security.removeProvider("Conscrypt");
                try {
                    server = ShopServer.start(0);
                    server.sslContext().createSSLEngine();
                } finally {
                    if (conscrypt != null) {
                        Security.insertProviderAt(conscrypt, 1);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.proxyPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxyPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().getSocketFactory());
        return server;
    }

    public static ShopServer fresh() {
        try {
            get().reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /** POSTs a form (key, value, key, value...) to /api/{name}, as the app does, and returns the envelope. */
    public static JsonObject post(String name, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                        .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(get().baseUrl() + "/api/" + name).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("device", "1");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs Robolectric's main looper until done holds (e.g. the server's reply is handled), at most 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app to handle the server's reply");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
