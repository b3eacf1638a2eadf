package com.vellator.fanshop.activities.banmadiandian.hot24;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.vellator.fanshop.R;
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

    static final String API = "v1/public/shop/coupon/recommShop";

    @Test
    public void taobaoListLoadsMoreAndLinks() throws Exception {
        signIn();
        TestServer.answer(API, ok(goods("淘A", "淘B")));
        HomeTabTaoBaoActivity tao = Robolectric.buildActivity(HomeTabTaoBaoActivity.class).setup().get();
        View root = tao.findViewById(android.R.id.content);
        await(() -> count(root, R.id.rv_order) == 2);
        assertTrue(shows(tao, "淘宝"));

        ItemFragment1_TaoBao list = (ItemFragment1_TaoBao) tao.getSupportFragmentManager().getFragments().get(0);
        TestServer.answer(API, ok(goods("淘C")));
        list.onBGARefreshLayoutBeginLoadingMore(null);
        await(() -> count(root, R.id.rv_order) == 3);
        TestServer.answer(API, ok("[]"));
        list.onBGARefreshLayoutBeginLoadingMore(null);
        await(() -> ShadowToast.showedToast("没有更多数据了"));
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
