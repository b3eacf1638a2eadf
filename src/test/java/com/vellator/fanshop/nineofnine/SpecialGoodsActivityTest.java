/*
 * Tests SpecialGoodsActivity, whose SpecialFragment holds a banner area, four tabs, sort buttons
 * and a ViewPager of ItemFragment1 pages that load from the /new API. Banners are stored under
 * "nine_banner" in SPConfigManager before the activity is built. The answer is swapped before each
 * action, so the number of goods shown tells which request filled the list. A search_page banner
 * is expected to open SearchCategoryActivity with its title as the search key. Recreating the
 * activity should leave a single SpecialFragment, and a failed load should toast.
 */
package com.vellator.fanshop.nineofnine;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.fragments.ItemFragment1;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The 9.9 specials that the first 9.9 row of today's picks opens. */
@RunWith(RobolectricTestRunner.class)
public class SpecialGoodsActivityTest {

    static final String API = "v1/public/shop/coupon/activity/index/new";

    /** Goods of the tab on show. */
    private int shown(SpecialGoodsActivity special) {
        Object page = special.findViewById(R.id.view_pager);
        // The SpecialFragment is expected to be the activity's first fragment.
        SpecialFragment f = (SpecialFragment) special.getSupportFragmentManager().getFragments().get(0);
        // mFragments is read by reflection and indexed by the ViewPager's current item to get the
        // page on show.
        java.util.List<ItemFragment1> pages = ReflectionHelpers.getField(f, "mFragments");
        ItemFragment1 current = pages.get(((android.support.v4.view.ViewPager) page).getCurrentItem());
        // A page whose view does not exist yet counts as 0, so await keeps polling instead of
        // throwing.
        return current.getView() == null ? 0 : count(current.getView(), R.id.rv_order);
    }

    @Test
    public void specialsShowBannersTabsAndSorts() throws Exception {
        signIn();
        ArrayList<Bannel> banners = new ArrayList<>();
        // The first banner has type search_page and the second type web; both have an empty pic.
        for (String b : new String[]{"{'type':'search_page','title':'纸巾','pic':''}", "{'type':'web','title':'活动','pic':''}"}) {
            Bannel bannel = new Bannel();
            bannel.fromJson(new JSONObject(j(b)));
            banners.add(bannel);
        }
        SPConfigManager.setObject("nine_banner", banners);
        TestServer.answer(API, ok(goods("九块九A", "九块九B")));
        SpecialGoodsActivity special = Robolectric.buildActivity(SpecialGoodsActivity.class).setup().get();
        await(() -> shown(special) == 2);
        TabLayout tabs = special.findViewById(R.id.tabs_special);
        assertEquals(4, tabs.getTabCount());

        // Each answer has a different count (2, then 1, then 3), so every await shows that the
        // matching request filled the list.
        TestServer.answer(API, ok(goods("销量王")));
        special.findViewById(R.id.tv2).performClick();
        await(() -> shown(special) == 1);
        // The selected sort button is expected to be disabled.
        assertFalse(special.findViewById(R.id.tv2).isEnabled());

        TestServer.answer(API, ok(goods("二号A", "二号B", "二号C")));
        tabs.getTabAt(1).select();
        await(() -> shown(special) == 3);

        ViewGroup top = special.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.fl_special);
        // The banner is reached by position: the first child of fl_special's first child, which is
        // expected to be the search_page banner.
        View first = ((ViewGroup) top.getChildAt(0)).getChildAt(0);
        first.performClick();
        Intent search = next(special);
        assertEquals(SearchCategoryActivity.class.getName(), target(search));
        assertEquals("纸巾", search.getStringExtra("searchKey"));
        special.findViewById(R.id.imgBack).performClick();
        assertTrue(special.isFinishing());
    }

    /** Recreated (e.g. on rotation), the screen keeps one list: the restored fragment, no second one on top. */
    @Test
    public void recreatedScreenHasOneList() throws Exception {
        signIn();
        TestServer.answer(API, ok(goods("九块九A", "九块九B")));
        org.robolectric.android.controller.ActivityController<SpecialGoodsActivity> c = Robolectric.buildActivity(SpecialGoodsActivity.class).setup();
        await(() -> shown(c.get()) == 2);
        // recreate destroys the activity and rebuilds it from its saved state, which restores the
        // fragments.
        c.recreate();
        SpecialGoodsActivity special = c.get();
        assertEquals(1, special.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SpecialFragment).count());
        assertEquals(1, ((ViewGroup) special.findViewById(R.id.fl_special)).getChildCount());
    }

    @Test
    public void failedListToasts() throws Exception {
        signIn();
        // No answer is registered for API in this test, so the list load is expected to fail.
        SpecialGoodsActivity special = Robolectric.buildActivity(SpecialGoodsActivity.class).setup().get();
        await(() -> ShadowToast.showedToast("请求异常"));
        assertEquals(0, shown(special));
    }
}
