/*
 * Robolectric tests of what the app does when the engine hands it a shot. Tools and
 * ScreenShotUtils write the picture to external storage and report the path through
 * UnityPlayer.UnitySendMessage; the tests read the recorded (object, method, payload) triples
 * through last(). Other tests cover GsonUtil's list parsing, uploading a shot to contest 2 on
 * ReplacementServer together with its three-work limit, and sharing the saved shot from the
 * discover fragment. setUp clears the shared message list and reloads the PNG fixture before each
 * test, so last() and isEmpty() see only the current test's messages.
 */
package com.sybeto.charactercamera.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import android.support.v4.app.FragmentActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.sybeto.charactercamera.MainPageActivity;
import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.TestSupport;
import com.sybeto.charactercamera.UnityActivity;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.bottommenu.UploadCompleteActivity;
import com.sybeto.charactercamera.frag.DisMainFragment;
import com.sybeto.charactercamera.frag.SquareFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ReplacementServer;

/** What the engine calls on the app after a shot: saving the picture and uploading it to a contest. */
@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {
    byte[] png;

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
        UnityPlayer.messages.clear();
        png = Files.readAllBytes(Paths.get("stubs/server/files/work1.png"));
    }

    /**
     * Gives the newest recorded message. It throws IndexOutOfBoundsException when nothing was
     * sent, since get(-1) is out of range.
     */
    static String[] last() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void savedPicturesAnswerTheEngineWithTheirPath() throws Exception {
        Robolectric.buildActivity(UnityActivity.class).setup();
        Tools.getInstance().SaveImage(png, "CharacterCamera", "SaveObject");
        assertEquals("SaveObject", last()[0]);
        assertEquals("lslMessage", last()[1]);
        String saved = last()[2];
        // SaveImage names the file by eight digits, an underscore, six digits and ".png", directly
        // under the named folder. The bytes written must equal the fixture.
        assertTrue(saved, saved.matches(Environment.getExternalStorageDirectory() + "/CharacterCamera/\\d{8}_\\d{6}\\.png"));
        assertArrayEquals(png, Files.readAllBytes(Paths.get(saved)));

        // Unlike SaveImage, the JPEG save uses the reply method "compresslslMessage" and the fixed
        // name 01.jpg in the same folder.
        Tools.getInstance().saveJPGImage(png, "CharacterCamera", "SaveObject");
        assertEquals("compresslslMessage", last()[1]);
        assertEquals(Environment.getExternalStorageDirectory() + "/CharacterCamera/01.jpg", last()[2]);
        assertTrue(new File(last()[2]).length() > 0);

        // The JPEG path from the previous step is the input here. Folder "Shots" ends up as
        // ".Shots" at the storage root, and the file is always screenshot.jpg.
        Tools.getInstance().saveMyBitmap(last()[2], "Shots", "SaveObject");   // into a new hidden folder
        assertEquals(Environment.getExternalStorageDirectory() + "/.Shots/screenshot.jpg", last()[2]);
        assertTrue(new File(last()[2]).length() > 0);
    }

    @Test
    public void aFailedSaveGivesNoPath() throws Exception {
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // A plain file named Taken sits where the folder must be created, so every save into
        // "Taken" fails. assertTrue also confirms that the file did not exist before.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Taken").createNewFile());   // a file where the folder goes
        Tools.getInstance().SaveImage(png, "Taken", "SaveObject");
        new ScreenShotUtils(unity).SaveImage(png, "Taken");
        // None of the three failing saves may report a path to the engine, and saveImage answers
        // null instead of a path.
        assertTrue(UnityPlayer.messages.isEmpty());
        assertNull(Tools.getInstance().saveImage(png, "Taken", "shot"));
    }

    @Test
    public void listRepliesThatAreNoArrayGiveNoEntries() {
        // getData gives an empty list for null and for an object reply such as a status object,
        // and one entry for "[{}]". The series parsers give empty lists for "{}".
        GsonUtil gson = new GsonUtil();
        assertTrue(gson.getData(null).isEmpty());
        assertEquals(1, gson.getData("[{}]").size());
        assertTrue(gson.getData("{\"status\":\"-1\"}").isEmpty());
        assertTrue(gson.getSeriesData("{}").isEmpty());
        assertTrue(gson.getUploadSeries("{}").isEmpty());
    }

    @Test
    public void uploadMakesTheWorkAndOpensTheSquare() throws Exception {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // Robolectric's getNextStartedActivity removes the activity UnityActivity started during
        // setup from the queue. The check after the upload therefore sees only the activity
        // started by the upload.
        shadowOf(unity).getNextStartedActivity();
        MainPageActivity page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        UploadCompleteActivity contest = Robolectric.buildActivity(UploadCompleteActivity.class,
                new Intent().putExtra("eventurl", "http://www.photoapp.example/index.php/First/Index/contest_detail/contest_id/2.html"))
                .setup().get();
        // StateData fields are static: sid "2" is the contest the upload goes to, matching
        // contest_id/2 in eventurl and the contestid lenasWorks counts. isUpload is set back to
        // false at the end.
        StateData.sid = "2";
        StateData.isUpload = true;
        ScreenShotUtils shots = new ScreenShotUtils(unity);
        shots.SaveImage(png, ".CharacterCamera");
        // With isUpload set, SaveImage keeps the shot in .CharacterCamera but sends the engine no
        // message.
        assertTrue(UnityPlayer.messages.isEmpty()); // an upload shot is not shown by the engine
        long before = lenasWorks();

        shots.UploadPictureByAsyncHttpClientPost();
        TestSupport.waitFor("the new work", () -> lenasWorks() == before + 1);
        TestSupport.waitFor("the success toast", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload the main page, the contest page and the engine activity are all
        // finishing. The engine's next started activity is a new MainPageActivity, and rebuilding
        // it from that intent must show SquareFragment.
        assertTrue(page.isFinishing() && contest.isFinishing() && unity.isFinishing());
        Intent next = shadowOf(unity).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        MainPageActivity reopened = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
        assertTrue(reopened.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SquareFragment && f.isVisible()));
        StateData.isUpload = false;
    }

    @Test
    public void photoLimitClosesTheLoadDialog() {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        JsonArray works = ReplacementServer.state().getAsJsonArray("works");
        // Copies the seed's work at index 2 twice under workids "90" and "91". With the original,
        // member 3 then has three works in contest 2, the count at which the server's upload
        // answers "-9".
        for (int i = 0; i < 2; i++) {   // Lena's second and third work in contest 2
            JsonObject w = works.get(2).getAsJsonObject().deepCopy();
            w.addProperty("workid", "9" + i);
            works.add(w);
        }
        // state() returns a parsed copy, so the enlarged array takes effect only when it replaces
        // the server's whole "works" key here.
        ReplacementServer.put("works", works.toString());
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        StateData.sid = "2";
        ScreenShotUtils shots = new ScreenShotUtils(unity);
        shots.SaveImage(png, ".CharacterCamera");
        // The inner Runnable is run directly on the test thread. Idling the main looper lets the
        // load dialog show, so flag must be true and the dialog showing before the upload.
        shots.new showLoaddDialog().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shots.flag && ShadowDialog.getLatestDialog().isShowing());
        shots.UploadPictureByAsyncHttpClientPost();
        TestSupport.waitFor("the limit toast", () -> "已经有三张照片了".equals(ShadowToast.getTextOfLatestToast()));
        // The refused upload must both clear flag and dismiss the load dialog.
        assertFalse(shots.flag || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void discoverSharesTheSavedShot() {
        TestSupport.signIn("seed-token-3", "3", "Lena");
        UnityActivity unity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        new ScreenShotUtils(unity).SaveImage(png, ".CharacterCamera");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DisMainFragment discover = DisMainFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() is not null when showShare
        // and the button click run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        discover.showShare();
        discover.getView().findViewById(R.id.dis_top_share_qq).performClick();
        // The QQ platform keeps the last ShareParams it was given. The shared image must be
        // screen_shot.png from .CharacterCamera, the folder SaveImage wrote to above.
        assertEquals(Environment.getExternalStorageDirectory() + "/.CharacterCamera/screen_shot.png",
                ShareSDK.getPlatform(QQ.NAME).getLastShareParams().imagePath);
    }

    /**
     * Reads a fresh copy of the server state on each call. Inside a waitFor lambda, each
     * evaluation therefore sees the works uploaded so far, counting those with memberid "3" and
     * contestid "2".
     */
    static long lenasWorks() {
        long n = 0;
        for (JsonElement w : ReplacementServer.state().getAsJsonArray("works"))
            if (w.getAsJsonObject().get("memberid").getAsString().equals("3")
                    && w.getAsJsonObject().get("contestid").getAsString().equals("2")) n++;
        return n;
    }
}
