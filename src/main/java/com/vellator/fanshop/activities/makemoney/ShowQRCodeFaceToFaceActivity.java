/*
 * Displays a face-to-face invitation QR code: the link passed in the "codeUrl" intent extra has
 * its {userId} placeholder replaced with the stored user id, is encoded as a bitmap and shown over
 * a background image. onCreate reads the extra before initView, which sizes the views from the
 * screen width and then builds the code, so the extra must be present when createQrcode1 calls
 * replace on it.
 */
package com.vellator.fanshop.activities.makemoney;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.QRCodeUtil;
import com.google.zxing.WriterException;

public class ShowQRCodeFaceToFaceActivity extends ShareBaseActivity {
    ImageView imgCode;

    UserInfo userInfo;
    int W, H;
    String codeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_facetoface_qrcode);

        codeUrl = getIntent().getStringExtra("codeUrl");
        W = getResources().getDisplayMetrics().widthPixels;
        // Height for a 750:1334 aspect; a 1080-pixel-wide screen gives 1080*1334/750 = 1920.96,
        // truncated to 1920.
        H = (int) (W * 1334f / 750f);
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");

        initToolBar("面对面邀请");

        rlHead.setBackgroundDrawable(new ColorDrawable(0xFFFF4545));


        initView();
    }

    private void initView() {
        // Background height scaled from the screen width at 1206/750; at 1080 pixels this is 1736.
        // The QR side is width*286/534 (578) and its top margin is 270/805 of that truncated
        // height (582), so both keep their place relative to the background on any width.
        int llImageCode_H = (int) (getResources().getDisplayMetrics().widthPixels * 1206f / 750f);

        imgCode = (ImageView) findViewById(R.id.imgCode);
        int ww = (int) (getResources().getDisplayMetrics().widthPixels * 286f / 534f);
        RelativeLayout.LayoutParams params_imgCode = new RelativeLayout.LayoutParams(ww, ww);
        params_imgCode.topMargin = (int) (llImageCode_H * 270f / 805f);
        params_imgCode.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgCode.setLayoutParams(params_imgCode);

        ImageView imgBg = (ImageView) findViewById(R.id.imgBg);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, llImageCode_H);
        imgBg.setLayoutParams(params);


        createQrcode1();
    }

    private void createQrcode1() {

        //创建二维码
        codeUrl = codeUrl.replace("{userId}", TaoApplication.getDefaultSpString("id"));
        LogUtil.e(codeUrl);

        Bitmap bit_ercode = null;
        try {
            // If encoding throws WriterException the bitmap stays null and the ImageView is left
            // unchanged.
            bit_ercode = QRCodeUtil.createQRImage(codeUrl, 800, 800, 2);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bit_ercode != null) {
            imgCode.setImageBitmap(bit_ercode);
        }
    }
}
