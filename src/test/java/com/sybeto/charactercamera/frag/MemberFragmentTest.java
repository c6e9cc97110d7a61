/*
 * Opens member 3's member center, signed in as member 1, and drives the works list's load-more
 * footer through three states: a network error when offline, loading again after a tap once the
 * network is back, and the end text on the next load. shownText reads the footer's visible text in
 * depth-first order, so each assertion checks what a user would see and not the view's state.
 * Every step depends on the previous one, because the footer's state carries from scroll to
 * scroll.
 */
package com.sybeto.charactercamera.frag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.sybeto.charactercamera.view.CusRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {
    /** A wide screen, so that a row of the member's square works is taller than the list and the list scrolls. */
    @Test
    @Config(qualifiers = "w1000dp-h400dp-land")
    public void loadMoreAtTheListsEndShowsNetworkErrorThenRetriesLoadingThenTheEnd() throws Exception {
        TestSupport.start();
        TestSupport.signIn("seed-token-1", "1", "Mika");
        MemberCenterActivity page = Robolectric.buildActivity(MemberCenterActivity.class,
                new Intent().putExtra("member_id", "3")).setup().get();
        CusRecyclerView works = (CusRecyclerView) page.findViewById(R.id.member_recycler);
        // The adapter is the header-and-footer wrapper, so its count includes those extra rows.
        // The test only waits until at least two rows exist.
        TestSupport.waitFor("the works", () -> works.getAdapter() != null && works.getAdapter().getItemCount() >= 2);
        TestSupport.settle(page);
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        // Going offline before the scroll makes the load-more fail at once, and the footer shows
        // the network error string.
        shadowOf(cm).setActiveNetworkInfo(null);
        works.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        View footer = ((HeaderAndFooterRecyclerViewAdapter) works.getAdapter()).getFooterView();
        assertEquals(page.getString(R.string.list_footer_network_error), shownText(footer));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The footer itself acts as the retry button. It switches to the loading text before the
        // reply arrives.
        footer.performClick();
        assertEquals(page.getString(R.string.list_footer_loading), shownText(footer));
        // null means the footer is hidden, or none of its text views is visible.
        TestSupport.waitFor("the load-more reply", () -> shownText(footer) == null);

        // Scrolling up and back down starts a new load-more. This time the server has no more
        // works, so the footer shows the end text.
        works.scrollBy(0, -50);
        works.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.list_footer_end), shownText(footer));
    }

    /**
     * Returns null for a view that is not VISIBLE, so a hidden parent hides all its children.
     * Otherwise it returns the first visible TextView's text in depth-first order.
     */
    private static String shownText(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = shownText(((ViewGroup) v).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }
}
