/*
 * Robolectric tests, with native graphics, for the invite screens. The test server answers the
 * invite QR endpoint, and poster pictures are pre-cached on disk under the MD5 of their URLs.
 * System properties stub a WeChat share board and report WeChat as installed. The tests check the
 * poster pager, saving and opening a poster, link and picture shares, and the two QR screens.
 * sharedPosterCode reads back the poster file a share wrote and decodes its QR code with ZXing, so
 * the test can compare it with the reply's "url".
 */
package com.vellator.fanshop.activities.makemoney;

import static com.vellator.fanshop.MoneyTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.common.ScanPicActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.utils.MD52;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Inviting: the invite posters with the user's QR code, saved on long press or shared, and the QR screens the web pages open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailiInviteActivityTest {

    /**
     * The reply gives "link" for link shares and "url" as the content the poster QR must encode.
     * Of its three pics, the last has an empty address, and the pager ends up with two pages.
     */
    private static final String QR = "{\"status\":1,\"msg\":{\"link\":\"http://127.0.0.1/i/8\",\"url\":\"http://127.0.0.1/qr/8\",\"pics\":["
            + "{\"pic\":\"http://127.0.0.1/p1.png\",\"color\":\"#333333\",\"colorHigh\":\"#FC4F38\"},"
            + "{\"pic\":\"http://127.0.0.1/p2.png\",\"color\":\"#333333\",\"colorHigh\":\"#FC4F38\"},{\"pic\":\"\"}]}}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
        // "share_hbs" is a JSON array of share texts; its only entry is what shareContent is
        // expected to hold after a share.
        TaoApplication.setSpString("share_hbs", "[\"一起省钱\"]");
        // These stubs pick WeChat on the share board and report WeChat as installed. tearDown
        // clears both.
        System.setProperty("stub.share.board", "WEIXIN");
        System.setProperty("stub.wechat.installed", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.share.board");
        System.clearProperty("stub.wechat.installed");
    }

    /** The QR code on the poster file a share sent. */
    private static String sharedPosterCode() throws Exception {
        // The poster's pixels go through an RGB luminance source and a hybrid binarizer into the
        // QR reader. Decoding fails with an exception if no code is found.
        Bitmap poster = BitmapFactory.decodeFile(Constants.SDPATH + "oneshop_pic/myShareQRCode.jpg");
        int[] pixels = new int[poster.getWidth() * poster.getHeight()];
        poster.getPixels(pixels, 0, poster.getWidth(), 0, 0, poster.getWidth(), poster.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(poster.getWidth(), poster.getHeight(), pixels)))).getText();
    }

    /** The posters' pictures as an earlier visit stored them. */
    private static void cachePicture(String url) throws Exception {
        // The file is named as the MD5 of the picture URL plus ".png" under "tqb_daili". The
        // pre-made blank 75x133 PNG stands where an earlier visit would have stored the picture.
        File file = new File(Constants.SDPATH + "tqb_daili", MD52.GetMD5Code(url) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(75, 133, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void postersShowAndALongPressSavesOne() throws Exception {
        TestServer.answer("v1/public/userInvite/qr/url", QR);
        cachePicture("http://127.0.0.1/p1.png");
        cachePicture("http://127.0.0.1/p2.png");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The wait ends once both cached pictures are pages. The pager then sits on item 1, and
        // the loading dialog has been cleared.
        TestServer.idleUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The private loadingDialog field is read by reflection; null means the loading was
        // closed.
        assertNull(ReflectionHelpers.getField(activity, "loadingDialog"));

        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        // A long press saves the poster and toasts. A plain click opens ScanPicActivity with an
        // "image" path that exists on disk.
        page.performLongClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        page.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanPicActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(new File(scan.getStringExtra("image")).exists());

        // A link share sets targetUrl to the reply's link and shareContent to the first
        // "share_hbs" entry.
        activity.findViewById(R.id.textShareLink).performClick();
        toast("分享成功");
        assertEquals("http://127.0.0.1/i/8", activity.targetUrl);
        assertEquals("一起省钱", activity.shareContent);
        // The old poster file is deleted first, so whatever file is decoded afterwards must have
        // been written by this picture share.
        new File(Constants.SDPATH + "oneshop_pic/myShareQRCode.jpg").delete();
        activity.findViewById(R.id.textSharePic).performClick();
        toast("分享成功");
        // A picture share empties targetUrl, and the poster's QR carries the reply's "url".
        assertEquals("", activity.targetUrl);
        assertEquals("http://127.0.0.1/qr/8", sharedPosterCode());
    }

    @Test
    public void postersThatFailToLoadStillCloseTheLoading() throws Exception {
        // Both picture URLs are expected to fail to load. The screen must still close the loading
        // with no pages.
        TestServer.answer("v1/public/userInvite/qr/url", "{\"status\":1,\"msg\":{\"link\":\"http://127.0.0.1/i/8\",\"pics\":["
                + "{\"pic\":\"http://127.0.0.1:1/gone1.png\"},{\"pic\":\"http://127.0.0.1:1/gone2.png\"}]}}");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TestServer.idleUntil(() -> ReflectionHelpers.getField(invite, "loadingDialog") == null);
        assertNull(ReflectionHelpers.getField(invite, "loadingDialog"));
        // With every picture failed, the pager stays at zero pages.
        assertEquals(0, ((ViewPager) invite.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void aFailedCallClosesTheLoadingAndQrScreensDrawTheCode() throws Exception {
        // No reply is set for the QR endpoint, so the call fails. The loading dialog must still
        // end up null.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TestServer.idleUntil(() -> ReflectionHelpers.getField(invite, "loadingDialog") == null);
        assertNull(ReflectionHelpers.getField(invite, "loadingDialog"));

        TestServer.answer("v1/public/userInvite/qr/url", QR);
        // With "index" 1 the QR screen loads the same reply and draws a code into imgCode once it
        // arrives.
        ShowQRCodeActivity qr = Robolectric.buildActivity(ShowQRCodeActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        ImageView code = qr.findViewById(R.id.imgCode);
        TestServer.idleUntil(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());
        new File(Constants.SDPATH + "oneshop_pic/myShareQRCode.jpg").delete();
        // text_other shares the poster. As above, deleting the old file first makes the decoded
        // code this share's own.
        qr.findViewById(R.id.text_other).performClick();
        toast("分享成功");
        assertEquals("一起省钱", qr.shareContent);
        assertEquals("http://127.0.0.1/qr/8", sharedPosterCode());

        // The face-to-face screen gets a code URL holding a "{userId}" placeholder and draws its
        // code at once, with no server wait.
        ShowQRCodeFaceToFaceActivity face = Robolectric.buildActivity(ShowQRCodeFaceToFaceActivity.class,
                new Intent().putExtra("codeUrl", "http://127.0.0.1/reg?u={userId}")).setup().get();
        assertNotNull(((ImageView) face.findViewById(R.id.imgCode)).getDrawable());
    }
}
