package com.vellator.fanshop.utils;

import android.content.Context;

import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.entities.Bannel;

/**
 * Banner routing of the new home page: a banner leading to a web page of our own opens it in the
 * common web view (CommonWebViewActivity, titled with the banner's title), as the home page's other
 * links do; every other banner goes where ParseBannerJumpUtil sends it. The home page lets only
 * logged-in users tap banners.
 */
public class ParseBannerJumpUtil2 {

    public static void jumpByBannerType(Context context, Bannel bannel) {
        if (context == null || bannel == null) {
            return;
        }
        if (ParseBannerJumpUtil.opensWebPage(bannel)) {
            IntentUtils.redirectToWeb(context, bannel.getUrl(), bannel.getTitle());
        } else {
            ParseBannerJumpUtil.jumpByBannerType(context, bannel);
        }
    }
}
