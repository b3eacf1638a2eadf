/*
 * Robolectric tests for exchanging the balance to WeChat or Alipay and for listing past exchanges.
 * The user comes from MoneyTestSupport.signIn, and the mode follows the "pay_type" preference,
 * with "zfb" meaning Alipay. fill types the three fields and submits. After each submit, the toast
 * shows which check or server reply decided the outcome. A successful exchange finishes the screen
 * and opens ExchangeRecordActivity, which loads the records endpoint.
 */
package com.vellator.fanshop.activities.makemoney;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Exchange of the balance (WeChat or Alipay) from the profile's balance row, and the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    /**
     * Both tests answer this records path, one with two rows and one with an empty list.
     */
    private static final String RECORDS = "v1/userOrder/list_withdraws";

    /**
     * Each call is one complete attempt: all three fields are overwritten, then submit is pressed.
     */
    private static void fill(ExchangeActivity a, String account, String name, String money) {
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_money)).setText(money);
        a.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void exchangeToWeChatFromTheBalanceRow() throws Exception {
        signIn("1", true);
        TestServer.answer("v1/userOrder/withdraws", ok("{}"));
        // Two records come back in order, one pending with point "-5" and one paid out with "已到账".
        // The rows must keep this order.
        TestServer.answer(RECORDS, ok("[{'account':'wx8','awardTypeId':'1','date':'2026-12-01','exPlain':'审核中','id':'1','name':'微信兑换','point':'-5','status':'0'},"
                + "{'account':'wx8','awardTypeId':'1','date':'2026-11-01','exPlain':'已到账','id':'2','name':'微信兑换','point':'-3','status':'2'}]"));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        ListView rows = mine.findViewById(R.id.gridview);
        // The first row of the profile's list opens ExchangeActivity in WeChat mode. The account
        // field is hidden there, and the balance reads 12.5.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ExchangeActivity exchange = next(mine, ExchangeActivity.class);
        assertEquals("兑换到微信", text(exchange, R.id.txt_title));
        assertEquals(View.GONE, exchange.findViewById(R.id.et_account).getVisibility());
        assertEquals("可兑换余额(元)\n12.5", text(exchange, R.id.tv_available));
        // In WeChat mode an empty account passes, so name "林" and amount 5 reach the server and
        // get the success toast.
        fill(exchange, "", "林", "5");
        toast("兑换申请已提交");
        assertTrue(exchange.isFinishing());
        // The successful exchange opens the records screen, whose list shows the two rows in the
        // order of the reply.
        ExchangeRecordActivity records = next(exchange, ExchangeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_order);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("-5", ((TextView) list.getChildAt(0).findViewById(R.id.wallet_row_point)).getText().toString());
        assertEquals("已到账", ((TextView) list.getChildAt(1).findViewById(R.id.wallet_row_explain)).getText().toString());
    }

    @Test
    public void checksAlipayAndRefusal() throws Exception {
        signIn("1", false);
        // Every exchange request in this test gets the shared FAIL reply.
        TestServer.answer("v1/userOrder/withdraws", FAIL);
        ExchangeActivity wx = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        // With this sign-in the WeChat mode stops locally with "请先绑定微信" before any request.
        fill(wx, "", "林", "5");
        toast("请先绑定微信");

        // "zfb" in "pay_type" switches newly opened screens to Alipay mode.
        TaoApplication.setSpString("pay_type", "zfb");
        ExchangeActivity zfb = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        assertEquals("兑换到支付宝", text(zfb, R.id.txt_title));
        // The checks run in order: an empty account asks for one, "abc" is not an amount, and 20
        // exceeds the balance. 10 passes and reaches the server, whose FAIL message "服务忙" is
        // shown.
        fill(zfb, "", "林", "5");
        toast("请输入支付宝账号");
        fill(zfb, "lin@example.com", "林", "abc");
        toast("请输入兑换金额");
        fill(zfb, "lin@example.com", "林", "20");
        toast("可兑换余额不足");
        fill(zfb, "lin@example.com", "林", "10");
        toast("服务忙");

        // An empty record list shows the "暂无数据" empty text.
        TestServer.answer(RECORDS, ok("[]"));
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        TestServer.idleUntil(() -> records.findViewById(R.id.vw_loading_empty_text).isShown());
        assertEquals("暂无数据", text(records, R.id.vw_loading_empty_text));
    }
}
