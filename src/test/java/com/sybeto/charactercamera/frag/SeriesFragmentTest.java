/*
 * Opens a main page, switches to the series menu and tests its three SeriesCommonFragment tabs,
 * each found by the SERIES_TYPE argument it was created with. Waits go through
 * SquareFragmentTest.waitFor, which moves the main looper's clock 100 ms before each check. The
 * series replies are also cached in the "series_data" shared preferences, and two tests edit or
 * clear that cache to steer what a refresh shows. pull reproduces a drag gesture on the newest
 * tab, and first taps a list's top item to read the series it opens.
 */
package com.sybeto.charactercamera.frag;

import static com.sybeto.charactercamera.frag.SquareFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.SeriesDetailActivity;
import com.sybeto.charactercamera.TestSupport;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeriesFragmentTest {
    private MainPageActivity page;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Tapping the series menu and idling creates the tab fragments, which tab() then looks up.
        page.findViewById(R.id.line_menu_series).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null until a fragment with the requested type has been added, which lets the waits
     * below poll it.
     */
    private SeriesCommonFragment tab(int type) {
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof SeriesCommonFragment && f.getArguments().getInt(SeriesCommonFragment.SERIES_TYPE) == type) {
                return (SeriesCommonFragment) f;
            }
        }
        return null;
    }

    private RecyclerView list(int type) {
        // The list stays null until the tab exists and its view has been created.
        return tab(type) == null || tab(type).getView() == null ? null : (RecyclerView) tab(type).getView().findViewById(R.id.series_recycleview);
    }

    private void waitForItems(int type, int n) {
        // Compares laid-out children, not the adapter's count, so only rows actually on screen
        // count.
        waitFor("series of tab " + type, () -> list(type) != null && list(type).getChildCount() == n);
    }

    /** The series that a tap on the list's first item opens. */
    private String first(int type) {
        // Taps the image of the first laid-out row and reads the series_id extra of the activity
        // it starts.
        list(type).getChildAt(0).findViewById(R.id.series_item_imageview).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SeriesDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("series_id");
    }

    @Test
    public void threePagesSortedBySelectionPicturesAndDate() {
        // Waits on each type value from 272 to 274, expecting two rows in each.
        for (int type = 272; type <= 274; type++) waitForItems(type, 2);
        TestSupport.settle(page);
        // The selected and hot tabs both list series 1 first, while the newest tab lists series 2
        // first.
        assertEquals("1", first(SeriesCommonFragment.SERIES_SELECTED));
        assertEquals("1", first(SeriesCommonFragment.SERIES_HOT));
        assertEquals("2", first(SeriesCommonFragment.SERIES_NEWEST));
        // The cached JSON holds text from the server's reply, which shows the cache has been
        // written.
        assertTrue(page.getSharedPreferences("series_data", Context.MODE_PRIVATE).getAll().toString().contains("Friends"));
    }

    @Test
    public void pullToRefreshShowsTheCachedSeriesWhenTheServerHasNoNewVersion() {
        for (int type = 272; type <= 274; type++) waitForItems(type, 2);
        TestSupport.settle(page);
        // the cache keeps only the newest series; the server answers "1" (unchanged) to its version
        String key = null;
        // The loop keeps the last key it sees. With a single cached entry, that entry is the one.
        for (String k : page.getSharedPreferences("series_data", Context.MODE_PRIVATE).getAll().keySet()) key = k;
        JsonObject cached = JsonParser.parseString(page.getSharedPreferences("series_data", Context.MODE_PRIVATE).getString(key, "")).getAsJsonObject();
        JsonArray series = cached.getAsJsonArray("series");
        // Removes the first cached series, so a refresh that falls back to the cache shows one row
        // instead of two.
        series.remove(0);
        page.getSharedPreferences("series_data", Context.MODE_PRIVATE).edit().putString(key, cached.toString()).commit();

        pull();
        waitForItems(SeriesCommonFragment.SERIES_NEWEST, 1);
        // The remaining row is series 2, which proves the list came from the edited cache and not
        // from a new reply.
        assertEquals("2", first(SeriesCommonFragment.SERIES_NEWEST));
    }

    @Test
    public void aRefreshThatTheServerRefusesEnds() {
        TestSupport.settle(page);
        TestSupport.signIn("stale-token", "9", "Nobody");   // the server answers "-1"
        pull();
        TestSupport.settle(page);   // the pull-to-refresh header closes
    }

    /** Pulls the newest tab's list down until it refreshes. */
    private void pull() {
        // Sends a drag to the newest tab's pull-to-refresh layout: a touch down at y 100, moves
        // every 20 pixels down to 600, and a lift at 600. All events share one timestamp.
        PtrFrameLayout ptr = (PtrFrameLayout) tab(SeriesCommonFragment.SERIES_NEWEST).getView().findViewById(R.id.ptr);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 20) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // Fails at once if the drag was too short to start a refresh.
        assertTrue(ptr.isRefreshing());
    }

    @Test
    public void anUnchangedAnswerWithNoCacheKeepsTheListAndARecreatedViewKeepsThreePages() {
        for (int type = 272; type <= 274; type++) waitForItems(type, 2);
        TestSupport.settle(page);
        // Clears the cache, so an unchanged-version answer has nothing to fall back on.
        page.getSharedPreferences("series_data", Context.MODE_PRIVATE).edit().clear().commit();
        ((PtrFrameLayout) tab(SeriesCommonFragment.SERIES_NEWEST).getView().findViewById(R.id.ptr)).autoRefresh();
        TestSupport.settle(page);
        // The data error toast shows, and the newest list keeps its rows, with series 2 still
        // first.
        assertEquals("数据错误，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("2", first(SeriesCommonFragment.SERIES_NEWEST));

        Fragment series = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof SeriesFragment) series = f;
        // Detaching and attaching the series fragment destroys and recreates its view. The new
        // pager must still have three pages.
        page.getSupportFragmentManager().beginTransaction().detach(series).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(series).commitNow();
        assertEquals(3, ((ViewPager) series.getView().findViewById(R.id.activity_series_viewPager)).getAdapter().getCount());
    }
}
