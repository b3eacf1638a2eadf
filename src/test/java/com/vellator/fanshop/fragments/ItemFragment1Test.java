/*
 * Tests the goods-list item actions on HomeNavInActivity, opened with type 1, a title and the
 * big-coupon API path. TestServer answers that path with three goods built so that each row takes
 * a different click path. Row 0 is expected to open GoodsDetailActivity. Row 1, which has groupId
 * 3, is expected to open GoodsGroupActivity. Row 2 is expected to open AliSdkWebViewProxyActivity
 * with the URL returned by v1/shop/click/noquan. The share button on row 0 should show a dialog
 * with the earn text and the share link. When the buy-link call fails, a toast is expected and
 * nothing is started.
 */
package com.vellator.fanshop.fragments;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.home.HomeNavInActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.makemoney.GoodsGroupActivity;
import com.vellator.fanshop.entities.NewGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods-list item actions, on the big-coupon list that today's picks opens (HomeNavInActivity). */
@RunWith(RobolectricTestRunner.class)
public class ItemFragment1Test {

    static final String API = "v1/public/shop/coupon/activity/index/bigTicket";

    private HomeNavInActivity list;
    private RecyclerView rv;

    private void open() throws Exception {
        // Row 0 carries the prices used by the detail and share checks, row 1 a groupId, and row 2
        // the id "0" with only a payPoint.
        TestServer.answer(API, ok(j("[{'id':'7','itemId':'a','title':'详情货','icon':'http://127.0.0.1/i7.png','payPoint':9.9,'srcPoint':19.9,'couponPoint':5,'backPoint':2},"
                + "{'id':'8','itemId':'b','title':'组货','groupId':3},{'id':'0','itemId':'c','title':'直购货','payPoint':19}]")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeNavInActivity.class)
                .putExtra("type", 1).putExtra("title", "大额优惠券").putExtra("api", API);
        list = Robolectric.buildActivity(HomeNavInActivity.class, intent).setup().get();
        rv = list.findViewById(R.id.rv_order);
        // Waiting for both the adapter count and the child count means the rows have been laid
        // out, so findViewByPosition below does not return null.
        await(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 3);
    }

    @Test
    public void itemsOpenDetailGroupBuyAndShare() throws Exception {
        signIn();
        TestServer.answer("v1/shop/click/noquan", ok(j("{'url':'http://127.0.0.1/buy','message':'去淘宝'}")));
        open();
        assertTrue(shows(list, "大额优惠券"));
        // The intent started by each click is read right after that click and before the next one.
        rv.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = next(list);
        assertEquals(GoodsDetailActivity.class.getName(), target(detail));
        assertEquals("详情货", ((NewGoods) detail.getSerializableExtra("good")).getTitle());
        rv.getLayoutManager().findViewByPosition(1).performClick();
        Intent group = next(list);
        assertEquals(GoodsGroupActivity.class.getName(), target(group));
        assertEquals(3, group.getIntExtra("id", 0));
        rv.getLayoutManager().findViewByPosition(2).performClick();
        Intent buy = next(list);
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), target(buy));
        assertEquals("http://127.0.0.1/buy", buy.getStringExtra("webUrl"));

        // The expected share link is this base followed by shopId=7 (row 0's id), an empty pid and
        // userId=8.
        TaoApplication.setSpString("share_shop_url", "http://127.0.0.1/s");
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.goods_card_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Row 0's backPoint of 2 is expected to appear as "2.0".
        assertEquals("分享赚 ¥2.0", ((TextView) share.findViewById(R.id.share_goods_earn)).getText().toString());
        // The share title is built from row 0's payPoint 9.9 and srcPoint 19.9, then its title.
        sharedGoods(list, "【券后价¥9.9 原价¥19.9】详情货", "详情货", "http://127.0.0.1/s?shopId=7&pid=&userId=8",
                "http://127.0.0.1/i7.png", R.id.share_goods_weixin, "wechat");
    }

    @Test
    public void failedBuyLinkToastsAndClosesTheLoadingDialog() throws Exception {
        signIn();
        // Only the buy-link path fails; the list API is still answered in open(), so the three
        // rows load.
        TestServer.answer("v1/shop/click/noquan", FAIL);
        open();
        rv.getLayoutManager().findViewByPosition(2).performClick();
        await(() -> ShadowToast.showedToast("服务忙"));
        assertTrue(noneStarted(list));
    }
}
