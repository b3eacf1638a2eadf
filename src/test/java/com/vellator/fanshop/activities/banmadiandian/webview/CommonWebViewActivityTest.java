/*
 * Tests the generic web page screen's coupon lookup for goods pages. Page starts are fired
 * straight into the WebView's client, and a detail URL shows the lookup button. Clicking it while
 * signed in asks getHy for the item's coupon and fills a buy button and a share button from the
 * answer. Signed out, the click opens the login screen instead. A failed call shows an error
 * toast. Browsing to a non-goods URL hides the result views again. The shared helpers come from
 * GoodsDetailActivityTest.
 */
package com.vellator.fanshop.activities.banmadiandian.webview;

import static com.vellator.fanshop.activities.common.GoodsDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.GoodsShareActivity;
import com.vellator.fanshop.activities.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page with the one-key coupon lookup of the goods page the user browses to. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * A goods URL carrying itemId=I9; starting to load it is what shows the lookup button.
     */
    static final String DETAIL = "https://detail.example/item.htm?itemId=I9";

    private CommonWebViewActivity page;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        // as IntentUtils.openActivity opens it (search, mine, notices)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("webUrl", "https://s.example/");
        page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        web = webView(page.getWindow().getDecorView());
        assertEquals("https://s.example/", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Calls the client's onPageStarted directly, the same hook a real navigation reaches.
     */
    private void browse(String url) {
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
    }

    /**
     * Registers the coupon answer, browses to the detail URL, and clicks the lookup button. It
     * then waits for tv_null, the buy button, to show.
     */
    private void lookUp(String answer) throws Exception {
        TestServer.answer("v1/public/shop/coupon/getHy", answer);
        browse(DETAIL);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_tofind).getVisibility());
        page.findViewById(R.id.btn_tofind).performClick();
        TestServer.idleUntil(() -> page.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void couponLookupThenBuyAndShare() throws Exception {
        signIn();
        lookUp("{\"status\":1,\"msg\":{\"itemId\":\"I9\",\"srcPoint\":59,\"coupon\":10,\"backPoint\":2.5,\"payPoint\":49,\"url\":\"https://uland.example/c9\"}}");
        assertEquals(View.GONE, page.findViewById(R.id.btn_tofind).getVisibility());
        // The zero removals accept the amounts written with trailing zeros or as "10.00":
        // backPoint 2.5 gives 分享赚¥2.5 and coupon 10 gives 领10元券.
        assertEquals("分享赚¥2.5", text(page, R.id.tv_share).replace("0", ""));
        assertEquals("领10元券", text(page, R.id.tv_null).replace(".00", ""));

        page.findViewById(R.id.tv_null).performClick();
        Intent buy = next(page);
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), started(buy));
        assertEquals("https://uland.example/c9", buy.getStringExtra("webUrl"));
        page.findViewById(R.id.tv_share).performClick();
        Intent share = next(page);
        assertEquals(GoodsShareActivity.class.getName(), started(share));
        assertEquals("I9", share.getStringExtra("itemId"));
        // payPoint 49 reaches the share screen as the string "49.0".
        assertEquals("49.0", share.getStringExtra("payPoint"));

        // A non-detail page hides both the tip and the share button left from the previous lookup.
        browse("https://s.example/list");
        assertEquals(View.GONE, page.findViewById(R.id.tip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void signedOutNoCouponAndFailedLookup() throws Exception {
        browse(DETAIL);
        page.findViewById(R.id.btn_tofind).performClick();
        assertEquals(LoginActivity.class.getName(), started(next(page)));

        signIn();
        // With coupon 0, the buy button says 立即购买 instead of a coupon amount.
        lookUp("{\"status\":1,\"msg\":{\"itemId\":\"I9\",\"coupon\":0,\"backPoint\":1,\"url\":\"https://uland.example/c9\"}}");
        assertEquals("立即购买", text(page, R.id.tv_null));

        // Clearing the answers leaves getHy unanswered, so the lookup ends in the ✕ 请求异常 toast.
        TestServer.reset();
        browse(DETAIL);
        page.findViewById(R.id.btn_tofind).performClick();
        assertEquals("\u2715 请求异常", awaitToast("\u2715 请求异常"));
    }
}
