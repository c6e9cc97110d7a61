/*
 * Tests profile editing and account binding against the replacement server, reading the server's
 * member records back through member to confirm what each screen saved. The first test shows that
 * the sex and birthday dialogs and the avatar crop each reach the server as soon as they finish,
 * while the description and phone are saved only by the complete button, which closes the screen.
 * The second shows that a refused token leaves the form open, and the third unbinds Lena's QQ
 * account.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /**
     * Scans the seed's members array for a matching memberid; a missing member throws
     * AssertionError, so the test fails with the id named.
     */
    static JsonObject member(String id) {
        for (JsonElement m : ReplacementServer.state().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("memberid").getAsString().equals(id)) return m.getAsJsonObject();
        throw new AssertionError("no member " + id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editProfileLoadsSavesEachDialogAtOnceAndTheFormOnComplete() {
        TestSupport.signIn("seed-token-2", "2", "Kenta");
        Activity edit = Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get();
        // The form fills asynchronously, so the name field is awaited until it matches the
        // server's record.
        TestSupport.waitFor("Kenta's info", () -> text(edit, R.id.et_edit_name).equals(member("2").get("name").getAsString()));
        assertEquals(member("2").get("birthday").getAsString(), text(edit, R.id.tv_edit_birth));

        // The test picks whichever option differs from the current one so that a change is
        // visible: if the field shows 男 it clicks the women option and expects sex 2, otherwise
        // the men option and sex 1.
        boolean man = text(edit, R.id.tv_edit_sex).equals("男");
        edit.findViewById(R.id.line_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(man ? R.id.line_women_mobile : R.id.line_men_mobile).performClick();
        TestSupport.waitFor("the sex kept", () -> member("2").get("sex").getAsString().equals(man ? "2" : "1"));

        edit.findViewById(R.id.line_birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the shown and stored text is
        // 2001-3-5, with no zero padding.
        date.updateDate(2001, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the birthday shown and kept", () -> text(edit, R.id.tv_edit_birth).equals("2001-3-5")
                && member("2").get("birthday").getAsString().equals("2001-3-5"));

        edit.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line_chooseByAlbum).performClick();
        ShadowActivity screen = shadowOf(edit);
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The album pick's result, a content URI, leads the screen to start a crop for result,
        // whose data extra then carries the 340 by 340 bitmap that gets uploaded.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();   // the device's camera folder
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888)));
        TestSupport.waitFor("the avatar uploaded", () -> member("2").get("image_url").getAsString().contains("upload/avatar2"));

        // nanoTime makes the text differ from any earlier value, so the assertion below proves
        // that this save reached the server.
        String about = "About Kenta " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_edit_desc)).setText(about);
        ((EditText) edit.findViewById(R.id.et_edit_winnerphone)).setText("13900000002");
        edit.findViewById(R.id.btn_edit).performClick();
        TestSupport.waitFor("the screen closed", edit::isFinishing);
        assertEquals(about, member("2").get("description").getAsString());
        assertEquals("13900000002", member("2").get("consignee_phone").getAsString());
    }

    @Test
    public void editProfileWithATokenTheServerRefusesKeepsTheFormAndCancelCloses() {
        TestSupport.signIn("expired-token", "2", "Kenta");
        Activity edit = Robolectric.buildActivity(EditPersonInfoActivity.class).setup().get();
        TestSupport.settle(edit);   // the info request is answered -3
        ((EditText) edit.findViewById(R.id.et_edit_name)).setText("Kenta");
        edit.findViewById(R.id.btn_edit).performClick();
        TestSupport.waitFor("the failure toast", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the save button is shown again and the progress bar is hidden.
        assertTrue(edit.findViewById(R.id.btn_edit).isShown());
        assertFalse(edit.findViewById(R.id.pb_person).isShown());
        edit.findViewById(R.id.tv_edit_cancel).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void boundAccountsShowsPhoneAndPlatformAndUnbindsOne() {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        BoundPlatformActivity bound = Robolectric.buildActivity(BoundPlatformActivity.class).setup().get();
        View qq = bound.findViewById(R.id.plat_qq_item);
        // BoundPlatformActivity keeps its rows' views in static fields, which are read here
        // directly; the wait covers the account request.
        TestSupport.waitFor("Lena's QQ name", () -> BoundPlatformActivity.platQQValue.getText().toString().equals("Lena QQ"));
        assertEquals("+8613800000003", BoundPlatformActivity.platMobileValue.getText().toString());
        // A bound platform hides its connect button: Wechat's shows and QQ's does not.
        assertTrue(BoundPlatformActivity.platWechatConnBtn.isShown() && !BoundPlatformActivity.platQQConnBtn.isShown());
        qq.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line_unBound).performClick();
        TestSupport.waitFor("the QQ row reset", () -> BoundPlatformActivity.platQQConnBtn.isShown());
        assertFalse(BoundPlatformActivity.platQQValue.isShown());
        // Unbinding removes key 4 from the member's accounts on the server.
        assertFalse(member("3").getAsJsonObject("accounts").has("4"));
    }
}
