/*
 * Robolectric tests of the profile completion screen. The first test reaches that screen through a
 * new member's first third-party sign-in and checks that name, sex and avatar edits reach the
 * replacement server's member record. The second checks that a refused save still shows its toast
 * after the activity is destroyed. The helpers from LoginDialogTest open the login dialog, read
 * the stored token, pick started intents and look up server members.
 */
package com.sybeto.charactercamera.login;

import static com.sybeto.charactercamera.newlogin.LoginDialogTest.member;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.sybeto.charactercamera.FeedBackActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.newlogin.LoginDialogTest;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PerInfoTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    public void newMemberCompletesNameSexAndAvatar() {
        // a first sign-in with no name (status 2) opens the profile completion
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // nanoTime makes the account id unique, so the member lookup cannot match a member made by
        // an earlier test against the same server state.
        String id = "fb-" + System.nanoTime();
        ShareSDK.setTestUser(Facebook.NAME, id, "", "", null);
        LoginDialogTest.openFromFeedback(feedback).findViewById(R.id.iv_login_facebook).performClick();
        // A stored token means the sign-in reply has arrived.
        TestSupport.waitFor("the profile completion", () -> LoginDialogTest.stored(feedback) != null);
        // Resetting the test user restores the default refusal for later tests.
        ShareSDK.setTestUser(Facebook.NAME, null, null, null, null);
        // nextStarted skips any other activities the feedback page started before the profile
        // screen.
        Intent next = LoginDialogTest.nextStarted(feedback, PerInforActivity.class);
        Activity page = Robolectric.buildActivity(PerInforActivity.class, next).setup().get();
        // Account key "5" is this platform's type; it matches index 3 + 2 in LoginDialogTest's
        // third-party loop.
        Predicate<JsonObject> mine = m -> m.getAsJsonObject("accounts").has("5") && m.getAsJsonObject("accounts").get("5").getAsString().equals(id);

        page.findViewById(R.id.username_mobile_rela).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.custom_edit_text)).setText("Nora");
        ShadowDialog.getLatestDialog().findViewById(R.id.update_ok).performClick();
        // The name is shown on the page as soon as the dialog's OK is tapped.
        assertEquals("Nora", ((TextView) page.findViewById(R.id.text_name_mobile)).getText().toString());
        page.findViewById(R.id.usersex_mobile_rela).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line_women_mobile).performClick();
        assertEquals("女", ((TextView) page.findViewById(R.id.sex_mobile)).getText().toString());

        page.findViewById(R.id.userIcon_mobile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line_chooseByAlbum).performClick();
        // Choosing from the album starts an ACTION_GET_CONTENT request for a result; the test
        // answers it with an image URI.
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // That answer makes the page start a crop request; its result carries a 340 x 340 bitmap
        // under "data".
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888)));
        // The upload is done once the server's image_url for this member is non-empty.
        TestSupport.waitFor("the avatar upload", () -> !member(mine).get("image_url").getAsString().isEmpty());

        page.findViewById(R.id.btn_complete_mobile).performClick();
        // The page finishes itself once the save is accepted, so isFinishing marks the server's
        // reply.
        TestSupport.waitFor("the page closed", page::isFinishing);
        assertEquals("Nora", member(mine).get("name").getAsString());
        // The server stores sex as "2" for the choice the page showed as "女" above.
        assertEquals("2", member(mine).get("sex").getAsString());
    }

    @Test
    public void aRefusedCompletionIsToldEvenAfterTheScreenIsLeft() {
        // The session's token is unknown to the server, so the save is refused.
        TestSupport.signIn("gone-token", "9", "");   // a session the server no longer knows
        ActivityController<PerInforActivity> controller = Robolectric.buildActivity(PerInforActivity.class).setup();
        ((TextView) controller.get().findViewById(R.id.text_name_mobile)).setText("Nora");
        controller.get().findViewById(R.id.btn_complete_mobile).performClick();
        // The activity is torn down before the reply, so the toast must still appear without a
        // live screen.
        controller.pause().stop().destroy();
        LoginDialogTest.waitForToast("上传失败");
    }
}
