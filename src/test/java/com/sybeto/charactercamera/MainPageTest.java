/*
 * Robolectric tests of the main page. They cover tab highlighting and how it carries over to a new
 * page, the two-press back exit, and a single visible tab after recreation. They also cover the
 * update offer driven by the server, and the create overlay that asks for a login or sends camera
 * messages to UnityPlayer. setUp sets StateData.hascheckupdate; the update test clears it to make
 * the page run a check.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.utils.ThreadPoolUtil;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        StateData.hascheckupdate = true;
    }

    /**
     * A tab counts as selected when its label uses this colour.
     */
    private static int red(MainPageActivity page) {
        return page.getResources().getColor(R.color.text_red);
    }

    @Test
    public void tabIsHighlightedAndReopenedAndBackTwiceExits() {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.line_menu_series).performClick();
        assertEquals(red(page), ((TextView) page.findViewById(R.id.tv_menu_series)).getCurrentTextColor());
        assertFalse(red(page) == ((TextView) page.findViewById(R.id.tv_menu_dis)).getCurrentTextColor());

        // A second page opened after choosing series starts on the series tab, so the choice
        // outlives the first activity.
        MainPageActivity next = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        assertEquals(red(next), ((TextView) next.findViewById(R.id.tv_menu_series)).getCurrentTextColor());
        // The first back press only shows the close tip and keeps the page open; the second press
        // finishes it.
        next.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(next.getString(R.string.close_application_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(next.isFinishing());
        next.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next.isFinishing());
        next.findViewById(R.id.line_menu_dis).performClick();
    }

    @Test
    public void aRecreatedPageShowsOneTab() {
        ActivityController<MainPageActivity> controller = Robolectric.buildActivity(MainPageActivity.class).setup();
        // After recreate the restored fragments already exist. Switching tabs must still leave
        // exactly one visible fragment in the content container.
        controller.recreate();
        MainPageActivity page = controller.get();
        page.findViewById(R.id.line_menu_series).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.activity_main_fragment && !f.isHidden()).count());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() {
        // The seed's update entry is saved as JSON text and put back in finally, so later tests
        // see the original.
        String seed = ReplacementServer.state().get("update").toString();
        ReplacementServer.put("update", "\"version url\"");   // no JSON: nothing is offered
        try {
            // The check runs on the ThreadPoolUtil executor. A rise in its completed-task count
            // shows the check has finished, and idling then runs whatever it posted to the main
            // thread.
            ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolUtil.getInstance();
            long checks = pool.getCompletedTaskCount();
            StateData.hascheckupdate = false;
            Robolectric.buildActivity(MainPageActivity.class).setup();
            TestSupport.waitFor("the update check", () -> pool.getCompletedTaskCount() > checks);
            shadowOf(Looper.getMainLooper()).idle();
            // Either no dialog appeared, or the latest one is not the update dialog, which is
            // recognised by its check_update_ok button.
            assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.check_update_ok) == null);

            // The server's version 1.0.1 is expected to be treated as newer than the app's, so the
            // update dialog appears.
            ReplacementServer.put("update", "{\"version\":\"1.0.1\",\"url\":\"http://www.photoapp.example/page/download.html\"}");
            StateData.hascheckupdate = false;
            MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
            TestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.check_update_ok) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Accepting the update closes the dialog and opens the URL with ACTION_VIEW.
            dialog.findViewById(R.id.check_update_ok).performClick();
            assertFalse(dialog.isShowing());
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://www.photoapp.example/page/download.html", view.getDataString());
        } finally {
            ReplacementServer.put("update", seed);
        }
    }

    @Test
    public void createOverlayAsksForLoginOrOpensTheCamera() {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View overlay = page.findViewById(R.id.rl_create_mode);
        page.findViewById(R.id.line_menu_make).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A tap on the overlay hides it only after a delay, hence the one-second idle.
        overlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());

        page.findViewById(R.id.line_menu_make).performClick();
        // Without a session, choosing the cg option opens the fragment tagged dialogFragment and
        // keeps the page open.
        page.findViewById(R.id.rl_create_cg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("dialogFragment"));
        assertFalse(page.isFinishing());

        TestSupport.signIn("seed-token-1", "1", "Mika");
        UnityPlayer.messages.clear();
        // When signed in, the AR option records openARCamera for LslLight in UnityPlayer.messages
        // and finishes the page.
        page.findViewById(R.id.rl_create_ar).performClick();
        assertEquals("LslLight", UnityPlayer.messages.get(0)[0]);
        assertEquals("openARCamera", UnityPlayer.messages.get(0)[1]);
        assertTrue(page.isFinishing());
        // A new page is needed because the first one is finishing; its cg option sends openCamera
        // instead.
        MainPageActivity again = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        UnityPlayer.messages.clear();
        again.findViewById(R.id.rl_create_cg).performClick();
        assertEquals("openCamera", UnityPlayer.messages.get(0)[1]);
        assertTrue(again.isFinishing());
    }
}
