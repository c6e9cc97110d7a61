package com.sybeto.charactercamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.newlogin.LoginDialogManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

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

    /** Signs in as the server's seed member, as a login stores it (prefs tokenInfo and StateData). */
    public static void signIn(String token, String memberId, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenInfo", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("memberid", memberId).putString("membername", name)
                .putString("groupid", "1").commit();
        StateData.token = token;
    }
}
