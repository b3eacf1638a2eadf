/*
 * Covers SplashActivity's branches beyond the plain start. These are the offline dialog and its
 * touch-to-recheck, refused runtime permissions, version answers with or without config or an
 * update, a forced update with its download and exit, and sign-in by a stored WeChat openId. setUp
 * resets TestServer, loads TestData, clears the user and grants both permissions. Each test then
 * decides whether the server is online and which answers it gives before building the activity.
 * The splash moves on asynchronously, so checks wait through next() or dialogAfter().
 */
package com.vellator.fanshop.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestData;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.common.UpdateVersionActivity;
import com.vellator.fanshop.entities.Version;
import com.vellator.fanshop.services.DownloadService;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start's rules beyond the basic path: offline dialog, updates, WeChat and guide routes. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Builds a version answer from TestData.VERSION by replacing the exact versionName 1.0 / force
     * false pair and the empty url, so it depends on that exact text. For example, version("2.0",
     * "true") yields a forced 2.0 update whose url is later checked as DownUrl.
     */
    static String version(String name, String force) {
        return TestData.VERSION.replace("\"versionName\":\"1.0\",\"force\":\"false\"",
                "\"versionName\":\"" + name + "\",\"force\":\"" + force + "\"").replace("\"url\":\"\"", "\"url\":\"http://127.0.0.1/app.apk\"");
    }

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestData.start();
        TaoApplication.setUserId("");
        // Both permissions are granted by default; only refusedPermissionsStillLeadToTheGuide
        // revokes them to go through the permission screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Intent next(Activity activity) throws InterruptedException {
        // Shared with LoginTest; TestServer.nextStarted waits until the activity has started its
        // next screen.
        return TestServer.nextStarted(activity);
    }

    private static Dialog dialogAfter(Dialog old) throws InterruptedException {
        // Waits until the latest dialog is neither null nor old. Passing the previous dialog
        // therefore skips it, and passing null waits for the first one.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void touch(Activity activity) {
        // A single down event on the activity is the touch the splash reacts to by rechecking the
        // network.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void offlineDialogTouchRecheckGoesOnOnceOnline() throws Exception {
        // online() is not called, so the server starts offline and the splash shows its offline
        // dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog offline = dialogAfter(null);
        assertTrue(((TextView) offline.findViewById(R.id.txt_Dialogmsg)).getText().toString().contains("失去网络连接"));
        // Cancelling leaves the splash waiting; a touch rechecks the network and, while still
        // offline, shows a new dialog.
        offline.findViewById(R.id.btnNoTitleDialogCencel).performClick();
        touch(splash);
        Dialog again = dialogAfter(offline);
        assertTrue(again.isShowing());
        again.findViewById(R.id.btnNoTitleDialogCencel).performClick();
        // Once the server is online, the next touch lets the start go on, and with no stored login
        // it reaches the guide.
        TestServer.online();
        touch(splash);
        assertEquals(GuildActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsStillLeadToTheGuide() throws Exception {
        TestServer.online();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionActivity permission;
        do { // AndPermission opens its screen once for the rationale check, then to ask
            ShadowLooper.idleMainLooper();
            Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        } while (shadowOf(permission).getLastRequestedPermission() == null);
        // Both permissions are answered as denied, in the same order as asked.
        permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(permission).getNextStartedActivity(); // the system's permission dialog
        // Refusal does not block the start; the splash still reaches the guide.
        assertEquals(GuildActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void versionAnswerWithoutConfigStillLeadsToTheGuide() throws Exception {
        TestServer.online();
        // The regex removes the config_json object from the version answer; it only matches a
        // config object with no nested braces.
        TestServer.answer("v1/public/version/new", TestData.VERSION.replaceAll(",\"config_json\":\\{[^}]*\\}", ""));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuildActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void optionalUpdateIsStoredAndMainPromptsIt() throws Exception {
        TestServer.online();
        TestServer.answer("v1/public/version/new", version("1.0.1", "false"));
        // With showGuide already true, the splash skips the guide and goes straight to main.
        TaoApplication.setSpBoolean("showGuide", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = next(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // An optional update does not stop the splash; it is stored as the version object for
        // MainActivity to read.
        assertEquals("1.0.1", ((Version) TaoApplication.getObject("version")).getVersion());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        boolean prompted = false;
        // The update counts as prompted if any shown UpdateVersionActivity dialog names version
        // 1.0.1.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            prompted |= d instanceof UpdateVersionActivity
                    && ((TextView) d.findViewById(R.id.vw_confirm_message)).getText().toString().contains("最新版本：1.0.1");
        }
        assertTrue(prompted);
    }

    @Test
    public void forcedUpdateOffersUpdateLaterAndExit() throws Exception {
        TestServer.online();
        TestServer.answer("v1/public/version/new", version("2.0", "true"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A forced update halts the splash on the update dialog instead of moving on.
        Dialog update = dialogAfter(null);
        assertTrue(update instanceof UpdateVersionActivity);
        // The left button dismisses the dialog, and even after three seconds of looper time
        // nothing has been started.
        update.findViewById(R.id.vw_confirm_left).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A touch brings back the prompt as a new dialog instance.
        touch(splash);
        Dialog again = dialogAfter(update);
        assertNotSame(update, again);
        // The right button starts DownloadService with the apk url in DownUrl.
        again.findViewById(R.id.vw_confirm_right).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app.apk", download.getStringExtra("DownUrl"));

        // A second splash shows the forced dialog again, and pressing back on that dialog finishes
        // the splash.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialogAfter(again).onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
    }

    @Test
    public void storedWeChatOpenIdSignsInAndAFailedCheckStillOpensMain() throws Exception {
        TestServer.online();
        TestServer.answer("v1/public/users/login/visitor", TestData.USER);
        // A stored openId and unionId make the splash sign in through the visitor login instead of
        // opening the guide.
        TaoApplication.setSpString("openId", "wx-o1");
        TaoApplication.setSpString("unionId", "wx-u1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals("t8", TaoApplication.getDefaultSpString("token"));
        assertEquals("8", TaoApplication.getDefaultSpString("id"));

        // Second run: a different openId and a refused login. The splash still opens main but
        // stores no token.
        TaoApplication.setUserId("");
        TaoApplication.setSpString("openId", "wx-o2");
        TestServer.answer("v1/public/users/login/visitor", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"no user\"}}");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals("", TaoApplication.getDefaultSpString("token"));
    }
}
