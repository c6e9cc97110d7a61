/*
 * Robolectric tests of the member screens against the test server. They cover the me tab's counts,
 * works grid, paging and refresh broadcast, following from another member's page, and following
 * from a fans list. The static helpers read what the screens show and recount the server's stored
 * arrays, so expected numbers come from the same state the app loaded. In follows rows, memberid
 * is the follower and bymemberid the member being followed.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** How many rows of the server's array have this value under key, as the app shows a count. */
    static String count(String array, String key, String value) {
        // The count is returned as a string so it compares directly with a TextView's text. For
        // example, three rows matching the value give "3".
        int n = 0;
        for (JsonElement f : ReplacementServer.state().getAsJsonArray(array))
            if (f.getAsJsonObject().get(key).getAsString().equals(value)) n++;
        return String.valueOf(n);
    }

    /**
     * following("3", "2") is true once member 3 follows member 2, matching the follow made while
     * signed in as 3.
     */
    static boolean following(String member, String other) {
        for (JsonElement f : ReplacementServer.state().getAsJsonArray("follows"))
            if (f.getAsJsonObject().get("memberid").getAsString().equals(member)
                    && f.getAsJsonObject().get("bymemberid").getAsString().equals(other)) return true;
        return false;
    }

    /**
     * Only laid-out children are searched, so a row that is off screen is not found and fails the
     * test.
     */
    static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i), R.id.tv_atten_item_name).equals(name)) return rows.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    @Test
    public void meTabShowsTheMembersCountsAndWorksAndRefreshesOnTheBroadcast() {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.line_menu_personal).performClick();
        View root = page.findViewById(R.id.activity_main_fragment);
        // The tab loads asynchronously, so the test waits for the fragment's view and a bound
        // first grid cell.
        TestSupport.waitFor("the works grid", () -> root.findViewById(R.id.member_recycler) != null
                && ((RecyclerView) root.findViewById(R.id.member_recycler)).findViewHolderForAdapterPosition(0) != null);
        TestSupport.settle(page);
        RecyclerView works = (RecyclerView) root.findViewById(R.id.member_recycler);
        assertEquals(count("works", "memberid", "3"), text(root, R.id.tv_member_worknums));
        // tv_member_attentioner shows how many follow member 3, and tv_member_attention how many
        // member 3 follows.
        assertEquals(count("follows", "bymemberid", "3"), text(root, R.id.tv_member_attentioner));
        assertEquals(count("follows", "memberid", "3"), text(root, R.id.tv_member_attention));
        assertTrue(!shown(root, R.id.rela_member_login) && shown(root, R.id.btn_member_info_edit));
        TestSupport.waitFor("the avatar", () -> ((ImageView) root.findViewById(R.id.iv_member_head)).getDrawable() != null);
        // The first cell holds the newest work, 6 in the seed; tapping its image opens the detail
        // screen with that workid.
        works.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_personal_grid_item).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("workid"));   // Lena's newest work

        TestSupport.signIn("seed-token-2", "2", "Kenta");
        // After the session switches, the broadcast must reload the same tab for member 2 without
        // reopening it.
        page.sendBroadcast(new Intent("com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION"));
        TestSupport.waitFor("Kenta's counts", () -> text(root, R.id.tv_member_worknums).equals(count("works", "memberid", "2"))
                && text(root, R.id.tv_member_attentioner).equals(count("follows", "bymemberid", "2")));
    }

    @Test
    public void meTabLoadsMoreWorksAtTheBottom() {
        JsonArray seedWorks = ReplacementServer.state().getAsJsonArray("works"), many = seedWorks.deepCopy();
        // Fourteen works, ids 100 to 113, are added for member 3 so that the list spans more than
        // one page.
        for (int id = 100; id < 114; id++)
            many.add(JsonParser.parseString("{\"workid\":\"" + id + "\",\"memberid\":\"3\",\"image\":\"\",\"contestid\":\"\","
                    + "\"checked\":\"1\",\"dateline\":\"1500000000\",\"description\":\"\"}"));
        ReplacementServer.put("works", many.toString());
        try {
            TestSupport.signIn("seed-token-3", "3", "Lena");
            MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
            page.findViewById(R.id.line_menu_personal).performClick();
            View root = page.findViewById(R.id.activity_main_fragment);
            TestSupport.waitFor("the first page of works", () -> root.findViewById(R.id.member_recycler) != null
                    && ((RecyclerView) root.findViewById(R.id.member_recycler)).getChildCount() > 0);
            TestSupport.settle(page);
            RecyclerView works = (RecyclerView) root.findViewById(R.id.member_recycler);
            HeaderAndFooterRecyclerViewAdapter grid = (HeaderAndFooterRecyclerViewAdapter) works.getAdapter();
            // The first page holds 12 works. The inner adapter is read so that any rows added by
            // the wrapper are not counted.
            assertEquals(12, grid.getInnerAdapter().getItemCount());
            works.scrollBy(0, 100000);
            // Scrolling far past the end loads the next page. The total of 16 is member 3's 2
            // seeded works plus the 14 added.
            TestSupport.waitFor("the rest of Lena's works", () -> grid.getInnerAdapter().getItemCount() == 16);
        } finally {
            // The seeded works are restored even if the waits fail.
            ReplacementServer.put("works", seedWorks.toString());
        }
    }

    /** The me tab is one fragment kept for the app's life: a new main page shows it again, with its view. */
    @Test
    public void meTabOnANewMainPageShowsTheNewWorksAndARefusedTokenClosesTheRefresh() {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        ActivityController<MainPageActivity> first = Robolectric.buildActivity(MainPageActivity.class).setup();
        first.get().findViewById(R.id.line_menu_personal).performClick();
        TestSupport.waitFor("Lena's works", () -> first.get().findViewById(R.id.member_recycler) != null
                && ((RecyclerView) first.get().findViewById(R.id.member_recycler)).getChildCount() > 0);
        TestSupport.settle(first.get());
        // The first page is fully destroyed before the works change, so the second page must show
        // the me tab again and reload it.
        first.pause().stop().destroy();
        JsonArray works = ReplacementServer.state().getAsJsonArray("works").deepCopy();
        works.add(JsonParser.parseString("{\"workid\":\"100\",\"memberid\":\"3\",\"image\":\"\",\"contestid\":\"\","
                + "\"checked\":\"1\",\"dateline\":\"1500000000\",\"description\":\"\"}"));
        ReplacementServer.put("works", works.toString());

        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.line_menu_personal).performClick();
        View root = page.findViewById(R.id.activity_main_fragment);
        // Three works are member 3's two seeded ones plus work 100, so the tab fetched again
        // instead of showing the earlier list.
        TestSupport.waitFor("Lena's three works", () -> root.findViewById(R.id.member_recycler) != null
                && ((RecyclerView) root.findViewById(R.id.member_recycler)).getAdapter().getItemCount() == 3);
        TestSupport.settle(page);

        // With a token the server refuses, the refresh must end and the login area must show
        // again.
        TestSupport.signIn("expired-token", "3", "Lena");
        ((PtrFrameLayout) root.findViewById(R.id.member_recycler).getParent()).autoRefresh();
        TestSupport.settle(page);
        assertTrue(shown(root, R.id.rela_member_login));
    }

    @Test
    public void followAndUnfollowOnAnotherMembersPage() {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        // Member 3, signed in, opens member 2's page through the member_id extra.
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class,
                new Intent().putExtra("member_id", "2")).setup().get();
        View root = center.getWindow().getDecorView();
        TestSupport.waitFor("Kenta's page", () -> root.findViewById(R.id.top_titel) != null
                && text(root, R.id.top_titel).equals("Kenta") && shown(root, R.id.btn_member_attention));
        TestSupport.settle(center);
        // The grid must list every one of member 2's works on the server.
        assertEquals(count("works", "memberid", "2"), String.valueOf(
                ((RecyclerView) root.findViewById(R.id.member_recycler)).getAdapter().getItemCount()));
        // Another member's page hides the edit button, and while member 3 is not following it
        // shows only the follow button.
        assertTrue(!shown(root, R.id.btn_member_info_edit) && !shown(root, R.id.btn_member_attentioned));
        root.findViewById(R.id.btn_member_attention).performClick();
        // The buttons swap only after the server answers. The follows row must then exist and the
        // follow button must be hidden.
        TestSupport.waitFor("the unfollow button", () -> shown(root, R.id.btn_member_attentioned));
        assertTrue(following("3", "2") && !shown(root, R.id.btn_member_attention));
        root.findViewById(R.id.btn_member_attentioned).performClick();
        // Unfollowing swaps the buttons back and removes the follows row.
        TestSupport.waitFor("the follow button", () -> shown(root, R.id.btn_member_attention));
        assertTrue(!following("3", "2"));
    }

    @Test
    public void fansListFollowsPerRowAndOpensTheMember() {
        TestSupport.signIn("seed-token-2", "2", "Kenta");
        // Member 2 views member 1's list; type attentioner selects those who follow member 1.
        AttentionerActivity fans = Robolectric.buildActivity(AttentionerActivity.class, new Intent()
                .putExtra("memberId", "1").putExtra("type", "attentioner").putExtra("name", "Mika")).setup().get();
        RecyclerView rows = (RecyclerView) fans.findViewById(R.id.attention_recycleview);
        TestSupport.settle(fans);
        // The list length must equal the number of follows rows whose bymemberid is 1.
        assertEquals(count("follows", "bymemberid", "1"), String.valueOf(rows.getAdapter().getItemCount()));
        // Member 2 does not follow Lena yet, so her row shows only btn_atten_item_no.
        assertTrue(shown(row(rows, "Lena"), R.id.btn_atten_item_no) && !shown(row(rows, "Lena"), R.id.btn_atten_item_yes));
        row(rows, "Lena").findViewById(R.id.btn_atten_item_no).performClick();
        // A per-row follow must swap that row's buttons and store the follow of member 3 by member
        // 2.
        TestSupport.waitFor("the row's unfollow button", () -> shown(row(rows, "Lena"), R.id.btn_atten_item_yes));
        assertTrue(following("2", "3"));
        row(rows, "Lena").findViewById(R.id.btn_atten_item_yes).performClick();
        TestSupport.waitFor("the row's follow button", () -> shown(row(rows, "Lena"), R.id.btn_atten_item_no));
        assertTrue(!following("2", "3"));

        // Tapping the avatar opens the member page with member_id 3.
        row(rows, "Lena").findViewById(R.id.iv_atten_item_head).performClick();
        Intent member = shadowOf(fans).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("3", member.getStringExtra("member_id"));
    }
}
