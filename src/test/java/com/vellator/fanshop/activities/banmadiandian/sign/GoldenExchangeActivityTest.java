/*
 * Drives the coin-to-cash exchange screen and its paged record list against canned server answers,
 * checking the balance and yuan figures after each exchange. Each test registers answers on
 * TestServer, starts the screen with a coin balance, clicks a tier and the exchange button, and
 * waits on toasts or dialogs. The figures asserted fit 3000 coins to one yuan: 100000 shows
 * 约33.333元. Success lowers the shown balance by the tier's price. Refused or failed answers leave
 * the balance as it was. The record screen is opened from the intent the exchange screen starts.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coin exchange: the four tiers, the balance after exchanges, and the paged records. */
@RunWith(RobolectricTestRunner.class)
public class GoldenExchangeActivityTest {

    /**
     * TestServer keeps its answers across tests, so each test starts by clearing them; the id and
     * token in shared preferences make the screens act as signed-in user 8.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("id", "8");
        TaoApplication.setSpString("token", "t8");
    }

    /**
     * The "goldenCount" extra is the only source of the starting balance; SignActivity2 fills it
     * from the balance it shows.
     */
    private GoldenExchangeActivity start(int coins) {
        return Robolectric.buildActivity(GoldenExchangeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoldenExchangeActivity.class).putExtra("goldenCount", coins)).setup().get();
    }

    @Test
    public void exchangeTwoTiersThenRecords() throws Exception {
        TestServer.answer("v1/users/coin/exchange/money", "{\"status\":1,\"msg\":\"兑换成功\"}");
        GoldenExchangeActivity activity = start(100000);
        TextView coins = activity.findViewById(R.id.tv_golden_count);
        TextView yuan = activity.findViewById(R.id.tv_money);
        // Worked: 100000 coins / 3000 = 33.333, shown with three decimals and the 约 prefix.
        assertEquals("约33.333元", yuan.getText().toString());
        RecyclerView tiers = activity.findViewById(R.id.rv);
        assertEquals(4, tiers.getChildCount());

        // Row 2 is the 88888-coin tier (the record answer below pairs -88888 with 30 yuan), so
        // 100000 - 88888 leaves 11112 once the success toast is shown.
        tiers.getChildAt(2).performClick();
        activity.findViewById(R.id.btn_exchange).performClick();
        TestServer.idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11112", coins.getText().toString());
        tiers.getChildAt(0).performClick();
        // The latest toast is still the first success, so without this reset the wait below would
        // return before the second exchange lands.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_exchange).performClick();
        TestServer.idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 costs 3000: 11112 - 3000 = 8112, and 8112 / 3000 = 2.704 yuan.
        assertEquals("8112", coins.getText().toString());
        assertEquals("约2.704元", yuan.getText().toString());

        // The record answer lists negative coin amounts and the key "moeny"; the row text shows
        // the coins without the sign.
        TestServer.answer("v1/users/coin/exchange/list", "{\"status\":1,\"msg\":[{\"coin\":-88888,\"moeny\":\"30\",\"createTime\":\"1700000000000\"},"
                + "{\"coin\":-3000,\"moeny\":\"1\",\"createTime\":\"1700000100000\"}]}");
        activity.findViewById(R.id.text_other).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        GoldenExchangeRecordActivity records = Robolectric.buildActivity(GoldenExchangeRecordActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_exchange_record);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("88888金币兑换了：30元", ((TextView) list.getChildAt(0).findViewById(R.id.tv_exchange_detail)).getText().toString());

        // Loading more appends this one-record page to the two rows already held, giving three
        // items, not a replaced list.
        TestServer.answer("v1/users/coin/exchange/list", "{\"status\":1,\"msg\":[{\"coin\":-15000,\"moeny\":\"5\",\"createTime\":\"1690000000000\"}]}");
        ((BGARefreshLayout) records.findViewById(R.id.begin_refresh)).beginLoadingMore();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void refusedAndFailedExchanges() throws Exception {
        // A status-0 answer with an errorMsg makes the screen toast that message. No tier is
        // clicked here, so the default tier is used.
        TestServer.answer("v1/users/coin/exchange/money", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"金币不足\"}}");
        GoldenExchangeActivity activity = start(1000);
        activity.findViewById(R.id.btn_exchange).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", ((TextView) activity.findViewById(R.id.tv_golden_count)).getText().toString());
        // Status 0 with no msg gives no toast to wait on, so the test waits for the latest dialog
        // to close instead.
        TestServer.answer("v1/users/coin/exchange/money", "{\"status\":0}");
        activity.findViewById(R.id.btn_exchange).performClick();
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1000", ((TextView) activity.findViewById(R.id.tv_golden_count)).getText().toString());

        // No record-list answer is registered here, so loading records yields the generic 请求异常
        // toast; the reset keeps the earlier 金币不足 toast from matching.
        ShadowToast.reset();
        activity.findViewById(R.id.text_other).performClick();
        Robolectric.buildActivity(GoldenExchangeRecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求异常", ShadowToast.getTextOfLatestToast());
    }
}
