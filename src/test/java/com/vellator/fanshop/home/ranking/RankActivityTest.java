/*
 * Tests the rankings. RankActivity gets the /new API answered with two goods. It is expected to
 * show nine tabs and a first page with two rows. Clicking a row opens GoodsDetailActivity, and the
 * back button finishes the activity. The second test first makes the same API fail and expects a
 * toast. It then answers the API with goods and opens TQBGoodRankActivity with a total count of 3
 * and an invite count of 1, checking the first step text and the goods list.
 */
package com.vellator.fanshop.home.ranking;

import static com.vellator.fanshop.ListTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.brand.TQBGoodRankActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rankings: the 24-hour ranking (RankActivity, from the second 9.9 row) and the early-riser ranking (TQBGoodRankActivity). */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    static final String API = "v1/public/shop/coupon/activity/index/new";

    /** The goods list of the first page of a. */
    private static RecyclerView firstList(FragmentActivity a) {
        // findViewById returns null until the first page's fragment view exists, so each caller
        // checks for null first.
        return a.findViewById(R.id.rv_order);
    }

    @Test
    public void rankingShowsNineTabsOfGoodsThatOpenTheirDetail() throws Exception {
        signIn();
        TestServer.answer(API, ok(goods("榜一", "榜二")));
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        assertEquals(9, ((TabLayout) rank.findViewById(R.id.tl_rank)).getTabCount());
        // The page fragment creates its view after setup, which is why the predicate checks for
        // null before counting.
        await(() -> firstList(rank) != null && firstList(rank).getChildCount() == 2);
        RecyclerView list = firstList(rank);
        assertTrue(shows(rank, "榜一"));
        list.getChildAt(0).performClick();
        assertEquals(GoodsDetailActivity.class.getName(), target(next(rank)));
        rank.findViewById(R.id.iv_rank_back).performClick();
        assertTrue(rank.isFinishing());
    }

    @Test
    public void failedRankingToastsAndEarlyRiserRankingShowsItsSteps() throws Exception {
        signIn();
        TestServer.answer(API, FAIL);
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        await(() -> ShadowToast.showedToast("服务忙"));

        // This new answer for the same path is expected to replace FAIL, so the next activity's
        // load succeeds.
        TestServer.answer(API, ok(goods("早起A", "早起B")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TQBGoodRankActivity.class)
                .putExtra("now_totalcount", 3).putExtra("now_inviteCount", 1);
        TQBGoodRankActivity tqb = Robolectric.buildActivity(TQBGoodRankActivity.class, intent).setup().get();
        assertEquals("1.已参加早起活动\n还差一步可加一次瓜分机会", ((TextView) tqb.findViewById(R.id.tv_rank_demand_one)).getText().toString());
        // This waits until the list holds at least the two answered goods.
        await(() -> firstList(tqb) != null && firstList(tqb).getAdapter().getItemCount() >= 2);
        assertTrue(shows(tqb, "早起A"));
    }
}
