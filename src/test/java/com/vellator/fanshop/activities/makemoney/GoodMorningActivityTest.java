/*
 * Robolectric tests for the older morning challenge. The app's clock is moved through the
 * "timeDelay" offset, and the index endpoint returns rank and pool data with an optional "user"
 * part that sets the user's state. open waits until the index has loaded and the open button is
 * enabled. dialogWith waits for a dialog holding a given view. The tests cover sign-up by balance,
 * next-morning opening and its refusal, sharing the challenge poster, the allowed hours, the
 * balance check and a missed morning.
 */
package com.vellator.fanshop.activities.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vellator.fanshop.ListTestSupport;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.brand.TQBGoodRankActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.BitmapSampling;
import com.vellator.fanshop.utils.ToolDate;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older morning challenge: sign up with balance, open the red packet in the morning, results and records. */
@RunWith(RobolectricTestRunner.class)
public class GoodMorningActivityTest {

    @Before
    public void setUp() throws Exception {
        // "showGetupRule" true is the default here. The first test sets it false and then gets the
        // welcome dialog that links to a web page.
        ListTestSupport.signIn();
        TaoApplication.setSpBoolean("showGetupRule", true);
    }

    /** Moves the app's clock (its "timeDelay") to hour:30 today. */
    private static void clockAt(int hour) {
        // The offset is today's hour:30 minus the current time, with seconds left as they are. At
        // a real 14:10, for example, clockAt(9) stores about minus 4h40m, and the app reads its
        // time as now plus this offset.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 30);
        TaoApplication.setSpLong("timeDelay", at.getTimeInMillis() - System.currentTimeMillis());
    }

    /**
     * Any non-empty user fragment must start with a comma, because it is pasted right after the
     * "now" object inside the msg.
     */
    private static String index(String user) {
        return ListTestSupport.ok("{\"sign_day\":1,\"rank\":[{\"title\":\"人气王\",\"nickname\":\"阿星\"},{\"title\":\"第二\",\"nickname\":\"小白\"}],"
                + "\"old\":{\"awardCount\":30,\"errorCount\":5,\"allPoint\":300},\"now\":{\"allCount\":52,\"allPoint\":520}" + user + "}");
    }

    private static GoodMorningActivity open() throws Exception {
        GoodMorningActivity activity = Robolectric.buildActivity(GoodMorningActivity.class).setup().get();
        // The button becomes enabled once the index reply has been handled, so callers see a
        // loaded screen.
        TestServer.idleUntil(() -> activity.findViewById(R.id.btnOpen).isEnabled());
        return activity;
    }

