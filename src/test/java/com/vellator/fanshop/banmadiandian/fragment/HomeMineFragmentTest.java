/*
 * Robolectric tests for the mine tab, using the MoneyTestSupport helpers. The nickname, member ID
 * and earnings that the tests assert are absent from the getUserValue answer, so they come from
 * the user that signIn stores. The level and coin figures come from the value call, which is why
 * the first test waits on the level text. The other tests cover the signed-out layout, withdrawal
 * for a user signed in with signIn's second argument false, and pull-to-refresh becoming enabled
 * after a sign-in and a pause/resume.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.activities.banmadiandian.earningshistory.EarningsHistoryActivity;
import com.vellator.fanshop.activities.banmadiandian.extract.ExtractActivity;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.banmadiandian.myteam.MyTeamActivity;
import com.vellator.fanshop.activities.banmadiandian.saleorder.SalesOrderTabActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.BindWXActivity;
import com.vellator.fanshop.activities.makemoney.FeedBackActivity;
import com.vellator.fanshop.activities.makemoney.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The mine tab: figures of the stored user and its value call, copying, cache, and the entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeMineFragmentTest {

    /**
     * Casts to TextView, so id must name a TextView in v.
     */
    private static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of the clipboard's first item. getPrimaryClip returns null when nothing has
     * been copied, so this is only called after a copy click.
     */
    private static String clip(Fragment f) {
        ClipboardManager cm = (ClipboardManager) f.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void profileFiguresCopyCacheAndEntries() throws Exception {
        // Registers the value answer after signIn, so the tab's value call during creation
        // receives expLevel 3 and coinAvailable 120.
        signIn("1", true);
        TestServer.answer("v1/users/getUserValue", ok("{'expLevel':3,'coinAvailable':120}"));
        Fragment tab = tab(R.id.main_tab_mine);
        View v = tab.getView();
        // The level label becomes "LV.3" only when the value answer arrives, so the wait goes on
        // this field before the others are read.
        TestServer.idleUntil(() -> "LV.3".equals(shown(v, R.id.tv_dengji)));
        assertEquals("金币：120", shown(v, R.id.jinbi));
        assertEquals("Lin", shown(v, R.id.txtNick));
        assertEquals("会员ID：8", shown(v, R.id.invite_id));
        // Earnings show as "¥", two spaces and two decimals; the total income has the same two
        // decimals and no symbol.
        assertEquals("¥  12.50", shown(v, R.id.tv_earnings));
        assertEquals("30.00", shown(v, R.id.tv_totalIncome));
        assertEquals(View.GONE, v.findViewById(R.id.tologin).getVisibility());

        // tv_copy copies the stored user's ucode "U8" and shows "复制成功"; wx_copy copies the stored
        // WeChat ID.
        v.findViewById(R.id.tv_copy).performClick();
        toast("复制成功");
        assertEquals("U8", clip(tab));
        v.findViewById(R.id.wx_copy).performClick();
        assertEquals("demo_wechat01", clip(tab));
        v.findViewById(R.id.clear_cache).performClick();
        toast("清空缓存成功");

        // rows and screens are parallel arrays of eight: each click on rows[i] must start
        // screens[i]. Each start is checked right after its click, so every click is paired with
        // the activity it starts.
        int[] rows = {R.id.tv_layout1, R.id.tv_layout2, R.id.tv_layout3, R.id.tv_layout4, R.id.rl_tixian, R.id.feedback, R.id.iv_info, R.id.rl_new};
        Class<?>[] screens = {SalesOrderTabActivity.class, EarningsHistoryActivity.class, MyTeamActivity.class, InviteActivity.class,
                ExtractActivity.class, FeedBackActivity.class, SetActivity.class, CommonWebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(tab.getActivity()));
        }
    }

    @Test
    public void signedOutAndUnboundWithdrawEntries() throws Exception {
        // After reset and online, with no signIn, there is no stored user, so the login prompt
        // shows and the user-data block is hidden.
        TestServer.reset();
        TestServer.online();
        Fragment out = tab(R.id.main_tab_mine);
        assertEquals(View.VISIBLE, out.getView().findViewById(R.id.tologin).getVisibility());
        assertEquals(View.GONE, out.getView().findViewById(R.id.ll_userdata).getVisibility());
        // Withdrawing while signed out opens LoginActivity.
        out.getView().findViewById(R.id.rl_tixian).performClick();
        assertEquals(LoginActivity.class.getName(), started(out.getActivity()));

        // No getUserValue answer is registered after the reset, so the value call fails with
        // "请求异常". With signIn's second argument false, withdrawal opens BindWXActivity instead of
        // ExtractActivity.
        signIn("0", false);
        Fragment tab = tab(R.id.main_tab_mine);
        toast("请求异常");
        tab.getView().findViewById(R.id.rl_tixian).performClick();
        assertEquals(BindWXActivity.class.getName(), started(tab.getActivity()));
    }

    @Test
    public void pullToRefreshComesBackAfterSigningIn() throws Exception {
        TestServer.reset();
        TestServer.online();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_mine).performClick();
        // The mine fragment sits under the tag "flag4" and is added after the tab click, so the
        // lookup is polled.
        TestServer.idleUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("flag4") != null);
        SwipeRefreshLayout swipe = main.get().getSupportFragmentManager().findFragmentByTag("flag4").getView()
                .findViewById(R.id.swipe_home_profile_refresh_layout);
        // Signed out, pull-to-refresh on the mine page is disabled.
        assertFalse(swipe.isEnabled());

        // a login on its own screen, then back to the mine tab
        signIn("1", true);
        // The sign-in is only seen after pause and resume, which re-enable the swipe layout.
        main.pause().resume();
        assertTrue(swipe.isEnabled());
    }
}
