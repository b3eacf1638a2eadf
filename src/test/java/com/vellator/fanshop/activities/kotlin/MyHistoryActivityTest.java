/*
 * Tests for the browsing-history screen and for SplashActivity pinning the home-screen shortcut.
 * setUp resets the test server, puts it online and stores a token and user id in preferences
 * before any screen opens. watch launches the history screen the way the profile does, through
 * MyWatchActivity.start on a bare activity, then builds the activity from the captured intent.
 * Because that MyWatchActivity is returned as a MyHistoryActivity, MyWatchActivity has to be a
 * MyHistoryActivity subtype.
 */
package com.vellator.fanshop.activities.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.login.SplashActivity;
import com.vellator.fanshop.profile.MyWatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browsing history (opened from the profile) with its manage/delete mode, and the home-screen shortcut of the start. */
@RunWith(RobolectricTestRunner.class)
public class MyHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        // The token and id are what the screens read as the signed-in user, and they are set
        // before any activity is built.
        TaoApplication.setSpString("id", "8");
    }

    private static MyHistoryActivity watch() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MyWatchActivity.start(profile);
        // start only fires an intent; capturing it and building the activity from it checks the
        // extras that start really sets.
        Intent open = shadowOf(profile).getNextStartedActivity();
        return Robolectric.buildActivity(MyWatchActivity.class, open).setup().get();
    }

    @Test
    public void historyShowsAndChosenGoodsAreDeleted() throws Exception {
        // Two history rows: Cup is mall 1 with a 3-yuan coupon, Pen is mall 0 with no coupon.
        TestServer.answer("v1/shop/foot/list/new", "{\"status\":1,\"msg\":[{\"id\":\"1\",\"itemId\":\"i1\",\"title\":\"Cup\",\"mall\":1,\"payPoint\":9.9,\"couponPoint\":3},"
                + "{\"id\":\"2\",\"itemId\":\"i2\",\"title\":\"Pen\",\"mall\":0,\"payPoint\":1.5}]}");
        // The first delete is answered with status 0 and an errorMsg, so the first delete attempt
        // fails.
        TestServer.answer("v1/shop/foot/delete", "{\"status\":0,\"msg\":{\"errorMsg\":\"删除失败\"}}");
        MyHistoryActivity activity = watch();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        View cup = list.getChildAt(0);
        // Mall 1 shows as 天猫, and couponPoint 3 is shown as "3元券".
        assertEquals("天猫", ((TextView) cup.findViewById(R.id.tv_fragment_collect_item_mall)).getText().toString());
        assertEquals("3元券", ((TextView) cup.findViewById(R.id.tv_fragment_collect_item_coupon_money)).getText().toString());
        cup.performClick();
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // text_other switches to manage mode; the first tv_delete click comes before any row is
        // chosen, and only then is Pen (row 1) picked and deleted.
        activity.findViewById(R.id.text_other).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        TestServer.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        // After the failed delete both rows remain and the server's errorMsg is toasted.
        assertEquals(2, list.getAdapter().getItemCount());
        // A status 1 answer makes the next delete succeed, leaving one row and switching the
        // button back to 管理.
        TestServer.answer("v1/shop/foot/delete", "{\"status\":1,\"msg\":\"\"}");
        activity.findViewById(R.id.tv_delete).performClick();
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("管理", ((TextView) activity.findViewById(R.id.text_other)).getText().toString());
    }

    @Test
    public void aFailedLoadToastsAndTheStartAddsTheShortcutOnce() throws Exception {
        watch();
        // No history answer is stubbed here, so the load fails and the request-failure toast
        // appears.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求异常", ShadowToast.getTextOfLatestToast());

        // Clearing the flag and enabling pin support lets SplashActivity request the shortcut; the
        // granted permissions let its start proceed.
        TaoApplication.isSetShortcut = false;
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(TaoApplication.isSetShortcut);
        assertTrue(TaoApplication.preferences.getBoolean("isSetShortcut", false));
        // The flag, the preference and the pinned shortcut id "app_shortcut" are checked together
        // after a single SplashActivity start.
        assertEquals("app_shortcut", shortcuts.getPinnedShortcuts().get(0).getId());
    }
}
