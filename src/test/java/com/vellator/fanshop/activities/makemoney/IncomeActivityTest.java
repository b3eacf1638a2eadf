/*
 * Drives the income screens end to end under Robolectric with canned server replies: today's
 * figures on the income page, the detail pager and its four ledgers, the agent profit page with
 * its settlement list, and the year-rate page with sharing and the jump back to shopping. Each
 * test signs in and registers answers with TestServer before building an activity, because the
 * activities send their requests when they are created. Each then waits with TestServer.idleUntil
 * until the reply shows in a view, and only then asserts.
 */
package com.vellator.fanshop.activities.makemoney;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Income: today's figures, the four ledgers, agent income and settlements, the year rate. */
@RunWith(RobolectricTestRunner.class)
public class IncomeActivityTest {

    /**
     * Reads a TextView inside one laid-out row of a RecyclerView. The row index counts bound
     * children, so call it only after the list has bound that many rows.
     */
    private static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void todaysIncomeThenTheFourLedgers() throws Exception {
        signIn("1", true);
        TestServer.answer("v1/task/point/my", ok("{'point':1.26,'yesterday_point':2,'mom_point':3.5}"));
        TestServer.answer("v1/task/list", ok("[{'name':'购物返利','point':'1.5','date':'2026-12-01'},{'name':'提现','point':'-2','date':'2026-12-02'}]"));
        TestServer.answer("v1/task/shop/list", ok("[{'name':'存入','point':4.256,'date':'2026-12-03'},{'name':'花费','point':-1,'date':'2026-12-04'}]"));
        TestServer.answer("v1/userOrder/list_withdraws", ok("[{'account':'wx8','awardTypeId':'1','date':'2026-12-01','exPlain':'审核中','id':'1','name':'微信兑换','point':'-5','status':'0'},"
                + "{'account':'wx8','awardTypeId':'1','date':'2026-11-01','exPlain':'已到账','id':'2','name':'微信兑换','point':'-3','status':'2'}]"));
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        // The reply's point of 1.26 shows as "1.3", so today's figure has one decimal. Waiting on
        // this text also proves the reply has been applied.
        TestServer.idleUntil(() -> "1.3".equals(text(income, R.id.txt_todayIncome)));
        assertEquals("预估可收入3.5", text(income, R.id.txt_tomorrowIncome));
        assertEquals("30.0", text(income, R.id.txt_totalIncome));
        income.findViewById(R.id.llTotalIncome).performClick();
        IncomeDetailActivity detail = next(income, IncomeDetailActivity.class);
        // Tapping the total opens the detail pager on its second page, index 1, not on the first.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        List<Fragment> ledgers = detail.getSupportFragmentManager().getFragments();
        assertEquals(4, ledgers.size());
        // Rows are indexed by each ledger's "day" argument minus one. The columns are the header's
        // usable figure, then the first entry and the second entry. Entries keep their sign, and
        // the expected text for 4.256 is "+4.25", with two digits and no rounding up.
        String[][] expected = {{"12.5", "+1.5", "-2"}, {"30.0", "+1.5", "-2"}, {"6", "+4.25", "-1"}, {"2", "-5", "-3"}};
        for (Fragment ledger : ledgers) {
            int day = ledger.getArguments().getInt("day") - 1;
            RecyclerView list = ledger.getView().findViewById(R.id.rv_order);
            // Three children means the header and both entries are bound.
            TestServer.idleUntil(() -> list.getChildCount() == 3);
            assertEquals(expected[day][0], cell(list, 0, R.id.txt_can_use));
            assertEquals(expected[day][1], cell(list, 1, R.id.wallet_row_point));
            assertEquals(expected[day][2], cell(list, 2, R.id.wallet_row_point));
            // The withdraw button is checked only on the first ledger, and tapping it must start
            // the exchange screen.
            if (day == 0) {
                ledger.getView().findViewById(R.id.txt_tixian).performClick();
                assertEquals(ExchangeActivity.class.getName(), started(detail));
            }
        }
    }

