/*
 * Opens PhotoDetialActivity as Kenta for work 3 and checks that it lists just that one work, takes
 * its title from the member_name extra, shows the seed author Lena, and opens CommentActivity from
 * the row's comment area.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sybeto.charactercamera.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void showsTheOneWorkWithItsActions() {
        TestSupport.signIn("seed-token-2", "2", "Kenta");
        Intent open = new Intent().putExtra("workid", "3").putExtra("member_name", "图片详情");
        PhotoDetialActivity detail = Robolectric.buildActivity(PhotoDetialActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rc_cus_main);
        // The adapter is wrapped only once the work has loaded, so this waits for that before
        // settle lets outstanding requests and refreshes end.
        TestSupport.waitFor("the work", () -> list.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter);
        TestSupport.settle(detail);
        assertEquals(1, ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
        assertEquals("图片详情", ((TextView) detail.findViewById(R.id.top_titel)).getText().toString());
        // Row 0's holder exists only after layout, hence the wait before its author name is read.
        TestSupport.waitFor("the row", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Lena", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_name)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_item_comm).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
    }
}
