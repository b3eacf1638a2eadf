/*
 * Covers the morning challenge: EarlySignActivity reads the user's round and the group totals from
 * userMsg, sets its main button to pay or sign accordingly, and opens EarlySignPayActivity or
 * EarlySignRecordActivity. GROUPS is spliced into every userMsg answer, so the totals and ranks
 * are the same in all three tests and only userMorningOld differs: state 0 leads to signing, state
 * -1 to a failure dialog, and its absence to paying. Each answer is registered before the click or
 * screen that requests it.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.views.EarlySignDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Morning challenge: pay to join, sign in the morning, the result dialog and the record. */
@RunWith(RobolectricTestRunner.class)
public class EarlySignActivityTest {

    /**
     * Current group: 52000 coins, 52 people, 40 awarded; previous group: 30 awarded and 5 failed;
     * two rank entries of type 1 and type 3.
     */
    private static final String GROUPS = "\"userMorningGroupNow\":{\"allCoin\":52000,\"allCount\":52,\"awardCount\":40},"
            + "\"userMorningGroupOld\":{\"allCoin\":30000,\"allCount\":35,\"awardCount\":30,\"errorCount\":5},\"rankData\":["
            + "{\"type\":1,\"nickName\":\"阿星\",\"coin\":900},{\"type\":3,\"nickName\":\"小白\",\"coin\":300}]";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("id", "8");
        TaoApplication.setSpString("token", "t8");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signThisMorningAndSeeRecord() throws Exception {
        // State 0 for round 20261216 puts the main button into the 开始打卡 state.
        TestServer.answer("v1/public/activity/morning/userMsg", "{\"status\":1,\"msg\":{\"userMorningOld\":{\"bid\":\"20261216\",\"state\":0}," + GROUPS + "}}");
        TestServer.answer("v1/public/activity/morning/sign", "{\"status\":1,\"msg\":\"打卡成功\"}");
        EarlySignActivity activity = Robolectric.buildActivity(EarlySignActivity.class).setup().get();
        TestServer.idleUntil(() -> "开始打卡".equals(text(activity, R.id.iv_pay_golden)));
        // allCoin 52000 fills the amount, allCount 52 gets 人参与, the old group's 30 and 5 fill the
        // success and failure counts, and rank type 1 fills slot 1 while type 3 with coin 300
        // fills slot 3.
        assertEquals("52000", text(activity, R.id.tv_amount));
        assertEquals("52人参与", text(activity, R.id.tv_join_people));
        assertEquals("30", text(activity, R.id.tv_sign_suc_count));
        assertEquals("5", text(activity, R.id.tv_sign_failure_count));
        assertEquals("阿星", text(activity, R.id.tv_nick_1));
        assertEquals("300金币", text(activity, R.id.tv_golden_3));

        // Clicking signs in; the result dialog reports success and the current group's awardCount,
        // 40.
        activity.findViewById(R.id.iv_pay_golden).performClick();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_early_status) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("今天打卡成功", ((TextView) result.findViewById(R.id.tv_early_status)).getText().toString());
        assertEquals("40", ((TextView) result.findViewById(R.id.tv_sign_peo_count)).getText().toString());

        // Registered before the record screen is built, since that screen loads on start.
        TestServer.answer("v1/public/activity/morning/score/list", "{\"status\":1,\"msg\":{\"score\":{\"payCoin\":3000,\"awardCoin\":4100,"
                + "\"joinCount\":3,\"awardCount\":2},\"list\":[{\"bid\":\"20261215\",\"paySign\":1000,\"state\":1,\"awardCoin\":2100},"
                + "{\"bid\":\"20261214\",\"paySign\":1000,\"state\":-1}]}}");
        // After signing, text_other reads 我的战绩 and leads to the record.
        assertTrue(activity.findViewById(R.id.text_other).isShown());
        assertEquals("我的战绩", text(activity, R.id.text_other));
        activity.findViewById(R.id.text_other).performClick();
        EarlySignRecordActivity record = Robolectric.buildActivity(EarlySignRecordActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = record.findViewById(R.id.rl_sign_record);
        TestServer.idleUntil(() -> rows.getChildCount() == 2);
        // The income is awardCoin 4100 from score; the state 1 row reads 早起成功 and the state -1 row
        // 早起失败.
        assertEquals("4100", text(record, R.id.tv_income_golden));
        assertEquals("早起成功", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        assertEquals("早起失败", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void payToJoinRefusedThenAccepted() throws Exception {
        // Without userMorningOld the button offers to pay 1000 coins and the reminder starts with
        // 明早.
        TestServer.answer("v1/public/activity/morning/userMsg", "{\"status\":1,\"msg\":{" + GROUPS + "}}");
        EarlySignActivity activity = Robolectric.buildActivity(EarlySignActivity.class).setup().get();
        TestServer.idleUntil(() -> "支付1000金币参与挑战".equals(text(activity, R.id.iv_pay_golden)));
        assertTrue(text(activity, R.id.tv_sign_remind).startsWith("明早"));
        activity.findViewById(R.id.iv_pay_golden).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarlySignPayActivity.class.getName(), pay.getComponent().getClassName());

        EarlySignPayActivity payActivity = Robolectric.buildActivity(EarlySignPayActivity.class, pay).setup().get();
        // Status 0 with an error message: the test expects the 支付异常请稍后重试 toast and the pay screen
        // left open.
        TestServer.answer("v1/public/activity/morning/apply", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"金币不足\"}}");
        payActivity.findViewById(R.id.iv_early_sign_pay).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付异常请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(!payActivity.isFinishing());
        // Status 0 without a msg: the progress dialog closes and the screen still stays open.
        TestServer.answer("v1/public/activity/morning/apply", "{\"status\":0}");
        payActivity.findViewById(R.id.iv_early_sign_pay).performClick();
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!payActivity.isFinishing());
        // Status 1: the screen toasts 报名成功, sets RESULT_OK and finishes.
        TestServer.answer("v1/public/activity/morning/apply", "{\"status\":1,\"msg\":\"报名成功\"}");
        payActivity.findViewById(R.id.iv_early_sign_pay).performClick();
        TestServer.idleUntil(payActivity::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(payActivity).getResultCode());
    }

    @Test
    public void missedMorningShowsFailureOncePerRound() throws Exception {
        // State -1 for round r7 shows the failure dialog on start.
        TestServer.answer("v1/public/activity/morning/userMsg", "{\"status\":1,\"msg\":{\"userMorningOld\":{\"bid\":\"r7\",\"state\":-1}," + GROUPS + "}}");
        Robolectric.buildActivity(EarlySignActivity.class).setup();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("今天打卡失败", ((TextView) failed.findViewById(R.id.tv_early_status)).getText().toString());
        failed.findViewById(R.id.btn_close).performClick();
        // A second screen for the same round r7 loads the same data, yet the count of
        // EarlySignDialog instances stays 1, so the failure shows once per round.
        EarlySignActivity again = Robolectric.buildActivity(EarlySignActivity.class).setup().get();
        TestServer.idleUntil(() -> "52000".equals(text(again, R.id.tv_amount)));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof EarlySignDialog).count());
        // a failed round doesn't keep the user out: the button pays for the next one
        assertEquals("支付1000金币参与挑战", text(again, R.id.iv_pay_golden));
        again.findViewById(R.id.iv_pay_golden).performClick();
        assertEquals(EarlySignPayActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
