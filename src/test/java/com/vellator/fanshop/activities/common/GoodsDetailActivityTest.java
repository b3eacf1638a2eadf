/*
 * Tests the goods detail screen and the goods share poster screen, and holds static helpers that
 * other screen tests import. The desc answer wraps four JSON documents as strings: item detail,
 * recommendations, rebate prices and shop. The screen parses each one into titles, prices, picture
 * lists and shop scores. The tests follow the buy, shop, recommendation, search, error-report and
 * share paths. Each checks the intent started, the toast shown or the poster file written. System
 * properties switch share and Taobao-login stubs on and are cleared in finally blocks.
 */
package com.vellator.fanshop.activities.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.goods.ShopDetailsActivity;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.NewGoods;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Goods detail: the desc answer, shop, buy, the menu's error report and share, and the share poster. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /** A picture file Glide can load, as the goods' first picture. */
    public static String picture() throws Exception {
        // Writes a real 40×30 PNG to a temp file, so the path works as a local picture.
        File f = File.createTempFile("pic", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", f);
        return f.getAbsolutePath();
    }

    /**
     * Builds the desc answer. Its item pics hold the given picture first, and desc_list has three
     * fragments, one with empty content. The detail list shows two rows, so the empty fragment is
     * left out.
     */
    static String desc(String pic) {
        String d = "{\"tae_item_detail_get_response\":{\"data\":{\"item_info\":{\"title\":\"Tea cup\",\"pics\":{\"string\":[\""
                + pic + "\",\"http://img.example/b.gif\"]}},\"mobile_desc_info\":{\"desc_list\":{\"desc_fragment\":"
                + "[{\"content\":\"http://img.example/d1.jpg\"},{\"content\":\"\"},{\"content\":\"http://img.example/d2.jpg\"}]}}}}}";
        // sale 12345 is shown as 销量 1.2万. mall 1 makes the price tag 天猫价, and backPoint 2.5 is the
        // share commission.
        String fanxian = "{\"startDate\":\"12.01\",\"endDate\":\"12.31\",\"upPoint\":3,\"couponPoint\":10,\"srcPoint\":59,"
                + "\"payPoint\":49,\"sale\":12345,\"itemId\":\"I9\",\"mall\":1,\"backPoint\":2.5}";
        String sell = "{\"shop_get_response\":{\"shop\":{\"pic_path\":\"/l.png\",\"nick\":\"Cup Shop\",\"shop_score\":"
                + "{\"item_score\":\"4.9\",\"service_score\":\"4.6\",\"delivery_score\":\"4.1\"}}}}";
        String tj = "[{\"id\":\"21\",\"title\":\"Spoon\",\"payPoint\":5},{\"id\":\"22\",\"title\":\"Bowl\",\"payPoint\":7}]";
        return "{\"status\":1,\"msg\":{\"desc\":" + q(d) + ",\"tj\":" + q(tj) + ",\"fanxian\":" + q(fanxian) + ",\"sell\":" + q(sell) + "}}";
    }

    /**
     * The screen reads each msg field as a string holding JSON, so every nested document is quoted
     * into a JSON string literal.
     */
    static String q(String s) {
        return org.json.JSONObject.quote(s);
    }

    /**
     * Marks user 8 as signed in; the screens read the token and id from shared preferences.
     */
    public static void signIn() {
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so calling it again
     * gives the next one, or null.
     */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next screen a starts, waiting for an answer of the server first. */
    public static Intent awaitNext(Activity a) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> (next[0] = next(a)) != null);
        return next[0];
    }

    public static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row view at adapter position pos, after laying the list out as the screen shows it. */
    public static View row(RecyclerView rv, int pos) {
        // RecyclerView only creates view holders during layout, so without this measure and layout
        // findViewHolderForAdapterPosition could return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The Android web view inside v (the X5 one wraps it). */
    public static android.webkit.WebView webView(View v) {
        // Depth-first search that returns the first android.webkit.WebView found, or null if the
        // tree has none.
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String awaitToast(String text) throws InterruptedException {
        // Waits for the exact text, not just any toast, so an older toast doesn't end the wait
        // early.
        TestServer.idleUntil(() -> text.equals(toast()));
        return toast();
    }

    /**
     * A status-0 answer with errorMsg 下架了; the detail screen toasts that message.
     */
    public static final String FAIL = "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"下架了\"}}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
    }

    /**
     * The extras give the goods id 20, item I9 and the footprint source type. The goods itself is
     * left to the desc answer.
     */
    private GoodsDetailActivity open() {
        // as GoodsDetailActivity.start builds it (same-shop list, footprints, favourites)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", "20").putExtra("itemId", "I9").putExtra("src_type", "SRC_FOOT").putExtra("src_type_child", "");
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void detailShopBuyAndErrorReport() throws Exception {
        signIn();
        // Level "0" is the one that shows the upgrade-to-platinum line.
        TaoApplication.setSpString("level", "0");
        TestServer.answer("v1/public/shop/desc", desc(picture()));
        TestServer.answer("v1/shop/click", "{\"status\":1,\"msg\":{\"url\":\"https://s.click.example/i9\",\"message\":\"\"}}");
        TestServer.answer("v1/public/shop/error", "{\"status\":1,\"msg\":{}}");
        GoodsDetailActivity a = open();
        // The loading view hides only after the desc answer is handled, so the asserts below see
        // parsed data.
        TestServer.idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);

        assertEquals("Tea cup", text(a, R.id.txt_goods_title));
        assertEquals("使用期限：12.01 - 12.31", text(a, R.id.txt_goods_youhuiqian_datelimit));
        assertEquals("销量 1.2万", text(a, R.id.txt_goods_month));
        assertEquals("天猫价 ", text(a, R.id.txt_goods_price_tag));
        assertTrue(text(a, R.id.tv_upgrade).startsWith("现在升级白金VIP"));
        assertEquals("宝贝描述：4.9", text(a, R.id.textGoodDescription));
        assertEquals(2, ((ListView) a.findViewById(R.id.listview_detail)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        a.findViewById(R.id.textLookShopDetail).performClick();
        Intent shop = next(a);
        assertEquals(ShopDetailsActivity.class.getName(), started(shop));
        assertEquals("Cup Shop", shop.getStringExtra("shopTitle"));
        assertEquals("4.1", shop.getStringExtra("deliveryScore"));

        a.findViewById(R.id.txt_buy_now).performClick();
        Intent buy = awaitNext(a);
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), started(buy));
        assertEquals("https://s.click.example/i9", buy.getStringExtra("webUrl"));

        a.findViewById(R.id.llLingquan).performClick();
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), started(awaitNext(a)));
        // Row 1 of the two recommendations is id 22. Opening it passes the goods object and marks
        // the source as SRC_RECOMM.
        row(a.findViewById(R.id.recyclerView), 1).performClick();
        Intent other = next(a);
        assertEquals("22", ((NewGoods) other.getSerializableExtra("good")).getId());
        assertEquals("SRC_RECOMM", other.getStringExtra("src_type"));

        // menu → 搜索; menu → 纠错 → the second reason
        a.findViewById(R.id.img_jiucuo0).performClick();
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        search.findViewById(R.id.ll_good_detail_pop_search).performClick();
        assertEquals(SearchCategoryActivity.class.getName(), started(next(a)));
        a.findViewById(R.id.img_jiucuo0).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.ll_good_detail_pop_correct).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((ViewGroup) reasons.findViewById(R.id.vw_multi_items)).getChildAt(1).performClick();
        assertEquals("谢谢您的反馈，我们将尽快处理", awaitToast("谢谢您的反馈，我们将尽快处理"));

        a.findViewById(R.id.textShare).performClick();
        Intent share = next(a);
        assertEquals(GoodsShareActivity.class.getName(), started(share));
        // The share screen's commission is backPoint 2.5 as a string.
        assertEquals("2.5", share.getStringExtra("commission"));
    }

    @Test
    public void menuSharePostsTheFirstPictureWithTheShareLinksQrCode() throws Exception {
        signIn();
        TestServer.answer("v1/public/shop/desc", desc(picture()));
        TestServer.answer("v1/shop/share", "{\"status\":1,\"msg\":{\"shareUrl\":\"http://share.example/g20\"}}");
        File poster = new File(Constants.SDPATH + "oneshop_pic/goodShare.jpg");
        // The poster is deleted first, so the size asserts read the file this share writes and not
        // one left by another test.
        poster.delete();
        GoodsDetailActivity a = open();
        TestServer.idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
        System.setProperty("stub.share.board", "WEIXIN");
        System.setProperty("stub.wechat.installed", "true");
        try {
            a.findViewById(R.id.img_jiucuo0).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.ll_good_detail_pop_share).performClick();
            assertEquals("分享成功", awaitToast("分享成功"));
        } finally {
            System.clearProperty("stub.share.board");
            System.clearProperty("stub.wechat.installed");
        }
        // one screen wide: the 40x30 picture scaled to it, with 185dp of text and QR code below
        android.graphics.Bitmap shared = android.graphics.BitmapFactory.decodeFile(poster.getPath());
        int w = a.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, shared.getWidth());
        // The 40×30 picture is scaled to screen width w, so its height is w*30/40 = w*3/4. With w
        // 720, that is 540 plus 185dp of text and QR code.
        assertEquals(w * 3 / 4 + com.vellator.fanshop.utils.DisplayUtil.dp2px(185), shared.getHeight());
    }

    @Test
    public void aTaobaoErrorInsteadOfTheDescStillShowsTheRebatePrices() throws Exception {
        // Renaming the detail key to error_response makes the item-detail part an error; the
        // rebate part still sets the 天猫价 tag.
        TestServer.answer("v1/public/shop/desc", desc("x").replace("tae_item_detail_get_response", "error_response"));
        GoodsDetailActivity a = open();
        TestServer.idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("天猫价 ", text(a, R.id.txt_goods_price_tag));
    }

    @Test
    public void signedOutBuyLogsInAndFailedDescSaysWhy() throws Exception {
        TestServer.answer("v1/public/shop/desc", FAIL);
        NewGoods good = new NewGoods();
        // The goods object carries the title and mall 0 for when the desc call fails. The FAIL
        // answer gives the 下架了 toast, yet Kettle and 淘宝价 still show.
        good.fromJson(new org.json.JSONObject("{\"id\":\"23\",\"itemId\":\"I23\",\"title\":\"Kettle\",\"payPoint\":30,\"mall\":0}"));
        // as the home tab's 24-hour list opens a goods
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("good", good).putExtra("type", "0").putExtra("src_type", "SRC_HOURS").putExtra("src_type_child", "");
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("下架了", toast());
        assertEquals("Kettle", text(a, R.id.txt_goods_title));
        assertEquals("淘宝价 ", text(a, R.id.txt_goods_price_tag));
        assertEquals(View.GONE, a.findViewById(R.id.ll_state).getVisibility());
        a.findViewById(R.id.txt_buy_now).performClick();
        // Signed out, buying opens the login screen, and shop details give 暂无店铺信息 because no shop
        // data arrived.
        assertEquals(LoginActivity.class.getName(), started(next(a)));
        a.findViewById(R.id.textLookShopDetail).performClick();
        assertEquals("暂无店铺信息", toast());
        System.setProperty("stub.share.board", "WEIXIN");
        try {
            a.findViewById(R.id.img_jiucuo0).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.ll_good_detail_pop_share).performClick();
            // Even with the share board stubbed, the menu share needs a signed-in user, so it
            // opens the login screen.
            assertEquals(LoginActivity.class.getName(), started(awaitNext(a)));
        } finally {
            System.clearProperty("stub.share.board");
        }
    }

    @Test
    public void withTaobaoInstalledBuyingSignsInToTaobaoFirst() throws Exception {
        signIn();
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // With the Taobao package present, buying first needs a Taobao sign-in. With no
        // stub.taobao.openid set, it stops at that toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        TestServer.answer("v1/public/shop/desc", desc(picture()));
        TestServer.answer("v1/shop/click", "{\"status\":1,\"msg\":{\"url\":\"https://s.click.example/i9\",\"message\":\"Tea cup\"}}");
        GoodsDetailActivity a = open();
        TestServer.idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
        a.findViewById(R.id.txt_buy_now).performClick();
        assertEquals("no Taobao account: set stub.taobao.openid to sign in", awaitToast("no Taobao account: set stub.taobao.openid to sign in"));

        System.setProperty("stub.taobao.openid", "tb8");
        try {
            a.findViewById(R.id.txt_buy_now).performClick();
            TestServer.idleUntil(() -> {
                // Each poll advances the main looper 100ms so the timed progress popup moves on
                // toward handing the link over.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return toast().startsWith("trade page");
            });
            // the progress popup ran to 100% and handed the link to the trade SDK (stand-in: no page)
            assertEquals("trade page not available: https://s.click.example/i9", toast());
        } finally {
            System.clearProperty("stub.taobao.openid");
        }
        // That path shows the trade page toast and starts no activity.
        assertEquals(null, next(a));
    }

    @Test
    public void sharePosterWithQrCode() throws Exception {
        signIn();
        TestServer.answer("v1/public/shop/desc", desc(picture()));
        TestServer.answer("v1/shop/share", "{\"status\":1,\"msg\":{\"shareUrl\":\"http://share.example/g20\"}}");
        // as CommonWebViewActivity opens it after a coupon lookup (GoodsDetail's 分享 passes good/goodId)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class).putExtra("itemId", "I9")
                .putExtra("srcPoint", "59.0").putExtra("coupon", "10.0").putExtra("payPoint", "49.0").putExtra("commission", "2.5");
        GoodsShareActivity a = Robolectric.buildActivity(GoodsShareActivity.class, intent).setup().get();
        ImageView poster = a.findViewById(R.id.iv_poster);
        // The poster is built after the share link answer and set on the ImageView; it is also
        // written to goodShare.jpg.
        TestServer.idleUntil(() -> poster.getDrawable() != null);
        assertNotNull(poster.getDrawable());
        assertTrue(new File(Constants.SDPATH + "oneshop_pic/goodShare.jpg").exists());

        a.findViewById(R.id.tv_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals("分享赚 ¥2.5", ((TextView) panel.findViewById(R.id.share_goods_earn)).getText().toString());
        panel.findViewById(R.id.share_goods_weixin).performClick();
        // No share-board property is set here, so the WeChat choice ends with the 分享取消 toast.
        assertEquals("分享取消", awaitToast("分享取消"));
    }

    @Test
    public void posterFailsWithoutShareLink() throws Exception {
        TestServer.answer("v1/public/shop/desc", desc(picture()));
        // Only goodId is given, and no share answer is registered, so building the poster fails
        // with the load-error toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class).putExtra("goodId", "20");
        Robolectric.buildActivity(GoodsShareActivity.class, intent).setup();
        assertEquals("加载商品异常，请稍后重试！", awaitToast("加载商品异常，请稍后重试！"));
    }
}
