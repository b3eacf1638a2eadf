/*
 * Tests the retry that follows a session_error answer, meaning status 0 with errorCode 2. The app
 * is expected to sign in again, using the stored phone and password at login/tel or, with only an
 * openId, at login/visitor, and then repeat the original call. setUp signs in with the token
 * "expired". Some tests swap the io scheduler for trampoline, so tearDown resets RxJavaPlugins
 * before later tests run. A refused silent login is expected to surface its error as a toast on
 * BindPhoneActivity and re-enable the bind button.
 */
package com.vellator.fanshop.httpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestData;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.kotlin.MyHistoryActivity;
import com.vellator.fanshop.activities.makemoney.BindPhoneActivity;
import com.vellator.fanshop.activities.makemoney.BindPhoneTest;
import com.vellator.fanshop.profile.MyWatchActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A call answered with session_error signs in again silently (stored phone, else WeChat) and is retried. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        BindPhoneTest.signIn("expired");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Binds a phone: the first answer is session_error, the one after the silent login the user. */
    private static String bindAfterSessionError(String reLoginPath) throws Exception {
        // The login answer is the standard user with its "t8" token replaced by "t-re".
        TestServer.answer(reLoginPath, TestData.USER.replace("\"t8\"", "\"t-re\""));
        // The first bind answer is session_error, which should set off the silent login.
        TestServer.answer("v1/users/update/bind/tel", "{\"status\":0,\"msg\":{\"errorCode\":2,\"errorMsg\":\"session_error\"}}");
        BindPhoneActivity bind = BindPhoneTest.filledIn();
        // Calls now run on the calling thread, so the first answer is in before the data changes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        bind.findViewById(R.id.textLogin).performClick();
        // The bind call repeated after the silent login is expected to get this answer instead of
        // session_error.
        TestServer.answer("v1/users/update/bind/tel", TestData.USER);
        // This runs whatever the click left queued on the main looper, so the retried bind and its
        // toast finish before the toast is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storedPhoneSignsInAgainAndTheCallIsRetried() throws Exception {
        TaoApplication.setSpString("phoneNum", "13800000000");
        TaoApplication.setSpString("password", "secret");
        // The calls made from this point on are recorded as strings such as "httpPost [path, ...".
        List<String> calls = TestServer.noteCalls();
        assertEquals("绑定成功", bindAfterSessionError("v1/public/users/login/tel"));
        // The password must be sent in a POST to login/tel.
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("httpPost [v1/public/users/login/tel,") && c.contains("password=secret")));
        // The password must never appear in any GET call.
        assertFalse(calls.stream().anyMatch(c -> c.startsWith("httpGet") && c.contains("password=secret")));
    }

    @Test
    public void aRawCallSignsInAgainAndIsRetriedRaw() throws Exception {
        TaoApplication.setSpString("phoneNum", "13800000000");
        TaoApplication.setSpString("password", "secret");
        // The login answer is the plain USER here, so after the silent login the stored token is
        // expected to be "t8".
        TestServer.answer("v1/public/users/login/tel", TestData.USER);
        TestServer.answer("v1/shop/foot/list/new", "{\"status\":0,\"msg\":{\"errorCode\":2,\"errorMsg\":\"session_error\"}}");
        // This is set before the activity is opened, so its load call runs on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        MyWatchActivity.start(profile);
        // Only create() runs at this point. The answer is swapped before start() below, so the
        // first load is expected to see session_error and the retry the one-item list.
        ActivityController<MyWatchActivity> open = Robolectric.buildActivity(MyWatchActivity.class, shadowOf(profile).getNextStartedActivity()).create();
        TestServer.answer("v1/shop/foot/list/new", "{\"status\":1,\"msg\":[{\"id\":\"1\",\"itemId\":\"i1\",\"title\":\"Cup\"}]}");
        MyHistoryActivity history = open.start().resume().visible().get();
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        // The "expired" token set in setUp is expected to have been replaced by the login answer's
        // "t8".
        assertEquals("t8", TaoApplication.getDefaultSpString("token"));
    }

    @Test
    public void aRefusedSilentLoginReachesTheCaller() throws Exception {
        TaoApplication.setSpString("phoneNum", "13800000000");
        TaoApplication.setSpString("password", "old");
        // The silent login is refused with errorCode 1. The scheduler is not swapped in this test,
        // so it waits below for the button to become enabled again.
        TestServer.answer("v1/public/users/login/tel", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"密码错误\"}}");
        TestServer.answer("v1/users/update/bind/tel", "{\"status\":0,\"msg\":{\"errorCode\":2,\"errorMsg\":\"session_error\"}}");
        BindPhoneActivity bind = BindPhoneTest.filledIn();
        bind.findViewById(R.id.textLogin).performClick();
        TestServer.idleUntil(() -> bind.findViewById(R.id.textLogin).isEnabled());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.findViewById(R.id.textLogin).isEnabled());
    }

    @Test
    public void storedWeChatOpenIdSignsInAgainWithoutAPhone() throws Exception {
        // No phone is stored in this test, only an openId, so the silent login is expected at
        // login/visitor.
        TaoApplication.setSpString("openId", "wx-o1");
        assertEquals("绑定成功", bindAfterSessionError("v1/public/users/login/visitor"));
    }
}
