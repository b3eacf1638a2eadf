/*
 * Shows the result of a shake and lets the user claim it. onCreate takes the ad from the intent
 * and fills the rate, title and picture; onClick sends the three clickable views to openAd,
 * receive or finish. receive disables the claim button and submits the ad id. On success it stores
 * the new packet count and the rate in shared preferences, opens the ad's link and closes; on
 * failure or error it re-enables the button and shows a message.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.entities.AdRequestPre;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.ShowToast;

import java.util.HashMap;

/**
 * Result of a shake (extra "ad"): the rate won and the ad. Claiming submits the ad
 * (v1/public/ad/submit), counts the packet and leaves the rate for the shake feed, then opens the
 * ad's link.
 */
public class YaoHBResutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate and used by every handler after that.
     */
    private AdRequestPre ad;
    private View btnReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaohb_result);
        ad = (AdRequestPre) getIntent().getSerializableExtra("ad");
        ((TextView) findViewById(R.id.tv_hb_rate)).setText(DecimalFormatUtil.getInstanse().c(ad.getPoint()) + "%");
        ((TextView) findViewById(R.id.tv_hb_ad_title)).setText(ad.getTitle());
        ImageView imgAd = (ImageView) findViewById(R.id.img_hb_ad);
        ImageLoader.getInstance().displayImage(this, ad.getPic(), imgAd, R.mipmap.default_img, R.mipmap.default_img);
        imgAd.setOnClickListener(this);
        btnReceive = findViewById(R.id.btn_hb_receive);
        btnReceive.setOnClickListener(this);
        findViewById(R.id.img_hb_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_hb_ad:
                openAd();
                break;
            case R.id.btn_hb_receive:
                receive();
                break;
            case R.id.img_hb_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void openAd() {
        // A null or empty URL opens nothing, so claiming an ad without a link just closes the
        // screen.
        if (!TextUtils.isEmpty(ad.getUrl())) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("webUrl", ad.getUrl()));
        }
    }

    private void receive() {
        // Disabled while the request runs so a second tap can't submit twice; only onFail and
        // onError enable it again.
        btnReceive.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", ad.getId());
        // The id goes with the fixed "os" value "0".
        map.put("os", "0");
        HttpRequestUtil.get(this, "v1/public/ad/submit", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // Read, add one, write: a stored count of 2 becomes 3.
                TaoApplication.setSpInt("hbCount", TaoApplication.getSpInt("hbCount") + 1);
                // The point is cast to float to fit the preference store.
                TaoApplication.setSpFloat("yaohb_rate", (float) ad.getPoint());
                ShowToast.show("领取成功");
                // The link opens before finish, so going back from the web page skips this result
                // screen.
                openAd();
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                btnReceive.setEnabled(true);
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                btnReceive.setEnabled(true);
                ShowToast.show("网络连接存在问题");
            }
        });
    }
}
