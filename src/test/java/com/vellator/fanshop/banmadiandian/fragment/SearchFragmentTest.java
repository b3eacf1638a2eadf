/*
 * Robolectric tests for the search tab. openTab() gets a signed-in MainActivity from
 * HomeFragmentTest.main, clicks the search tab, waits for the "flag3" fragment and keeps its
 * directory list in stores. store(row, index) reaches into the grid nested inside a directory row,
 * so a test must first await until the row and the item are laid out. The store list answer is
 * registered before openTab(), because the directory loads when the tab opens.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search tab of MainActivity: the store directory, its lesson links and the search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Both fields are set by openTab() and read by the tests and by store().
     */
    private MainActivity main;
    private RecyclerView stores;

    private void openTab() throws Exception {
        main = HomeFragmentTest.main(true);
        main.findViewById(R.id.main_tab_search).performClick();
        // The search fragment is added under "flag3" after the tab click, so the lookup is polled.
        TestServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("flag3") != null);
        stores = main.getSupportFragmentManager().findFragmentByTag("flag3").getView().findViewById(R.id.recyclerView);
    }

    /** The store at index in the grid of directory row. */
    private View store(int row, int index) {
        // findViewByPosition returns null for positions not yet laid out, so this is only called
        // after an await on the shown text.
        RecyclerView grid = stores.getLayoutManager().findViewByPosition(row).findViewById(R.id.recyclerView);
        return grid.getLayoutManager().findViewByPosition(index);
    }

    @Test
    public void storeDirectoryOpensStoresAndLessons() throws Exception {
        signIn();
        // The stored hot search "耳机" becomes the search bar's hintKey.
        TaoApplication.setSpString("hotSearch", "耳机");
        // Row 0 has two stores, the second with an empty url. Row 1 has no stores of its own and
        // two sub-categories, and its grid starts on the first one.
        TestServer.answer("v1/public/store/list", ok("[{'name':'品牌','storeList':[{'title':'天猫超市','url':'http://127.0.0.1/cs'},"
                + "{'title':'无链接','url':''}],'subCategory':[]},{'name':'生活','storeList':[],'subCategory':["
                + "{'name':'美食','storeList':[{'title':'饿了么','url':'http://127.0.0.1/elm'}]},"
                + "{'name':'出行','storeList':[{'title':'滴滴','url':'http://127.0.0.1/dd'},{'title':'高铁','url':'http://127.0.0.1/gt'}]}]}]"));
        openTab();
        await(() -> stores.getAdapter().getItemCount() == 2 && shows(main, "饿了么"));
        assertTrue(shows(main, "天猫超市"));
        assertTrue(shows(main, "生活"));

        store(0, 0).performClick();
        Intent web = next(main);
        assertEquals(CommonWebViewActivity.class.getName(), target(web));
        assertEquals("http://127.0.0.1/cs", web.getStringExtra("webUrl"));
        // A store with an empty url starts nothing.
        store(0, 1).performClick();
        assertTrue(noneStarted(main));

        // Selecting the second sub-category tab refills row 1's grid, so index 1 is now the second
        // store of that sub-category.
        TabLayout tabs = stores.getLayoutManager().findViewByPosition(1).findViewById(R.id.tlTabTitle);
        tabs.getTabAt(1).select();
        await(() -> shows(main, "高铁"));
        store(1, 1).performClick();
        assertEquals("http://127.0.0.1/gt", next(main).getStringExtra("webUrl"));

        main.findViewById(R.id.fanyong).performClick();
        assertEquals(CommonWebViewActivity.class.getName(), target(next(main)));
        main.findViewById(R.id.ll_search).performClick();
        Intent search = next(main);
        assertEquals(SearchCategoryActivity.class.getName(), target(search));
        assertEquals("耳机", search.getStringExtra("hintKey"));
    }

    @Test
    public void failedStoreListToasts() throws Exception {
        signIn();
        // Only the goods lists are answered. The store list gets no answer, so the tab shows
        // "请求异常" and the directory stays empty.
        TestServer.answer("v1/public/shop/coupon/recommShop", ok("[]"));
        TestServer.answer("v1/public/shop/coupon/index/new", ok("[]"));
        openTab();
        await(() -> ShadowToast.showedToast("请求异常"));
        assertEquals(0, stores.getAdapter().getItemCount());
    }
}
