/*
 * Robolectric tests of the login dialog against the replacement server. They cover opening it
 * where a login is asked and closing it with back, the region picker, phone login refusals, which
 * screen owns the loading dialog, SMS sign-up, third-party login on four platforms, and the user
 * agreement page. The public static helpers here open the dialog from the feedback page, await
 * toasts, look up server members, read the stored token and find started intents, and PerInfoTest
 * uses them too.
 */
package com.sybeto.charactercamera.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;

import com.google.gson.JsonObject;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.FeedBackActivity;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.bottommenu.UserDealActivity;
import com.sybeto.charactercamera.login.PerInforActivity;

import java.util.HashMap;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    public static DialogFragment dialog(FragmentActivity a) {
        // Null when the dialog has not been shown yet or has already been dismissed.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("login");
    }

    /** Sends feedback without a login, which asks for one: the login dialog opens (or stays open); its view. */
    public static View openFromFeedback(FeedBackActivity feedback) {
        // If a dialog is already present, its view is returned without sending feedback again, so
        // repeated calls never stack dialogs.
        if (dialog(feedback) != null) return dialog(feedback).getDialog().getWindow().getDecorView();
        ((EditText) feedback.findViewById(R.id.et_feedback_phone)).setText("13800000009");
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("Hello");
        feedback.findViewById(R.id.btn_feedback).performClick();
        // The fragment is added before its Dialog exists and shows, so all three conditions are
        // awaited.
        TestSupport.waitFor("the login dialog", () -> dialog(feedback) != null && dialog(feedback).getDialog() != null
                && dialog(feedback).getDialog().isShowing());
        return dialog(feedback).getDialog().getWindow().getDecorView();
    }

    public static void waitForToast(String text) {
        // Only the latest toast is compared, so a match shown earlier and then replaced by another
        // toast does not count.
        TestSupport.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static JsonObject member(Predicate<JsonObject> which) {
        // Linear scan of the server's members array; the first match is returned, or null if none
        // matches.
        for (com.google.gson.JsonElement m : ReplacementServer.state().getAsJsonArray("members"))
            if (which.test(m.getAsJsonObject())) return m.getAsJsonObject();
        return null;
    }

    public static String stored(FragmentActivity a) {
        SharePreferenceUtil prefs = new SharePreferenceUtil(a, "tokenInfo");
        // Null means no token is stored under "tokenInfo", which the tests treat as not logged in.
        return prefs.containsToken() ? prefs.getToken() : null;
    }

    public static Intent nextStarted(FragmentActivity a, Class<?> c) {
        // Each started intent read along the way is consumed, including ones before the match;
        // returns null when none targets class c.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        return null;
    }

    @Test
    public void loginDialogOpensWhereALoginIsAskedAndBackClosesIt() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        openFromFeedback(feedback);
        // Back on the dialog dismisses it, which the null tag lookup below confirms.
        dialog(feedback).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor("the dialog closed", () -> dialog(feedback) == null);
    }

    @Test
    public void regionPickerPutsItsCodeBeforeTheNumber() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View dialog = openFromFeedback(feedback);
        dialog.findViewById(R.id.tv_login_region).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_rogin_pop);
        // Builds the row at position 5 straight from the adapter so its country label can be
        // checked.
        View japan = list.getAdapter().getView(5, null, list);
        assertEquals("日本", ((TextView) japan.findViewById(R.id.tv_rogin_country)).getText().toString());
        // Position and id are both 5; picking a row closes the popup and writes the code into the
        // region field.
        list.performItemClick(japan, 5, 5);
        assertFalse(pop.isShowing());
        assertEquals("+81", ((TextView) dialog.findViewById(R.id.tv_login_region)).getText().toString());
        // Mika's number is known under +86 only
        ((EditText) dialog.findViewById(R.id.et_login_name)).setText("13800000001");
        ((EditText) dialog.findViewById(R.id.et_login_pass)).setText("123456");
        dialog.findViewById(R.id.btn_login).performClick();
        // The number is known only under +86, so logging in with +81 in front is refused and no
        // token is stored.
        waitForToast("手机号错误");
        assertNull(stored(feedback));
    }

    @Test
    public void phoneLoginRefusesAWrongPasswordAndTheClearButtonsEmptyTheFields() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View dialog = openFromFeedback(feedback);
        EditText name = (EditText) dialog.findViewById(R.id.et_login_name), pass = (EditText) dialog.findViewById(R.id.et_login_pass);
        name.setText("13800000002");
        pass.setText("123456");
        // 13800000002 is a known number whose password is not 123456.
        dialog.findViewById(R.id.btn_login).performClick();
        waitForToast("密码错误");
        assertNull(stored(feedback));
        dialog.findViewById(R.id.iv_login_name_cancel).performClick();
        dialog.findViewById(R.id.iv_login_pass_cancel).performClick();
        // Both clear buttons emptied their fields, so the joined text is empty.
        assertEquals("", name.getText().toString() + pass.getText());
        // The name's clear icon hides once its field is empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_login_name_cancel).getVisibility());
    }

    @Test
    public void loginsLoadDialogBelongsToTheScreenThatAsks() {
        ActivityController<FeedBackActivity> first = Robolectric.buildActivity(FeedBackActivity.class).setup();
        for (int i = 0; i < 2; i++) {
            // The first round uses the kept controller so its activity can be destroyed; the
            // second uses a fresh feedback page.
            FeedBackActivity feedback = i == 0 ? first.get() : Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            View dialog = openFromFeedback(feedback);
            ((EditText) dialog.findViewById(R.id.et_login_name)).setText("13800000002");
            ((EditText) dialog.findViewById(R.id.et_login_pass)).setText("123456");
            dialog.findViewById(R.id.btn_login).performClick();
            // The latest dialog, the loading dialog, must wrap the page that asked, not the first
            // page destroyed after round one.
            assertSame(feedback, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
            waitForToast("密码错误");
            // Clearing toasts keeps round two from passing on round one's refusal.
            ShadowToast.reset();
            if (i == 0) first.pause().stop().destroy();
        }
    }

    @Test
    public void signUpTakesTheSmsCodeAndLogsIn() {
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        page.findViewById(R.id.line_menu_personal).performClick();
        TestSupport.waitFor("the login panel", () -> page.findViewById(R.id.btn_member_login) != null
                && page.findViewById(R.id.btn_member_login).isShown());
        page.findViewById(R.id.btn_member_login).performClick();
        TestSupport.waitFor("the login dialog", () -> dialog(page) != null && dialog(page).getDialog() != null);
        View dialog = dialog(page).getDialog().getWindow().getDecorView();
        ((ViewGroup) dialog.findViewById(R.id.indicator_dialog)).getChildAt(1).performClick();
        EditText number = (EditText) dialog.findViewById(R.id.et_register_name);
        TextView getCode = (TextView) dialog.findViewById(R.id.btn_getverify);
        number.setText("13800000002");
        ((EditText) dialog.findViewById(R.id.et_register_pass)).setText("secret");
        getCode.performClick();
        // 13800000002 is already registered, so asking for a code is refused.
        waitForToast("号码重复");

        // Adds the current time modulo 10^8 to 13900000000, giving a fresh 11-digit number; for
        // example millis ending in 12345678 give 13912345678.
        String phone = String.valueOf(13900000000L + System.currentTimeMillis() % 100000000L);
        number.setText(phone);
        // With the choreographer paused the countdown stays at its first value, so "60s" can be
        // read.
        ShadowChoreographer.setPaused(true);   // holds the countdown at its start
        getCode.performClick();
        TestSupport.waitFor("the countdown", () -> "60s".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());
        ShadowChoreographer.setPaused(false);
        // The SMS library records the number with the +86 prefix in front.
        assertEquals("+86" + phone, SMSSDK.lastPhone);
        EditText code = (EditText) dialog.findViewById(R.id.et_register_verify);
        // Enters a code that differs from the one sent: "1111" if "0000" was sent, otherwise
        // "0000".
        code.setText("0000".equals(SMSSDK.lastCode) ? "1111" : "0000");
        dialog.findViewById(R.id.btn_register).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong code creates no member and stores no token.
        assertNull(member(m -> m.get("phone").getAsString().equals("+86" + phone)));
        assertNull(stored(page));

        code.setText(SMSSDK.lastCode);
        dialog.findViewById(R.id.btn_register).performClick();
        // The second tap follows before the first reply, and by then the number is registered, so
        // it ends in the toast awaited below.
        dialog.findViewById(R.id.btn_register).performClick();   // a second tap before the reply: the number is taken by then
        TestSupport.waitFor("the sign-up", () -> stored(page) != null);
        JsonObject made = member(m -> m.get("phone").getAsString().equals("+86" + phone));
        // The token stored on the device is the one the server gave the new member.
        assertEquals(made.get("token").getAsString(), stored(page));
        // A new sign-up goes on to the profile completion screen.
        assertNotNull(nextStarted(page, PerInforActivity.class));
        waitForToast("号码重发");
    }

    @Test
    public void thirdPartyLoginIsRefusedByDefaultAndLogsInATestUserWithItsPlatformsType() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        String[] names = {Wechat.NAME, SinaWeibo.NAME, QQ.NAME, Facebook.NAME};
        int[] icons = {R.id.iv_login_wechat, R.id.iv_login_webo, R.id.iv_login_qq, R.id.iv_login_facebook};
        // With every test user cleared, each platform refuses authorisation.
        for (String n : names) ShareSDK.setTestUser(n, null, null, null, null);
        openFromFeedback(feedback).findViewById(R.id.iv_login_wechat).performClick();
        waitForToast(feedback.getString(R.string.auth_error));
        assertNull(stored(feedback));

        HashMap<String, Object> info = new HashMap<>();
        for (String k : new String[] {"province", "figureurl_qq_2", "nickname", "location", "headimgurl", "unionid"}) info.put(k, "x");
        for (int i = 0; i < 4; i++) {
            // Each platform's type is its index plus 2, so the four get "2", "3", "4" and "5"; the
            // nanoTime suffix keeps every id unique.
            String id = names[i] + "-" + System.nanoTime(), type = String.valueOf(i + 2);
            ShareSDK.setTestUser(names[i], id, "Yui", "http://www.images.example/files/avatar1.png", info);
            openFromFeedback(feedback).findViewById(icons[i]).performClick();
            Predicate<JsonObject> signedIn = m -> m.getAsJsonObject("accounts").has(type)
                    && m.getAsJsonObject("accounts").get(type).getAsString().equals(id);
            // Success needs both the member record with this account and the dialog closing.
            TestSupport.waitFor("the " + names[i] + " login", () -> member(signedIn) != null && dialog(feedback) == null);
            assertEquals(member(signedIn).get("token").getAsString(), stored(feedback));
            // Removing the token logs out, so the next openFromFeedback sends feedback again and a
            // new dialog appears.
            new SharePreferenceUtil(feedback, "tokenInfo").removeToken();   // logged out: feedback asks again
            ShareSDK.setTestUser(names[i], null, null, null, null);
        }
    }

    @Test
    public void userAgreementOpensTheArticles() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        openFromFeedback(feedback).findViewById(R.id.tv_userDetail).performClick();
        Intent deal = nextStarted(feedback, UserDealActivity.class);
        // The agreement link starts UserDealActivity with Constant.user_articles as its "url"
        // extra.
        assertEquals(Constant.user_articles, deal.getStringExtra("url"));
        UserDealActivity page = Robolectric.buildActivity(UserDealActivity.class, deal).setup().get();
        // The page loads that same address into its WebView.
        assertEquals(Constant.user_articles, shadowOf((android.webkit.WebView) page.findViewById(R.id.user_deal_webview)).getLastLoadedUrl());
    }
}
