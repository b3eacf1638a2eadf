/*
 * Builds an invite poster from one server request and shares it as a picture. onCreate sets up the
 * views, makes "分享" open the share panel and registers sharePoster as the handler for the chosen
 * platform, then getShareData fetches the invite data. The reply fills the background picture and
 * the QR code and sets loaded, so the share button does nothing until then. sharePoster captures
 * the poster container into a bitmap, saves it as a JPEG and shares that file.
 */
package com.vellator.fanshop.activities.makemoney;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import code.realya.imageloader.ImageLoader;

import com.google.zxing.WriterException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.QRCodeUtil;
import com.vellator.fanshop.utils.ScreenCopy;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.Tool;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Invite poster picked by a web page ("toShare"): the invite picture at the extra "index" of the
 * "pics" of v1/public/userInvite/qr/url with the user's invite QR code (its "url") on it; "分享"
 * shares the poster as a picture.
 */
public class ShowQRCodeActivity extends ShareBaseActivity {

    private ImageView imgBg;
    private ImageView imgCode;
    /**
     * Becomes true only after the QR bitmap is made; a failed request or a failed encoding leaves
     * it false.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facetoface_qrcode);
        initToolBar("邀请好友");
        imgBg = (ImageView) findViewById(R.id.imgBg);
        imgCode = (ImageView) findViewById(R.id.imgCode);
        text_other.setText("分享");
        text_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the reply has drawn the QR code, taps are ignored, so a poster without a
                // code is never offered for sharing.
                if (loaded) {
                    mShareAction.open();
                }
            }
        });
        // The callback gets the platform picked in the share panel and hands it to sharePoster.
        initShare(new Callback() {
            @Override
            public void doAction(SHARE_MEDIA share_media) {
                sharePoster(share_media);
            }
        });
        getShareData();
    }

    private void getShareData() {
        showLoadingDialog("正在加载");
        HttpRequestUtil.get(this, "v1/public/userInvite/qr/url", new HashMap<String, String>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                closeLoadingDialog();
                JSONObject jsonObject = (JSONObject) object;
                JSONArray pics = jsonObject.optJSONArray("pics");
                int index = getIntent().getIntExtra("index", 0);
                // The index comes from the intent and defaults to 0; e.g. index 3 with two
                // pictures skips the background, but the QR code below is still drawn.
                if (pics != null && index >= 0 && index < pics.length()) {
                    ImageLoader.getInstance().displayImage(ShowQRCodeActivity.this, pics.optJSONObject(index).optString("pic"), imgBg);
                }
                try {
                    // The bitmap is 800 by 800 pixels; if encoding throws WriterException, loaded
                    // stays false and sharing stays off.
                    imgCode.setImageBitmap(QRCodeUtil.createQRImage(jsonObject.optString("url"), 800, 800, 2));
                    loaded = true;
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                closeLoadingDialog();
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                closeLoadingDialog();
            }
        });
    }

    private void sharePoster(SHARE_MEDIA share_media) {
        // The parent of imgBg is captured, so the shot holds both the background and the code at
        // their current on-screen size, with opaque white as the fill colour.
        View poster = (View) imgBg.getParent();
        Bitmap bit = ScreenCopy.takeScreenShot(poster, poster.getWidth(), poster.getHeight(), 0xFFFFFFFF);
        // A null bitmap skips saving, and a missing file skips sharing without telling the user.
        File file = bit == null ? null : Tool.saveMyBitmap("myShareQRCode.jpg", "oneshop_pic", bit, 100);
        if (file != null && file.exists()) {
            shareContent = getRandomContent();
            // targetUrl is emptied so the share carries the saved picture and a random text.
            targetUrl = "";
            doShare(this, file, share_media);
        }
    }
}
