/*
 * Walks the settings screen's list rows and buttons while a signed-in main page is still alive. It
 * checks which activity each row or button starts, and that logging out clears the stored token
 * and updates both screens. The main page is built first and switched to its personal tab, so the
 * logout can be seen reaching a screen other than the one that performed it.
 */
package com.sybeto.charactercamera.bottommenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybeto.charactercamera.AboutUsActivity;
import com.sybeto.charactercamera.FeedBackActivity;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.frag.TextActivity;
import com.sybeto.charactercamera.newlogin.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void settingsOpenFeedbackAboutUsAndTheTestScreenAndLogOutRefreshesTheMeTab() {
        // Signing in before the main page is built makes it open signed in, so its login panel
        // only reappears if the logout reaches it.
        TestSupport.signIn("seed-token-1", "1", "Mika");
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.line_menu_personal).performClick();
        TestSupport.waitFor("the member tab", () -> page.findViewById(R.id.rela_member_login) != null);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        ListView rows = (ListView) set.findViewById(R.id.setlistview);

        // The first row's tap starts the feedback screen at once, so it is read without waiting.
        shadowOf(rows).performItemClick(0);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        Intent[] about = new Intent[1];
        // A tap on row 1 right after row 0 can be swallowed by the screen's double-tap guard. The
        // click therefore sits inside the wait condition and is repeated until an activity is
        // started. The one-slot array lets the lambda hand that intent out.
        TestSupport.waitFor("about us, past the double-tap guard", () -> shadowOf(rows).performItemClick(1)
                && (about[0] = shadowOf(set).getNextStartedActivity()) != null);
        // The about screen is opened from the captured intent so that its version text can be
        // read.
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about[0]).setup().get();
        assertEquals("1.0", ((TextView) aboutUs.findViewById(R.id.text_versionName)).getText().toString());
        set.findViewById(R.id.btn_set_test).performClick();
        assertEquals(TextActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        set.findViewById(R.id.btn_login_out).performClick();
        // Logging out first asks for confirmation; only the OK button of that dialog performs the
        // logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_ok).performClick();
        TestSupport.waitFor("the login panel", () -> page.findViewById(R.id.rela_member_login).getVisibility() == View.VISIBLE);
        assertFalse(new SharePreferenceUtil(set, "tokenInfo").containsToken());
        // Besides clearing the token, the logout hides its own button.
        assertTrue(set.findViewById(R.id.btn_login_out).getVisibility() == View.GONE);
    }
}
