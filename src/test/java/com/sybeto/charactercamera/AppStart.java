/*
 * Robolectric run of the app's start. It resolves the single launcher activity from the manifest,
 * sets it up and follows the activity it starts to the main page. It then idles the main looper
 * until the printed view tree stays unchanged for two seconds. The settled tree is printed and the
 * decor view is drawn into a PNG. The test passes only if line_menu_dis is shown.
 */
package com.sybeto.charactercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the server and the app as a launcher would, lets it settle, prints the
 * visible screen's views and saves target/start-screen.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void launcherOpensTheMainPageOverTheCamera() throws Exception {
        TestSupport.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity must answer the launcher intent; otherwise the class taken from the
        // first match would be arbitrary.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the launcher activity through create, start and resume. In that time it
        // must start another activity, and the recorded intent for it is read next.
        Activity camera = Robolectric.buildActivity(launcher, main).setup().get();
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        View decor = page.getWindow().getDecorView();

        // One-element arrays let the lambda update the last dump and the time it last changed,
        // because captured locals must be effectively final.
        String[] last = {""};
        long[] since = {System.currentTimeMillis()};
        TestSupport.waitFor("the screen to settle", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the app's delayed work runs too
            String now = dump(decor, "");
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // The screen counts as settled once the dump has been unchanged for more than 2000 ms
            // of wall time. Each poll also moves the looper clock 100 ms forward.
            return System.currentTimeMillis() - since[0] > 2000;
        });
        System.out.println("Visible screen: " + page.getClass().getSimpleName() + "\n" + last[0]);
        // The bitmap takes the decor's laid-out size; drawing the decor into it captures the
        // settled screen for the PNG.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
        assertTrue(page.findViewById(R.id.line_menu_dis).isShown());
    }

    /** The shown views, one a line: id name, type, text. */
    private static String dump(View v, String indent) {
        // A view that is not shown is skipped together with its whole subtree, so the dump lists
        // only what is visible.
        if (!v.isShown()) return "";
        String id = "-";
        try {
            // A view without an id prints "-". An id that has no resource entry name prints as "#"
            // followed by its number.
            if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = "#" + v.getId();
        }
        StringBuilder s = new StringBuilder(indent + id + " " + v.getClass().getSimpleName()
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "") + "\n");
        if (v instanceof ViewGroup) {
            // Each child level is indented two more spaces than its parent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(dump(((ViewGroup) v).getChildAt(i), indent + "  "));
        }
        return s.toString();
    }
}
