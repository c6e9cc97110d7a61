/*
 * Tests the square tab of the main page: a banner, a list of contests and a ViewPager of three
 * SquarePhotoFragment grids. Page 0 holds the works whose checked field is "3", and pages 1 and 2
 * hold every work. waitForSquare derives the expected counts from the server's current works, so
 * tests that change the works change what it waits for. The app ignores clicks that come within
 * 500 ms of the last one. notADoubleClick resets the static time it keeps, once in setUp and again
 * before any click that quickly follows another. waitFor is public and is also used by
 * SeriesFragmentTest.
 */
package com.sybeto.charactercamera.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.PhotoDetialActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.bottommenu.UploadCompleteActivity;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.sybeto.charactercamera.view.FlyBanner;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    /**
     * Set by openSquare, and each test builds a new page.
     */
    private MainPageActivity page;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        notADoubleClick();
    }

    /** The guard against double clicks counts in real time (500 ms): a test's clicks come faster. */
    private static void notADoubleClick() {
        // With the last click time at 0, the next click looks far apart from any earlier click and
        // is not dropped.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
    }

    /** Opens the square tab of a new main page. */
    private void openSquare() {
        page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.line_menu_event).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits with the clock moving in 100 ms steps (the pull-to-refresh starts itself after 100 ms). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Moves the main looper's clock 100 ms before each check, so delayed work such as the
        // self-starting refresh can run while the test waits.
        TestSupport.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns null until the square fragment has been added.
     */
    private SquareFragment square() {
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) return (SquareFragment) f;
        }
        return null;
    }

    private SquarePhotoFragment photos(int item) {
        // The page fragments come from the square fragment's own pager adapter: index 0 is the
        // selected works and index 2 the newest.
        return (SquarePhotoFragment) square().fragmentPagerAdapter.getItem(item);
    }

    private static int count(RecyclerView list) {
        // Returns -1 when there is no list or adapter yet, so an empty list that has loaded (0) is
        // not confused with one that has not.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Counts the server's works: if 2 of 6 have checked "3", it waits for 2 contest rows and for
     * grid counts of 2, 6 and 6.
     */
    private void waitForSquare() {
        int selected = 0, all = 0;
        for (JsonElement w : ReplacementServer.state().getAsJsonArray("works")) {
            all++;
            if ("3".equals(w.getAsJsonObject().get("checked").getAsString())) selected++;
        }
        int sel = selected, every = all;
        RecyclerView contests = (RecyclerView) page.findViewById(R.id.recyclerview_square_contests);
        waitFor("the square", () -> contests.getChildCount() == 2 && count(photos(0).cusRecycler) == sel
                && count(photos(1).cusRecycler) == every && count(photos(2).cusRecycler) == every);
        TestSupport.settle(page);
    }

    @Test
    public void squareShowsBannerContestsNewestFirstAndThreePhotoPages() {
        openSquare();
        waitForSquare();
        // FlyBanner's first child is its ViewPager, and the server has one banner.
        assertEquals(1, ((ViewPager) ((FlyBanner) page.findViewById(R.id.banner_square)).getChildAt(0)).getAdapter().getCount());
        RecyclerView contests = (RecyclerView) page.findViewById(R.id.recyclerview_square_contests);
        // The contests are listed newest first: the summer contest comes above the spring contest.
        assertEquals("Summer contest", ((TextView) contests.getChildAt(0).findViewById(R.id.tv_square_contest)).getText().toString());
        assertEquals("Spring contest", ((TextView) contests.getChildAt(1).findViewById(R.id.tv_square_contest)).getText().toString());
    }

    @Test
    public void aPhotoOpensItsWork() {
        openSquare();
        waitForSquare();
        RecyclerView newest = photos(2).cusRecycler;
        waitFor("the newest photos laid out", () -> newest.getChildCount() > 0);
        newest.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoDetialActivity.class.getName(), next.getComponent().getClassName());
        String newestWork = "0";
        for (JsonElement w : ReplacementServer.state().getAsJsonArray("works")) {
            String id = w.getAsJsonObject().get("workid").getAsString();
            // Ids are compared as numbers, so "10" is newer than "9"; compared as strings it would
            // not be.
            if (Long.parseLong(id) > Long.parseLong(newestWork)) newestWork = id;
        }
        assertEquals(newestWork, next.getStringExtra("workid"));
    }

    @Test
    public void contestAndBannerOpenTheirEventWithTheTokenWhenSignedIn() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        openSquare();
        waitForSquare();
        // The server's second contest is the one shown in the first row, because the list puts the
        // newest first.
        JsonObject summer = ReplacementServer.state().getAsJsonArray("contests").get(1).getAsJsonObject();
        RecyclerView contests = (RecyclerView) page.findViewById(R.id.recyclerview_square_contests);
        contests.getChildAt(0).findViewById(R.id.iv_square_contest).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UploadCompleteActivity.class.getName(), next.getComponent().getClassName());
        // A signed-in member's event URL gets "?token=" with the token added, and the WebView
        // loads the same URL.
        assertEquals(summer.get("url").getAsString() + "?token=seed-token-1", next.getExtras().getString("eventurl"));
        UploadCompleteActivity event = Robolectric.buildActivity(UploadCompleteActivity.class, next).setup().get();
        assertEquals(summer.get("url").getAsString() + "?token=seed-token-1",
                shadowOf((WebView) event.findViewById(R.id.upload_complete_webview)).getLastLoadedUrl());

        // Clearing tokenInfo signs the member out. The guard is reset because the banner tap comes
        // right after the contest tap.
        page.getSharedPreferences("tokenInfo", Context.MODE_PRIVATE).edit().clear().commit();
        notADoubleClick();
        ViewPager banner = (ViewPager) ((FlyBanner) page.findViewById(R.id.banner_square)).getChildAt(0);
        banner.getChildAt(0).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(UploadCompleteActivity.class.getName(), next.getComponent().getClassName());
        // Signed out, the banner opens its URL without a token.
        assertEquals(ReplacementServer.state().getAsJsonArray("banners").get(0).getAsJsonObject().get("url").getAsString(),
                next.getExtras().getString("eventurl"));
    }

    @Test
    public void pullToRefreshReloadsThePage() {
        openSquare();
        waitForSquare();
        PtrFrameLayout ptr = (PtrFrameLayout) square().getView().findViewById(R.id.ptr);
        long t = SystemClock.uptimeMillis();
        // A drag from y 100 to 600 in 20-pixel moves, all with one timestamp, is enough to start
        // the refresh.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 20) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(ptr.isRefreshing());
        waitFor("the refresh to end", () -> !ptr.isRefreshing());
        // After the refresh, the square must show the same counts that the server state gives.
        waitForSquare();
    }

    @Test
    public void aRefreshShowsNewContestsAndFillsTheTabItWasAskedFor() {
        openSquare();
        waitForSquare();
        JsonArray contests = ReplacementServer.state().getAsJsonArray("contests");
        // A copy of the second contest with id 3 and a new name acts as a newer contest.
        JsonObject autumn = contests.get(1).getAsJsonObject().deepCopy();
        autumn.addProperty("contestid", "3");
        autumn.addProperty("name_zh", "Autumn contest");
        contests.add(autumn);
        ReplacementServer.put("contests", contests.toString());
        int newest = count(photos(2).cusRecycler);
        ((PtrFrameLayout) square().getView().findViewById(R.id.ptr)).autoRefresh();
        ((ViewPager) page.findViewById(R.id.vp_square_photos)).setCurrentItem(2);
        TestSupport.settle(page);
        RecyclerView shown = (RecyclerView) page.findViewById(R.id.recyclerview_square_contests);
        // The refresh shows three contests, with the new one first.
        assertEquals(3, count(shown));
        assertEquals("Autumn contest", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_square_contest)).getText().toString());
        assertEquals(newest, count(photos(2).cusRecycler));
    }

    @Test
    public void aRecreatedPhotoPageStillOpensItsPhotos() {
        openSquare();
        waitForSquare();
        SquarePhotoFragment selected = photos(0);
        // Detaching and attaching in the square's child fragment manager recreates the page's
        // view. Clicking a photo must still open the detail page.
        square().getChildFragmentManager().beginTransaction().detach(selected).commitNow();
        square().getChildFragmentManager().beginTransaction().attach(selected).commitNow();
        waitFor("the selected photos laid out", () -> selected.cusRecycler.getChildCount() > 0);
        selected.cusRecycler.getChildAt(0).performClick();
        assertEquals(PhotoDetialActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void bottomLoadsMoreWithoutRepeatsAndFabGoesBackToTop() {
        openSquare();
        waitForSquare();
        SquarePhotoFragment newest = photos(2);
        int shown = count(newest.cusRecycler);
        newest.cusRecycler.scrollBy(0, 10000);
        // The private flag is true right after the scroll to the bottom and turns false once the
        // more reply has been handled.
        assertTrue(ReflectionHelpers.<Boolean>getField(newest, "isLoadComplete"));
        waitFor("the more reply", () -> !ReflectionHelpers.<Boolean>getField(newest, "isLoadComplete"));
        // The row count is unchanged after the more reply, and the list is no longer at the top.
        assertEquals(shown, count(newest.cusRecycler));
        assertTrue(!newest.cusRecycler.isOnTop());

        newest.getView().findViewById(R.id.iv_square_fab).performClick();
        waitFor("the top", () -> newest.cusRecycler.isOnTop());
    }

    private static int photoRows(RecyclerView list) {
        int n = 0;
        // Counts only laid-out rows that hold a photo view, so footer rows are not counted.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.iv_square_item) != null) n++;
        return n;
    }

    /** A refresh of the newest grid after four of the six works are gone shows two photos. */
    @Test
    public void aRefreshWithFewerPhotosShowsOnlyThose() {
        openSquare();
        waitForSquare();
        JsonArray works = ReplacementServer.state().getAsJsonArray("works");
        while (works.size() > 2) works.remove(2);
        ReplacementServer.put("works", works.toString());
        ((ViewPager) page.findViewById(R.id.vp_square_photos)).setCurrentItem(2);
        ((PtrFrameLayout) square().getView().findViewById(R.id.ptr)).autoRefresh();
        TestSupport.settle(page);
        RecyclerView newest = photos(2).cusRecycler;
        assertEquals(2, count(newest));
        // Both the adapter and the laid-out rows show two photos, so no stale rows remain after
        // the refresh.
        assertEquals(2, photoRows(newest));
    }

    @Test
    public void noNetworkBlockRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed before the page opens. The square then shows its no-network block
        // and a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        openSquare();
        View block = square().getView().findViewById(R.id.rela_no_network);
        assertEquals(View.VISIBLE, block.getVisibility());
        waitFor("the no-network toast", () -> ShadowToast.getTextOfLatestToast() != null);

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, the retry button hides the block and the square fills as
        // usual.
        square().getView().findViewById(R.id.btn_refresh_no_network).performClick();
        waitFor("the block to go", () -> block.getVisibility() == View.GONE);
        waitForSquare();
    }
}
