package com.vellator.fanshop.httpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestData;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.makemoney.BindPhoneActivity;
import com.vellator.fanshop.activities.makemoney.BindPhoneTest;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        TestServer.answer(reLoginPath, TestData.USER.replace("\"t8\"", "\"t-re\""));
        TestServer.answer("v1/users/update/bind/tel", "{\"status\":0,\"msg\":{\"errorCode\":2,\"errorMsg\":\"session_error\"}}");
        BindPhoneActivity bind = BindPhoneTest.filledIn();
        // Calls now run on the calling thread, so the first answer is in before the data changes.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        bind.findViewById(R.id.textLogin).performClick();
        TestServer.answer("v1/users/update/bind/tel", TestData.USER);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void storedPhoneSignsInAgainAndTheCallIsRetried() throws Exception {
        TaoApplication.setSpString("phoneNum", "13800000000");
        TaoApplication.setSpString("password", "secret");
        assertEquals("绑定成功", bindAfterSessionError("v1/public/users/login/tel"));
    }

    @Test
    public void aRefusedSilentLoginReachesTheCaller() throws Exception {
        TaoApplication.setSpString("phoneNum", "13800000000");
        TaoApplication.setSpString("password", "old");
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
        TaoApplication.setSpString("openId", "wx-o1");
        assertEquals("绑定成功", bindAfterSessionError("v1/public/users/login/visitor"));
    }
}
