/*
 * Tests RegisterActivity and holds helpers that the other login tests reuse. These are the CODE
 * and FAIL answers, type() to fill an EditText, toastAfter() to click and read the resulting
 * toast, and notStoredAsTyped() to check that a password is not kept in clear. setUp answers the
 * SMS-code call for every test. Sign-up needs a codeKey stored by that call: the flow test gets it
 * by requesting a code, and the error test sets it directly.
 */
package com.vellator.fanshop.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestData;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.utils.MD52;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register by phone: SMS code with its countdown, invite code paste, terms page, the sign-up call. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Successful SMS-code answer; its key k1 ends up in the codeKey preference, which tests poll
     * to know the request has finished.
     */
    public static final String CODE = "{\"status\":1,\"msg\":{\"key\":\"k1\"}}";
    /**
     * Refusal shape: status 0 with errorCode and errorMsg, and the screens toast the errorMsg;
     * FindPassTest reuses it with another message.
     */
    public static final String FAIL = "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"手机号已注册\"}}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setUserId("");
        TestServer.answer("v1/public/user/sms/getCode", CODE);
    }

    /**
     * Sets the text directly, so text watchers run but no key events are sent.
     */
    public static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** No stored preference holds the password as typed. */
    public static void notStoredAsTyped(String password) {
        // Scans every stored preference value, so it catches the plain password under any key.
        assertFalse(TaoApplication.preferences.getAll().containsValue(password));
    }

    /**
     * Waits for any toast at all, so no stale toast may be left from before the click. Resetting
     * ShadowToast after reading ensures the next call waits for a new toast.
     */
    public static String toastAfter(android.app.Activity activity, int click) throws InterruptedException {
        activity.findViewById(click).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void registerWithSmsCodeAndPastedInviteCode() throws Exception {
        TestServer.answer("v1/public/users/login/tel/reg", TestData.USER);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        type(reg, R.id.et_phone, "13900000000");
        TextView getCode = reg.findViewById(R.id.textGetPhoneCode);
        getCode.performClick();
        // The code request is asynchronous; codeKey being k1 shows its answer was stored.
        TestServer.idleUntil(() -> "k1".equals(TaoApplication.getDefaultSpString("codeKey")));
        // Under Robolectric the countdown animator reaches its end on the first frame, so its play time is set here.
        reg.mAnimator.setCurrentPlayTime(1000);
        // At 1000 ms of the 60-second countdown the label shows the remaining 59s; at 60000 ms it
        // returns to the get-code label.
        assertEquals("59s", getCode.getText().toString());
        reg.mAnimator.setCurrentPlayTime(60000);
        assertEquals("获取验证码", getCode.getText().toString());

        ((ClipboardManager) reg.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("c", "INV8"));
        // The paste view copies the clipboard text into the invite-code field.
        reg.findViewById(R.id.textPaste).performClick();
        assertEquals("INV8", ((EditText) reg.findViewById(R.id.et_inviteCode)).getText().toString());
        reg.findViewById(R.id.textProtocal).performClick();
        // The terms link opens WebViewActivity with the terms page address in the webUrl extra.
        Intent terms = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://web.shop.example/service.html", terms.getStringExtra("webUrl"));

        type(reg, R.id.et_phoneCode, "1234");
        type(reg, R.id.et_pass, "pw1");
        reg.findViewById(R.id.textReg).performClick();
        // Sign-up is asynchronous, and the screen finishing is the signal that it succeeded and
        // its state was stored.
        TestServer.idleUntil(reg::isFinishing);
        // Registration finishes with result code 1, unlike the 2 the reset screen returns.
        assertEquals(1, shadowOf(reg).getResultCode());
        // t8 is the token in TestData.USER.
        assertEquals("t8", TaoApplication.getDefaultSpString("token"));
        assertEquals("13900000000", TaoApplication.getDefaultSpString("phoneNum"));
        assertEquals(MD52.GetMD5Code("pw1"), TaoApplication.getDefaultSpString("password"));
        notStoredAsTyped("pw1");
    }

    @Test
    public void pastingAClipWithoutTextAsksForTheCode() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        ((ClipboardManager) reg.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://media/1")));
        // A clip holding only a URI has no text to paste, so the screen asks the user to copy the
        // code first.
        assertEquals("请先复制邀请码", toastAfter(reg, R.id.textPaste));
    }

    @Test
    public void missingFieldsAndARefusedSignUpAreShown() throws Exception {
        TestServer.answer("v1/public/users/login/tel/reg", FAIL);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        // Requesting a code with no phone number is refused locally, before any request.
        assertEquals("手机号不能为空", toastAfter(reg, R.id.textGetPhoneCode));
        assertEquals("手机号密码不能为空", toastAfter(reg, R.id.textReg));
        type(reg, R.id.et_phone, "13900000000");
        type(reg, R.id.et_pass, "pw1");
        type(reg, R.id.et_phoneCode, "1234");
        // With all fields filled but no codeKey stored, the code is rejected without calling the
        // server.
        assertEquals("验证码错误", toastAfter(reg, R.id.textReg));
        // Storing a key directly skips the SMS request; with a key present, an empty code gets its
        // own message.
        TaoApplication.setSpString("codeKey", "k1");
        type(reg, R.id.et_phoneCode, "");
        assertEquals("验证码不能为空", toastAfter(reg, R.id.textReg));
        type(reg, R.id.et_phoneCode, "1234");
        // Every local check now passes, so the server is called and FAIL's errorMsg is shown.
        assertEquals("手机号已注册", toastAfter(reg, R.id.textReg));
        // After the refusal the register view is enabled again and the screen stays open.
        assertTrue(reg.findViewById(R.id.textReg).isEnabled());
        assertFalse(reg.isFinishing());
    }
}
