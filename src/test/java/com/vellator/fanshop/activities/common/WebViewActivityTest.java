/*
 * Robolectric tests that open the app's web screens from intent extras and check the URL the web
 * view last loaded, the title text, how links with other schemes are handed out, sharing through
 * the page's JavaScript bridge, and the share button of the goods proxy. The helpers webView,
 * text, next, started, awaitToast and signIn are statically imported from GoodsDetailActivityTest.
 * Each test opens its screen through open, which builds, sets up and idles the activity, and then
 * reads the web view's state through its Robolectric shadow.
 */
package com.vellator.fanshop.activities.common;

import static com.vellator.fanshop.activities.common.GoodsDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.services.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app's web pages: WebViewActivity and the Taobao proxies (goods page, cart). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test works only with the server answers it stubs itself.
        TestServer.reset();
    }

    /**
     * Copies the given extras onto an explicit intent for the screen class and drives the activity
     * through Robolectric's setup lifecycle (create, start, resume, visible).
     */
    private static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling the main looper runs any work the activity posted during setup, so the first
        // loadUrl has happened before the caller asserts on it.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static String loaded(Activity a) {
        // The shadow records the last URL passed to loadUrl, so this reads what the activity asked
        // the web view to show rather than anything the page rendered.
        return shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void webPageLoadsWithTitleAndOpensOtherSchemesOutside() {
        WebViewActivity a = open(WebViewActivity.class, new Intent().putExtra("webUrl", "http://web.example/help.html").putExtra("title", "帮助"));
        assertEquals("http://web.example/help.html", loaded(a));
        assertEquals("帮助", text(a, R.id.txt_title));
        android.webkit.WebView web = webView(a.getWindow().getDecorView());
        // A true return means the web view does not load the tel: link itself; the next assertion
        // checks that an intent carrying that link as its data was started instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", next(a).getDataString());
    }

    @Test
    public void pageSharesItsLinkOnThePickedPlatform() throws Exception {
        signIn();
        // These system properties steer the share stubs, picking QQ on the share board and
        // reporting QQ as installed; the finally block clears them so later tests don't inherit
        // them.
        System.setProperty("stub.share.board", "QQ");
        System.setProperty("stub.qq.installed", "true");
        try {
            WebViewActivity a = open(WebViewActivity.class, new Intent().putExtra("webUrl", "http://web.example/act.html"));
            // The bridge object is looked up under the name "android", the name the page's script
            // uses.
            WebAppInterface bridge = (WebAppInterface) shadowOf(webView(a.getWindow().getDecorView())).getJavascriptInterface("android");
            // the page's script calls window.android.call(json) on the web view's bridge thread
            Thread js = new Thread(() -> bridge.call("{\"method\":\"share_select\",\"content\":{\"title\":\"Gift\",\"content\":\"For you\","
                    + "\"url\":\"http://share.example/g\",\"img\":\"http://img.example/g.png\"}}"));
            js.start();
            // Joining waits until call has returned on the other thread, so the toast wait below
            // starts only after the share request has been handed over.
            js.join();
            assertEquals("分享成功", awaitToast("分享成功"));
            // The activity keeps the url, content and img fields of the JSON in its share fields,
            // which shows the bridge parsed the nested content object.
            assertEquals("http://share.example/g", a.targetUrl);
            assertEquals("For you", a.shareContent);
            assertEquals("http://img.example/g.png", a.iconUrl);
        } finally {
            System.clearProperty("stub.share.board");
            System.clearProperty("stub.qq.installed");
        }
    }

    @Test
    public void goodsPageFallsBackToWebViewAndShares() {
        NewGoods good = new NewGoods();
        good.setId("20");
        good.setBackPoint(2.5);
        // as GoodsDetailActivity opens it after v1/shop/click
        AliSdkWebViewProxyActivity a = open(AliSdkWebViewProxyActivity.class, new Intent().putExtra("webUrl", "https://s.click.example/i9")
                .putExtra("good", good).putExtra("src_type", "SRC_FOOT"));
        // A goods extra plus a source type still loads the given click URL in the web view.
        assertEquals("https://s.click.example/i9", loaded(a));
        a.findViewById(R.id.tv_share).performClick();
        Intent share = next(a);
        assertEquals(GoodsShareActivity.class.getName(), started(share));
        // The share screen receives the good's id, "20" here, as goodId.
        assertEquals("20", share.getStringExtra("goodId"));

        AliSdkWebViewProxyActivity plain = open(AliSdkWebViewProxyActivity.class, new Intent().putExtra("webUrl", "https://uland.example/c9"));
        // Opened without a good, the proxy hides its share button.
        assertEquals(View.GONE, plain.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void cartPage() {
        // as the home and profile tabs open the cart
        AliSdkWebViewProxyActivity2 a = open(AliSdkWebViewProxyActivity2.class, new Intent().putExtra("type", 1));
        // Type 1 loads the cart page, shown under the title 购物车.
        assertEquals("https://h5.m.taobao.com/mlapp/cart.html", loaded(a));
        assertEquals("购物车", text(a, R.id.txt_title));
    }
}
