package com.vellator.fanshop.banmadiandian.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellator.fanshop.activities.BaseActivity;

/**
 * Base of the in-app web screens. After the subclass sets its layout, a WebView is placed in
 * {@link #getAgentWebParent()} and opens {@link #getUrl()}; the title bar shows
 * {@link #setPageTitle()}, or the page's own title when that is empty. Page starts and finishes
 * are handed to {@link #onPageStarted} and {@link #onPageFinished}; back goes back in the page
 * history first.
 */
public abstract class BaseWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Elements of the shop pages that only advertise the shop's own app or page furniture that
     * doesn't belong in the app; {@link #clearAD(WebView)} removes them.
     */
    private static final String[] AD_SELECTORS = {
            ".smartbanner", ".download-app", ".app-download", ".J_DownloadApp", "#J_smartbanner",
            ".mui-smartbanner", ".openapp-banner", ".open-app"
    };

    protected WebView mWebView;

    private boolean isPageTitle;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        String title = setPageTitle();
        isPageTitle = TextUtils.isEmpty(title);
        initToolBar(title == null ? "" : title);
        initWebView();
    }

    private void initWebView() {
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in the page; other schemes (shop apps, tel:, ...) go to the app
                // that handles them, and are dropped when none does.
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

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BaseWebActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BaseWebActivity.this.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (isPageTitle && txt_title != null && !TextUtils.isEmpty(title)) {
                    txt_title.setText(title);
                }
            }
        });
        getAgentWebParent().addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Shows or hides the back arrow of the title bar.
     */
    protected void showBackwardView(boolean show) {
        if (img_back != null) {
            img_back.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes the app-download banners and similar furniture from the loaded page.
     */
    protected void clearAD(WebView view) {
        StringBuilder js = new StringBuilder("javascript:(function(){var s=[");
        for (int i = 0; i < AD_SELECTORS.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            js.append('\'').append(AD_SELECTORS[i]).append('\'');
        }
        js.append("];for(var i=0;i<s.length;i++){var e=document.querySelectorAll(s[i]);")
                .append("for(var j=0;j<e.length;j++){e[j].parentNode.removeChild(e[j]);}}})()");
        view.loadUrl(js.toString());
    }

    /**
     * The title bar text; an empty one lets the page's own title show.
     */
    public abstract String setPageTitle();

    /**
     * The address opened when the screen starts.
     */
    public abstract String getUrl();

    /**
     * The container the WebView fills.
     */
    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
