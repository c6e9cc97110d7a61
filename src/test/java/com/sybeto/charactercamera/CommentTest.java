/*
 * Robolectric tests of the comment screen against the test server. They cover sending a comment
 * from a feed row, a comment refused for an unknown session, and a refresh after comments are
 * removed on the server. setUp starts the server and sets StateData.hascheckupdate first.
 * serverComments counts matching rows in the server's stored state, so the checks see what
 * actually reached the server. The tests wait with waitFor or settle because loading finishes
 * outside the click call.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.entity.Subscribe;
import com.sybeto.charactercamera.frag.FeedTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        StateData.hascheckupdate = true;
    }

    /**
     * A null text counts every comment on the work; otherwise only comments whose message equals
     * the text exactly are counted.
     */
    private static int serverComments(String workid, String text) {
        int n = 0;
        for (JsonElement c : ReplacementServer.state().getAsJsonArray("comments"))
            if (c.getAsJsonObject().get("workid").getAsString().equals(workid)
                    && (text == null || c.getAsJsonObject().get("message").getAsString().equals(text))) n++;
        return n;
    }

    @Test
    public void commentIsSentListedKeptAndHandedBackToTheFeed() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        MainPageActivity page = FeedTest.openFeed();
        ViewGroup shown = (ViewGroup) FeedTest.row(page, 1).findViewById(R.id.lv_item_comments);   // work 4, "Sunset"
        // The number of inline comments in the row is recorded here and compared after returning
        // from the comment screen.
        int shownBefore = shown.getChildCount();
        FeedTest.row(page, 1).findViewById(R.id.line_item_comm).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        TestSupport.settle(comments);    // the list loads on the auto pull-to-refresh
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recy_comm);
        int before = serverComments("4", null);
        // before comes from the server, so the list must show every stored comment of work 4
        // before a new one is sent.
        TestSupport.waitFor("the comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == before);
        // Ampersand, hash, plus and CJK characters exercise the text's encoding round trip.
        // nanoTime makes the text unique, so exactly one matching server row is expected.
        String text = "Tea & cake #1 + 灯笼 " + System.nanoTime();
        ((EditText) comments.findViewById(R.id.et_comm)).setText(text);
        comments.findViewById(R.id.btn_comm).performClick();
        TestSupport.waitFor("the comment shown", () -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(1, serverComments("4", text));

        // Back must finish the comment screen with a result.
        comments.onBackPressed();
        assertTrue(comments.isFinishing());
        // Robolectric does not deliver the result to the feed by itself, so it is handed over
        // here. The feed row must then show one more inline comment.
        shadowOf(page).receiveResult(open, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        TestSupport.waitFor("the feed row updated", () ->
                ((ViewGroup) FeedTest.row(page, 1).findViewById(R.id.lv_item_comments)).getChildCount() == shownBefore + 1);
    }

    @Test
    public void aRefusedCommentIsNotListedAndTheFormComesBack() {
        TestSupport.signIn("gone-token", "1", "Mika");   // a session the server no longer knows
        Subscribe work = new Gson().fromJson("{\"workid\":\"4\",\"comment_count\":0}", Subscribe.class);
        // The screen is opened directly with a Subscribe extra for work 4, skipping the feed.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("sub_data", work)).setup().get();
        TestSupport.settle(comments);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recy_comm);
        int before = list.getAdapter().getItemCount();
        ((EditText) comments.findViewById(R.id.et_comm)).setText("Hello");
        comments.findViewById(R.id.btn_comm).performClick();
        TestSupport.settle(comments);
        // After the refusal the list length is unchanged and nothing is stored. The send button is
        // visible again and the progress bar is gone.
        assertEquals(before, list.getAdapter().getItemCount());
        assertEquals(0, serverComments("4", "Hello"));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.btn_comm).getVisibility());
        assertEquals(View.GONE, comments.findViewById(R.id.pb_comm).getVisibility());
    }

    /** Work 1 has three comments, then the two later ones are gone: a refresh lists one. */
    @Test
    public void aRefreshListsFewerComments() {
        // The seeded comments are kept as a string before two copies of the first comment, with
        // cids 12 and 13, are appended and stored.
        String seed = ReplacementServer.state().getAsJsonArray("comments").toString();
        JsonArray more = ReplacementServer.state().getAsJsonArray("comments");
        for (int i = 2; i <= 3; i++) {
            JsonObject c = more.get(0).getAsJsonObject().deepCopy();
            c.addProperty("cid", String.valueOf(10 + i));
            more.add(c);
        }
        ReplacementServer.put("comments", more.toString());
        Subscribe work = new Gson().fromJson("{\"workid\":\"1\",\"comment_count\":3}", Subscribe.class);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("sub_data", work)).setup().get();
        TestSupport.settle(comments);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recy_comm);
        // Three rows for work 1 implies that the first seeded comment belongs to work 1 and is its
        // only one.
        assertEquals(3, list.getChildCount());
        // Restoring the seed removes the two copies. The forced refresh must then shrink the list
        // to the one original comment.
        ReplacementServer.put("comments", seed);
        ((PtrFrameLayout) comments.findViewById(R.id.ptr)).autoRefresh();
        TestSupport.settle(comments);
        assertEquals(1, list.getChildCount());
        assertEquals("Nice one!", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comm_item)).getText().toString());
    }
}
