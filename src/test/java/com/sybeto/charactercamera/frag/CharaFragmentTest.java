/*
 * Tests the character tab that the camera screen opens with. It covers the series tabs,
 * downloading a character and picking a pose, unlocking a locked series through the admin screen,
 * expired series, and the light-and-shadow panel. frgView holds one child per series page, and
 * visibleSeries returns the first visible one, or null before any is shown. Engine messages are
 * read from UnityPlayer.messages as target, method and argument. Popups are read from the
 * application's shadow, because they do not belong to a dialog the test holds.
 */
package com.sybeto.charactercamera.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.sybeto.charactercamera.adapter.CharaGridAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybeto.charactercamera.AdminActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.UnityActivity;
import com.sybeto.charactercamera.utils.DensityUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CharaFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        UnityPlayer.messages.clear();
    }

    static View visibleSeries(UnityActivity unity) {
        ViewGroup frg = (ViewGroup) unity.findViewById(R.id.frgView);
        for (int i = 0; i < frg.getChildCount(); i++)
            if (frg.getChildAt(i).getVisibility() == View.VISIBLE) return frg.getChildAt(i);
        // Returning null lets wait conditions treat "no page shown yet" as not ready.
        return null;
    }

    @Test
    public void downloadThenPickSendsTheCharacter() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        GridView tabs = (GridView) unity.findViewById(R.id.gd_chara_frag);
        TestSupport.waitFor("the series tabs", () -> tabs.getAdapter() != null && visibleSeries(unity) != null);
        assertEquals(2, tabs.getAdapter().getCount());
        GridView grid = (GridView) visibleSeries(unity).findViewById(R.id.gridview);
        TestSupport.waitFor("the characters", () -> grid.getChildCount() == 2);
        View momo = grid.getChildAt(0);
        ProgressBar bar = (ProgressBar) momo.findViewById(R.id.pb_character_progress);
        momo.performClick();
        // Both the stored state and full progress are required. Once met, the bar must be hidden
        // and the asset bundle file under charaAssetPath must be non-empty.
        TestSupport.waitFor("the download", () -> unity.getSharedPreferences("charaStateSP", 0).contains("1_1")
                && bar.getProgress() == 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(new File(CharaGridAdapter.charaAssetPath, "1_1.assetbundle").length() > 0);

        // A second click on a downloaded character opens the pose popup instead of downloading
        // again.
        momo.performClick();
        TestSupport.waitFor("the poses", () -> latestPopup() != null && latestPopup().isShowing());
        GridView poses = (GridView) latestPopup().getContentView().findViewById(R.id.animation_gv);
        TestSupport.waitFor("the pose grid", () -> poses.getChildCount() > 0);
        poses.getChildAt(0).findViewById(R.id.anim_item_iv).performClick();
        // Clicking the first pose sends ShowChara with an argument naming the pose, and records
        // the choice in anim_data under key "1".
        String[] sent = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("ShowChara", sent[1]);
        assertTrue(sent[2].contains("wave"));
        assertTrue(unity.getSharedPreferences("anim_data", 0).contains("1"));
    }

    @Test
    public void unlockResultUnlocksTheSeriesOnTheServer() {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        GridView tabs = (GridView) unity.findViewById(R.id.gd_chara_frag);
        // The signed-in member is the third entry of the server's members list, which is read back
        // at index 2 below.
        TestSupport.waitFor("the series tabs", () -> tabs.getChildCount() == 2);
        // Position 1 switches to the second series, which shows its lock overlay for this member.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        TestSupport.waitFor("the locked series", () -> visibleSeries(unity).findViewById(R.id.rl_lock).isShown());
        View series = visibleSeries(unity);
        series.findViewById(R.id.btn_unlock).performClick();
        Intent admin = shadowOf(unity).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), admin.getComponent().getClassName());
        // The unlock page's URL names this series as contest_id/2.
        assertTrue(admin.getStringExtra("admin_url").contains("contest_id/2"));

        // Returning RESULT_OK with a code makes the screen unlock on the server. After that the
        // overlay goes, the member's unlocked list gains 2, and the reloaded series_data cache
        // holds "lock":"2".
        shadowOf(unity).receiveResult(admin, Activity.RESULT_OK, new Intent().putExtra("result", "UNLOCK-GUESTS"));
        TestSupport.waitFor("the unlock", () -> !series.findViewById(R.id.rl_lock).isShown());
        JsonObject lena = ReplacementServer.state().getAsJsonArray("members").get(2).getAsJsonObject();
        assertTrue(lena.getAsJsonArray("unlocked").toString().contains("2"));
        TestSupport.waitFor("the reloaded series", () -> unity.getSharedPreferences("series_data", 0)
                .getString("series_data", "").contains("\"lock\":\"2\""));
    }

    @Test
    public void expiredSeriesShowOnlyTheToast() {
        JsonObject cached = new JsonObject();
        JsonArray series = ReplacementServer.state().getAsJsonArray("series").deepCopy();
        // Every cached series gets an expiry end date already past. The screen must then only show
        // the expiry toast and set no adapter on the tabs.
        for (JsonElement s : series) s.getAsJsonObject().addProperty("serie_expiry_end_date", "2016-01-01 00:00:00");
        cached.add("series", series);
        RuntimeEnvironment.getApplication().getSharedPreferences("series_data", 0).edit()
                .putString("series_data", cached.toString()).commit();
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        TestSupport.waitFor("the toast", () -> "版权已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((GridView) unity.findViewById(R.id.gd_chara_frag)).getAdapter());
    }

    @Test
    public void lightAndShadowPanelSendsIntensitiesAndDirection() {
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // The character tab's fragment is registered under the tag "tab0".
        CharaFragment chara = (CharaFragment) unity.getFragmentManager().findFragmentByTag("tab0");
        // showControlPop with light 0.75 and shadow 0.4 sends both intensities, hides the back
        // button, and shows a dialog along with the popup.
        chara.showControlPop("0.75", "0.4");
        assertTrue(UnityPlayer.messages.stream().anyMatch(m -> m[1].equals("LslChangeLightIntensity") && m[2].equals("0.75")));
        assertTrue(UnityPlayer.messages.stream().anyMatch(m -> m[1].equals("LslChangeShadowIntensity") && m[2].equals("0.4")));
        assertEquals(View.GONE, UnityActivity.btn_back.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_sl_dialog) != null);
        View pop = latestPopup().getContentView();
        View light = pop.findViewById(R.id.light_seekbar), pad = pop.findViewById(R.id.large_iv);
        TestSupport.waitFor("the panel's layout", () -> light.getWidth() > 0);
        // The touch is 4 pixels from the right end of the light bar, at half its height; it must
        // send "0.25".
        light.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, light.getWidth() - 4, light.getHeight() / 2f, 0));
        assertEquals("0.25", last()[2]);
        // Pressing and then moving at the pad's top-left corner sends shadowController "-1.0|1.0",
        // so the left edge maps x to -1 and the top edge maps y to +1.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        assertEquals("shadowController", last()[1]);
        assertEquals("-1.0|1.0", last()[2]);
        float centre = DensityUtil.dip2px(unity, 150) / 2;   // the pad is 150dp wide
        // Moving to the centre of the 150dp pad must give about 0|0. It is compared within 0.01
        // because converting dp to pixels can leave it slightly off zero.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, centre, centre, 0));
        assertEquals(0f, Float.parseFloat(last()[2].split("\\|")[0]), 0.01f);
        assertEquals(0f, Float.parseFloat(last()[2].split("\\|")[1]), 0.01f);
        latestPopup().dismiss();
        // Dismissing the popup must bring the back button back.
        assertEquals(View.VISIBLE, UnityActivity.btn_back.getVisibility());
    }

    static String[] last() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    static PopupWindow latestPopup() {
        // The latest popup is read from the application's shadow, so it is found whichever window
        // opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
