/*
 * Robolectric tests of the picture screens and sheets. ImagePreviewActivity and ScanPicActivity
 * get the extras other screens put and close on a tap; ShowQRCodeFaceToFaceActivity's drawn QR
 * bitmap is decoded back with ZXing; CircleShareDialog and ShareDialog2 are built on a bare
 * activity, and the codes their listeners receive are collected in one list in click order.
 */
package com.vellator.fanshop.views.dialog;

import static com.vellator.fanshop.activities.common.GoodsDetailActivityTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.circle.PicsBean;
import com.vellator.fanshop.activities.common.ScanPicActivity;
import com.vellator.fanshop.activities.makemoney.ShowQRCodeFaceToFaceActivity;
import com.vellator.fanshop.views.ninegrid.ImageInfo;
import com.vellator.fanshop.views.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pictures: the big-picture pager, the poster viewer, QR codes, and the save/share sheets. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Test
    public void previewPagesThroughPicturesAndTapCloses() throws Exception {
        ArrayList<ImageInfo> images = new ArrayList<>();
        // Three entries all pointing at the same local test picture.
        for (int i = 0; i < 3; i++) {
            ImageInfo info = new ImageInfo();
            info.bigImageUrl = picture();
            images.add(info);
        }
        // the extras NineAdapter puts for a tapped picture of a circle post
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("IMAGE_INFO", images).putExtra("CURRENT_ITEM", 1);
        Activity a = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // CURRENT_ITEM is zero-based: item 1 of 3 shows as "2/3".
        assertEquals("2/3", text(a, R.id.tv_pager));
        ViewPager pager = a.findViewById(R.id.vp_images);
        // The label follows the pager: page 2 shows "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.tv_pager));
        // Tapping the shown picture finishes the screen.
        pager.getChildAt(0).performClick();
        assertTrue(a.isFinishing());

        // DailiInviteActivity opens a saved invite poster by its path
        Activity scan = Robolectric.buildActivity(ScanPicActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanPicActivity.class)
                .putExtra("image", picture())).setup().get();
        ImageView pic = scan.findViewById(R.id.iv_pic);
        // A drawable proves the image path was loaded.
        assertNotNull(pic.getDrawable());
        pic.performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void faceToFaceQrCodeHoldsTheUsersLink() throws Exception {
        signIn();
        // the intent the JS bridge's share_face builds
        Activity a = Robolectric.buildActivity(ShowQRCodeFaceToFaceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShowQRCodeFaceToFaceActivity.class).putExtra("codeUrl", "http://share.example/f/{userId}")).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgCode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Reads the ARGB pixels, the form RGBLuminanceSource takes.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        // Decoding proves the placeholder became 8, the id signIn provides.
        assertEquals("http://share.example/f/8", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void circleSheetSavesAndSendsAndShareSheetReportsThePlatform() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<PicsBean> pics = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each PicsBean is built from JSON holding only its image URL.
            pics.add(new com.google.gson.Gson().fromJson("{\"img\":\"http://img.example/p" + i + ".jpg\"}", PicsBean.class));
        }
        List<Integer> picked = new ArrayList<>();
        // An array holder lets the listener reach the dialog that is built after it.
        CircleShareDialog[] sheet = new CircleShareDialog[1];
        sheet[0] = new CircleShareDialog(host, pics, type -> {
            picked.add(type);
            if (type == CircleShareDialog.TYPE_SAVE) {
                // The listener calls setText on save; the test expects it to change the label to
                // "保存图片成功".
                sheet[0].setText();
            }
        });
        sheet[0].show();
        // One grid cell per picture: two.
        assertEquals(2, ((GridView) sheet[0].findViewById(R.id.horizontal_gridview)).getAdapter().getCount());
        sheet[0].findViewById(R.id.ll_save_img).performClick();
        assertEquals("保存图片成功", ((TextView) sheet[0].findViewById(R.id.save_img)).getText().toString());
        sheet[0].findViewById(R.id.ll_share).performClick();
        // Listener codes arrive in click order: save, then send.
        assertEquals(Arrays.asList(CircleShareDialog.TYPE_SAVE, CircleShareDialog.TYPE_SEND), picked);

        ShareDialog2 share = new ShareDialog2(host, "分享加体力", "+20体力", "+50体力", 0xFFFC4F38, picked::add);
        share.show();
        // The third text argument is the label of the circle item.
        assertEquals("+50体力", ((TextView) share.findViewById(R.id.vw_share2_circle_text)).getText().toString());
        share.findViewById(R.id.vw_share2_circle).performClick();
        // The circle item reports 2, the third entry after save and send.
        assertEquals(2, (int) picked.get(2));
        // Picking a platform closes the sheet.
        assertTrue(!share.isShowing());
    }
}
