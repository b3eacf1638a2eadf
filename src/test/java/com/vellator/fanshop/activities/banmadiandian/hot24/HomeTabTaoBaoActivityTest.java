/*
 * Checks the Taobao list page. It loads goods, shares an item through QQ, loads further pages
 * until an empty page ends the list, and links to search and a web view. Each page is served by
 * rewriting the same API answer before the next request; the list fragment's load-more callback is
 * called directly with null. The failed-list test writes no answer and expects the error toast
 * with no rows.
 */
package com.vellator.fanshop.activities.banmadiandian.hot24;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Taobao page that today's picks opens from its first store tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTaoBaoActivityTest {

    /**
     * Every page request uses this path, so each new write replaces what the next request will
     * get.
     */
    static final String API = "v1/public/shop/coupon/recommShop";

    @Test
    public void taobaoListLoadsMoreAndLinks() throws Exception {
        signIn();
        // Swaps the empty icon field in the goods() output for a URL, which the share panel then
        // expects as its image.
        TestServer.answer(API, ok(goods("淘A", "淘B").replace("\"icon\":\"\"", "\"icon\":\"http://127.0.0.1/t.png\"")));
        TaoApplication.setSpString("share_shop_url", "http://127.0.0.1/s");
        HomeTabTaoBaoActivity tao = Robolectric.buildActivity(HomeTabTaoBaoActivity.class).setup().get();
        View root = tao.findViewById(android.R.id.content);
        await(() -> count(root, R.id.rv_order) == 2);
        assertTrue(shows(tao, "淘宝"));

        // an item's share button → the share panel → QQ, installed
        RecyclerView rows = root.findViewById(R.id.rv_order);
        await(() -> rows.getLayoutManager().findViewByPosition(0) != null);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.goods_card_share).performClick();
        // The expected link is share_shop_url with shopId, an empty pid and userId appended.
        sharedGoods(tao, "【券后价¥9.9 原价¥19.9】淘A", "淘A", "http://127.0.0.1/s?shopId=1&pid=&userId=8",
                "http://127.0.0.1/t.png", R.id.share_goods_qq, "qq");

        // Fragment 0 is the list; the next page is answered first, then loading more is triggered
        // directly.
        ItemFragment1_TaoBao list = (ItemFragment1_TaoBao) tao.getSupportFragmentManager().getFragments().get(0);
        TestServer.answer(API, ok(goods("淘C")));
        list.onBGARefreshLayoutBeginLoadingMore(null);
        await(() -> count(root, R.id.rv_order) == 3);
        TestServer.answer(API, ok("[]"));
        list.onBGARefreshLayoutBeginLoadingMore(null);
        await(() -> ShadowToast.showedToast("没有更多数据了"));
        // After an empty page has shown the end-of-data toast, a further load-more call returns
        // false.
        assertFalse(list.onBGARefreshLayoutBeginLoadingMore(null));

        tao.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchCategoryActivity.class.getName(), target(next(tao)));
        tao.findViewById(R.id.fanyong).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), target(next(tao)));
    }

    @Test
    public void failedListToasts() throws Exception {
        signIn();
        HomeTabTaoBaoActivity tao = Robolectric.buildActivity(HomeTabTaoBaoActivity.class).setup().get();
        await(() -> ShadowToast.showedToast("请求异常"));
        assertEquals(0, count(tao.findViewById(android.R.id.content), R.id.rv_order));
    }
}
