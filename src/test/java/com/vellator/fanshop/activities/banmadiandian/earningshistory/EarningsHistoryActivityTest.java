/*
 * Checks the earnings screen, reached from the mine tab, and the report and detail screens it
 * opens. The answers for the estimate, the monthly reports and the point lines are written first,
 * and each screen is awaited with idleUntil, since their requests return asynchronously. The
 * second test writes no estimate answer, signs in with false and expects withdrawing to lead to
 * BindWXActivity.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.extract.ExtractActivity;
import com.vellator.fanshop.activities.makemoney.BindWXActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Earnings: this month from the stored user, next month's estimate, the monthly reports and the team details. */
@RunWith(RobolectricTestRunner.class)
public class EarningsHistoryActivityTest {

    /**
     * Reads from the i-th attached child, not the adapter position; this matches the data only
     * while every row fits on screen, which is why callers first wait for a child count of 2.
     */
    private static String row(RecyclerView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void estimateReportsAndDetailsFromTheMineTab() throws Exception {
        signIn("1", true);
        TestServer.answer("v1/userIncome/report/date", ok("{'totalPoint':88.5,'shopPoint':50,'vipPoint':38.5,'inviteCount':3,'normalCount':7}"));
        TestServer.answer("v1/userIncome/report/list", ok("[{'date':'2026-11','totalPoint':20,'shopPoint':12,'vipPoint':8,'inviteCount':1,'normalCount':2},"
                + "{'date':'2026-10','totalPoint':10,'shopPoint':6,'vipPoint':4,'inviteCount':0,'normalCount':1}]"));
        TestServer.answer("v1/userIncome/userPoint/list", ok("[{'name':'团队奖励','date':1700000000000,'point':5},{'name':'退款扣除','date':1700000000000,'point':-2.5}]"));
        Fragment mine = tab(R.id.main_tab_mine);
        mine.getView().findViewById(R.id.tv_layout2).performClick();
        EarningsHistoryActivity earnings = next(mine.getActivity(), EarningsHistoryActivity.class);
        // These two values come from the signed-in user stored by signIn; no request is awaited
        // for them.
        assertEquals("3.0", text(earnings, R.id.tv_todayIncome));
        assertEquals("12.5", text(earnings, R.id.tv_money));
        // The estimate arrives asynchronously. Once it shows 88.5, the same answer's inviteCount 3
        // and normalCount 7 are in place too.
        TestServer.idleUntil(() -> "88.5".equals(text(earnings, R.id.tv_next_money)));
        assertEquals("3", text(earnings, R.id.tv_member_add));
        assertEquals("7", text(earnings, R.id.tv_member_normal));

        earnings.findViewById(R.id.tv_history_report).performClick();
        HistoryReportActivity reports = next(earnings, HistoryReportActivity.class);
        RecyclerView list = reports.findViewById(R.id.rlv);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        // The first report's date gets a "月报" suffix, and the second report's totalPoint 10 is
        // shown as "10.0".
        assertEquals("2026-11月报", row(list, 0, R.id.tv_date));
        assertEquals("10.0", row(list, 1, R.id.tv_next_money));

        assertTrue(earnings.findViewById(R.id.text_other).isShown());
        assertEquals("明细", text(earnings, R.id.text_other));
        earnings.findViewById(R.id.text_other).performClick();
        MingXiActivity details = next(earnings, MingXiActivity.class);
        RecyclerView lines = details.findViewById(R.id.rlv);
        TestServer.idleUntil(() -> lines.getChildCount() == 2);
        // Positive points get a "+" sign and negative ones keep theirs: 5 becomes "+5.0" and -2.5
        // becomes "-2.5".
        assertEquals("+5.0", row(lines, 0, R.id.tv_momey));
        assertEquals("-2.5", row(lines, 1, R.id.tv_momey));
        assertEquals("退款扣除", row(lines, 1, R.id.tv_desc));

        earnings.findViewById(R.id.tv_extract).performClick();
        assertEquals(ExtractActivity.class.getName(), started(earnings));
    }

    @Test
    public void failedEstimateEmptyReportsAndUnboundWithdraw() throws Exception {
        signIn("1", false);
        EarningsHistoryActivity earnings = Robolectric.buildActivity(EarningsHistoryActivity.class).setup().get();
        // This test writes no estimate answer, so the error toast is expected on open.
        toast("请求异常");
        earnings.findViewById(R.id.tv_extract).performClick();
        assertEquals(BindWXActivity.class.getName(), started(earnings));

        TestServer.answer("v1/userIncome/report/list", ok("[]"));
        RecyclerView list = Robolectric.buildActivity(HistoryReportActivity.class).setup().get().findViewById(R.id.rlv);
        // An empty report array and an answer with no msg both leave the adapter with exactly one
        // item rather than zero.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // no reports at all: the answer carries no msg
        TestServer.answer("v1/userIncome/report/list", "{\"status\":1}");
        RecyclerView none = Robolectric.buildActivity(HistoryReportActivity.class).setup().get().findViewById(R.id.rlv);
        TestServer.idleUntil(() -> none.getAdapter().getItemCount() == 1);
        assertEquals(1, none.getAdapter().getItemCount());

        TestServer.answer("v1/userIncome/userPoint/list", FAIL);
        Robolectric.buildActivity(MingXiActivity.class).setup();
        toast("请求异常");
    }
}
