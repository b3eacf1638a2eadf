/*
 * Drives the launch path end to end under Robolectric and saves a screenshot at each step. The
 * server is put online and both permissions granted before the splash is built, so its permission
 * request is already answered. Each later screen is built from the Intent the previous one
 * started, so the chain stops if a screen does not go on. Home is saved once fragments exist, then
 * the other four tabs are tapped in turn.
 */
package com.vellator.fanshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.login.GuildActivity;
import com.vellator.fanshop.activities.login.SplashActivity;
import com.vellator.fanshop.activities.login.StartTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start of the app under Robolectric, its host: run it as
 * mvn -q test -Dtest=StartRun -Dfanshop.data=stubs/server/data
 * The backend stand-in serves stubs/server/data; SplashActivity starts as the launcher does, the
 * permission request is answered, the version call runs, the first-run guide leads to MainActivity
 * and each of its five tabs is opened. A PNG of each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void start() throws Exception {
        TestServer.online();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taken from the package's launcher entry, so the splash receives the Intent a launcher
        // would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().visible().get();
        save(splash, "1_splash.png");

        Intent next = nextStarted(splash);
        GuildActivity guide = Robolectric.buildActivity(GuildActivity.class, next).setup().visible().get();
        save(guide, "2_guide.png");
        ViewPager pages = StartTest.findPager(guide.getWindow().getDecorView());
        // Index 2 is the third page; idling the main looper lets the page change settle before
        // child 2 is clicked, and that click starts the main screen.
        pages.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        pages.getChildAt(2).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity())
                .setup().visible().get();
        // Waits until the main screen has added at least one fragment, so the home screenshot
        // shows one.
        TestServer.idleUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        save(main, "3_main_home.png");
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_bar);
        String[] names = {"home", "search", "member", "message", "mine"};
        // Starts at 1 because home, index 0, is already shown; files run from 4_main_search.png
        // through 5_main_member and 6_main_message to 7_main_mine.png.
        for (int i = 1; i < names.length; i++) {
            tabs.getChildAt(i).performClick();
            // The condition never holds, so the looper runs for idleUntil's whole wait, giving the
            // tab's work time to finish before the screenshot.
            TestServer.idleUntil(() -> false);
            save(main, (3 + i) + "_main_" + names[i] + ".png");
        }
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = TestServer.nextStarted(activity);
        assertTrue("the splash went on", next != null);
        return next;
    }

    /**
     * Lays the window out at exactly 720 by 1280 pixels, which is 360 by 640 dp at xhdpi's factor
     * of 2, and draws it into a bitmap. The PNG goes into target/screens, created if missing, and
     * replaces any file of the same name.
     */
    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            assertEquals(true, bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
