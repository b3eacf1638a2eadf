/*
 * Exercises the shake-for-red-packet screen: stamina loaded from the server, the accelerometer
 * listener tied to the visible lifecycle, sharing for stamina with a generated poster, the shake
 * leading to the result screen and the claim, the sign-in jump and the packet list. open waits
 * until the stamina shows before a test goes on. sharePicture serves a real PNG from a local HTTP
 * server and points the share-picture reply at it. posterLink reads the QR code back from the
 * saved poster so the test can check its link.
 */
package com.vellator.fanshop.activities.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;
import com.vellator.fanshop.ListTestSupport;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.kotlin.DailySignInActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.utils.BitmapSampling;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shake for a red packet: stamina, the shake, the result, the winners feed and my packets. */
@RunWith(RobolectricTestRunner.class)
public class YaohongbaoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in through the shared list test support.
        ListTestSupport.signIn();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Stamina shows as "n/100". With 45 the test waits for "45/100", so the reply is applied
     * before any tap.
     */
    private static YaohongbaoActivity open(int stamina) throws Exception {
        TestServer.answer("v1/public/ad/index", ListTestSupport.ok("{\"hb\":" + stamina + "}"));
        YaohongbaoActivity activity = Robolectric.buildActivity(YaohongbaoActivity.class).setup().get();
        TestServer.idleUntil(() -> (stamina + "/100").equals(text(activity, R.id.textViewTiliValue)));
        return activity;
    }

    /**
     * The start config's share-image version and red-packet link, and the server's address of the
     * activity's share picture (white, 500×800), served here.
     */
    static HttpServer sharePicture(String from) throws Exception {
        BufferedImage white = new BufferedImage(500, 800, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = white.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 500, 800);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(white, "png", png);
        // Port 0 takes any free port, which is read back when building the reply URL. Callers must
        // stop the server.
        HttpServer pics = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pics.createContext("/", x -> {
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        pics.start();
        // Stored before the screen opens, so the version and the packet link are already there
        // when the poster is made.
        TaoApplication.setSpString("share_qr", "q1");
        TaoApplication.setSpString("shareHbUrl", "http://hb.example/s");
        TestServer.answer("v1/public/down/share/qr/src", ListTestSupport.ok("{\"url\":\"http://127.0.0.1:" + pics.getAddress().getPort() + "/" + from + ".png\"}"));
        return pics;
    }

    /** The share poster made from the share picture, where the app saves it. */
    static final File POSTER = new File(Constants.SDPATH + "oneshop_pic/shareHBQrcode.jpg");

    /** The link of the QR code on the poster. */
    static String posterLink() throws Exception {
        // Turns the whole poster into luminance data and reads its QR code with ZXing. It throws
        // if no code is found.
        BufferedImage p = ImageIO.read(POSTER);
        int[] px = p.getRGB(0, 0, p.getWidth(), p.getHeight(), null, 0, p.getWidth());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(p.getWidth(), p.getHeight(), px)))).getText();
    }

    @Test
    public void shakesCountOnlyWhileTheScreenShows() throws Exception {
        TestServer.answer("v1/public/ad/index", ListTestSupport.ok("{\"hb\":50}"));
        ActivityController<YaohongbaoActivity> controller = Robolectric.buildActivity(YaohongbaoActivity.class).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before start, so the screen has a sensor to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The listener is read before resuming, so the same instance can be checked across pause
        // and resume.
        SensorEventListener shake = ReflectionHelpers.getField(controller.get(), "sensorEventListener");
        controller.start().resume();
        assertTrue(shadowOf(sensors).hasListener(shake));
        // Pausing and stopping must unregister the listener, and restarting must register it
        // again.
        controller.pause().stop();
        assertFalse(shadowOf(sensors).hasListener(shake));
        controller.restart().start().resume();
        assertTrue(shadowOf(sensors).hasListener(shake));
    }

    @Test
    public void shareForStamina() throws Exception {
        HttpServer pics = sharePicture("yao");
        System.setProperty("stub.wechat.installed", "true");
        try {
            // The poster is deleted first, so the later check sees one made in this test.
            POSTER.delete();
            YaohongbaoActivity activity = open(45);
            TestServer.idleUntil(() -> BitmapSampling.checkQR(activity, "yao"));
            // Sharing to moments adds 50, which takes stamina from 45 to 95 of 100.
            TestServer.answer("v1/ad/hb/share", ListTestSupport.ok("{\"hb\":95}"));
            assertTrue(activity.findViewById(R.id.btnShareRedPacket).isShown());
            activity.findViewById(R.id.btnShareRedPacket).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals("+50体力", ((TextView) sheet.findViewById(R.id.vw_share2_circle_text)).getText().toString());
            sheet.findViewById(R.id.vw_share2_circle).performClick();
            TestServer.idleUntil(() -> "95/100".equals(text(activity, R.id.textViewTiliValue)));
            assertEquals("95/100", text(activity, R.id.textViewTiliValue));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            // The poster's QR code holds the stored packet link with the user id appended as a
            // query.
            assertEquals("http://hb.example/s?userId=8", posterLink());
            assertEquals("好运商城给您发了一个早起签到红包", activity.shareContent);
        } finally {
            pics.stop(0);
            System.clearProperty("stub.wechat.installed");
        }
    }

    @Test
    public void shakeReceivePacketAndSeeIt() throws Exception {
        TestServer.answer("v1/public/ad/pre", ListTestSupport.ok("{\"id\":\"a1\",\"title\":\"好运红包\",\"pic\":\"\",\"url\":\"http://ad.example/1\",\"point\":1.25}"));
        YaohongbaoActivity activity = open(45);
        // Two seconds of looper time let the winners feed fill at least two rows.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 2);

        activity.findViewById(R.id.imgYao).performClick();
        Intent next = null;
        // The result screen starts only after background work and delayed posts. The loop polls up
        // to 50 times, each advancing 100 ms of looper time and sleeping 10 ms of real time.
        for (int i = 0; i < 50 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(YaoHBResutActivity.class.getName(), next.getComponent().getClassName());

        YaoHBResutActivity result = Robolectric.buildActivity(YaoHBResutActivity.class, next).setup().get();
        // The ad point of 1.25 shows as a percentage.
        assertEquals("1.25%", text(result, R.id.tv_hb_rate));
        assertEquals("好运红包", text(result, R.id.tv_hb_ad_title));
        TestServer.answer("v1/public/ad/submit", ListTestSupport.ok("{}"));
        result.findViewById(R.id.btn_hb_receive).performClick();
        TestServer.idleUntil(result::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://ad.example/1", shadowOf(result).getNextStartedActivity().getStringExtra("webUrl"));
        // A successful claim opens the ad link and raises the stored packet count to 1.
        assertEquals(1, TaoApplication.getSpInt("hbCount"));

        activity.findViewById(R.id.btnSignInRedPacket).performClick();
        Intent daily = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailySignInActivity.class.getName(), daily.getComponent().getClassName());
        // The current stamina is handed over as the string "45".
        assertEquals("45", daily.getStringExtra("INTENT:DAILY:SIGNIN:USER:POWER"));

        TestServer.answer("v1/public/ad/award/list", ListTestSupport.ok("[{\"title\":\"好运红包\",\"createDate\":1765000000000,\"point\":1.25},"
                + "{\"title\":\"早起红包\",\"createDate\":1764000000000,\"point\":0.5}]"));
        activity.findViewById(R.id.txtMyHb).performClick();
        Activity mine = Robolectric.buildActivity(MyHongbaoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Two awards in the reply give a count of two.
        TestServer.idleUntil(() -> "共2个红包".equals(text(mine, R.id.tv_hb_count)));
        assertEquals("共2个红包", text(mine, R.id.tv_hb_count));
    }

    @Test
    public void tiredAndFailedShake() throws Exception {
        YaohongbaoActivity activity = open(10);
        activity.findViewById(R.id.imgYao).performClick();
        // Stamina 10 is too low to shake, so a toast asks the user to rest.
        assertEquals("体力不足，休息一会儿再来吧！", ShadowToast.getTextOfLatestToast());

        TestServer.answer("v1/public/ad/pre", ListTestSupport.FAIL);
        YaohongbaoActivity fresh = open(60);
        fresh.findViewById(R.id.imgYao).performClick();
        TestServer.idleUntil(() -> "服务忙".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed shake, the shake image is enabled again.
        assertTrue(fresh.findViewById(R.id.imgYao).isEnabled());
    }
}
