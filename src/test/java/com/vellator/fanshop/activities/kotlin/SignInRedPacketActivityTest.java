/*
 * Tests for the sign-in red packet screens: the day's packet and its power, sharing the packet for
 * another reward, failed calls, and the four-hour treasure box on DailySignInActivity and
 * SignInRedPacketActivity. setUp signs in and answers getRewardTimeDiff with 0, so the box is
 * ready to open unless a test answers that path again. dialogWith idles the server until the
 * newest dialog contains a given view, and saved reads the stored balance, so the tests compare
 * balances against their starting value instead of a fixed figure.
 */
package com.vellator.fanshop.activities.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.vellator.fanshop.ListTestSupport;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.entities.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign-in red packets: the day's packet, the power it gives, the 4-hour treasure box; DailySignInActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInRedPacketActivityTest {

    @Before
    public void setUp() throws Exception {
        ListTestSupport.signIn();
        // A remaining time of 0 means the box can be opened at once;
        // treasureOpensOnceItsCountdownEnds overrides it with 3000.
        TestServer.answer("v1/public/task/day/getRewardTimeDiff", ListTestSupport.ok("{\"rewardTimeDiff\":0}"));
    }

    private static Dialog dialogWith(int id) throws Exception {
        // The earlier dialog stays the latest one until the next is shown, so the wait checks for
        // a view that only the expected dialog contains.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static double saved() {
        // Reads fanliAvailable from the UserInfo stored under mineInfo; the tests treat it as the
        // balance that rewards add to.
        return ((UserInfo) TaoApplication.getObject("mineInfo")).getFanliAvailable();
    }

    @Test
    public void signInGetsPacketPowerAndTreasure() throws Exception {
        // signStauts 0 means today is not signed yet, so the screen signs in, and the sign answer
        // gives 0.5 and 10 power.
        TestServer.answer("v1/ad/hb/sign/index", ListTestSupport.ok("{\"signDay\":2,\"signStauts\":0}"));
        TestServer.answer("v1/ad/hb/sign", ListTestSupport.ok("{\"point\":0.5,\"power\":10,\"signDay\":3}"));
        TestServer.answer("v1/public/task/day/fourHoursReward", ListTestSupport.ok("{\"rewardPoint\":0.3,\"rewardDateDiff\":14400000}"));
        double before = saved();
        // The 20 passed in plus the 10 from signing gives the "当前体力 30/100" checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailySignInActivity.class).putExtra("INTENT:DAILY:SIGNIN:USER:POWER", "20");
        Activity activity = Robolectric.buildActivity(DailySignInActivity.class, intent).setup().get();
        Dialog packet = dialogWith(R.id.award);
        assertEquals("今天签到获得", ((TextView) packet.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) packet.findViewById(R.id.award)).getText().toString().contains("0.5"));
        // Signing adds its point to the stored balance: before + 0.5.
        assertEquals(before + 0.5, saved(), 0.001);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sign_yes).getVisibility());
        assertEquals("当前体力 30/100", ((TextView) activity.findViewById(R.id.tvPower)).getText().toString());
        // Closing the packet dialog brings up the power dialog, which mentions the 10 power
        // earned.
        packet.findViewById(R.id.imgClose).performClick();
        Dialog power = dialogWith(R.id.tvAwardTips);
        assertTrue(((TextView) power.findViewById(R.id.tvAwardTips)).getText().toString().contains("10"));
        power.findViewById(R.id.imgClose).performClick();

        // With a remaining time of 0 the box label reads 开启宝箱 once the load finishes.
        TestServer.idleUntil(() -> "开启宝箱".equals(((TextView) activity.findViewById(R.id.tv_treasure_down_time)).getText().toString()));
        activity.findViewById(R.id.rl_open_treasure_box).performClick();
        Dialog box = dialogWith(R.id.vw_treasure_title);
        assertEquals("恭喜获得 0.3 元", ((TextView) box.findViewById(R.id.vw_treasure_title)).getText().toString());
        // 0.5 from signing plus 0.3 from the box gives before + 0.8; rewardDateDiff 14400000 ms is
        // four hours, so the label switches back to a countdown.
        assertEquals(before + 0.8, saved(), 0.001);
        assertTrue(((TextView) activity.findViewById(R.id.tv_treasure_down_time)).getText().toString().startsWith("距离下次打开"));
        box.findViewById(R.id.vw_treasure_submit).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        // The box dialog's submit button opens WebViewActivity with from set to signReadPackage.
        assertEquals("signReadPackage", ad.getStringExtra("from"));
    }

    @Test
    public void sharingThePacketEarnsAnother() throws Exception {
        TestServer.answer("v1/ad/hb/sign/index", ListTestSupport.ok("{\"signDay\":2,\"signStauts\":0}"));
        // This sign answer carries no power, and the share answer adds 0.2, so the balance ends at
        // before + 0.5 + 0.2 = 0.7.
        TestServer.answer("v1/ad/hb/sign", ListTestSupport.ok("{\"point\":0.5,\"signDay\":3}"));
        TestServer.answer("v1/ad/hb/share", ListTestSupport.ok("{\"point\":0.2}"));
        TaoApplication.setSpString("shareHbUrl", "http://hb.example/s");
        TaoApplication.setSpString("shareTitle", "抢红包");
        // The stub reads this property and reports WeChat as installed; the finally block clears
        // it for other tests.
        System.setProperty("stub.wechat.installed", "true");
        try {
            double before = saved();
            SignInRedPacketActivity activity = Robolectric.buildActivity(SignInRedPacketActivity.class).setup().get();
            dialogWith(R.id.btnShare).findViewById(R.id.btnShare).performClick();
            // The packet dialog's title changes to 分享成功 once the share reward arrives, and the
            // wait idles until it does.
            TestServer.idleUntil(() -> "分享成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()));
            Dialog shared = ShadowDialog.getLatestDialog();
            assertEquals("分享成功", ((TextView) shared.findViewById(R.id.title)).getText().toString());
            assertTrue(((TextView) shared.findViewById(R.id.award)).getText().toString().contains("0.2"));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertEquals(before + 0.7, saved(), 0.001);
            // The share link is shareHbUrl with ?userId= and the user id appended, 8 in this
            // setup.
            assertEquals("http://hb.example/s?userId=8", activity.targetUrl);
            assertEquals("抢红包", activity.title);
        } finally {
            System.clearProperty("stub.wechat.installed");
        }
    }

    @Test
    public void signedAlreadyAndFailedCalls() throws Exception {
        // signStauts 1 means already signed, so no packet dialog appears and the signed view is
        // visible; fourHoursReward answers with FAIL.
        TestServer.answer("v1/ad/hb/sign/index", ListTestSupport.ok("{\"signDay\":4,\"signStauts\":1}"));
        TestServer.answer("v1/public/task/day/fourHoursReward", ListTestSupport.FAIL);
        Activity activity = Robolectric.buildActivity(SignInRedPacketActivity.class).setup().get();
        TestServer.idleUntil(() -> activity.findViewById(R.id.rl_sign_yes) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sign_yes).getVisibility());
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.rl_open_treasure_box).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed box request shows the 服务忙 toast.
        assertEquals("服务忙", ShadowToast.getTextOfLatestToast());

        // Clearing toasts makes sure the following wait sees only the toast from the second
        // screen's failed sign-in load.
        ShadowToast.reset();
        TestServer.answer("v1/ad/hb/sign/index", ListTestSupport.FAIL);
        Robolectric.buildActivity(SignInRedPacketActivity.class).setup();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void treasureOpensOnceItsCountdownEnds() throws Exception {
        TestServer.answer("v1/ad/hb/sign/index", ListTestSupport.ok("{\"signDay\":4,\"signStauts\":1}"));
        // A 3000 ms remaining time starts a countdown instead of showing the box as ready.
        TestServer.answer("v1/public/task/day/getRewardTimeDiff", ListTestSupport.ok("{\"rewardTimeDiff\":3000}"));
        TestServer.answer("v1/public/task/day/fourHoursReward", ListTestSupport.ok("{\"rewardPoint\":0.3,\"rewardDateDiff\":14400000}"));
        Activity activity = Robolectric.buildActivity(SignInRedPacketActivity.class).setup().get();
        TestServer.idleUntil(() -> activity.findViewById(R.id.tv_treasure_down_time) != null
                && ((TextView) activity.findViewById(R.id.tv_treasure_down_time)).getText().toString().startsWith("距离下次打开"));
        // Advancing the main looper by 4 seconds runs past the 3-second countdown, so the label
        // reads 开启宝箱 again.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("开启宝箱", ((TextView) activity.findViewById(R.id.tv_treasure_down_time)).getText().toString());
        activity.findViewById(R.id.rl_open_treasure_box).performClick();
        Dialog box = dialogWith(R.id.vw_treasure_title);
        assertEquals("恭喜获得 0.3 元", ((TextView) box.findViewById(R.id.vw_treasure_title)).getText().toString());
    }
}
