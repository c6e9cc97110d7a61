/*
 * Opens SeriesDetailActivity for a series id from the replacement server's seed and checks its
 * text, picture and character list, which character rows open a page, and what the shoot button
 * does with and without a sign-in. With a sign-in, shooting is expected to store the series id in
 * the sp_serId preferences, send an openCamera message to Unity and close both the detail page and
 * the main page; without a token it is expected to show the login dialog and do nothing else.
 */
package com.sybeto.charactercamera;

import static com.sybeto.charactercamera.frag.SquareFragmentTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Returns once the list exists and holds the given number of character rows, since the detail
     * loads asynchronously; waitFor here is the one from SquareFragmentTest.
     */
    private static SeriesDetailActivity open(String seriesId, int characters) {
        SeriesDetailActivity detail = Robolectric.buildActivity(SeriesDetailActivity.class,
                new Intent().putExtra("series_id", seriesId)).setup().get();
        waitFor("the characters", () -> detail.findViewById(R.id.rc_series_detail) != null
                && ((RecyclerView) detail.findViewById(R.id.rc_series_detail)).getChildCount() == characters);
        return detail;
    }

    @Test
    public void detailShowsTheSeriesAndACharacterOpensItsPage() {
        SeriesDetailActivity detail = open("1", 2);
        JsonObject info = ReplacementServer.state().getAsJsonObject("series_detail").getAsJsonObject("1");
        assertEquals("Friends", ((TextView) detail.findViewById(R.id.tv_series_name)).getText().toString());
        // The seed stores line breaks as a backslash followed by n, which the screen is expected
        // to show as real newlines.
        assertEquals(info.get("description").getAsString().replace("\\n", "\n"),
                ((TextView) detail.findViewById(R.id.tv_series_desc)).getText().toString());
        waitFor("the picture", () -> ((ImageView) detail.findViewById(R.id.iv_series_detail)).getDrawable() != null);
        ((RecyclerView) detail.findViewById(R.id.rc_series_detail)).getChildAt(1).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SeriesCharacterDetailActivity.class.getName(), next.getComponent().getClassName());
        // The second character's url from the seed is handed on as cur_chara_url.
        assertEquals(info.getAsJsonArray("character").get(1).getAsJsonObject().get("url").getAsString(),
                next.getStringExtra("cur_chara_url"));
    }

    @Test
    public void aSeriesWithoutDetailPagesOpensNothing() {
        SeriesDetailActivity detail = open("2", 1);
        ((RecyclerView) detail.findViewById(R.id.rc_series_detail)).getChildAt(0).performClick();
        // A null next activity means the click started nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shootStoresTheSeriesOpensTheCameraAndClosesBothPages() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        // Cleared so that the last message read below is the one this shoot sent.
        UnityPlayer.messages.clear();
        // The main page is opened first so the test can check that shooting closes it too.
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        SeriesDetailActivity detail = open("1", 2);
        detail.findViewById(R.id.btn_series_detail).performClick();
        assertEquals("1", detail.getSharedPreferences("sp_serId", Context.MODE_PRIVATE).getString("sp_serId", null));
        assertArrayEquals(new String[] {"LslLight", "openCamera", "1"}, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        assertTrue(detail.isFinishing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void shootWithoutTokenShowsTheLoginDialog() {
        UnityPlayer.messages.clear();
        SeriesDetailActivity detail = open("1", 2);
        detail.findViewById(R.id.btn_series_detail).performClick();
        waitFor("the login dialog", () -> detail.getSupportFragmentManager().findFragmentByTag("login") != null);
        // There is no token, since start leaves StateData.token null, so nothing reaches Unity and
        // the detail stays open.
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(!detail.isFinishing());
    }
}
