/*
 * Hosts a web page inside the app and connects it to native code. onCreate reads the extras, sets
 * up the WebView, and registers a WebAppInterface whose share listener stores the picture the page
 * hands over in shareFile. It also wires the share panel so each pick shares that picture when one
 * was given, or the plain share otherwise. Links that are not http or https leave the WebView for
 * other apps, loading progress drives the bar, and the page's title fills the toolbar when the
 * opener gave none. Back walks the page history unless the from extra is signReadPackage.
 */
package com.vellator.fanshop.activities.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.banmadiandian.members.UpgradToPayActivity;
import com.vellator.fanshop.listener.WebInterFaceShareListener;
import com.vellator.fanshop.services.WebAppInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * In-app web page (extras webUrl, title, from). The page talks to the app through WebAppInterface,
 * named "android" in its script; what it asks to share goes out through the share panel.
 */
public class WebViewActivity extends ShareBaseActivity {

    /** Opener whose pages (ad redirects) close on back instead of going back through their history. */
    private static final String FROM_SIGN_READ_PACKAGE = "signReadPackage";

    private WebView mWebView;
    private ProgressBar mProgress;
    private String from;
    /** Picture the page last handed over for sharing. */
    private File shareFile;

    /**
     * Opens the page with only webUrl, so the toolbar falls back to the page's own title and back
     * walks the page history.
     */
    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("webUrl", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final String title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        // A missing title becomes empty toolbar text; onReceivedTitle tests the original title
        // variable, not the toolbar, so the page title replaces it only when the extra was absent
        // or empty.
        initToolBar(title == null ? "" : title);
        mProgress = (ProgressBar) findViewById(R.id.pb_web);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Scripts must run for the bridge below; DOM storage lets pages keep local data, and wide
        // viewport with overview mode lays pages out at their viewport width, zoomed out to fit
        // the screen.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        WebAppInterface bridge = new WebAppInterface(this);
        // The listener only records the file; nothing is shared until the user picks a target in
        // the share panel, and the last file handed over is reused for every later share.
        bridge.setWebInterFaceShareListener(new WebInterFaceShareListener() {
            @Override
            public void callContent(File file) {
                shareFile = file;
            }
        });
        // Registered before any URL loads, so the page's script finds the "android" object on the
        // first page.
        mWebView.addJavascriptInterface(bridge, "android");
        initShare(new Callback() {
            @Override
            public void doAction(SHARE_MEDIA share_media) {
                if (shareFile != null) {
                    doShare(WebViewActivity.this, shareFile, share_media);
                } else {
                    doShare(WebViewActivity.this, share_media);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    txt_title.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("webUrl");
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * The page's agent agreement was accepted: on to paying for the VIP upgrade.
     */
    public void openVip() {
        startActivity(new Intent(this, UpgradToPayActivity.class).putExtra("type", "sj"));
    }

    @Override
    public void onBackPressed() {
        // With the signReadPackage opener, back closes the activity even when the page has
        // history; otherwise it steps back one page until none is left.
        if (mWebView.canGoBack() && !FROM_SIGN_READ_PACKAGE.equals(from)) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown so its page and bridge are
        // released while the view still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
