/*
 * Robolectric tests for the category page that appears when the home tab's second category tab is
 * selected. page() builds MainActivity through HomeFragmentTest.main, selects tab index 1, waits
 * for the "flag1" fragment to hold a HomeDressTabFragment child and returns that child's view. It
 * also stores the activity in main, which the tests read afterwards, so it must run before any use
 * of main. Server answers a test needs on first load are registered before page() is called.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.home.SearchResultActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.fragments.ItemFragment1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category page of the home tab: banner, sub-category grid and the sort bar over its goods. */
@RunWith(RobolectricTestRunner.class)
public class HomeDressTabFragmentTest {

    /**
     * Set by page() and read by each test to fetch started intents and to look up fragments.
     */
    private MainActivity main;

    /**
     * signedIn goes straight to HomeFragmentTest.main, which clears the token and stored user when
     * it is false.
     */
    private View page(boolean signedIn) throws Exception {
        main = HomeFragmentTest.main(signedIn);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // The category fragment is added after the tab is selected, not during select(), so the
        // lookup is polled until it returns non-null.
        TestServer.idleUntil(() -> child(main.getSupportFragmentManager().findFragmentByTag("flag1"), HomeDressTabFragment.class) != null);
        return child(main.getSupportFragmentManager().findFragmentByTag("flag1"), HomeDressTabFragment.class).getView();
    }

    @Test
    public void categoryPageOpensSubCategoriesBannerAndSorts() throws Exception {
        signIn();
        // Registered before page() so the goods list loads two rows on creation; await then waits
        // for both rows in the ItemFragment1 list.
        TestServer.answer("v1/public/shop/coupon/index/new", ok(goods("裙A", "裙B")));
        View page = page(true);
        HomeDressTabFragment dress = child(main.getSupportFragmentManager().findFragmentByTag("flag1"), HomeDressTabFragment.class);
        View list = child(dress, ItemFragment1.class).getView();
        await(() -> count(list, R.id.rv_order) == 2);

        // HOME gives category id 5 two children, so the grid has two cells; clicking position 1
        // must carry the second child's name, its id "52" and the child-category API.
        GridView grid = page.findViewById(R.id.gridView0);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent sub = next(main);
        assertEquals(SearchResultActivity.class.getName(), target(sub));
        assertEquals("半身裙", sub.getStringExtra("key"));
        assertEquals("52", sub.getStringExtra("id"));
        assertEquals("v1/public/shop/coupon/index/child", sub.getStringExtra("api"));

        // Clicking the banner's first page starts a search for the banner name, with hiddenSort
        // set to true.
        ViewPager banner = page.findViewById(R.id.vw_cycle_pager);
        banner.getChildAt(0).performClick();
        Intent found = next(main);
        assertEquals("春装", found.getStringExtra("key"));
        assertTrue(found.getBooleanExtra("hiddenSort", false));

        // The answer is swapped before the tv2 click so the reload it triggers returns a single
        // item, and the row count drops from 2 to 1.
        TestServer.answer("v1/public/shop/coupon/index/new", ok(goods("销量裙")));
        page.findViewById(R.id.tv2).performClick();
        await(() -> count(list, R.id.rv_order) == 1);
        // Once chosen, tv2 is expected to be disabled.
        assertFalse(page.findViewById(R.id.tv2).isEnabled());
        // Clicking rl4 marks tv4 as selected.
        page.findViewById(R.id.rl4).performClick();
        assertTrue(page.findViewById(R.id.tv4).isSelected());
    }

    @Test
    public void signedOutGridOpensLoginAndBareCategoryHidesGridAndBanner() throws Exception {
        // signIn runs first and page(false) then clears the token, so the grid click sends the
        // user to LoginActivity instead of a search.
        signIn();
        View page = page(false);
        ((GridView) page.findViewById(R.id.gridView0)).performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), target(next(main)));

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Selecting tab 2 adds the third category page; the wait ends once the child manager holds
        // at least three fragments.
        TestServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("flag1").getChildFragmentManager().getFragments().size() >= 3);
        View bare = null;
        // Both category pages are HomeDressTabFragment instances, so the bare one is the instance
        // whose view is not the first page.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("flag1").getChildFragmentManager().getFragments()) {
            if (f instanceof HomeDressTabFragment && f.getView() != page) bare = f.getView();
        }
        // Category id 6 in HOME has no banners and no child list, so its grid and banner frame are
        // both expected to be GONE.
        assertEquals(View.GONE, bare.findViewById(R.id.gridView0).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.frameLayout).getVisibility());
    }
}
