/*
 * Tests the forced app update started from SplashActivity. The version/new answer has force "true"
 * and a URL on a local HttpServer that setUp starts and tearDown stops. Confirming the dialog
 * starts DownloadService, which the test then creates and starts itself. The service is expected
 * to write lrs/<ApkName>.apk to external storage and fill the splash's progress dialog. It should
 * then start an ACTION_VIEW install intent with a content URI. It should resume a leftover
 * .apk.tmp with a Range request, and post a failure notification when the APK is missing.
 */
package com.vellator.fanshop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.login.SplashActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** App update: a forced update downloads the new APK with a progress dialog and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * The APK is 150 × 1024 = 153600 zero bytes; the zeros let the resume test tell server bytes
     * apart from the 1s left by an earlier download.
     */
    private static final byte[] APK = new byte[150 * 1024];
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer files;
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        // These permissions are granted before the splash and the service run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the storage root of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Port 0 picks a free port; update() reads it back to build the APK URL.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /app.apk is served here, so any path outside this context, such as /missing.apk,
        // gets the HttpServer's 404.
        files.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
    }

    /** The splash with a forced update to apk (a path of the file server); "立即更新" starts the download service. */
    private Intent update(String apk) throws Exception {
        return update(apk, 0);
    }

    /** As update(apk), with the first part bytes of the APK (as 1s) left from an earlier download. */
    private Intent update(String apk, int part) throws Exception {
        TestServer.answer("v1/public/version/new", "{\"status\":1,\"msg\":{\"code\":\"9\",\"versionName\":\"9.0\",\"force\":\"true\","
                + "\"content\":\"fixes\",\"appSize\":\"1M\",\"url\":\"http://127.0.0.1:" + files.getAddress().getPort() + apk + "\","
                + "\"config_json\":{\"activity\":\"\",\"sign_day\":\"\",\"navigation\":\"\"}}}");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This waits until the update dialog with its confirm button is showing.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vw_confirm_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.vw_confirm_right).performClick();
        // Robolectric records a started service instead of running it, so the service is built and
        // started by hand below.
        Intent download = shadowOf(splash).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The partial file is written after the intent is known, because its name comes from the
        // ApkName extra, and before the service starts so that the service finds it.
        if (part > 0) {
            File dir = new File(Environment.getExternalStorageDirectory(), "lrs");
            dir.mkdirs();
            byte[] ones = new byte[part];
            Arrays.fill(ones, (byte) 1);
            Files.write(new File(dir, download.getStringExtra("ApkName") + ".apk.tmp").toPath(), ones);
        }
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        return download;
    }

    @Test
    public void aForcedUpdateDownloadsAndAsksToInstall() throws Exception {
        Intent download = update("/app.apk");
        Intent[] install = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so the predicate keeps it in the
        // array for the checks below.
        TestServer.idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content", install[0].getData().getScheme());
        File apk = new File(new File(Environment.getExternalStorageDirectory(), "lrs"), download.getStringExtra("ApkName") + ".apk");
        assertEquals(APK.length, apk.length());

        // pBar is read by reflection: its max and progress are both expected to be 153600, and the
        // dialog closed.
        ProgressDialog progress = ReflectionHelpers.getField(splash, "pBar");
        assertEquals(APK.length, progress.getMax());
        assertEquals(APK.length, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aPartDownloadedBeforeIsResumed() throws Exception {
        List<String> ranges = new CopyOnWriteArrayList<>();
        files.createContext("/ranged.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Dropping every non-digit turns "bytes=1000-" into 1000; a request without Range
            // starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null) {
                // For a start of 1000 this sends "bytes 1000-153599/153600".
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (APK.length - 1) + "/" + APK.length);
            }
            // The status is 206 with 152600 bytes when resuming, and 200 with the whole file
            // otherwise.
            exchange.sendResponseHeaders(range == null ? 200 : 206, APK.length - from);
            exchange.getResponseBody().write(APK, from, APK.length - from);
            exchange.close();
        });
        Intent download = update("/ranged.apk", 1000);
        TestServer.idleUntil(() -> shadowOf(app).getNextStartedActivity() != null);
        File apk = new File(new File(Environment.getExternalStorageDirectory(), "lrs"), download.getStringExtra("ApkName") + ".apk");
        byte[] got = Files.readAllBytes(apk.toPath());
        assertEquals(APK.length, got.length);
        // Byte 999 is the last 1 from the partial file, and byte 1000 is the first zero from the
        // server.
        assertEquals(1, got[999]);
        assertEquals(0, got[1000]);
        // Two requests are expected, both resuming at 1000; a request without Range would be
        // recorded as "null" and fail this check.
        assertEquals(Arrays.asList("bytes=1000-", "bytes=1000-"), ranges);
    }

    @Test
    public void aMissingApkReportsTheFailure() throws Exception {
        update("/missing.apk");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This waits until the first notification's text starts with the failure text.
        TestServer.idleUntil(() -> nm.getActiveNotifications().length > 0
                && String.valueOf(shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TEXT)).startsWith("下载失败"));
        Notification failed = shadowOf(nm).getNotification(0);
        assertEquals("下载失败：网络异常", failed.extras.getString(Notification.EXTRA_TEXT));
        // The notification is expected to use a channel that has been created.
        assertTrue(nm.getNotificationChannel(failed.getChannelId()) != null);
        // No install activity may be started after a failed download.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