    @Test
    public void failedIncomeAndEmptyLedger() throws Exception {
        signIn("1", true);
        // FAIL makes the income call fail, so the page shows the busy toast instead of figures.
        TestServer.answer("v1/task/point/my", FAIL);
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        toast("服务忙");
        // An empty array makes the first ledger show its empty-state text instead of rows.
        TestServer.answer("v1/task/list", ok("[]"));
        IncomeDetailActivity detail = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        View ledger = detail.getSupportFragmentManager().getFragments().get(0).getView();
        TestServer.idleUntil(() -> ledger.findViewById(R.id.vw_loading_empty_text).isShown());
        assertEquals("暂无数据", ((TextView) ledger.findViewById(R.id.vw_loading_empty_text)).getText().toString());
    }

    @Test
    public void agentIncomeAndSettlements() throws Exception {
        signIn("1", true);
        TestServer.answer("v1/public/agent/profit", ok("{'old':{'count':2,'award':3.5},'day':{'count':4,'award':6.25}}"));
        TestServer.answer("v1/public/agent/list", ok("[{'title':'十一月结算','createDate':'2026-12-25','award':'18.5'},{'title':'十月结算','createDate':'2026-11-25','award':'9'}]"));
        DailiIncomeDetailActivity agent = Robolectric.buildActivity(DailiIncomeDetailActivity.class).setup().get();
        // Each poll also advances the main looper by 200 ms, so work the page posts with a delay
        // still runs while the test waits.
        TestServer.idleUntil(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return "6.25".equals(text(agent, R.id.textExpectCommissionToday));
        });
        assertEquals("4", text(agent, R.id.textPayCountToday));
        assertEquals("6.25", text(agent, R.id.textExpectCommissionToday));
        // Yesterday's count comes from the "old" block, while today's count and commission come
        // from the "day" block.
        assertEquals("2", text(agent, R.id.textPayCountYesterday));
        assertEquals("7.50", text(agent, R.id.textSettlementIncomeLastMonth));
        agent.findViewById(R.id.textJumpExchangeRec).performClick();
        assertEquals(ExchangeRecordActivity.class.getName(), started(agent));
        agent.findViewById(R.id.textJumpJiesuan).performClick();
        DailiSettleDetailActivity settle = next(agent, DailiSettleDetailActivity.class);
        RecyclerView list = settle.findViewById(R.id.rv_order);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        // Awards gain a leading plus, so "18.5" becomes "+18.5", and rows keep the reply's order.
        assertEquals("+18.5", cell(list, 0, R.id.wallet_row_point));
        assertEquals("十月结算", cell(list, 1, R.id.wallet_row_title));
    }

    @Test
    public void yearRateRadarAndEntries() throws Exception {
        signIn("1", true);
        TestServer.answer("v1/users/mr/desc", ok("{'invite':'12','shopCount':'3','use':'','shopPoint':'80.5','share':'1'}"));
        TestServer.answer("v1/public/userInvite/qr/url", ok("{'link':'http://127.0.0.1/i/8','url':'http://127.0.0.1/qr/8'}"));
        YearRateActivity rate = Robolectric.buildActivity(YearRateActivity.class).setup().get();
        // The rate is already on screen right after setup, before either server call is answered.
        assertEquals("5%", text(rate, R.id.tv_myrate));
        // both calls answered: the year-rate figures close the loading, the invite link fills the share card
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && !rate.targetUrl.isEmpty());
        // These properties are set only around the share click and cleared in finally, so later
        // tests do not inherit the chosen platform.
        System.setProperty("stub.share.board", "WEIXIN_CIRCLE");
        System.setProperty("stub.wechat.installed", "true");
        try {
            rate.findViewById(R.id.tv_share_app).performClick();
            toast("分享成功");
        } finally {
            System.clearProperty("stub.share.board");
            System.clearProperty("stub.wechat.installed");
        }
        assertEquals("http://127.0.0.1/i/8", rate.targetUrl);
        assertEquals("邀请你加入斑马点点！先领券，再购物，更划算", rate.title);
        assertEquals(R.mipmap.ic_launcher, rate.iconResourceId);
        rate.findViewById(R.id.tv_buy_good).performClick();
        // Tapping buy goods broadcasts the change-tab action and closes this page.
        assertTrue(shadowOf(rate.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "com.vellator.fanshop.action.CHANGE_TAB".equals(i.getAction())));
        assertTrue(rate.isFinishing());
    }
}