    private static Dialog dialogWith(int id) throws Exception {
        // The wait matches on a view id, because another dialog may be the latest one before the
        // expected one appears.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void signUpWithBalanceThenOpenNextMorning() throws Exception {
        // At 9:30 sign-up is allowed; the last test shows that 6:30 is refused.
        clockAt(9);
        TaoApplication.setSpBoolean("showGetupRule", false);
        TestServer.answer("v1/user/morning/index/new", index(""));
        GoodMorningActivity activity = open();
        Dialog welcome = dialogWith(R.id.vw_confirm_right);
        welcome.findViewById(R.id.vw_confirm_right).performClick();
        // Confirming the welcome dialog opens WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no "user" in the index, the open button leads to the sign-up screen.
        activity.findViewById(R.id.btnOpen).performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetUpEarlySignUpActivity.class.getName(), signUp.getComponent().getClassName());
        GetUpEarlySignUpActivity pay = Robolectric.buildActivity(GetUpEarlySignUpActivity.class, signUp).setup().get();
        TestServer.answer("v1/user/morning/add", ListTestSupport.ok("{\"point\":1}"));
        pay.findViewById(R.id.textPay).performClick();
        TestServer.idleUntil(pay::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Paying from the balance finishes the sign-up screen, toasts "报名成功", and the stored
        // balance then reads 11.5.
        assertEquals(11.5, ((UserInfo) TaoApplication.getObject("mineInfo")).getAvailable(), 0.001);

        // "yesterday" is app time minus 86400000 ms, one day. A bid dated yesterday and not yet
        // signed means today's morning can be opened.
        String yesterday = ToolDate.getDate(System.currentTimeMillis() + TaoApplication.getSpLong("timeDelay") - 86400000L);
        TestServer.answer("v1/user/morning/index/new", index(",\"user\":{\"bid\":\"" + yesterday + "\",\"isSigin\":0,\"point\":1,\"count\":1,\"inviteCount\":2}"));
        TestServer.answer("v1/user/morning/sign", ListTestSupport.ok("{\"point\":1}"));
        GoodMorningActivity morning = open();
        morning.findViewById(R.id.btnOpen).performClick();
        Dialog result = dialogWith(R.id.vw_getup_title);
        assertEquals("打卡成功", ((TextView) result.findViewById(R.id.vw_getup_title)).getText().toString());
        // The result dialog's sign button leads back to the sign-up screen for the next round.
        result.findViewById(R.id.vw_getup_goto_sign).performClick();
        assertEquals(GetUpEarlySignUpActivity.class.getName(), shadowOf(morning).getNextStartedActivity().getComponent().getClassName());

        // The score reply lists two days, one signed and one missed, and the detail list must show
        // both.
        TestServer.answer("v1/user/morning/score", ListTestSupport.ok("{\"score\":{\"allPoint\":3,\"awardPoint\":4.1,\"allCount\":3,\"awardCount\":2},"
                + "\"list\":[{\"id\":\"1\",\"point\":1,\"awardPoint\":2.1,\"isSigin\":1,\"createDate\":1765000000000},"
                + "{\"id\":\"2\",\"point\":1,\"awardPoint\":0,\"isSigin\":0,\"createDate\":1764900000000}]}"));
        // text_other opens GetUpEarlyDetailActivity, which is built from the started intent to
        // load the score.
        morning.findViewById(R.id.text_other).performClick();
        GetUpEarlyDetailActivity detail = Robolectric.buildActivity(GetUpEarlyDetailActivity.class, shadowOf(morning).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView rows = detail.findViewById(R.id.rv_order);
        TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedOpenThenASuccessfulOneShowsTheSuccess() throws Exception {
        clockAt(9);
        String yesterday = ToolDate.getDate(System.currentTimeMillis() + TaoApplication.getSpLong("timeDelay") - 86400000L);
        // The index also carries a "user_old" part next to the current user.
        TestServer.answer("v1/user/morning/index/new", index(",\"user\":{\"bid\":\"" + yesterday + "\",\"isSigin\":0,\"point\":1,\"count\":1},"
                + "\"user_old\":{\"bid\":\"r2\",\"isSigin\":0}"));
        // A refused sign shows the "打卡失败" dialog. Its ok button enables the open button again for
        // another try.
        TestServer.answer("v1/user/morning/sign", ListTestSupport.FAIL);
        GoodMorningActivity morning = open();
        morning.findViewById(R.id.btnOpen).performClick();
        Dialog failed = dialogWith(R.id.vw_getup_title);
        assertEquals("打卡失败", ((TextView) failed.findViewById(R.id.vw_getup_title)).getText().toString());
        failed.findViewById(R.id.vw_getup_ok).performClick();
        TestServer.idleUntil(() -> morning.findViewById(R.id.btnOpen).isEnabled());

        TestServer.answer("v1/user/morning/sign", ListTestSupport.ok("{\"point\":1}"));
        morning.findViewById(R.id.btnOpen).performClick();
        // The wait needs a dialog other than the failed one, so the next check reads the new
        // result.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != failed);
        assertEquals("打卡成功", ((TextView) dialogWith(R.id.vw_getup_title).findViewById(R.id.vw_getup_title)).getText().toString());
    }

    @Test
    public void inviteWithTheChallengePoster() throws Exception {
        // A local server gives the "morning" share picture. The old poster is deleted so that the
        // link check reads the file this share writes.
        TestServer.answer("v1/user/morning/index/new", index(""));
        HttpServer pics = YaohongbaoActivityTest.sharePicture("morning");
        System.setProperty("stub.wechat.installed", "true");
        try {
            YaohongbaoActivityTest.POSTER.delete();
            GoodMorningActivity activity = open();
            // The invite button is checked only after checkQR reports the "morning" QR as ready.
            TestServer.idleUntil(() -> BitmapSampling.checkQR(activity, "morning"));
            assertTrue(activity.findViewById(R.id.textInvite).isShown());
            activity.findViewById(R.id.textInvite).performClick();
            dialogWith(R.id.vw_share2_weixin).findViewById(R.id.vw_share2_weixin).performClick();
            TestServer.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            // The shared poster links to the challenge page with the user id 8, and shareContent
            // holds the challenge share text.
            assertEquals("http://hb.example/s?userId=8", YaohongbaoActivityTest.posterLink());
            assertEquals("斑马点点给您发了一个早起签到红包", activity.shareContent);
        } finally {
            // The picture server is stopped and the WeChat stub cleared even when the test fails.
            pics.stop(0);
            System.clearProperty("stub.wechat.installed");
        }
    }

    @Test
    public void hoursBalanceAndMissedMorning() throws Exception {
        // At 6:30 the open button refuses sign-up with a message about the time window.
        clockAt(6);
        TestServer.answer("v1/user/morning/index/new", index(""));
        open().findViewById(R.id.btnOpen).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抱歉，当前时间段不能报名"));

        UserInfo poor = (UserInfo) TaoApplication.getObject("mineInfo");
        // The stored balance is lowered to 0.5 before the sign-up screen reads it.
        poor.setAvailable(0.5);
        TaoApplication.setObject("mineInfo", poor);
        GetUpEarlySignUpActivity pay = Robolectric.buildActivity(GetUpEarlySignUpActivity.class).setup().get();
        // WeChat pay is tried first and refused because the installed stub is not set. After
        // switching to balance pay, 0.5 is not enough.
        pay.findViewById(R.id.textPay).performClick();
        assertEquals("您还没有安装微信,无法使用此功能", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.llPayWithYue).performClick();
        pay.findViewById(R.id.textPay).performClick();
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());

        // At 12:30, with a bid of today still unsigned, the screen shows "打卡失败" as soon as it
        // loads.
        clockAt(12);
        String today = ToolDate.getDate(System.currentTimeMillis() + TaoApplication.getSpLong("timeDelay"));
        TestServer.answer("v1/user/morning/index/new", index(",\"user\":{\"bid\":\"" + today + "\",\"isSigin\":0,\"point\":1,\"count\":1},"
                + "\"user_old\":{\"bid\":\"r1\",\"isSigin\":0}"));
        Activity late = open();
        Dialog failed = dialogWith(R.id.vw_getup_title);
        assertEquals("打卡失败", ((TextView) failed.findViewById(R.id.vw_getup_title)).getText().toString());
        failed.findViewById(R.id.vw_getup_ok).performClick();
        late.findViewById(R.id.btnOpen).performClick();
        // After the missed morning the open button asks for confirmation, and confirming opens
        // TQBGoodRankActivity.
        dialogWith(R.id.vw_confirm_right).findViewById(R.id.vw_confirm_right).performClick();
        assertEquals(TQBGoodRankActivity.class.getName(), shadowOf(late).getNextStartedActivity().getComponent().getClassName());
    }
}
