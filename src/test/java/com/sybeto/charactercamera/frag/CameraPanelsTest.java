/*
 * Exercises the camera screen's filter, sticker and eraser tabs and its AR strip against
 * ReplacementServer data. What reaches the engine is read from UnityPlayer.messages: each entry
 * holds the target at index 0, the method at index 1 and the argument at index 2. openTab builds
 * the screen, clicks one tab and drains the main looper. grid returns an empty detached GridView
 * when the real one is absent, so wait conditions can run before a fragment inflates. Server data
 * is changed with ReplacementServer.put before a screen is built, so that screen fetches the
 * changed data.
 */
package com.sybeto.charactercamera.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.UnityActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/** The filter, sticker and eraser tabs and the AR strip of the camera screen, as the engine sees them. */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Clearing the messages lets last() see only what this test caused.
        UnityPlayer.messages.clear();
    }

    static String[] last() {
        // This throws on an empty list, which is why wait conditions check messages.size() before
        // calling it.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    static GridView grid(UnityActivity unity, int id) {
        GridView g = (GridView) unity.findViewById(id);
        // A detached empty GridView reports 0 children, so conditions such as getChildCount() == 2
        // stay false instead of failing on null.
        return g != null ? g : new GridView(unity);
    }

    static UnityActivity openTab(int tab) {
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        unity.findViewById(tab).performClick();
        // Draining the main looper lets the tab's fragment transaction, and the first message it
        // sends, run before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return unity;
    }

    @Test
    public void filterPickAndSliderReachTheEngine() {
        JsonArray filters = ReplacementServer.state().getAsJsonArray("filters");
        // The first filter's preview points at a missing file, so its progress bar must be hidden
        // when the load fails.
        filters.get(0).getAsJsonObject().addProperty("filter_image_mini", "files/missing.png");   // a preview that fails to load
        ReplacementServer.put("filters", filters.toString());
        UnityActivity unity = openTab(R.id.rl_native_filter);
        // Opening the filter tab alone sends the slider's starting value, "0.5".
        assertEquals("FilterSeekbar", last()[1]);
        assertEquals("0.5", last()[2]);
        GridView grid = (GridView) unity.findViewById(R.id.filter_grid);
        TestSupport.waitFor("the filters", () -> grid.getChildCount() == 2);
        TestSupport.waitFor("the failed preview's bar hidden", () -> grid.getChildAt(0).findViewById(R.id.pb_filter).getVisibility() == View.GONE);
        // Picking position 1 sends SelectFilter with the name of the second filter in the server
        // data, "cool".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("SelectFilter", last()[1]);
        assertEquals("cool", last()[2]);
        ((SeekBar) unity.findViewById(R.id.filter_seekbar)).setProgress(75);
        assertEquals("FilterSeekbar", last()[1]);
        // Progress 75 arrives as "0.75", so the 0–100 slider is sent divided by 100.
        assertEquals("0.75", last()[2]);
    }

    @Test
    @Config(qualifiers = "de")
    public void filtersAreListedInAnotherLanguage() {
        UnityActivity unity = openTab(R.id.rl_native_filter);
        GridView grid = (GridView) unity.findViewById(R.id.filter_grid);
        TestSupport.waitFor("the filters", () -> grid.getChildCount() == 2);
    }

    @Test
    public void stickerDownloadsOnceAndIsShown() {
        UnityActivity unity = openTab(R.id.rl_native_stick);
        TestSupport.waitFor("the stickers", () -> grid(unity, R.id.base_stick_gv).getChildCount() == 2);
        GridView grid = grid(unity, R.id.base_stick_gv);
        // The server data gives one series tab, whose grid holds two stickers.
        assertEquals(1, ((GridView) unity.findViewById(R.id.gd_stick_frag)).getAdapter().getCount());
        View red = grid.getChildAt(0);
        red.performClick();
        TestSupport.waitFor("the sticker sent", () -> UnityPlayer.messages.size() > 0 && "ShowSticker".equals(last()[1]));
        // The path sent is the downloaded copy in the .CharaStickers folder, named from the series
        // and sticker.
        assertTrue(last()[2].contains(".CharaStickers/1_sticker1.png"));
        int sent = UnityPlayer.messages.size();
        red.performClick(); // already downloaded: sent at once, with no second download
        // Exactly one more message proves the second click sent straight away.
        assertEquals(sent + 1, UnityPlayer.messages.size());
        assertEquals("ShowSticker", last()[1]);
    }

    @Test
    public void aSeriesListThatIsNoArrayOrEmptyShowsNoTabsAndIsAskedForAgain() {
        String stickers = ReplacementServer.state().get("stickers").toString();
        // An error object and an empty array must each leave an adapter with no tabs. The fresh
        // screen built after the real body is restored must show stickers again, so the bad
        // answers do not stop a later request.
        for (String body : new String[] {"{\"error\":1}", "[]"}) {
            ReplacementServer.put("stickers", body);
            GridView tabs = (GridView) openTab(R.id.rl_native_stick).findViewById(R.id.gd_stick_frag);
            TestSupport.waitFor("the series list", () -> tabs.getAdapter() != null);
            assertEquals(0, tabs.getAdapter().getCount());
        }
        ReplacementServer.put("stickers", stickers);
        UnityActivity unity = openTab(R.id.rl_native_stick);
        TestSupport.waitFor("the stickers", () -> grid(unity, R.id.base_stick_gv).getChildCount() == 2);
    }

    @Test
    public void theSeriesListIsKeptWhenTheScreenClosesBeforeItComes() {
        ActivityController<UnityActivity> screen = Robolectric.buildActivity(UnityActivity.class).setup();
        screen.get().findViewById(R.id.rl_native_stick).performClick();
        // Running the pending transaction starts the sticker fragment, and with it the series
        // request, before the screen is torn down.
        screen.get().getFragmentManager().executePendingTransactions();   // the list is asked for
        screen.pause().stop().destroy();
        // The reply is left to arrive after destroy, and the list must still be written under
        // STICK_PREFERENCE.
        TestSupport.settle(screen.get());
        assertTrue(screen.get().getSharedPreferences(StickFragment.STICK_PREFERENCE, 0).contains(StickFragment.STICK_PREFERENCE));
    }

    @Test
    public void aRecreatedScreenShowsOneStickerPage() {
        ActivityController<UnityActivity> screen = Robolectric.buildActivity(UnityActivity.class).setup();
        screen.get().findViewById(R.id.rl_native_stick).performClick();
        TestSupport.waitFor("the stickers", () -> grid(screen.get(), R.id.base_stick_gv).getChildCount() == 2);
        // recreate rebuilds the activity and restores its fragments. Exactly one child in stick_fl
        // means the restored sticker page and any newly added one do not stack.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.stick_fl)).getChildCount());
    }

    @Test
    public void eraserControlsSendTheirMessages() {
        UnityActivity unity = openTab(R.id.rl_native_wipe);
        // Opening the eraser tab shows a dialog holding iv_swip_dialog and sends "1|1".
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_swip_dialog) != null);
        assertEquals("1|1", last()[2]);
        int[] clicks = {R.id.iv_recover, R.id.wipe_size_m, R.id.wipe_size_l, R.id.iv_wipe, R.id.wipe_size_s,
                R.id.btn_swip_reset, R.id.wipe_left_switchbtn, R.id.wipe_right_switchbtn};
        // Each argument reads mode|size: mode 1 is wipe and 2 is recover, and sizes s, m and l are
        // 1, 2 and 3. The state carries between clicks, so order matters. Recover keeps size 1
        // (2|1), m gives 2|2, l gives 2|3, wipe keeps size 3 (1|3), and s gives 1|1.
        String[] expected = {"WipeAndRecover 2|1", "WipeAndRecover 2|2", "WipeAndRecover 2|3", "WipeAndRecover 1|3",
                "WipeAndRecover 1|1", "resetEraser EraseUndo", "Translucence true", "WipeArea true"};
        for (int i = 0; i < clicks.length; i++) {
            unity.findViewById(clicks[i]).performClick();
            assertEquals(expected[i], last()[1] + " " + last()[2]);
        }
    }

    @Test
    public void arStripSendsADownloadedCharacter() {
        TestSupport.signIn("seed-token-2", "2", "Kenta");
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // The AR panels are shown by calling showArPanels directly instead of through a tab click.
        unity.showArPanels();
        TestSupport.waitFor("the AR strip", () -> grid(unity, R.id.gridview_ar).getChildCount() == 2); // the locked series is left out
        GridView strip = grid(unity, R.id.gridview_ar);
        View momo = strip.getChildAt(0);
        // The first click downloads the character, seen as key "1_1" in charaStateSP. Only the
        // second click sends ShowArChara to _ArInteractions with the asset bundle's path.
        momo.performClick();
        TestSupport.waitFor("the download", () -> unity.getSharedPreferences("charaStateSP", 0).contains("1_1"));
        momo.performClick();
        TestSupport.waitFor("the character sent", () -> UnityPlayer.messages.size() > 0 && "ShowArChara".equals(last()[1]));
        assertEquals("_ArInteractions", last()[0]);
        assertTrue(last()[2].contains("1_1.assetbundle"));
    }

    @Test
    public void arCharacterOutsideItsRegionIsRefused() {
        TestSupport.signIn("seed-token-2", "2", "Kenta");
        JsonObject cached = new JsonObject();
        JsonArray series = ReplacementServer.state().getAsJsonArray("series").deepCopy();
        // The first series is limited to an include list of regions that does not contain the
        // stored country "CN".
        series.get(0).getAsJsonObject().addProperty("serie_access_type", "include");
        series.get(0).getAsJsonObject().addProperty("serie_access_region", "JP,KR");
        cached.add("series", series);
        RuntimeEnvironment.getApplication().getSharedPreferences("series_data", 0).edit()
                .putString("series_data", cached.toString()).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenInfo", 0).edit().putString("country", "CN").commit();
        // Marking the character complete up front means the click skips the download and goes
        // straight to the region check.
        RuntimeEnvironment.getApplication().getSharedPreferences("charaStateSP", 0).edit().putString("1_1", "complete").commit();
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        unity.showArPanels();
        TestSupport.waitFor("the AR strip", () -> grid(unity, R.id.gridview_ar).getChildCount() == 2);
        grid(unity, R.id.gridview_ar).getChildAt(0).performClick();
        TestSupport.waitFor("the refusal", () -> "由于版权原因，该角色在当地不可用".equals(ShadowToast.getTextOfLatestToast()));
        // No ShowArChara message may have been sent at any point, not just last.
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m[1].equals("ShowArChara")));
    }
}
