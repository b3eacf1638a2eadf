/*
 * Tests for the search screen, its result list with the sort bar, the store directory of the
 * search tab, and the clipboard offer on the main screen. searchScreen opens
 * SearchCategoryActivity with type 0 and an optional hint key; results opens SearchResultActivity
 * and waits until its list holds the expected number of rows. Server answers are keyed by API path
 * through TestServer.answer, and re-answering a path between clicks changes what the screen's next
 * request returns, which is how the sort tests tell one reload from another.
 */
package com.vellator.fanshop.activities.home;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Search: the search screen, its results with their sort bar, and the clipboard search of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchCategoryActivityTest {

    /**
     * API path of the result list's search request; tests answer it again to change what the next
     * load returns.
     */
    static final String SEARCH = "v1/public/shop/coupon/serach";

    static SearchCategoryActivity searchScreen(String hintKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCategoryActivity.class).putExtra("type", 0);
        // With a null hint key no hintKey extra is set, so an empty search box has nothing to fall
        // back on.
        if (hintKey != null) intent.putExtra("hintKey", hintKey);
        return Robolectric.buildActivity(SearchCategoryActivity.class, intent).setup().get();
    }

    static SearchResultActivity results(Intent intent, int items) throws InterruptedException {
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Waits until the result list shows exactly the expected number of rows; with 0 it can
        // return before any request finishes, so callers check a toast or a view state as well.
        await(() -> count(r.getWindow().getDecorView(), R.id.rv_order) == items);
        return r;
    }

    @Test
    public void typedKeyOpensResultsThatReorderOnTheSortBar() throws Exception {
        signIn();
        TestServer.answer(SEARCH, ok(goods("红裙", "蓝裙")));
        SearchCategoryActivity search = searchScreen("连衣裙");
        ((EditText) search.findViewById(R.id.et_search_key)).setText(" T恤 ");
        search.findViewById(R.id.tv_search_go).performClick();
        Intent found = next(search);
        assertEquals(SearchResultActivity.class.getName(), target(found));
        assertEquals("T恤", found.getStringExtra("key"));

        SearchResultActivity r = results(found, 2);
        assertTrue(shows(r, "红裙"));
        // The result screen shows the searched key as well as the returned goods.
        assertTrue(shows(r, "T恤"));
        // Answering again before the sort click makes the reload return one item, so seeing 销量冠军
        // proves the click triggered a fresh request.
        TestServer.answer(SEARCH, ok(goods("销量冠军")));
        r.findViewById(R.id.tv2).performClick();
        await(() -> shows(r, "销量冠军"));
        assertEquals(1, count(r.getWindow().getDecorView(), R.id.rv_order));
        // After the click the chosen sort option is disabled.
        assertFalse(r.findViewById(R.id.tv2).isEnabled());
        r.findViewById(R.id.rl4).performClick();
        // Each click on rl4 flips the selected state of tv4, on and then off again.
        assertTrue(r.findViewById(R.id.tv4).isSelected());
        r.findViewById(R.id.rl4).performClick();
        assertFalse(r.findViewById(R.id.tv4).isSelected());
    }

    @Test
    public void hintHotWordsEmptyKeyAndFailedResults() throws Exception {
        signIn();
        // Hot words are stored comma-separated; the blank middle entry is part of the input, and
        // the test clicks the third word, 耳机.
        TaoApplication.setSpString("hotSearch", "手机壳, ,耳机");
        SearchCategoryActivity search = searchScreen("连衣裙");
        // With an empty box, searching uses the hint key 连衣裙.
        search.findViewById(R.id.tv_search_go).performClick();
        assertEquals("连衣裙", next(search).getStringExtra("key"));
        text(search.getWindow().getDecorView(), "耳机").performClick();
        assertEquals("耳机", next(search).getStringExtra("key"));

        TaoApplication.setSpString("hotSearch", "");
        search = searchScreen(null);
        // An empty hot-search string hides the hot-words title.
        assertEquals(View.GONE, search.findViewById(R.id.tv_hot_search_title).getVisibility());
        search.findViewById(R.id.tv_search_go).performClick();
        assertEquals("请输入要搜索的商品", ShadowToast.getTextOfLatestToast());
        // With neither a key nor a hint the screen only toasts and starts nothing.
        assertTrue(noneStarted(search));

        // With the ORIGIN_POOR_BUY type and a searchKey, the screen starts the result screen
        // during setup without a click, passing the nine/index API path.
        Intent poorBuy = new Intent(search, SearchCategoryActivity.class)
                .putExtra("type", SearchCategoryActivity.ORIGIN_POOR_BUY).putExtra("searchKey", "纸巾");
        search = Robolectric.buildActivity(SearchCategoryActivity.class, poorBuy).setup().get();
        Intent nine = next(search);
        assertEquals("v1/public/shop/coupon/nine/index", nine.getStringExtra("api"));

        SearchResultActivity r = results(nine, 0);
        // The nine/index path has no answer in this test, so the result screen shows the
        // request-failure toast and no rows.
        await(() -> ShadowToast.showedToast("请求异常"));
        TestServer.answer(SEARCH, ok("[]"));
        // An empty list answer together with hiddenSort true hides the sort bar.
        r = results(new Intent(r, SearchResultActivity.class).putExtra("key", "无货").putExtra("hiddenSort", true), 0);
        assertEquals(View.GONE, r.findViewById(R.id.ll_sort).getVisibility());
    }

    /** The store directory of the search tab: a row scrolled in for another category shows only that category's tabs. */
    @Test
    public void scrolledDirectoryRowsKeepTheirOwnTabs() throws Exception {
        signIn();
        // Builds 12 categories as single-quoted JSON, each with two subcategories: for i = 3 that
        // is 类3 with tabs 甲3, which has one store, and 乙3, which has none.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < 12; i++) {
            rows.append(i > 0 ? "," : "").append("{'name':'类").append(i).append("','storeList':[],'subCategory':[{'name':'甲")
                    .append(i).append("','storeList':[{'title':'店','url':''}]},{'name':'乙").append(i).append("','storeList':[]}]}");
        }
        TestServer.answer("v1/public/store/list", ok(rows.append("]").toString()));
        // The home answer is taken from HomeFragmentTest so that MainActivity's first tab loads
        // before the search tab is opened.
        TestServer.answer("v1/public/home", com.vellator.fanshop.banmadiandian.fragment.HomeFragmentTest.HOME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_search).performClick();
        // The search tab's fragment is looked up by the tag "flag3", and the wait idles until it
        // has been added.
        TestServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("flag3") != null);
        RecyclerView stores = main.getSupportFragmentManager().findFragmentByTag("flag3").getView().findViewById(R.id.recyclerView);
        await(() -> stores.getAdapter().getItemCount() == 12 && stores.getChildCount() > 0);
        // Forty scrolls of 100 pixels, with an idle after each, push rows off screen so their
        // views are recycled and bound again for later categories.
        for (int i = 0; i < 40; i++) {
            stores.scrollBy(0, 100);
            ShadowLooper.idleMainLooper();
        }
        // The last visible row must be position 11, the final category, so the scrolling reached
        // the end of the list.
        assertEquals(11, stores.getChildAdapterPosition(stores.getChildAt(stores.getChildCount() - 1)));
        for (int i = 0; i < stores.getChildCount(); i++) {
            int row = stores.getChildAdapterPosition(stores.getChildAt(i));
            TabLayout tabs = stores.getChildAt(i).findViewById(R.id.tlTabTitle);
            assertEquals(2, tabs.getTabCount());
            // Every visible row, recycled or not, must show two tabs with 乙 plus its own adapter
            // position second; a row still holding an earlier category's tabs would fail here.
            assertEquals("乙" + row, tabs.getTabAt(1).getText().toString());
        }
    }

    @Test
    public void clipboardTextOffersASearch() throws Exception {
        signIn();
        // Creates the file newUserGuild in the app's files directory before MainActivity starts.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "newUserGuild").createNewFile();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("t", "夏季新款连衣裙"));
        TestServer.answer("v1/public/home", com.vellator.fanshop.banmadiandian.fragment.HomeFragmentTest.HOME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clipboard text is offered in a dialog that appears during MainActivity's setup.
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("夏季新款连衣裙", ((android.widget.TextView) offer.findViewById(R.id.vw_confirm_message)).getText().toString());
        offer.findViewById(R.id.vw_confirm_right).performClick();
        Intent found = next(main);
        assertEquals(SearchResultActivity.class.getName(), target(found));
        assertEquals("夏季新款连衣裙", found.getStringExtra("key"));
        // After the offer is accepted, the clipboard text is stored under localCliptext.
        assertEquals("夏季新款连衣裙", TaoApplication.getDefaultSpString("localCliptext"));
    }
}
