package com.privevik.blczt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.android.providers.media.MediaProvider;

import stubserver.ApiServer;

/** Shared test helpers: the API server stand-in, waiting on the main looper, a fresh registered user. */
public class TestSupport {

    private static ApiServer server;
    private static NetworkInfo online;
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 10000000));

    /**
     * The one ApiServer of this JVM; points the app at it through the system property blczt.server. Also gives the
     * host, which has none, the device's media provider (a camera's file:// output is scanned below target 30).
     */
    static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        System.setProperty("blczt.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Takes the device off the network, the server out of reach with it, or puts both back. */
    static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            online = cm.getActiveNetworkInfo();
        }
        Shadows.shadowOf(cm).setActiveNetworkInfo(off ? null : online);
        System.setProperty("blczt.server", "http://127.0.0.1:" + (off ? 1 : server.port()));
    }

    /** Idles the main looper until cond holds; fails after 10 s. */
    static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits out xUtils' click window: it drops an @Event or item click within 300 ms (wall clock) of the last. */
    static void pause() {
        long until = System.currentTimeMillis() + 310;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Taps v like a user, after xUtils' click window. */
    static void click(View v) {
        pause();
        v.performClick();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity the app starts, waiting for it. */
    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        await(() -> (i[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** A finger from (x0,y0) to (x1,y1) in steps, resting before it lifts. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x1, y1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Registers a fresh phone through the server's HTTP API and logs in: {tel, pwd, token}. */
    static String[] newUser() {
        ApiServer s = server();
        String tel = String.format("139%08d", phones.incrementAndGet() % 100000000);
        String pwd = "pwd123456";
        post("/Bz/Other/getSmsVerifyCode", "tel", tel, "mode", "1");
        post("/Bz/Other/validateCode", "tel", tel, "code", s.lastSms(tel));
        post("/Bz/User/reg", "tel", tel, "pwd", pwd, "agreeterms", "1", "insurance", "1");
        JSONObject login = post("/Bz/User/login", "tel", tel, "pwd", pwd);
        return new String[] {tel, pwd, login.getJSONObject("data").getString("token")};
    }

    static JSONObject post(String path, String... keyValues) {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("blczt.server") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("params=" + URLEncoder.encode(params.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            if (reply.getIntValue("code") != 1) {
                throw new AssertionError(path + ": " + reply);
            }
            return reply;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
