package com.fenbetia;

import android.os.Looper;
import android.view.View;

import com.caltezo.utils.PrefsUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import homegame.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on a loopback port with homegame.server pointing
 * at it, a watch on every connection the JVM opens (none may go to 203.0.113.10), and helpers to
 * wait for answers on the main looper and to make a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendServer server;
    private static final List<URI> FORBIDDEN = Collections.synchronizedList(new ArrayList<URI>());
    private static final AtomicInteger PHONES = new AtomicInteger();

    @Before
    public void startServer() {
        synchronized (AppTest.class) {
            if (server == null) {
                server = BackendServer.start(0);
                final ProxySelector system = ProxySelector.getDefault();
                ProxySelector.setDefault(new ProxySelector() {
                    @Override
                    public List<Proxy> select(URI uri) {
                        if ("203.0.113.10".equals(uri.getHost())) {
                            FORBIDDEN.add(uri);
                        }
                        return system.select(uri);
                    }

                    @Override
                    public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                    }
                });
            }
        }
        System.setProperty("homegame.server", server.baseUrl());
        // Butter Knife's click guard is static and re-armed through the main looper, which an
        // earlier test may have left unrun.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void noTrafficToTheFixedAddress() {
        assertEquals("connections to the server's fixed address", Collections.emptyList(), FORBIDDEN);
    }

    protected static String serverUrl() {
        return server.baseUrl();
    }

    /** Runs the main looper (where answers are delivered) until the condition holds, 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and runs the main looper, where the click's work and Butter Knife's guard go on. */
    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** Lets background answers arrive for a while when nothing specific is awaited. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number nobody has registered yet. */
    protected static String newPhone() {
        return String.format("139%08d", System.nanoTime() % 10000000 * 10 + PHONES.incrementAndGet() % 10);
    }

    /** Registers a new user on the server, logs in and stores the token as the app does. */
    protected static String loginNewUser() {
        String phone = newPhone();
        call(null, "App.Users.SetUserPassword", "mobile", phone, "password", "pw123456", "InviteCode", "");
        String token = call(null, "App.Users.UserLogin", "mobile", phone, "password", "pw123456")
                .getAsJsonObject("data").get("token").getAsString();
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "USER_TOKEN", token);
        return token;
    }

    /** One service call to the server stand-in, as the app's client makes it. */
    protected static JsonObject call(String token, String service, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder("service=" + URLEncoder.encode(service, "UTF-8"));
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/public/").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) {
                c.setRequestProperty("Authorization", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's points as the server holds them. */
    protected static int points(String token) {
        return call(token, "App.Users.GetUserCenter").getAsJsonObject("data")
                .getAsJsonObject("user_data").get("pay_points").getAsInt();
    }
}
