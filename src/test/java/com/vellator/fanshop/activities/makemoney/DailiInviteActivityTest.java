package com.vellator.fanshop.activities.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.common.ScanPicActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.utils.MD52;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Inviting: the invite posters with the user's QR code, saved on long press, and the QR screens the web pages open. */
@RunWith(RobolectricTestRunner.class)
public class DailiInviteActivityTest {

    private static final String QR = "{\"status\":1,\"msg\":{\"link\":\"http://127.0.0.1/i/8\",\"url\":\"http://127.0.0.1/qr/8\",\"pics\":["
            + "{\"pic\":\"http://127.0.0.1/p1.png\",\"color\":\"#333333\",\"colorHigh\":\"#FC4F38\"},"
            + "{\"pic\":\"http://127.0.0.1/p2.png\",\"color\":\"#333333\",\"colorHigh\":\"#FC4F38\"},{\"pic\":\"\"}]}}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
    }

    /** The posters' pictures as an earlier visit stored them. */
    private static void cachePicture(String url) throws Exception {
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
        TestServer.idleUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNull(ReflectionHelpers.getField(activity, "loadingDialog"));

        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        page.performLongClick();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        page.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanPicActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(new File(scan.getStringExtra("image")).exists());
    }

    @Test
    public void aFailedCallClosesTheLoadingAndQrScreensDrawTheCode() throws Exception {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TestServer.idleUntil(() -> ReflectionHelpers.getField(invite, "loadingDialog") == null);
        assertNull(ReflectionHelpers.getField(invite, "loadingDialog"));

        TestServer.answer("v1/public/userInvite/qr/url", QR);
        ShowQRCodeActivity qr = Robolectric.buildActivity(ShowQRCodeActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        ImageView code = qr.findViewById(R.id.imgCode);
        TestServer.idleUntil(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());

        ShowQRCodeFaceToFaceActivity face = Robolectric.buildActivity(ShowQRCodeFaceToFaceActivity.class,
                new Intent().putExtra("codeUrl", "http://127.0.0.1/reg?u={userId}")).setup().get();
        assertNotNull(((ImageView) face.findViewById(R.id.imgCode)).getDrawable());
    }
}
