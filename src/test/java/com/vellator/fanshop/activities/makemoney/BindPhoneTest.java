/*
 * Robolectric tests for BindPhoneActivity, run against the local test server. setUp resets the
 * server and writes a signed-in user into the app's preferences and object store. filledIn then
 * opens the screen with WeChat ids, fetches an SMS code and types the form. Each test gives the
 * bind endpoint its reply before calling filledIn, presses the login button, and then checks the
 * toast, the next screen and what was stored.
 */
package com.vellator.fanshop.activities.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestData;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.login.RegisterTest;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.MD52;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bind a phone to a signed-in WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /** A signed-in user as a login stores it (AuthorizeActivity.handlerLogin). */
    public static void signIn(String token) throws Exception {
        // User id "8" is written both through setUserId and as the "id" preference, next to the
        // token, so code reading either place sees the same signed-in user.
        TaoApplication.setUserId("8");
        TaoApplication.setSpString("id", "8");
        TaoApplication.setSpString("token", token);
        UserInfo user = new UserInfo();
        // The profile is built from the "msg" object of TestData.USER and stored under "mineInfo",
        // the key the other tests read the user back from.
        user.fromJson(new JSONObject(TestData.USER).getJSONObject("msg"));
        TaoApplication.setObject("mineInfo", user);
    }

    /** BindPhoneActivity opened as jumpToBindPhone opens it, filled in with a fetched SMS code. */
    public static BindPhoneActivity filledIn() throws Exception {
        // The code reply has to be set before the get-code click below, so that the request finds
        // an answer.
        TestServer.answer("v1/public/user/sms/getCode", RegisterTest.CODE);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                        .putExtra("openId", "wx-o1").putExtra("unionId", "wx-u1")).setup().get();
        RegisterTest.type(bind, R.id.et_phone, "13900000000");
        bind.findViewById(R.id.textGetPhoneCode).performClick();
        // "k1" showing up in the "codeKey" preference marks the finished code request; only after
        // that are the code and password typed.
        TestServer.idleUntil(() -> "k1".equals(TaoApplication.getDefaultSpString("codeKey")));
        RegisterTest.type(bind, R.id.et_phoneCode, "1234");
        RegisterTest.type(bind, R.id.et_pass, "pw2");
        return bind;
    }

    @Before
    public void setUp() throws Exception {
        // Every test starts from a reset, online server, followed by a sign-in with token "t8".
        TestServer.reset();
        TestServer.online();
        signIn("t8");
    }

    @Test
    public void boundPhoneIsStoredThenWithdrawalBindingOpens() throws Exception {
        // The bind reply is set before filledIn because filledIn only answers the code endpoint. A
        // success returns the same user JSON as the sign-in.
        TestServer.answer("v1/users/update/bind/tel", TestData.USER);
        BindPhoneActivity bind = filledIn();
        assertEquals("绑定成功", RegisterTest.toastAfter(bind, R.id.textLogin));
        // On success BindWXActivity opens next and this screen finishes. The phone is stored as
        // typed, but the password only as the MD5 of "pw2", which notStoredAsTyped confirms.
        assertEquals(BindWXActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertEquals("13900000000", TaoApplication.getDefaultSpString("phoneNum"));
        assertEquals(MD52.GetMD5Code("pw2"), TaoApplication.getDefaultSpString("password"));
        RegisterTest.notStoredAsTyped("pw2");
    }

    @Test
    public void noOpenIdClosesAndARefusedBindIsShown() throws Exception {
        // Opened without an "openId" extra, the activity finishes straight away.
        assertTrue(Robolectric.buildActivity(BindPhoneActivity.class).setup().get().isFinishing());
        // The shared FAIL reply has its message swapped, so the toast must show the server's text
        // word for word.
        TestServer.answer("v1/users/update/bind/tel", RegisterTest.FAIL.replace("手机号已注册", "手机号已绑定"));
        BindPhoneActivity bind = filledIn();
        assertEquals("手机号已绑定", RegisterTest.toastAfter(bind, R.id.textLogin));
        // After a refusal the button is enabled again and the screen stays open for another try.
        assertTrue(bind.findViewById(R.id.textLogin).isEnabled());
        assertFalse(bind.isFinishing());
    }
}
