/*
 * Drives the JavaScript interface that UploadCompleteActivity's web view registers as wst, calling
 * its methods as page script would. Within one test it asks for a login while signed out, then
 * opens photo pages whose URLs gain an app marker and, on the app's host, the token, and opens a
 * member page. It then shares to QQ from a popup and finally starts the camera, which stores the
 * series, messages Unity and closes both pages.
 */
package com.sybeto.charactercamera.bottommenu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.MemberCenterActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.utils.CommonUtils;
import com.unity3d.player.UnityPlayer;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptBridgeTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        // Cleared so that the last Unity message checked at the end comes from this test.
        UnityPlayer.messages.clear();
    }

    @Test
    public void pageBridgeOpensPagesSharesAsksForALoginAndStartsTheCamera() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        UploadCompleteActivity page = Robolectric.buildActivity(UploadCompleteActivity.class,
                new Intent().putExtra("eventurl", "http://www.photoapp.example/event/1.html")).setup().get();
        OnclickPhotoJavaScriptInterface wst = (OnclickPhotoJavaScriptInterface)
                shadowOf((WebView) page.findViewById(R.id.upload_complete_webview)).getJavascriptInterface("wst");
        // StateData.token is still null from start, so the call shows the login dialog.
        wst.call_login();
        TestSupport.waitFor("the login dialog", () -> page.getSupportFragmentManager().findFragmentByTag("login") != null);

        TestSupport.signIn("seed-token-1", "1", "Mika");
        wst.open_url("http://www.photoapp.example/index.php/First/Photo/index/workid/5/memberid/1.html", "Spring");
        Intent photo = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
        // Worked: /app/1 is inserted before .html and, because the URL is on the app's host,
        // ?token=seed-token-1 is appended.
        assertEquals("http://www.photoapp.example/index.php/First/Photo/index/workid/5/memberid/1/app/1.html?token=seed-token-1",
                photo.getStringExtra("url"));
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);   // past the double-tap guard
        wst.open_url("http://www.elsewhere.example/photos/5.html", "Spring");
        // On another host only /app/1 is inserted and no token is added.
        assertEquals("http://www.elsewhere.example/photos/5/app/1.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        wst.call_member("2");
        Intent member = shadowOf(page).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName() + " 2", member.getComponent().getClassName() + " " + member.getStringExtra("member_id"));

        // The fourth argument is the image URL that the QQ share is expected to carry.
        wst.call_share("http://www.photoapp.example/w/5.html", "Park", "Spring", "http://www.images.example/files/work5.png", "", "1");
        PopupWindow share = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_qq).performClick();
        assertEquals("http://www.images.example/files/work5.png", ShareSDK.getPlatform(QQ.NAME).getLastShareParams().imageUrl);

        // Worked: the second argument, 3, is stored as sp_serId, while the first, 1, goes out in
        // the openCamera message.
        wst.start_camera("1", "3");
        assertEquals("3", page.getSharedPreferences("sp_serId", Context.MODE_PRIVATE).getString("sp_serId", null));
        assertArrayEquals(new String[] {"LslLight", "openCamera", "1"}, UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));
        // main was opened at the start only so that its closing could be checked here.
        assertTrue(page.isFinishing() && main.isFinishing());
    }
}
