/*
 * Tests PoorBuyActivity, opened with two CategoryHome entries in its categoryList extra. It
 * expects one tab and one goods page per category, and each page fetches from the nine/index API.
 * With no answer registered, the first page is expected to toast and stay empty. The search button
 * should start SearchCategoryActivity with the type ORIGIN_POOR_BUY.
 */
package com.vellator.fanshop.home.poorbuy;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.entities.CategoryHome;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Poor buy (9.9 by category), opened by the first column of today's picks with the home categories. */
@RunWith(RobolectricTestRunner.class)
public class PoorBuyActivityTest {

    static final String API = "v1/public/shop/coupon/nine/index";

    private PoorBuyActivity open() throws Exception {
        ArrayList<CategoryHome> categories = new ArrayList<>();
        // The categories are parsed with fromJson, just as server data would be: id 0 and id 5,
        // which become tabs 0 and 1.
        for (String c : new String[]{"{'id':0,'name':'精选'}", "{'id':5,'name':'女装'}"}) {
            CategoryHome category = new CategoryHome();
            category.fromJson(new JSONObject(j(c)));
            categories.add(category);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoorBuyActivity.class).putExtra("categoryList", categories);
        return Robolectric.buildActivity(PoorBuyActivity.class, intent).setup().get();
    }

    /**
     * Returns the number of goods in the rv_order list of the i-th fragment; fragment i is
     * expected to belong to category i.
     */
    private int page(PoorBuyActivity poor, int i) {
        return count(poor.getSupportFragmentManager().getFragments().get(i).getView(), R.id.rv_order);
    }

    @Test
    public void poorBuyShowsOnePageOfGoodsPerCategory() throws Exception {
        signIn();
        // A single answer for API serves both category pages, so each page is expected to show the
        // same two goods.
        TestServer.answer(API, ok(goods("精选9A", "精选9B")));
        PoorBuyActivity poor = open();
        TabLayout tabs = poor.findViewById(R.id.tl_poor_buy_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("女装", tabs.getTabAt(1).getText().toString());
        // The two pages load on their own, so the test waits until both hold two goods.
        await(() -> page(poor, 0) == 2 && page(poor, 1) == 2);

        poor.findViewById(R.id.toolbar_search).performClick();
        Intent search = next(poor);
        assertEquals(SearchCategoryActivity.class.getName(), target(search));
        assertEquals(SearchCategoryActivity.ORIGIN_POOR_BUY, search.getIntExtra("type", 0));
    }

    @Test
    public void failedPageToasts() throws Exception {
        signIn();
        // No answer is registered for API in this test, so the page request is expected to fail.
        PoorBuyActivity poor = open();
        await(() -> ShadowToast.showedToast("请求异常"));
        assertEquals(0, page(poor, 0));
    }
}
