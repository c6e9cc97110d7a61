package com.sybeto.charactercamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.newlogin.LoginDialogManager;
import com.sybeto.charactercamera.utils.HttpClientUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.ReplacementServer;

/** What the job tests share: the replacement server, waiting for the app's callbacks, a clean start. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the replacement server once per JVM, puts its data back to the seed, forgets what an earlier test left in
     * the app's statics, and mounts the external storage that the app writes to.
     */
    public static void start() throws Exception {
        ReplacementServer.start();
        ReplacementServer.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field instance = LoginDialogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StateData.token = null;
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits until a list page has settled, so that a test acts on the rows that stay: such a page loads on open and
     * again by the pull-to-refresh that it posts 100 ms later, and each answer rebinds the rows. The clock moves on in
     * 100 ms steps until the app's HTTP client runs no request and every shown pull-to-refresh header is closed with no
     * refresh running; fails after 20 s.
     */
    public static void settle(Activity page) {
        ThreadPoolExecutor http = (ThreadPoolExecutor) ReflectionHelpers.<AsyncHttpClient>getStaticField(HttpClientUtils.class, "client").getThreadPool();
        waitFor("the page to settle", () -> {
            boolean quiet = http.getActiveCount() == 0;   // read first: an answer that came is handled by the idle below
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return quiet && closed(page.getWindow().getDecorView());
        });
    }

    private static boolean closed(View v) {
        if (v instanceof PtrFrameLayout && v.isShown()
                && ReflectionHelpers.<Byte>getField(v, "mStatus") != PtrFrameLayout.PTR_STATUS_INIT) return false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (!closed(((ViewGroup) v).getChildAt(i))) return false;
        return true;
    }

    /** Signs in as the server's seed member, as a login stores it (prefs tokenInfo and StateData). */
    public static void signIn(String token, String memberId, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenInfo", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("memberid", memberId).putString("membername", name)
                .putString("groupid", "1").commit();
        StateData.token = token;
    }
}
