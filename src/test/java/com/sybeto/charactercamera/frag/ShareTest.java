/*
 * Tests the share sheet that opens from a feed row's more button, with member 1 signed in and the
 * feed opened through FeedTest.openFeed. CountedEvents replaces MobclickAgent.onEvent and records
 * each analytics event as "id:values". Robolectric shadows that class only because the analytics
 * package is listed in instrumentedPackages. sheetItem opens the sheet of row 0 and taps one item.
 * Some items then show a second popup, which popup() returns because it reads the latest popup
 * window.
 */
package com.sybeto.charactercamera.frag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.sybeto.charactercamera.AdminActivity;
import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The share sheet of a feed row (line_item_more → ShareWindow). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTest.CountedEvents.class, instrumentedPackages = "com.umeng.analytics")
public class ShareTest {
    /** Records the analytics events the app counts. */
    @Implements(MobclickAgent.class)
    public static class CountedEvents {
        /**
         * A static list, so it outlives a test. setUp clears it before each test.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> map) {
            // Stores the event id and the map's values, for example "ShareType:[shareByQQ]", so
            // one string comparison checks both the order and the contents.
            events.add(id + ":" + map.values());
        }
    }

    private MainPageActivity page;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        com.sybeto.charactercamera.bottommenu.StateData.hascheckupdate = true;
        TestSupport.signIn("seed-token-1", "1", "Mika");
        CountedEvents.events.clear();
    }

    /** Opens the sheet of the first row (work 5, "Park" by Mika) and taps one of its items. */
    private void sheetItem(int id) {
        FeedTest.row(page, 0).findViewById(R.id.line_item_more).performClick();
        // The sheet has just been shown, so the latest popup window is the sheet itself.
        popup().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void linkAndPhotoShareReachThePlatforms() {
        page = FeedTest.openFeed();
        // The share item opens a second popup with the platforms. Tapping QQ there stores the
        // parameters that ShareSDK records.
        sheetItem(R.id.share_like);
        popup().getContentView().findViewById(R.id.share_qq).performClick();
        Platform.ShareParams link = ShareSDK.getPlatform(QQ.NAME).getLastShareParams();
        // The link is built from the row's work id 5 and its author's member id 1.
        assertEquals("http://www.photoapp.example/index.php/First/Photo/index/workid/5/memberid/1.html", link.titleUrl);
        assertEquals("Mika", link.title);
        assertEquals("Park", link.text);

        sheetItem(R.id.share_photo);
        // A photo share to the other platform sends the work's image URL instead of a link.
        popup().getContentView().findViewById(R.id.share_wechat).performClick();
        assertEquals("http://www.images.example/files/work5.png", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().imageUrl);
        // The two shares are counted in the order they were made.
        assertEquals("[ShareType:[shareByQQ], ShareType:[shareByWechat]]", CountedEvents.events.toString());
    }

    @Test
    public void savePhotoDownloadsThePictureIntoTheAlbumFolder() throws Exception {
        page = FeedTest.openFeed();
        // Saved photos go into a CharacterCamera folder on external storage. Exactly one file must
        // appear there.
        File album = new File(Environment.getExternalStorageDirectory(), "CharacterCamera");
        sheetItem(R.id.download_photo);
        TestSupport.waitFor("the saved photo", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        // The saved bytes must match the server's stub file for work 5, so the download is
        // byte-for-byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/work5.png")), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void adminToolForGroupZeroAndReport() {
        page = FeedTest.openFeed();
        sheetItem(R.id.report_photo);
        assertEquals("report_photo", ShadowToast.getTextOfLatestToast());
        FeedTest.row(page, 0).findViewById(R.id.line_item_more).performClick();
        // With the default group id, the admin tool item stays hidden.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.admin_tool).getVisibility());
        popup().dismiss();

        // Setting groupid to "0" in tokenInfo makes the admin tool appear the next time the sheet
        // opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("tokenInfo", Context.MODE_PRIVATE).edit().putString("groupid", "0").commit();
        sheetItem(R.id.admin_tool);
        Intent admin = shadowOf(page).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), admin.getComponent().getClassName());
        // The admin URL carries work 5 and its author, member 1.
        String url = "http://app-host.example/index.php/First/Robot/Pdetail/workid/5/Amemberid/1.html";
        assertEquals(url, admin.getStringExtra("admin_url"));
        AdminActivity screen = Robolectric.buildActivity(AdminActivity.class, admin).setup().get();
        // Idles for one second so the WebView's load is recorded before the URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.web_admin)).getLastLoadedUrl());
    }
}
