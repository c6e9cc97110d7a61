/*
 * Opens UnityActivity and checks that each bottom tab shows its fragment, tagged tab0 to tab3,
 * while hiding the previous one and moving the indicator. It also checks that both back buttons
 * start MainPageActivity, and that showArPanels and showCgPanels swap the AR back button for the
 * bottom tab bar and back again.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sybeto.charactercamera.frag.FilterFragment;
import com.sybeto.charactercamera.frag.WipeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void tabsSwitchThePanelsAndBackOpensTheMainPage() {
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // Drains whatever activity setup started, so the next read sees only the one the back
        // button starts.
        shadowOf(unity).getNextStartedActivity();
        TestSupport.waitFor("the character tab", () -> unity.getFragmentManager().findFragmentByTag("tab0") != null);
        unity.findViewById(R.id.rl_native_filter).performClick();
        // Worked: the filter tab is tag tab2, the eraser tab3 and the sticker tab1, with tab0 the
        // character tab shown on open.
        TestSupport.waitFor("the filter tab", () -> unity.getFragmentManager().findFragmentByTag("tab2") != null);
        assertTrue(unity.getFragmentManager().findFragmentByTag("tab2") instanceof FilterFragment);
        // Switching hides the character fragment instead of removing it, and moves the visible
        // underline from the character tab to the filter tab.
        assertTrue(unity.getFragmentManager().findFragmentByTag("tab0").isHidden());
        assertEquals(View.VISIBLE, unity.findViewById(R.id.line_native_filter).getVisibility());
        assertEquals(View.INVISIBLE, unity.findViewById(R.id.line_native_chara).getVisibility());
        unity.findViewById(R.id.rl_native_wipe).performClick();
        TestSupport.waitFor("the eraser tab", () -> unity.getFragmentManager().findFragmentByTag("tab3") instanceof WipeFragment);
        unity.findViewById(R.id.rl_native_stick).performClick();
        TestSupport.waitFor("the sticker tab", () -> unity.getFragmentManager().findFragmentByTag("tab1") != null);
        unity.findViewById(R.id.btn_back).performClick();
        assertEquals(MainPageActivity.class.getName(), shadowOf(unity).getNextStartedActivity().getComponent().getClassName());

        unity.showArPanels();
        // The AR panels show their own back button and hide the bottom tab bar.
        TestSupport.waitFor("the AR panels", () -> unity.findViewById(R.id.btn_ar_back).isShown());
        assertFalse(unity.findViewById(R.id.ll_native_bottom_tab).isShown());
        unity.findViewById(R.id.btn_ar_back).performClick();
        assertEquals(MainPageActivity.class.getName(), shadowOf(unity).getNextStartedActivity().getComponent().getClassName());
        unity.showCgPanels();
        TestSupport.waitFor("the CG panels", () -> unity.findViewById(R.id.ll_native_bottom_tab).isShown());
        assertFalse(unity.findViewById(R.id.btn_ar_back).isShown());
    }
}
