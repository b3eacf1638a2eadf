/*
 * Drives FindPassActivity under Robolectric against TestServer's canned answers to check the
 * password-reset screen. open() prepares the shared state for both tests: it resets the server,
 * marks it online, clears the user and answers the SMS-code call. It then requests a code, waits
 * until key k1 is stored under codeKey, and fills in the code and a new password. Each test then
 * registers an answer for the reset call and clicks textLogin. This works only because every
 * server answer is registered before the click that sends its request.
 */
package com.vellator.fanshop.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.utils.MD52;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reset password: SMS code, new password, the back/password call. */
@RunWith(RobolectricTestRunner.class)
public class FindPassTest {

    /**
     * Order matters here: the SMS answer must exist before textGetPhoneCode is clicked. The wait
     * on codeKey holds the test until the asynchronous code request has finished, so the reset
     * call made later finds a stored key.
     */
    private static FindPassActivity open() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setUserId("");
        TestServer.answer("v1/public/user/sms/getCode", RegisterTest.CODE);
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPassActivity.class)).setup().get();
        RegisterTest.type(find, R.id.et_phone, "13900000000");
        find.findViewById(R.id.textGetPhoneCode).performClick();
        TestServer.idleUntil(() -> "k1".equals(TaoApplication.getDefaultSpString("codeKey")));
        RegisterTest.type(find, R.id.et_phoneCode, "1234");
        RegisterTest.type(find, R.id.et_pass, "new1");
        return find;
    }

    @Test
    public void newPasswordIsStoredAndTheScreenCloses() throws Exception {
        FindPassActivity find = open();
        // The answer is registered only after open(), so it serves only the reset request; status
        // 1 with an empty msg is the success shape.
        TestServer.answer("v1/public/users/back/password", "{\"status\":1,\"msg\":{}}");
        assertEquals("找回密码成功，请重新登录", RegisterTest.toastAfter(find, R.id.textLogin));
        assertTrue(find.isFinishing());
        // On success the screen sets result code 2 before finishing.
        assertEquals(2, shadowOf(find).getResultCode());
        assertEquals("13900000000", TaoApplication.getDefaultSpString("phoneNum"));
        // Only the MD52 digest of the new password is kept; notStoredAsTyped then checks that no
        // preference holds the plain text.
        assertEquals(MD52.GetMD5Code("new1"), TaoApplication.getDefaultSpString("password"));
        RegisterTest.notStoredAsTyped("new1");
    }

    @Test
    public void emptyFieldsAndARefusedResetAreShown() throws Exception {
        FindPassActivity find = open();
        // Reuses RegisterTest.FAIL with its errorMsg swapped, so the screen is expected to toast
        // whatever errorMsg the server returns.
        TestServer.answer("v1/public/users/back/password", RegisterTest.FAIL.replace("手机号已注册", "验证码已过期"));
        assertEquals("验证码已过期", RegisterTest.toastAfter(find, R.id.textLogin));
        // After a refusal the submit view is enabled again, so the user can retry.
        assertTrue(find.findViewById(R.id.textLogin).isEnabled());
        // Clearing only the password is enough to trip the empty-field check before any request is
        // sent.
        RegisterTest.type(find, R.id.et_pass, "");
        assertEquals("手机号密码不能为空", RegisterTest.toastAfter(find, R.id.textLogin));
        assertFalse(find.isFinishing());
        // The phone number is stored only on success, so it is still empty after both failures.
        assertEquals("", TaoApplication.getDefaultSpString("phoneNum"));
    }
}
