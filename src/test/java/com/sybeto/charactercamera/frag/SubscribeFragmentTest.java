/*
 * Robolectric tests of the subscribe feed on the main page, run against the replacement server
 * that TestSupport starts. setUp signs in a seeded member, builds the main page and waits for the
 * feed's adapter to fill, so each test starts from a loaded list. The tests cover four things:
 * passing a work to the comment screen through a parcelled Intent, rebuilding the fragment's view
 * after the server's works change, destroying a page while a refresh is still pending, and the
 * back-to-top button's slide in and out.
 */
package com.sybeto.charactercamera.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sybeto.charactercamera.CommentActivity;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.entity.Subscribe;

import java.time.Duration;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeFragmentTest {
    /**
     * Rebuilt in setUp before every test, so no test sees another's scroll position or adapter.
     */
    MainPageActivity page;
    RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        TestSupport.signIn("seed-token-1", "1", "Mika");
        page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        feed = (RecyclerView) page.findViewById(R.id.rc_cus_main);
        // The feed arrives asynchronously after setup(), so the test polls for it instead of
        // reading the adapter right away.
        TestSupport.waitFor("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 4);
        TestSupport.settle(page);
    }

    @Test
    public void aWorkRidesToTheCommentScreenThroughParcelledExtras() {
        int last = feed.getAdapter().getItemCount() - 1;   // the oldest work: liked and commented in the seed
        // The scroll only takes effect once the main looper runs the layout pass; without idle(),
        // findViewHolderForAdapterPosition can return null for an off-screen row.
        feed.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.line_item_comm).performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), sent.getComponent().getClassName());
        // Writing the Intent to a Parcel and reading it back copies it the way a real hand-off
        // between components would, so the Serializable extra is rebuilt rather than shared.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, createFromParcel would begin reading past
        // the written data.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The unparcelled extras need a class loader that can resolve Subscribe before
        // getSerializableExtra can cast them.
        received.setExtrasClassLoader(Subscribe.class.getClassLoader());
        Subscribe before = (Subscribe) sent.getSerializableExtra("sub_data");
        Subscribe after = (Subscribe) received.getSerializableExtra("sub_data");
        // A distinct object proves a copy was made, so the equalities below check that the nested
        // like and comment lists survived serialisation.
        assertNotSame(before, after);
        assertEquals(before.getWorkid(), after.getWorkid());
        assertEquals(before.getLast_like().get(0).getMemberid(), after.getLast_like().get(0).getMemberid());
        assertEquals(before.getComment().get(0).getMessage(), after.getComment().get(0).getMessage());

        // Built from the received copy, so the comment screen only sees what survived parcelling.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, received).setup().get();
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recy_comm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));   // the list loads on its delayed pull-to-refresh
        TestSupport.waitFor("the work's comments", () -> list.getAdapter() != null
                && list.getAdapter().getItemCount() >= after.getComment().size());
    }

    @Test
    public void aViewMadeAgainShowsTheNewFeedAndPollsMessagesOnce() {
        int before = feed.getAdapter().getItemCount();
        JsonArray works = ReplacementServer.state().getAsJsonArray("works");
        // deepCopy leaves the seeded work untouched; only the copy gets the new workid.
        JsonObject w = works.get(0).getAsJsonObject().deepCopy();
        w.addProperty("workid", "7");
        works.add(w);
        // The whole modified array is written back, so the server's next feed reply holds one more
        // work.
        ReplacementServer.put("works", works.toString());
        FragmentManager fm = page.getSupportFragmentManager();
        Fragment sub = fm.getFragments().stream().filter(f -> f instanceof SubscribeFragment).findFirst().get();
        // Detaching and then attaching tears down and recreates the fragment's view but keeps the
        // same fragment instance; commitNow applies each step synchronously.
        fm.beginTransaction().detach(sub).commitNow();
        fm.beginTransaction().attach(sub).commitNow();
        TestSupport.waitFor("the new work", () -> feed.getAdapter().getItemCount() == before + 1);
        // The private field stpe is read by reflection; a queue size of 1 means the recreated view
        // left one scheduled poll, not one per view creation.
        TestSupport.waitFor("one message poll", () -> ReflectionHelpers.<ScheduledThreadPoolExecutor>getField(sub, "stpe").getQueue().size() == 1);
    }

    @Test
    public void closingBeforeTheFeedComesIsSafe() {
        // A second, independent page, so the shared page from setUp is not the one destroyed.
        ActivityController<MainPageActivity> other = Robolectric.buildActivity(MainPageActivity.class).setup();
        TestSupport.settle(other.get());
        ((PtrFrameLayout) other.get().findViewById(R.id.ptr)).autoRefresh(true);   // asks for the feed
        // Destroyed while the refresh's reply may still be in flight; the test passes if settling
        // afterwards raises no exception.
        other.pause().stop().destroy();
        TestSupport.settle(other.get());
    }

    @Test
    public void theBackToTopButtonComesOnLeavingTheTopAndGoesOnReturning() {
        View fab = page.findViewById(R.id.iv_sub_fab);
        // At the top of the list the button starts hidden.
        assertFalse(fab.isShown());
        feed.scrollBy(0, 300);
        // One second of looper time lets the show animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fab.isShown());
        // A translation of 0 (within 0.5 px) means the button has slid fully into place.
        assertEquals(0f, fab.getTranslationY(), 0.5f);
        // The large negative scroll is clamped at the list's top.
        feed.scrollBy(0, -10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A translation of at least its own height means the button has slid out of view, rather
        // than being hidden through its visibility.
        assertTrue(fab.getTranslationY() >= fab.getHeight());
    }
}
