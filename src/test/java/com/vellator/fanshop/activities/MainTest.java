/*
 * Drives MainActivity under Robolectric against the stub backend. Before each test, setUp cancels
 * leftover requests, empties the stub's data folder, gives the device Wi-Fi, signs the user out
 * and writes the HOME answer. open() builds the activity and runs the main looper until the home
 * fragment "flag1" exists, which marks the end of the home-data round trip. Two tests hold
 * RxJava's io scheduler on a TestScheduler so that a tab can be clicked before the home answer is
 * let through. They reset the plugins in finally so that later tests get real schedulers.
 */
package com.vellator.fanshop.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.sign.MessageEvent;
import com.vellator.fanshop.activities.home.SearchResultActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.BindPhoneTest;
import com.vellator.fanshop.activities.makemoney.NewUserGuildActivity;
import com.vellator.fanshop.views.dialog.AdComeInDialog;
import com.vellator.fanshop.views.dialog.CheckClipboardDialog;
import com.vellator.fanshop.views.dialog.NewUserGuildDialog;
import com.vellator.fanshop.views.dialog.RemindOpenNotificationDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: home data, five tabs with sign-in gates, prompts and dialogs, EventBus tab switch, back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * nine_banner and ta_alert are JSON arrays embedded as strings (note the escaped quotes), so
     * the app parses them a second time. The first test expects two banners, and the signed-in
     * test expects the alert's url to be stored as "newUser".
     */
    private static final String HOME = "{\"status\":1,\"msg\":{\"list\":[{\"id\":1,\"name\":\"精选\"},{\"id\":2,\"name\":\"女装\"}],"
            + "\"ta_home\":\"task-home\",\"nine_banner\":\"[{\\\"pic\\\":\\\"p1\\\"},{\\\"pic\\\":\\\"p2\\\"}]\","
            + "\"ta_alert\":\"[{\\\"pic\\\":\\\"http://127.0.0.1/ad.png\\\",\\\"url\\\":\\\"http://127.0.0.1/new\\\"}]\"}}";

    /**
     * Kept so a test can drive pause and resume on the same activity, which is what makes the
     * clipboard and notification prompts run again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * The order matters: reset deletes every file in the data folder, so the home answer must be
     * written after it or it would be lost.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        // An empty id is the signed-out state that the first test relies on when the member and
        // message tabs send the user to LoginActivity.
        TaoApplication.setUserId("");
        TestServer.answer("v1/public/home", HOME);
    }

    /**
     * idleUntil gives up after about 10 s without failing, so a test that needs the home tab must
     * still assert it.
     */
    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = controller.get();
        TestServer.idleUntil(() -> tab("flag1"));
    }

    /**
     * The tags map to tabs as the tests show: flag1 is home, flag2 member, flag3 search, flag4
     * mine and flag5 message.
     */
    private boolean tab(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Draining the looper runs the fragment work that the click posted, so tab() sees the new
     * fragment right after.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first shown dialog of that type, or null if none appeared within about 10 s. The
     * cast cannot fail because the same isInstance filter selects it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        TestServer.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        return (T) dialogs.stream().filter(type::isInstance).findFirst().orElse(null);
    }

    @Test
    public void homeDataOpensHomeTabAndSignedOutTabsAskForSignIn() throws Exception {
        open();
        assertEquals("task-home", TaoApplication.getDefaultSpString("task_activity"));
        assertEquals(2, ((List<?>) com.vellator.fanshop.banmadiandian.manager.SPConfigManager.getObject("nine_banner")).size());
        // getNextStartedActivity consumes the intent it returns, so each pass of the loop sees
        // only its own LoginActivity start. The home radio button must stay checked after the
        // refusal.
        for (int gated : new int[]{R.id.main_tab_member, R.id.main_tab_msg}) {
            click(gated);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(((RadioButton) main.findViewById(R.id.main_tab_home)).isChecked());
        }
        click(R.id.main_tab_search);
        assertTrue(tab("flag3"));
        click(R.id.main_tab_mine);
        assertTrue(tab("flag4"));

        // The first back press only shows the exit toast. The second, sent with no looper time in
        // between, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTabOpenedBeforeTheHomeDataIsNotLeftUnderTheHomeTab() throws Exception {
        TestScheduler io = new TestScheduler();
        // While this handler is installed, io work waits until triggerActions(). The finally block
        // matters because a failed assertion would otherwise leave the handler in place for later
        // tests.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            // open() is not used here because it waits for flag1, which cannot appear while the io
            // scheduler is held.
            controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
            main = controller.get();
            click(R.id.main_tab_mine);
            assertTrue(tab("flag4"));
            io.triggerActions();
            TestServer.idleUntil(() -> tab("flag1"));
        } finally {
            RxJavaPlugins.reset();
        }
        assertFalse(tab("flag4"));
    }

    @Test
    public void refusedHomeDataStillOpensTheHomeTab() throws Exception {
        TestServer.answer("v1/public/home", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"系统繁忙\"}}");
        open();
        assertTrue(tab("flag1"));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_home)).isChecked());
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());

        // a tab chosen before the refusal arrives stays shown
        ShadowToast.reset();
        // The toast list was cleared just above, so the wait below can only be met by this second
        // activity's refusal.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(R.id.main_tab_mine);
            io.triggerActions();
            TestServer.idleUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            RxJavaPlugins.reset();
        }
        assertTrue(tab("flag4") && main.getSupportFragmentManager().findFragmentByTag("flag4").isVisible());
        assertFalse(tab("flag1"));
    }

    @Test
    public void signedInUserGetsGuideAdClipboardAndNotificationPromptsThenEventBusTab() throws Exception {
        BindPhoneTest.signIn("t8");
        Context app = RuntimeEnvironment.getApplication();
        // OP_POST_NOTIFICATION is read by reflection; setting MODE_ERRORED for the app makes
        // notifications look disabled, which is what brings up RemindOpenNotificationDialog later.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                (Integer) ReflectionHelpers.getStaticField(AppOpsManager.class, "OP_POST_NOTIFICATION"),
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        open();
        assertNotNull(shown(AdComeInDialog.class));
        assertEquals("http://127.0.0.1/new", TaoApplication.getDefaultSpString("newUser"));
        // Advances the looper clock one second, so delayed posts run; the guide dialog is only
        // awaited after this.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown(NewUserGuildDialog.class).findViewById(R.id.vw_confirm_right).performClick();
        assertEquals(NewUserGuildActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("c", "连衣裙 夏季 新款"));
        // The clipboard is checked again on resume, so pausing and resuming is what brings up
        // CheckClipboardDialog with the copied text.
        controller.pause().resume();
        shown(CheckClipboardDialog.class).findViewById(R.id.vw_confirm_right).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("连衣裙 夏季 新款", search.getStringExtra("key"));
        shown(RemindOpenNotificationDialog.class).findViewById(R.id.vw_confirm_right).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // getShownDialogs keeps every dialog shown during the test, so a count of one means the
        // second resume did not raise the notification prompt again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(RemindOpenNotificationDialog.class::isInstance).count());

        EventBus.getDefault().post(new MessageEvent("1"));
        ShadowLooper.idleMainLooper();
        // The posted event switches to the message tab even though it was not clicked. After
        // signIn, the member tab opens its own fragment instead of LoginActivity.
        assertTrue(tab("flag5"));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_msg)).isChecked());
        click(R.id.main_tab_member);
        assertTrue(tab("flag2"));
    }
}
