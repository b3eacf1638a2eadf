/*
 * Covers the coin centre screen: balance and streak tip, the month calendar grid, the flip-card
 * sign-in dialog with its share-for-another-flip path, both task lists, and the links to the
 * exchange and goods-shop screens. Answers for the day-sign message, task list, sign, share sign
 * and award are registered on TestServer. The tests then click through and wait for views, dialogs
 * or toasts. System properties switch the share stubs on for one test and are cleared after every
 * test. A third test shows that pausing and resuming the screen reloads the task lists.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import static com.vellator.fanshop.MoneyTestSupport.next;
import static com.vellator.fanshop.MoneyTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.utils.MD52;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coin centre: balance, month calendar, flip-card sign-in and the task lists. */
@RunWith(RobolectricTestRunner.class)
public class SignActivity2Test {

    /**
     * Returns the time of day d of the current month at 10 o'clock. The minutes and seconds stay
     * those of the current time. Calendar days 1, 27 and 28 exist in every month, so the calendar
     * cells below are always found.
     */
    static long day(int d) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, d);
        c.set(Calendar.HOUR_OF_DAY, 10);
        return c.getTimeInMillis();
    }

    /**
     * sign 0 means today is not yet signed and 1 means it is. The answer always has balance 4500
     * and a two-entry sign list: day 1 signed at ×1 and day 28 unsigned at ×2. Day 27 has no
     * entry.
     */
    static String daySign(int sign) {
        return "{\"status\":1,\"msg\":{\"userDaySign\":{\"sign\":" + sign + ",\"coin\":\"4500\",\"tip\":\"已连续签到2天\",\"createTime\":"
                + day(1) + "},\"signList\":[{\"sign\":1,\"date\":" + day(1) + ",\"multiple\":\"1\"},{\"sign\":0,\"date\":"
                + day(28) + ",\"multiple\":\"2\"}]}}";
    }

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("id", "8");
        TaoApplication.setSpString("token", "t8");
    }

    /**
     * Scans the grid adapter for the item equal to Integer d and builds a fresh view for it with
     * getView. Cells before the 1st hold other items, so they never match. If no item matches, the
     * AssertionError names the missing day.
     */
    static View cell(GridView grid, int d) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (Integer.valueOf(d).equals(grid.getAdapter().getItem(i))) return grid.getAdapter().getView(i, null, grid);
        }
        throw new AssertionError("no day " + d);
    }

    /**
     * Each task row's action button; clicking it starts that row's task or claim.
     */
    static View stateButton(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_state);
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so leaving the share stubs set would change how later
        // tests' share panels behave.
        System.clearProperty("stub.share.board");
        System.clearProperty("stub.wechat.installed");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInWithCardsCalendarAndTasks() throws Exception {
        TestServer.answer("v1/public/activity/daySign/msg", daySign(0));
        TestServer.answer("v1/public/activity/daySign/taskList", "{\"status\":1,\"msg\":{\"coinTask\":["
                + "{\"state\":0,\"name\":\"邀请好友\",\"desc\":\"+500\",\"id\":3,\"taskId\":31},"
                + "{\"state\":1,\"name\":\"首次分享\",\"desc\":\"+100\",\"id\":1,\"taskId\":11}],\"dayCoinTask\":["
                + "{\"state\":2,\"name\":\"浏览商品\",\"desc\":\"+20\",\"id\":7,\"taskId\":71},"
                + "{\"state\":0,\"name\":\"看排行\",\"desc\":\"+20\",\"id\":9,\"taskId\":91}]}}");
        TestServer.answer("v1/public/activity/daySign/sign", "{\"status\":1,\"msg\":{\"coin\":\"50\"}}");
        TestServer.answer("v1/public/activity/daySign/award", "{\"status\":1,\"msg\":\"ok\"}");
        SignActivity2 activity = Robolectric.buildActivity(SignActivity2.class).setup().get();
        TextView coins = activity.findViewById(R.id.jinbi);
        RecyclerView tasks = activity.findViewById(R.id.list);
        RecyclerView dayTasks = activity.findViewById(R.id.list2);
        // The balance, the coin-task list and the daily-task list load through separate answers.
        // The wait needs all three, or the later asserts could run on a half-filled screen.
        TestServer.idleUntil(() -> "4500".equals(coins.getText().toString()) && tasks.getChildCount() == 2 && dayTasks.getChildCount() == 2);

        assertEquals("4500", coins.getText().toString());
        assertEquals("已连续签到2天", ((TextView) activity.findViewById(R.id.tip)).getText().toString());
        // The grid is the third child of the first child of layout_date.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout_date)).getChildAt(0)).getChildAt(2);
        // Day 28's multiple of 2 shows as 2倍奖励. Day 1's signed entry shows the status icon. Day
        // 27, absent from signList, hides its reward area.
        assertEquals("2倍奖励", ((TextView) cell(grid, 28).findViewById(R.id.beilv)).getText().toString());
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.ivStatus).getVisibility());
        assertEquals(View.GONE, cell(grid, 27).findViewById(R.id.relative).getVisibility());
        // the blank cells before the 1st keep a day cell's height, so every week row, today's too, is laid out
        View root = activity.getWindow().getDecorView();
        // Forces a measure and layout at 720×1280 so each grid child has a height. Every adapter
        // position must be laid out as a child, and each cell must be 64dp tall, the blanks
        // included.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertEquals(grid.getCount(), grid.getChildCount());
        int dayHeight = Math.round(64 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < grid.getCount(); i++) assertEquals(dayHeight, grid.getChildAt(i).getHeight());

        // With sign 0 the sign button opens the flip-card dialog, and its button posts the sign
        // request. The wait ends when the prize dialog replaces it as the latest dialog, showing
        // the coin amount of the sign answer (50).
        activity.findViewById(R.id.qiandao).performClick();
        Dialog fanPai = ShadowDialog.getLatestDialog();
        TextView cardButton = fanPai.findViewById(R.id.btn);
        cardButton.performClick();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != fanPai);
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("+50金币", ((TextView) prize.findViewById(R.id.coin)).getText().toString());
        prize.findViewById(R.id.btn).performClick();
        // After the first flip the same button turns into the invite-to-flip-again action.
        assertEquals("邀请好友再翻牌一次", cardButton.getText().toString());

        // a shared poster gives one more flip: the invite screen closes and the button does the share sign-in
        TestServer.answer("v1/public/userInvite/qr/url", "{\"status\":1,\"msg\":{\"link\":\"http://127.0.0.1/i/8\",\"url\":\"http://127.0.0.1/qr/8\",\"pics\":[{\"pic\":\"http://127.0.0.1/p1.png\",\"color\":\"#333333\",\"colorHigh\":\"#FC4F38\"}]}}");
        // The poster picture goes in SDPATH/tqb_daili under the MD52 code of the answer's pic URL,
        // so the invite pager has a file for that URL.
        File pic = new File(Constants.SDPATH + "tqb_daili", MD52.GetMD5Code("http://127.0.0.1/p1.png") + ".png");
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(75, 133, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestServer.answer("v1/public/activity/daySign/shareSign", "{\"status\":1,\"msg\":{\"coin\":\"30\"}}");
        // These two properties make the share go to WeChat as installed, so the share reports 分享成功
        // and the invite screen closes.
        System.setProperty("stub.share.board", "WEIXIN");
        System.setProperty("stub.wechat.installed", "true");
        cardButton.performClick();
        InviteActivity inviting = next(activity, InviteActivity.class);
        ViewPager pager = inviting.findViewById(R.id.viewPager);
        TestServer.idleUntil(() -> pager.getAdapter().getCount() == 1);
        inviting.findViewById(R.id.textSharePic).performClick();
        toast("分享成功");
        assertTrue(inviting.isFinishing());
        // A reported share re-arms the card button. Its next click posts the share sign, whose
        // coin (30) fills the second prize dialog. After that the button reads 明日再来哦 and is
        // disabled.
        assertEquals("再次翻牌", cardButton.getText().toString());
        Dialog shown = ShadowDialog.getLatestDialog();
        cardButton.performClick();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        Dialog prize2 = ShadowDialog.getLatestDialog();
        assertEquals("+30金币", ((TextView) prize2.findViewById(R.id.coin)).getText().toString());
        prize2.findViewById(R.id.btn).performClick();
        assertEquals("明日再来哦", cardButton.getText().toString());
        assertFalse(cardButton.isEnabled());
        fanPai.findViewById(R.id.back).performClick();
        assertTrue(!fanPai.isShowing());

        // Row 0 of the coin tasks has state 0, and its button opens InviteActivity with the
        // "fanpai" extra. Row 1 has state 1 and ends in the already-claimed toast.
        stateButton(tasks, 0).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("fanpai", invite.getStringExtra("fanpai"));
        stateButton(tasks, 1).performClick();
        TestServer.idleUntil(() -> "已经领取了该奖励".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经领取了该奖励", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_jinbi).performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldenExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        // The exchange screen gets the balance shown here as its goldenCount extra.
        assertEquals(4500, exchange.getIntExtra("goldenCount", 0));
        activity.findViewById(R.id.text_other).performClick();
        assertEquals(JinBiHuanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_more).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedTodayAndFailedCalls() throws Exception {
        // Only the day-sign message is answered, so the task-list request fails with the 请求异常
        // toast. The balance from the message still shows.
        TestServer.answer("v1/public/activity/daySign/msg", daySign(1));
        SignActivity2 activity = Robolectric.buildActivity(SignActivity2.class).setup().get();
        TestServer.idleUntil(() -> "请求异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请求异常", ShadowToast.getTextOfLatestToast());
        TextView coins = activity.findViewById(R.id.jinbi);
        TestServer.idleUntil(() -> "4500".equals(coins.getText().toString()));
        // With sign 1 the sign button toasts 已经签过到了 and opens no flip-card dialog.
        activity.findViewById(R.id.qiandao).performClick();
        assertEquals("已经签过到了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coinTasksComeBackWhenTheServerHasSomeAgain() throws Exception {
        TestServer.answer("v1/public/activity/daySign/msg", daySign(1));
        // Empty coinTask and dayCoinTask arrays hide the coin-task list and the rl_layout_jinbi
        // block.
        TestServer.answer("v1/public/activity/daySign/taskList", "{\"status\":1,\"msg\":{\"coinTask\":[],\"dayCoinTask\":[]}}");
        ActivityController<SignActivity2> screen = Robolectric.buildActivity(SignActivity2.class).setup();
        RecyclerView tasks = screen.get().findViewById(R.id.list);
        TestServer.idleUntil(() -> tasks.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.get().findViewById(R.id.rl_layout_jinbi).getVisibility());

        TestServer.answer("v1/public/activity/daySign/taskList", "{\"status\":1,\"msg\":{\"coinTask\":["
                + "{\"state\":0,\"name\":\"邀请好友\",\"desc\":\"+500\",\"id\":3,\"taskId\":31}],\"dayCoinTask\":[]}}");
        // Pausing and resuming makes the screen ask for the task list again. The new one-task
        // answer shows the list and its block once more.
        screen.pause().resume();
        TestServer.idleUntil(() -> tasks.getChildCount() == 1);
        assertEquals(View.VISIBLE, tasks.getVisibility());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.rl_layout_jinbi).getVisibility());
        assertEquals(1, tasks.getChildCount());
    }
}
