/*
 * Drives the main page's first tab, the feed, against ReplacementServer, whose JSON state the
 * tests read through state() and rewrite through put(). openFeed builds a MainPageActivity, waits
 * until the feed's inner adapter has items, and lets the page settle. list, items and row are
 * public so that other tests, such as ShareTest, can reach the same feed rows. Tests that add
 * works or members first keep the original JSON as a string and put it back in a finally block, so
 * the edit is undone even when an assertion fails.
 */
package com.sybeto.charactercamera.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.recyclerview.LoadingFooter;
import com.sybeto.charactercamera.view.CusRecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.ReplacementServer;

/** Tab 0, the feed of followed members' works (SubscribeFragment in MainPageActivity). */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Runs before every test, so each test starts from TestSupport.start() and then sets the
     * update flag. ShareTest's setUp sets the same flag before it opens this feed.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        com.sybeto.charactercamera.bottommenu.StateData.hascheckupdate = true;
    }

    /**
     * Returns as soon as at least one work is counted, then settles the page, so callers get a
     * feed whose first reply has been bound. Tests that need later pages wait for those pages
     * themselves.
     */
    public static MainPageActivity openFeed() {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        TestSupport.waitFor("the feed", () -> items(page) > 0);
        TestSupport.settle(page);
        return page;
    }

    public static CusRecyclerView list(MainPageActivity page) {
        return (CusRecyclerView) page.findViewById(R.id.rc_cus_main);
    }

    /**
     * Counts only the wrapped inner adapter, so header and footer rows never count: twelve works
     * plus a footer gives 12. Before the wrapping adapter is set, for example while the adapter is
     * still null, it returns 0, which lets waitFor poll it safely.
     */
    public static int items(MainPageActivity page) {
        RecyclerView.Adapter a = list(page).getAdapter();
        return a instanceof HeaderAndFooterRecyclerViewAdapter ? ((HeaderAndFooterRecyclerViewAdapter) a).getInnerAdapter().getItemCount() : 0;
    }

    /** The row of the work at this position, laid out. */
    public static View row(MainPageActivity page, int position) {
        // Scrolling first and idling the main looper makes the list bind and lay out the holder.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the next line would then throw.
        list(page).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts every like on the server whose workid matches, duplicates included. A second like of
     * the same work by the same member would therefore raise the count by two, not one.
     */
    private static int likes(String workid) {
        int n = 0;
        for (JsonElement l : ReplacementServer.state().getAsJsonArray("likes"))
            if (l.getAsJsonObject().get("workid").getAsString().equals(workid)) n++;
        return n;
    }

    @Test
    public void feedLoadsMoreAtTheBottomRefreshesAndGoesBackToTop() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        // Keeps the works JSON as a string before the array below is changed, so the finally block
        // can restore it.
        String works = ReplacementServer.state().get("works").toString();
        JsonArray more = ReplacementServer.state().getAsJsonArray("works");
        // Adds thirteen copies of the first work, with ids 101 to 113, all by member 2.
        for (int i = 101; i <= 113; i++) {
            JsonObject w = more.get(0).getAsJsonObject().deepCopy();
            w.addProperty("workid", String.valueOf(i));
            w.addProperty("memberid", "2");
            more.add(w);
        }
        ReplacementServer.put("works", more.toString());
        try {
            MainPageActivity page = openFeed();
            // 4 seed works plus the 13 added make 17, so the first page is full at 12.
            assertEquals(12, items(page));
            assertEquals("Kenta", ((TextView) row(page, 0).findViewById(R.id.tv_item_name)).getText().toString());
            CusRecyclerView rc = list(page);
            // Scrolls far past the end to reach the bottom and start a load-more. The footer is
            // already in the Loading state before the reply arrives.
            rc.scrollBy(0, 100000);
            LoadingFooter footer = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) rc.getAdapter()).getFooterView();
            assertEquals(LoadingFooter.State.Loading, footer.getState());
            TestSupport.waitFor("the next page", () -> items(page) > 12);
            // The second page brings the remaining 5 of the 17: 12 + 4 + 1.
            assertEquals(12 + 4 + 1, items(page));
            // Once the page has been appended, the footer goes back to Normal instead of staying
            // in Loading.
            assertEquals(LoadingFooter.State.Normal, footer.getState());

            page.findViewById(R.id.iv_sub_fab).performClick();
            // Idles for three seconds, enough for the scroll started by the button to reach the
            // top.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(rc.isOnTop());
            ((PtrFrameLayout) page.findViewById(R.id.ptr)).autoRefresh();
            // A refresh starts again from the first page, so the 17 loaded rows drop back to 12.
            TestSupport.waitFor("the first page again", () -> items(page) == 12);
        } finally {
            ReplacementServer.put("works", works);
        }
    }

    @Test
    public void anAnswerOfFalseEndsTheLoadAndTheRefreshAndLaterPagesStillLoad() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        JsonArray works = ReplacementServer.state().getAsJsonArray("works");
        for (int i = 101; i <= 108; i++) {   // with Mika's 4: 12 works, one full page
            JsonObject w = works.get(0).getAsJsonObject().deepCopy();
            w.addProperty("workid", String.valueOf(i));
            w.addProperty("memberid", "2");
            works.add(w);
        }
        ReplacementServer.put("works", works.toString());
        MainPageActivity page = openFeed();
        CusRecyclerView rc = list(page);
        // Reaches the bottom of a single full page. The server has nothing older and answers
        // "false".
        rc.scrollBy(0, 100000);
        LoadingFooter footer = (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) rc.getAdapter()).getFooterView();
        TestSupport.settle(page);   // "false": no older works
        // After the "false" answer, the footer must be back to Normal and not stuck in Loading.
        assertEquals(LoadingFooter.State.Normal, footer.getState());

        JsonObject older = works.get(0).getAsJsonObject().deepCopy();
        // Work id 0 is the one the next load-more is expected to return, which makes 13 rows.
        older.addProperty("workid", "0");
        older.addProperty("memberid", "2");
        works.add(older);
        ReplacementServer.put("works", works.toString());
        // Scrolls up a little and back down. The list already ended at the bottom, so this gives
        // it a new scroll to the bottom and a new load-more.
        rc.scrollBy(0, -100);
        rc.scrollBy(0, 100000);
        TestSupport.waitFor("the older work", () -> items(page) == 13);

        // With an empty works list, the refresh gets "false". The 13 rows already shown must stay
        // instead of being cleared.
        ReplacementServer.put("works", "[]");
        ((PtrFrameLayout) page.findViewById(R.id.ptr)).autoRefresh();
        TestSupport.settle(page);   // "false": the header closes
        assertEquals(13, items(page));
    }

    @Test
    public void withoutNetworkTheBlockShowsAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Removed before the activity is built, so the page sees no network as soon as it is
        // created.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View block = page.findViewById(R.id.rela_no_network);
        assertEquals(View.VISIBLE, block.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping retry after the network is back loads the feed. The block is hidden only once
        // rows exist.
        page.findViewById(R.id.btn_refresh_no_network).performClick();
        TestSupport.waitFor("the feed", () -> items(page) > 0);
        assertEquals(View.GONE, block.getVisibility());
    }

    @Test
    public void likeCountsOnceShowsRedAndTheServerKeepsIt() {
        MainPageActivity guest = openFeed();
        // A guest's like does not reach the server. It opens the fragment tagged "login" instead.
        row(guest, 0).findViewById(R.id.line_item_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(guest.getSupportFragmentManager().findFragmentByTag("login"));

        TestSupport.signIn("seed-token-3", "3", "Lena");
        // Written with commit(), which writes at once, before the feed opens and reads these
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenInfo", Context.MODE_PRIVATE).edit()
                .putString("membericon", "http://www.images.example/files/avatar3.png").commit();
        MainPageActivity page = openFeed();
        View row = row(page, 0);
        // The test takes row 0 to be work 6 for this member, and counts that work's likes on the
        // server before and after the tap.
        String workid = "6";
        int before = likes(workid);
        // The shown like count and the number of liker icons are read before the tap. After the
        // tap, each must be one higher.
        int count = Integer.parseInt(((TextView) row.findViewById(R.id.tv_item_likecount)).getText().toString());
        int likers = ((ViewGroup) row.findViewById(R.id.line_item_likedicon)).getChildCount();
        row.findViewById(R.id.line_item_like).performClick();
        // Waits until the server holds exactly one more like for work 6.
        TestSupport.waitFor("the server's like", () -> likes(workid) == before + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again, because the list may rebind it to another view after the like.
        View after = row(page, 0);
        assertEquals(String.valueOf(count + 1), ((TextView) after.findViewById(R.id.tv_item_likecount)).getText().toString());
        assertEquals(R.drawable.like_red, shadowOf(((ImageView) after.findViewById(R.id.iv_item_like)).getDrawable()).getCreatedFromResId());
        assertEquals(likers + 1, ((ViewGroup) after.findViewById(R.id.line_item_likedicon)).getChildCount());
    }

    @Test
    public void followTheAuthor() {
        String members = ReplacementServer.state().get("members").toString(), follows = ReplacementServer.state().get("follows").toString();
        JsonArray plus = ReplacementServer.state().getAsJsonArray("members");
        JsonObject newcomer = plus.get(2).getAsJsonObject().deepCopy();   // no works and no follows: the feed shows all works
        newcomer.addProperty("memberid", "40");
        // The new member's token is the one signIn uses below, so the server can recognise the
        // session.
        newcomer.addProperty("token", "feed-token-40");
        newcomer.addProperty("phone", "");
        plus.add(newcomer);
        ReplacementServer.put("members", plus.toString());
        try {
            TestSupport.signIn("feed-token-40", "40", "Lena");
            MainPageActivity page = openFeed();
            View row = row(page, 0);     // work 6, by Lena
            // The follow and followed buttons switch visibility: after a follow, only the followed
            // button shows.
            View follow = row.findViewById(R.id.btn_sub_item_attention), followed = row.findViewById(R.id.btn_sub_item_attentioned);
            follow.performClick();
            TestSupport.waitFor("followed", () -> followed.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, follow.getVisibility());
            // The server must now hold a follow record linking member 40 and member 3.
            assertTrue(ReplacementServer.state().get("follows").toString().contains("{\"memberid\":\"40\",\"bymemberid\":\"3\"}"));
            row.findViewById(R.id.line_item_like).performClick();   // redraws the row
            TestSupport.waitFor("the like", () -> likes("6") == 1);
            // After the row is redrawn, the follow button stays hidden.
            assertEquals(View.GONE, row(page, 0).findViewById(R.id.btn_sub_item_attention).getVisibility());

            ReplacementServer.put("members", members);   // the session ends on the server: member 40 is gone
            View other = row(page, 1);
            other.findViewById(R.id.line_item_like).performClick();
            // With member 40 gone, the like is refused and the app shows its failure toast.
            TestSupport.waitFor("the refused like", () -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
            // The heart icon stays grey after the refused like.
            assertEquals(R.drawable.like_grey, shadowOf(((ImageView) row(page, 1).findViewById(R.id.iv_item_like)).getDrawable()).getCreatedFromResId());
            row(page, 1).findViewById(R.id.btn_sub_item_attention).performClick();
            TestSupport.waitFor("the refused follow", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the refused follow, the latest dialog is no longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReplacementServer.put("members", members);
            ReplacementServer.put("follows", follows);
        }
    }

    @Test
    public void likerAvatarOpensTheMemberPage() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        MainPageActivity page = openFeed();
        int last = items(page) - 1;    // work 1, liked by Lena (newest first) and Mika
        ViewGroup likers = (ViewGroup) row(page, last).findViewById(R.id.line_item_likedicon);
        // Taps the first liker icon. That is member 3 here, so the page started is
        // MemberCenterActivity with member_id "3".
        likers.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("member_id"));
    }
}
