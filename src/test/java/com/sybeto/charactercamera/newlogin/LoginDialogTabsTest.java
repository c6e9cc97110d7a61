/*
 * Opens the login dialog on the main page and checks three things: a tap on a tab title switches
 * its pager to that page, cancelling the dialog removes its fragment, and the dialog can be shown
 * again afterwards.
 */
package com.sybeto.charactercamera.newlogin;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTabsTest {
    @Test
    public void aTapOnATabTitleShowsItsPage() throws Exception {
        TestSupport.start();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        LoginDialogShow.showLoginDialogFragment(page.getSupportFragmentManager());
        // The dialog is added under the tag "login" and may appear after the show call returns, so
        // the test polls for it.
        TestSupport.waitFor("the login dialog", () -> page.getSupportFragmentManager().findFragmentByTag("login") != null);
        View dialog = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("login")).getDialog()
                .getWindow().getDecorView();
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        ViewGroup tabs = (ViewGroup) dialog.findViewById(R.id.indicator_dialog);
        assertEquals(0, pager.getCurrentItem());
        // The tab strip's second child is the sign-up title; the pager change is awaited rather
        // than asserted right away.
        tabs.getChildAt(1).performClick();
        TestSupport.waitFor("the sign-up page", () -> pager.getCurrentItem() == 1);
        tabs.getChildAt(0).performClick();
        TestSupport.waitFor("the login page", () -> pager.getCurrentItem() == 0);

        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("login")).getDialog().cancel();   // a touch outside
        // Cancelling removes the fragment, so the tag lookup returns null once it is gone.
        TestSupport.waitFor("the dialog closed", () -> page.getSupportFragmentManager().findFragmentByTag("login") == null);
        LoginDialogShow.showLoginDialogFragment(page.getSupportFragmentManager());
        TestSupport.waitFor("the login dialog again", () -> page.getSupportFragmentManager().findFragmentByTag("login") != null);
        // The pager found in the first dialog's view still reports two pages through its adapter.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
