/*
 * Checks unread messages against the replacement server: setUp signs Mika in and replaces the
 * server's messages with twelve unread ones, and tearDown restores the saved list. One test waits
 * for the feed's poll to show the banner and the badge. The others open MessageActivity, whose
 * list loads ten rows and then the last two on a scroll to the end, and whose pull-to-refresh
 * rebuilds the rows from the server's current list or ends in a toast when offline.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.frag.FeedTest;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.recyclerview.LoadingFooter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import server.ReplacementServer;

/** Unread messages: the feed's poll (banner and badge) and MessageActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private static final String ADMIN_URL = "http://www.photoapp.example/index.php/First/Message/detail/mid/12.html";
    private String messages;

    /** Twelve unread messages for Mika (member 1) from Kenta, newest (mid 12) a type-6 one, oldest (mid 1) a type-3 one. */
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        StateData.hascheckupdate = true;
        TestSupport.signIn("seed-token-1", "1", "Mika");
        // Saved as text before it is replaced, so tearDown can put the seed messages back.
        messages = ReplacementServer.state().get("messages").toString();
        JsonArray twelve = new JsonArray();
        for (int mid = 1; mid <= 12; mid++) {
            JsonObject m = new JsonObject();
            m.addProperty("mid", String.valueOf(mid));
            m.addProperty("to", "1");
            m.addProperty("from", "2");
            // Worked: mid 12 gets type 6, mid 1 gets type 3, and mids 2 to 11 get type 2; mid 1's
            // type is the one whose row is later expected to show no text.
            m.addProperty("type", mid == 12 ? "6" : mid == 1 ? "3" : "2");
            m.addProperty("message", "Message " + mid);
            m.addProperty("workid", "2");
            // Only the type-6 message carries a URL, which the list test expects AdminActivity to
            // receive.
            m.addProperty("url", mid == 12 ? ADMIN_URL : "");
            m.addProperty("read", false);
            twelve.add(m);
        }
        ReplacementServer.put("messages", twelve.toString());
    }

    /**
     * Restores the message list captured in setUp, so later tests start from the seed messages.
     */
    @After
    public void tearDown() {
        ReplacementServer.put("messages", messages);
    }

    @Test
    public void pollShowsTheBannerAndTheBadge() {
        MainPageActivity page = FeedTest.openFeed();
        View banner = page.findViewById(R.id.real_sub_msg);
        // The poll answers asynchronously, so the banner is awaited rather than checked at once;
        // its text must then mention the count 12.
        TestSupport.waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) page.findViewById(R.id.tv_sub_msg)).getText().toString().contains("12"));
        // The badge is found by position, as the second child of the layout that holds the
        // iv_menu_dis icon.
        TextView badge = (TextView) ((ViewGroup) page.findViewById(R.id.iv_menu_dis).getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("12", badge.getText().toString());
        banner.performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(MessageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts only the wrapped adapter's own rows, leaving out header and footer; until the list
     * has its HeaderAndFooterRecyclerViewAdapter it returns 0, so it also works as a wait
     * condition.
     */
    private static int items(RecyclerView list) {
        RecyclerView.Adapter a = list.getAdapter();
        return a instanceof HeaderAndFooterRecyclerViewAdapter ? ((HeaderAndFooterRecyclerViewAdapter) a).getInnerAdapter().getItemCount() : 0;
    }

    /**
     * A RecyclerView holds view holders only for laid-out positions, so the list scrolls to the
     * position and idles until that holder exists before the row view is returned.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messagesListLoadMoreAndOpen() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.msg_cusrv);
        // Ten of the twelve messages come in the first page; settle then waits out the refresh the
        // screen posts after opening, so the rows clicked below are the ones that stay.
        TestSupport.waitFor("the first page", () -> items(list) == 10);
        TestSupport.settle(screen);
        // Row 0 is expected to be mid 12, the type-6 message, which opens AdminActivity with its
        // URL; row 1, a type-2 message, opens the photo detail for workid 2.
        row(list, 0).findViewById(R.id.rela_message).performClick();
        Intent admin = shadowOf(screen).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals(ADMIN_URL, admin.getStringExtra("admin_url"));
        row(list, 1).findViewById(R.id.rela_message).performClick();
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoDetialActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("2", photo.getStringExtra("workid"));
        row(list, 1).findViewById(R.id.iv_message_headicon).performClick();
        Intent member = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("2", member.getStringExtra("member_id"));

        // Scrolling past the last of the ten rows triggers the next-page load, which brings the
        // count to twelve.
        list.scrollToPosition(9);
        list.scrollBy(0, 100000);
        TestSupport.waitFor("the next page", () -> items(list) == 12);
        assertEquals("", ((TextView) row(list, 11).findViewById(R.id.tv_message_content)).getText().toString());   // a type with no text
    }

    private static void refresh(MessageActivity screen, String messages) {
        ReplacementServer.put("messages", messages);
        ((PtrFrameLayout) screen.findViewById(R.id.ptr)).autoRefresh();
        TestSupport.settle(screen);
    }

    @Test
    public void aRefreshWithFewerOrNoMessagesDropsTheOldRows() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.msg_cusrv);
        TestSupport.waitFor("the first page", () -> items(list) == 10);
        TestSupport.settle(screen);
        // Removing from index 0 until two remain keeps the last two entries: of the twelve built
        // in ascending mid order, mids 11 and 12.
        JsonArray two = ReplacementServer.state().getAsJsonArray("messages");
        while (two.size() > 2) two.remove(0);
        refresh(screen, two.toString());
        // Two children rather than ten show that the refresh replaced the old rows instead of
        // appending; row 1 is then mid 11, shown after a reply prefix.
        assertEquals(2, list.getChildCount());
        assertEquals("回复：Message 11", ((TextView) row(list, 1).findViewById(R.id.tv_message_content)).getText().toString());
        refresh(screen, "[]");
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof LoadingFooter);
    }

    @Test
    public void offlineTheRefreshEndsWithAnError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen's first load fails, which the test sees as the toast
        // below.
        shadowOf(cm).setActiveNetworkInfo(null);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestSupport.settle(screen);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
