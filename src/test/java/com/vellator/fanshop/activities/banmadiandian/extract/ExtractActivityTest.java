/*
 * Covers the withdraw screen and its history list, plus the tabbed ExtractActivity2 form. grant()
 * gives READ_PHONE_STATE before each test. Most tests start from signIn("1", true), whose stored
 * user supplies the 12.5 balance seen on both forms. Answers for the withdraw call and the history
 * are written before the screens are opened; where none is written, the error toast is expected.
 */
package com.vellator.fanshop.activities.banmadiandian.extract;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.entities.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Withdraw from the mine tab: the checks, "all", the request and the history; the tabbed form. */
@RunWith(RobolectricTestRunner.class)
public class ExtractActivityTest {

    /**
     * Written only by the first test; the others expect a failed history request.
     */
    private static final String HISTORY = "v1/userOrder/list_withdraws";

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void withdrawAllFromTheMineTabThenHistory() throws Exception {
        signIn("1", true);
        TestServer.answer("v1/userOrder/withdraws", ok("'ok'"));
        TestServer.answer(HISTORY, ok("[{'name':'微信提现','status':0,'date':'2026-12-01','point':12.5},{'name':'微信提现','status':-1,'date':'2026-11-01','point':3}]"));
        Fragment mine = tab(R.id.main_tab_mine);
        mine.getView().findViewById(R.id.rl_tixian).performClick();
        ExtractActivity extract = next(mine.getActivity(), ExtractActivity.class);
        // The balance comes from the stored user; tapping "all" copies the same 12.5 into the
        // amount field.
        assertEquals("¥ 12.5", text(extract, R.id.tv_total));
        assertTrue(extract.findViewById(R.id.text_other).isShown());
        assertEquals("提现记录", text(extract, R.id.text_other));
        ((EditText) extract.findViewById(R.id.et_wx_name)).setText("林");
        extract.findViewById(R.id.tv_all).performClick();
        assertEquals("12.5", text(extract, R.id.et_money));
        extract.findViewById(R.id.btn_tixian).performClick();
        toast("提现成功");
        // A successful withdrawal both finishes the form and starts ExtractHistoryActivity; the
        // history below is the one started here.
        assertTrue(extract.isFinishing());
        ExtractHistoryActivity history = next(extract, ExtractHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rows.getChildCount() == 2);
        // History status 0 is shown as pending review and -1 as rejected, each behind the "兑换状态："
        // label.
        assertEquals("兑换状态：待审核", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("兑换状态：审核不通过", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aFailedRefreshOfTheHistoryStopsTheSpinner() throws Exception {
        signIn("1", true);
        ExtractHistoryActivity history = Robolectric.buildActivity(ExtractHistoryActivity.class).setup().get();
        toast("请求异常");
        SwipeRefreshLayout swipe = history.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        // There is no swipe gesture here, so the SwipeRefreshLayout's private listener is read by
        // reflection and called directly. The failed reload must then clear the spinner set just
        // above.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        toast("请求异常");
        assertFalse(swipe.isRefreshing());
    }

    /**
     * The checks run in a fixed order. The name is checked first, even for "all", then the amount.
     * Only then is the request sent, whose FAIL answer gives the "服务忙" toast.
     */
    @Test
    public void checksAndRefusal() throws Exception {
        UserInfo user = signIn("1", true);
        TestServer.answer("v1/userOrder/withdraws", FAIL);
        ExtractActivity extract = Robolectric.buildActivity(ExtractActivity.class).setup().get();
        EditText name = extract.findViewById(R.id.et_wx_name);
        EditText money = extract.findViewById(R.id.et_money);
        extract.findViewById(R.id.btn_tixian).performClick();
        toast("请输入微信名称");
        extract.findViewById(R.id.tv_all).performClick();
        toast("请输入微信名称");
        name.setText("林");
        extract.findViewById(R.id.btn_tixian).performClick();
        toast("请输入提现金额");
        money.setText("5");
        extract.findViewById(R.id.btn_tixian).performClick();
        toast("服务忙");

        // The new form is built after the user with a zero balance is stored under "mineInfo", so
        // its "all" and submit checks see no withdrawable amount.
        user.setAvailable(0);
        com.vellator.fanshop.TaoApplication.setObject("mineInfo", user);
        ExtractActivity empty = Robolectric.buildActivity(ExtractActivity.class).setup().get();
        ((EditText) empty.findViewById(R.id.et_wx_name)).setText("林");
        empty.findViewById(R.id.tv_all).performClick();
        toast("暂无可提现金额");
        ((EditText) empty.findViewById(R.id.et_money)).setText("1");
        empty.findViewById(R.id.btn_tixian).performClick();
        toast("无可提现金额");
    }

    @Test
    public void tabbedFormShowsKindsBalanceAndAmounts() throws Exception {
        signIn("1", true);
        ExtractActivity2 form = Robolectric.buildActivity(ExtractActivity2.class).setup().get();
        ViewPager pager = form.findViewById(R.id.vp_2);
        assertEquals(2, pager.getAdapter().getCount());
        TextView title = pager.getChildAt(0).findViewById(R.id.tv_extract_title);
        assertEquals("销售佣金提现（可提现金额）", title.getText().toString());
        // Unlike ExtractActivity's "¥ 12.5", this form shows the balance with two decimals.
        assertEquals("¥ 12.50", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_extract_money)).getText().toString());
        ViewGroup tags = form.findViewById(R.id.flow_layout);
        assertEquals(6, tags.getChildCount());
        // Each tag click toasts the selected amounts as they then stand: "[1元, 10元]" after the
        // third tag, then "[10元]" after the first.
        tags.getChildAt(2).performClick();
        toast("[1元, 10元]");
        tags.getChildAt(0).performClick();
        toast("[10元]");
    }
}
