/*
 * Drives a phone-number login through the real screens and checks the result. It opens the
 * personal tab of MainPageActivity, then the member login button, then the dialog fragment tagged
 * "login". It fills in phone and password and clicks login. It then expects the member's work
 * count "2", at least two works in the list, the token and name stored under "tokenInfo", and the
 * dialog gone. Each step that depends on an earlier click is checked through TestSupport.waitFor
 * with a label rather than asserted at once.
 */
package com.sybeto.charactercamera.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void phoneLoginShowsTheMemberTab() {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.line_menu_personal).performClick();
        TestSupport.waitFor("the login panel", () -> page.findViewById(R.id.btn_member_login) != null
                && page.findViewById(R.id.btn_member_login).isShown());
        page.findViewById(R.id.btn_member_login).performClick();
        TestSupport.waitFor("the login dialog", () -> page.getSupportFragmentManager().findFragmentByTag("login") != null);
        // The name and password fields live in the dialog's own window, so they are looked up from
        // its decor view; page.findViewById does not reach them.
        View dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("login")).getDialog()
                .getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_login_name)).setText("13800000001");
        ((EditText) dialog.findViewById(R.id.et_login_pass)).setText("123456");
        dialog.findViewById(R.id.btn_login).performClick();

        TestSupport.waitFor("the member's work count", () -> "2".equals(
                ((TextView) page.findViewById(R.id.tv_member_worknums)).getText().toString()));
        RecyclerView works = (RecyclerView) page.findViewById(R.id.member_recycler);
        TestSupport.waitFor("the works", () -> works.getAdapter() != null && works.getAdapter().getItemCount() >= 2);
        SharePreferenceUtil stored = new SharePreferenceUtil(page, "tokenInfo");
        assertEquals("seed-token-1", stored.getToken());
        assertEquals("Mika", stored.getMemberName());
        // This passes whether the login fragment was removed or is still attached but no longer
        // visible.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("login") == null
                || !((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("login")).isVisible());
    }
}
