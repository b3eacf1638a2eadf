package com.vellator.fanshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.home.HomeNavInActivity;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.GoodMorningActivity;
import com.vellator.fanshop.activities.makemoney.GoodsGroupActivity;
import com.vellator.fanshop.activities.makemoney.YaohongbaoActivity;
import com.vellator.fanshop.entities.Bannel;

/**
 * Opens the screen a tapped banner leads to, by its type (the kinds NotificationUtil routes for
 * pushes):
 * <ul>
 * <li>"morning": the morning check-in; "hb": the red-packet activity</li>
 * <li>"shop": the goods group whose id is the url (nothing for an empty or "0" id)</li>
 * <li>"shop_activity": the nine-grid list, the url being its type (0 or not a number: the
 * nine-grid api)</li>
 * <li>"search_page": the search screen with the banner's title as search key</li>
 * <li>"out": the url in the phone's browser</li>
 * <li>"taobao": the Taobao link in the url, through the Taobao popup when Taobao is installed,
 * otherwise in the in-app Taobao web view</li>
 * <li>any other type: the url; a Taobao link (urlType "taobao") in the in-app Taobao web view,
 * another link in the in-app web view (login first when nobody is logged in)</li>
 * </ul>
 * A banner without a target opens nothing.
 */
public class ParseBannerJumpUtil {

    /** The source tag sent along to goods screens opened from a banner. */
    static final String SRC_BANNER = "SRC_BANNER";

    public static void jumpByBannerType(Context context, Bannel bannel) {
        if (context == null || bannel == null) {
            return;
        }
        String type = bannel.getType();
        String url = bannel.getUrl();
        Intent intent = null;
        if ("morning".equals(type)) {
            intent = new Intent(context, GoodMorningActivity.class);
        } else if ("hb".equals(type)) {
            intent = new Intent(context, YaohongbaoActivity.class);
        } else if ("shop".equals(type)) {
            int id = parseInt(url);
            if (id > 0) {
                intent = new Intent(context, GoodsGroupActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("src_type", SRC_BANNER);
            }
        } else if ("shop_activity".equals(type)) {
            int shopType = parseInt(url);
            intent = new Intent(context, HomeNavInActivity.class);
            intent.putExtra("title", bannel.getTitle());
            intent.putExtra("type", shopType);
            if (shopType == 0) {
                intent.putExtra("api", "v1/public/shop/coupon/nine/index");
            }
        } else if ("search_page".equals(type)) {
            intent = new Intent(context, SearchCategoryActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("searchKey", TextUtils.isEmpty(bannel.getTitle()) ? "" : bannel.getTitle());
        } else if ("out".equals(type)) {
            if (!TextUtils.isEmpty(url)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
        } else if ("taobao".equals(type)) {
            if (!TextUtils.isEmpty(url)) {
                if (context instanceof BaseActivity && Tool.checkIsAppInstall(context, "com.taobao.taobao")) {
                    // the popup asks for the Taobao login when needed, then opens Taobao
                    ((BaseActivity) context).showCommPopup(url, "");
                } else {
                    intent = taobaoWebIntent(context, url);
                }
            }
        } else if (!TextUtils.isEmpty(url)) {
            if ("taobao".equals(bannel.getUrlType())) {
                intent = taobaoWebIntent(context, url);
            } else if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                intent = new Intent(context, LoginActivity.class);
            } else {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("webUrl", url);
            }
        }
        start(context, intent);
    }

    /**
     * Whether the banner leads to a web page of our own (not a screen, a Taobao link or the
     * browser): any type other than those listed above, with a url whose urlType isn't "taobao".
     */
    static boolean opensWebPage(Bannel bannel) {
        String type = bannel.getType();
        return !("morning".equals(type) || "hb".equals(type) || "shop".equals(type)
                || "shop_activity".equals(type) || "search_page".equals(type) || "out".equals(type)
                || "taobao".equals(type))
                && !TextUtils.isEmpty(bannel.getUrl())
                && !"taobao".equals(bannel.getUrlType());
    }

    private static Intent taobaoWebIntent(Context context, String url) {
        Intent intent = new Intent(context, AliSdkWebViewProxyActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("src_type", SRC_BANNER);
        intent.putExtra("src_type_child", "");
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The number in the text, 0 for an empty or non-numeric text. */
    private static int parseInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
