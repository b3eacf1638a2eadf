/*
 * Robolectric tests for today's picks, the first category page inside the home tab. open() gets a
 * loaded MainActivity from HomeFragmentTest.main, takes the HomeSelectedTabFragment child of
 * "flag1" and keeps its view in picks. click() taps a view in picks and returns the next started
 * intent. Stored settings such as fanliCount and newUser, and the server answers, are set before
 * open() so that the page's first loads use them. The tests cover the new-user layout, pull and
 * load-more on the guess list, the old-user nine-nine rows and signed-out clicks.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.banmadiandian.hot24.HomeTabTaoBaoActivity;
import com.vellator.fanshop.activities.banmadiandian.hot24.Hot24Activity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.home.HomeNavInActivity;
import com.vellator.fanshop.activities.home.NewOrderActivity;
import com.vellator.fanshop.activities.kotlin.SignInRedPacketActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.GoodMorningActivity;
import com.vellator.fanshop.home.poorbuy.PoorBuyActivity;
import com.vellator.fanshop.home.ranking.RankActivity;
import com.vellator.fanshop.nineofnine.SpecialGoodsActivity;

import java.util.List;

import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Today's picks, the first page of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeSelectedTabFragmentTest {

    /**
     * main and picks are set together by open(); click() depends on both.
     */
    private MainActivity main;
    private View picks;

    /**
     * No wait is needed here, because main() has already waited for the category tabs and the
     * first page's fragment is present by then.
     */
    private HomeSelectedTabFragment open(boolean signedIn) throws Exception {
        main = HomeFragmentTest.main(signedIn);
        HomeSelectedTabFragment f = child(main.getSupportFragmentManager().findFragmentByTag("flag1"), HomeSelectedTabFragment.class);
        picks = f.getView();
        return f;
    }

    private Intent click(int id) throws InterruptedException {
        picks.findViewById(id).performClick();
        return next(main);
    }

    @Test
    public void todaysPicksShowsItsBlocksAndOpensItsShortcuts() throws Exception {
        signIn();
        // With fanliCount 0, rl_banner opens NewOrderActivity. The third test sets it to 2, after
        // which the same click starts nothing.
        TaoApplication.setSpInt("fanliCount", 0);
        // The newUser setting becomes the webUrl that layout_new opens.
        TaoApplication.setSpString("newUser", "http://127.0.0.1/new");
        TestServer.answer("v1/public/shop/coupon/index/new", ok(goods("爆款A", "爆款B")));
        // isNew "1" with two zero-price items fills rv_new with two rows, and the nine-nine rows
        // in rv_list stay hidden.
        TestServer.answer("v1/public/zeroShop/new/user", ok(j("{'isNew':'1','shopList':[{'title':'零元1','srcPoint':9},{'title':'零元2','srcPoint':8}]}")));
        // The empty icon in the goods JSON is replaced with an image address, so the share carries
        // a picture.
        TestServer.answer("v1/public/shop/coupon/recommShop", ok(goods("猜你喜欢1", "猜你喜欢2").replace("\"icon\":\"\"", "\"icon\":\"http://127.0.0.1/g.png\"")));
        TaoApplication.setSpString("share_shop_url", "http://127.0.0.1/s");
        ItemFragment1_Hot guess = child(open(true), ItemFragment1_Hot.class);
        // All four lists load at the same time, so one await covers the hot row, the new-user row,
        // the guess list and the nine-nine rows.
        await(() -> count(picks, R.id.rv_home_sel_rank_today) == 2 && count(picks, R.id.rv_new) == 2
                && count(guess.getView(), R.id.rv_order) == 2 && count(picks, R.id.rv_list) == 2);

        // a guess item's share button → the share panel → WeChat, installed
        RecyclerView guessRows = guess.getView().findViewById(R.id.rv_order);
        // Position 1 may not be laid out yet, so the test waits for its view before tapping that
        // item's share button.
        await(() -> guessRows.getLayoutManager().findViewByPosition(1) != null);
        guessRows.getLayoutManager().findViewByPosition(1).findViewById(R.id.goods_card_share).performClick();
        // Expects a share text made of the after-coupon price, the original price and the title, a
        // link built from share_shop_url with shopId 2, an empty pid and userId 8, and the item's
        // image, sent to WeChat circle.
        sharedGoods(main, "【券后价¥9.9 原价¥19.9】猜你喜欢2", "猜你喜欢2", "http://127.0.0.1/s?shopId=2&pid=&userId=8",
                "http://127.0.0.1/g.png", R.id.share_goods_circle, "wechat");
        assertEquals(View.GONE, picks.findViewById(R.id.rv_list).getVisibility());
        // Three bottom tabs, one for each home_store entry in HOME.
        assertEquals(3, ((ViewGroup) picks.findViewById(R.id.mBottomTabLayout)).getChildCount());

        assertEquals(Hot24Activity.class.getName(), target(click(R.id.more_arrow)));
        Intent poor = click(R.id.column1_layout);
        assertEquals(PoorBuyActivity.class.getName(), target(poor));
        // PoorBuyActivity receives all three HOME categories as categoryList.
        assertEquals(3, ((List<?>) poor.getSerializableExtra("categoryList")).size());
        Intent nav = click(R.id.column2_layout);
        assertEquals(HomeNavInActivity.class.getName(), target(nav));
        assertEquals("大额优惠券", nav.getStringExtra("title"));
        assertEquals(SignInRedPacketActivity.class.getName(), target(click(R.id.column3_layout)));
        assertEquals(GoodMorningActivity.class.getName(), target(click(R.id.column4_layout)));
        assertEquals(NewOrderActivity.class.getName(), target(click(R.id.rl_banner)));
        Intent web = click(R.id.layout_new);
        assertEquals(WebViewActivity.class.getName(), target(web));
        assertEquals("http://127.0.0.1/new", web.getStringExtra("webUrl"));
        ViewGroup tabs = picks.findViewById(R.id.mBottomTabLayout);
        // Tab 0 has no url and opens HomeTabTaoBaoActivity; tab 1 has a url, which is passed on as
        // webUrl.
        tabs.getChildAt(0).performClick();
        assertEquals(HomeTabTaoBaoActivity.class.getName(), target(next(main)));
        tabs.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/tmall", next(main).getStringExtra("webUrl"));

        // a pull (the frame's handler) reloads the guess list; load-more appends until a page is empty
        TestServer.answer("v1/public/shop/coupon/recommShop", ok(goods("新品C")));
        // The frame's handler is read from its private mPtrHandler field and called directly in
        // place of a drag. Idling the looper for 600 ms runs the work posted for later, and the
        // reload replaces the guess list with one item.
        PtrFrameLayout ptr = picks.findViewById(R.id.store_house_ptr_frame);
        ((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        await(() -> count(guess.getView(), R.id.rv_order) == 1);
        TestServer.answer("v1/public/shop/coupon/recommShop", ok(goods("新品D", "新品E")));
        // Load-more appends the page it fetches, so the count goes from 1 to 3.
        guess.onBGARefreshLayoutBeginLoadingMore(null);
        await(() -> count(guess.getView(), R.id.rv_order) == 3);
        // An empty page shows "没有更多数据了", and every later load-more call returns false.
        TestServer.answer("v1/public/shop/coupon/recommShop", ok("[]"));
        guess.onBGARefreshLayoutBeginLoadingMore(null);
        await(() -> ShadowToast.showedToast("没有更多数据了"));
        assertFalse(guess.onBGARefreshLayoutBeginLoadingMore(null));
    }

    @Test
    public void pullReplacesThe24HourRow() throws Exception {
        signIn();
        TestServer.answer("v1/public/shop/coupon/index/new", ok(goods("爆款A", "爆款B")));
        open(true);
        // The pull reloads the 24-hour row as well, replacing two items with the single new one.
        await(() -> count(picks, R.id.rv_home_sel_rank_today) == 2);
        TestServer.answer("v1/public/shop/coupon/index/new", ok(goods("爆款C")));
        PtrFrameLayout ptr = picks.findViewById(R.id.store_house_ptr_frame);
        ((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        await(() -> count(picks, R.id.rv_home_sel_rank_today) == 1 && shows(main, "爆款C"));
    }

    @Test
    public void oldUserSeesTheNineNineRowsAndFailedCallsKeepLinksQuiet() throws Exception {
        signIn();
        // isNew "0" hides layout_new and shows the nine-nine rows from HOME's shop_banner.
        TestServer.answer("v1/public/zeroShop/new/user", ok(j("{'isNew':'0'}")));
        open(true);
        await(() -> picks.findViewById(R.id.layout_new).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, picks.findViewById(R.id.rv_list).getVisibility());
        RecyclerView rows = picks.findViewById(R.id.rv_list);
        await(() -> rows.getChildCount() > 0 && shows(main, "每日上新"));
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rv_list)).getChildAt(0).performClick();
        // The first nine-nine row's item opens SpecialGoodsActivity. The second row must be
        // scrolled into view before its item can open RankActivity.
        assertEquals(SpecialGoodsActivity.class.getName(), target(next(main)));
        rows.scrollToPosition(1);
        await(() -> rows.getLayoutManager().findViewByPosition(1) != null);
        ((RecyclerView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.rv_list)).getChildAt(0).performClick();
        assertEquals(RankActivity.class.getName(), target(next(main)));
        // With fanliCount 2, the rl_banner click is expected to start nothing.
        TaoApplication.setSpInt("fanliCount", 2);
        picks.findViewById(R.id.rl_banner).performClick();
        assertTrue(noneStarted(main));

        // On a newly opened page, the layout_new click is expected to start nothing.
        signIn();
        open(true);
        picks.findViewById(R.id.layout_new).performClick();
        assertTrue(noneStarted(main));

        // Signed out, layout_new stays visible. It, the more arrow and the banner all open
        // LoginActivity, and the 24-hour row stays empty.
        signIn();
        open(false);
        assertEquals(View.VISIBLE, picks.findViewById(R.id.layout_new).getVisibility());
        assertEquals(LoginActivity.class.getName(), target(click(R.id.layout_new)));
        assertEquals(LoginActivity.class.getName(), target(click(R.id.more_arrow)));
        assertEquals(LoginActivity.class.getName(), target(click(R.id.rl_banner)));
        assertEquals(0, count(picks, R.id.rv_home_sel_rank_today));
    }
}
