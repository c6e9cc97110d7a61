/*
 * Checks the app's web-backed screens. Each must open under the right title with the right page,
 * and each must expose, drop or answer through the JavaScript bridge named "wst". The shown helper
 * builds a screen from an intent and runs the main looper for one second of virtual time. It then
 * joins the title and the last loaded URL into one string, so a single assertEquals covers both.
 * The other tests drive a WebView's clients by hand, or call bridge methods directly and then read
 * the activity's finishing state and result.
 */
package com.sybeto.charactercamera.bottommenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybeto.charactercamera.AdminActivity;
import com.sybeto.charactercamera.Constant;
import com.sybeto.charactercamera.MyPhotoActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.SeriesCharacterDetailActivity;
import com.sybeto.charactercamera.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }

    /** Opens the screen, lets its first load run, and gives "title | the URL its WebView loaded". */
    static String shown(Class<? extends Activity> screen, Intent intent, int webView) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        // One second of virtual time lets the first page load, and anything else posted or delayed
        // during setup, run before the URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) a.findViewById(R.id.top_titel)).getText() + " | "
                + shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void webScreensLoadTheirPageUnderTheirTitle() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        // The given URL already carries the token, so the expected string shows the screen loads
        // it exactly as passed.
        String photo = "http://www.photoapp.example/index.php/First/Photo/index/workid/5/memberid/1/app/1.html?token=seed-token-1";
        assertEquals("Mika | " + photo, shown(ShowPhotoActivity.class,
                new Intent().putExtra("url", photo).putExtra("name", "Mika"), R.id.show_photo_webview));
        assertEquals("My photos | http://www.photoapp.example/my.html", shown(MyPhotoActivity.class,
                new Intent().putExtra("MyPhotoUrl", "http://www.photoapp.example/my.html").putExtra("title", "My photos"), R.id.my_photo_webview));
        // Contact us gets no extras, so both its title and its URL, Constant.contact_us, come from
        // the screen itself.
        assertEquals("联系我们 | " + Constant.contact_us, shown(ContactUsActivity.class, new Intent(), R.id.contact_us_webview));
        assertEquals("用户协议 | " + Constant.user_articles, shown(UserDealActivity.class,
                new Intent().putExtra("url", Constant.user_articles), R.id.user_deal_webview));
        assertEquals("Aki | http://www.photoapp.example/chara/7.html", shown(SeriesCharacterDetailActivity.class, new Intent()
                .putExtra("cur_chara_url", "http://www.photoapp.example/chara/7.html").putExtra("cur_chara_title", "Aki"), R.id.web_ser_chara_detail));
        assertEquals("活动详情 | http://www.photoapp.example/event/1.html", shown(UploadCompleteActivity.class,
                new Intent().putExtra("eventurl", "http://www.photoapp.example/event/1.html"), R.id.upload_complete_webview));
        assertEquals("解锁 | http://www.photoapp.example/unlock/3.html", shown(AdminActivity.class, new Intent()
                .putExtra("admin_url", "http://www.photoapp.example/unlock/3.html").putExtra("admin_title", "解锁"), R.id.web_admin));
    }

    @Test
    public void pageBridgeLeavesOtherHostsAndComesBackOnRefresh() {
        TestSupport.signIn("seed-token-1", "1", "Mika");
        Activity photo = Robolectric.buildActivity(ShowPhotoActivity.class, new Intent().putExtra("name", "Mika")
                .putExtra("url", "http://www.photoapp.example/index.php/First/Photo/index/workid/5/memberid/1/app/1.html")).setup().get();
        Activity mine = Robolectric.buildActivity(MyPhotoActivity.class, new Intent()
                .putExtra("MyPhotoUrl", "http://www.photoapp.example/my.html").putExtra("title", "My photos")).setup().get();
        for (Activity page : new Activity[] {photo, mine}) {
            WebView web = (WebView) page.findViewById(page == photo ? R.id.show_photo_webview : R.id.my_photo_webview);
            // Sending the WebView to a page on another host must remove the "wst" bridge.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.elsewhere.example/a.html");
            assertNull(shadowOf(web).getJavascriptInterface("wst"));
            // The refresh listener is read by reflection from a field named "listener", so
            // renaming that field in either screen breaks this test; calling it must put the
            // bridge back.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(page, "listener").onRefresh();
            assertNotNull(shadowOf(web).getJavascriptInterface("wst"));
        }
    }

    @Test
    public void photoPageAlertIsAnsweredOnCancel() {
        ShowPhotoActivity photo = Robolectric.buildActivity(ShowPhotoActivity.class, new Intent().putExtra("name", "Mika")
                .putExtra("url", "http://www.photoapp.example/index.php/First/Photo/index/workid/5/memberid/1/app/1.html")).setup().get();
        WebView web = (WebView) photo.findViewById(R.id.show_photo_webview);
        // A JsResult with an empty receiver is enough, because only its cancelled flag is read
        // through its shadow.
        JsResult result = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsAlert(web, "http://www.photoapp.example/", "Hi", result);
        // The chrome client answers a JS alert with an AlertDialog; its negative button must
        // cancel the JsResult.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the button's message runs on the main looper
        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void contactUsClosesOnBack() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Both the key-down and key-up events are sent, since back handling needs the matching
        // pair.
        contact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        contact.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void myPhotosPageAsksForALoginWhenSignedOut() {
        MyPhotoActivity page = Robolectric.buildActivity(MyPhotoActivity.class, new Intent()
                .putExtra("MyPhotoUrl", "http://www.photoapp.example/my.html").putExtra("title", "My photos")).setup().get();
        ((OnclickPhotoJavaScriptInterface) shadowOf((WebView) page.findViewById(R.id.my_photo_webview))
                .getJavascriptInterface("wst")).call_login();
        // No signIn is done in this test, so calling call_login on the bridge must add a fragment
        // tagged "login" to the page.
        TestSupport.waitFor("the login dialog", () -> page.getSupportFragmentManager().findFragmentByTag("login") != null);
    }

    @Test
    public void unlockPageAnswersTheSeriesOrItsClosing() {
        Intent open = new Intent().putExtra("admin_url", "http://www.photoapp.example/unlock/3.html").putExtra("admin_title", "解锁");
        // send_unlock_sid must finish the screen with RESULT_OK and return the id it was given,
        // here "3", under the "inputCode" extra.
        AdminActivity unlocked = Robolectric.buildActivity(AdminActivity.class, open).setup().get();
        ((OnclickPhotoJavaScriptInterface) shadowOf((WebView) unlocked.findViewById(R.id.web_admin))
                .getJavascriptInterface("wst")).send_unlock_sid("3");
        assertTrue(unlocked.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlocked).getResultCode());
        assertEquals("3", shadowOf(unlocked).getResultIntent().getStringExtra("inputCode"));
        // A fresh screen from the same intent is used for close_window, which finishes with result
        // code 1 rather than RESULT_OK (-1).
        AdminActivity closed = Robolectric.buildActivity(AdminActivity.class, open).setup().get();
        ((OnclickPhotoJavaScriptInterface) shadowOf((WebView) closed.findViewById(R.id.web_admin))
                .getJavascriptInterface("wst")).close_window();
        assertTrue(closed.isFinishing());
        assertEquals(1, shadowOf(closed).getResultCode());
    }
}
