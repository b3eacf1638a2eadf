/*
 * Shows the about screen with the app version, a public account name and a QR image, the last two
 * read from default shared preferences. It also offers two clickable rows. The share row hands a
 * callback to the parent ShareBaseActivity's initShare and then opens mShareAction. That callback
 * fills the inherited share fields from a stored ShareParams object and calls doShare for the
 * chosen platform. The agreement row opens WebViewActivity with a fixed page and title.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.ShareParams;
import com.vellator.fanshop.utils.Tool;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AboutActivity extends ShareBaseActivity implements View.OnClickListener {
    private TextView txt_version;
    private TextView txt_gongzonghao;
    Bitmap bit_ercode = null;
    private LinearLayout share;

    /**
     * Starts the screen with no extras; no FLAG_ACTIVITY_NEW_TASK is added, so callers should pass
     * an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_about);
        initToolBar("关于我们");
        initView();
    }

    private void initView() {
        txt_version = (TextView) findViewById(R.id.txt_version);
        // The label is "v " followed by the version name, e.g. "v 2.1".
        txt_version.setText("v " + Tool.getVersionName(this));
        txt_gongzonghao = (TextView)findViewById(R.id.tvGongzhonghao);
        txt_gongzonghao.setText("微信公众号:" + TaoApplication.getDefaultSpString("mpName"));
        share = (LinearLayout) findViewById(R.id.linear_share);
        share.setOnClickListener(this);
        findViewById(R.id.linear_userProtocal).setOnClickListener(this);

        ImageView imgCode = (ImageView) findViewById(R.id.imgCode);
        // The QR image address comes from preferences, and the default drawable is passed for both
        // image arguments of displayImage.
        String codeUrl = TaoApplication.getDefaultSpString("aboutCodeUrl");
        ImageLoader.getInstance().displayImage(this, codeUrl, imgCode, R.mipmap.default_img, R.mipmap.default_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_share:
                // The callback is registered before mShareAction.open() is called, and doAction
                // receives the platform chosen in that panel.
                initShare(new Callback() {
                    @Override
                    public void doAction(SHARE_MEDIA share_media) {
                        // The Umeng SDK is initialised here, right before each share, rather than
                        // in onCreate.
                        UMConfigure.init(AboutActivity.this, Constants.UM_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, Constants.UM_PUSH);
                        // Assumes a ShareParams object was stored under "shareParams" beforehand,
                        // because the getters below dereference it directly.
                        ShareParams shareParams = (ShareParams) TaoApplication.getObject("shareParams");
                        // These four assignments set inherited fields before doShare is called
                        // with the chosen platform.
                        iconUrl = shareParams.getShareImgUrl();
                        title = shareParams.getSharetitle();
                        shareContent = shareParams.getShareContent();
                        targetUrl = shareParams.getSharePageUrl();
                        doShare(AboutActivity.this, share_media);
                    }
                });
                mShareAction.open();
                break;
            case R.id.linear_userProtocal:
                // Opens the user agreement page in the shared web view screen, passing the page
                // address and title as extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("webUrl", "http://web.shop.example/service.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
        }
    }
}
