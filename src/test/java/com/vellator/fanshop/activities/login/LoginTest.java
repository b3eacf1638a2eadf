/*
 * Exercises LoginActivity's WeChat sign-in path. The test controls the authorised WeChat profile
 * through stub.wechat.* system properties, and clearing the openid makes authorisation fail. A
 * click on layout_login_weixin leads to the visitor-login call. On success the answer is written
 * to preferences and to the mineInfo object, an UPDATE_SAVE broadcast is sent and MainActivity
 * opens. On any failure only a toast appears.
 */
package com.vellator.fanshop.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.entities.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in: the Umeng stand-in's profile, the visitor login and the stored user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A successful visitor-login answer: status 1, with msg holding the user. The token, id,
     * ucode, level and userCount.hbCount checked later all come from here.
     */
    static final String USER9 = "{\"status\":1,\"msg\":{\"id\":\"9\",\"nickname\":\"Mei\",\"sex\":\"1\",\"tel\":\"\",\"level\":\"1\","
            + "\"token\":\"t9\",\"ucode\":\"U9\",\"openid\":\"wx-o1\",\"roleId\":1,\"userCount\":{\"hbCount\":3,\"available\":2.5}}}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setUserId("");
        // Profile values returned by authorisation; the unionid reappears in preferences as
        // unionId after sign-in.
        System.setProperty("stub.wechat.openid", "wx-o1");
        System.setProperty("stub.wechat.unionid", "wx-u1");
        System.setProperty("stub.wechat.name", "Mei");
        System.setProperty("stub.wechat.gender", "女");
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so they are cleared after each test to
        // keep later tests unaffected.
        for (String key : new String[]{"openid", "unionid", "name", "gender"}) {
            System.clearProperty("stub.wechat." + key);
        }
    }

    private static LoginActivity clickWeChat() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The click only starts the flow; callers wait for its outcome with TestServer.idleUntil
        // or SplashTest.next.
        login.findViewById(R.id.layout_login_weixin).performClick();
        return login;
    }

    @Test
    public void weChatSignInStoresTheUserAndOpensMain() throws Exception {
        TestServer.answer("v1/public/users/login/visitor", USER9);
        LoginActivity login = clickWeChat();
        // SplashTest.next waits through TestServer.nextStarted until an activity has been started.
        assertEquals(MainActivity.class.getName(), SplashTest.next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("t9", TaoApplication.getDefaultSpString("token"));
        assertEquals("9", TaoApplication.getDefaultSpString("id"));
        // unionId comes from the WeChat profile, not from USER9, which has no unionid field.
        assertEquals("wx-u1", TaoApplication.getDefaultSpString("unionId"));
        assertEquals("Mei", TaoApplication.getDefaultSpString("nickname"));
        assertEquals("U9", TaoApplication.getDefaultSpString("ucode"));
        // hbCount is read from the nested userCount object, here 3.
        assertEquals(3, TaoApplication.getSpInt("hbCount"));
        UserInfo mine = (UserInfo) TaoApplication.getObject("mineInfo");
        assertEquals("1", mine.getLevel());
        // The sign-in announces the stored user with an UPDATE_SAVE broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.vellator.fanshop.action.UPDATE_SAVE".equals(i.getAction())));
    }

    @Test
    public void refusedAuthorisationAndARefusedLoginOnlyTellTheUser() throws Exception {
        // Without an openid the authorisation counts as refused, and only a toast follows.
        System.clearProperty("stub.wechat.openid");
        LoginActivity login = clickWeChat();
        TestServer.idleUntil(() -> "授权登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("授权登录失败！", ShadowToast.getTextOfLatestToast());

        // Restoring the openid lets authorisation pass, so the visitor login is reached and its
        // refusal can be tested.
        System.setProperty("stub.wechat.openid", "wx-o1");
        TestServer.answer("v1/public/users/login/visitor", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"账号已冻结\"}}");
        login.findViewById(R.id.layout_login_weixin).performClick();
        TestServer.idleUntil(() -> "账号已冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号已冻结", ShadowToast.getTextOfLatestToast());
        // Neither failure opens another screen or stores a token.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertEquals("", TaoApplication.getDefaultSpString("token"));
    }
}
