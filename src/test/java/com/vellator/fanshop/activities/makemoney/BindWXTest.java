/*
 * Robolectric tests for the two WeChat binding screens, using the signed-in user from
 * BindPhoneTest and a code reply that is set for every test. BindWXActivity is driven through its
 * form checks, a code fetch and a bind call, ending in a dialog whose confirm button opens
 * ExtractActivity. ExcBindWXActivity is driven through a stubbed WeChat authorization whose
 * profile comes from system properties; the test sets these before the call and clears them
 * afterwards.
 */
package com.vellator.fanshop.activities.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.extract.ExtractActivity;
import com.vellator.fanshop.activities.login.RegisterTest;
import com.vellator.fanshop.entities.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind WeChat for withdrawals: the withdrawal code form (BindWXActivity) and the WeChat profile bind (ExcBindWXActivity). */
@RunWith(RobolectricTestRunner.class)
public class BindWXTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        // The sign-in is shared with BindPhoneTest, and the getCode reply serves every code fetch
        // in this class.
        BindPhoneTest.signIn("t8");
        TestServer.answer("v1/public/user/sms/getCode", RegisterTest.CODE);
    }

    /**
     * Opened with a plain intent and no extras, since the withdrawal form needs none.
     */
    private static BindWXActivity open() {
        return Robolectric.buildActivity(BindWXActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindWXActivity.class)).setup().get();
    }

    @Test
    public void withdrawalCodeBindsWeChatThenExtractOpens() throws Exception {
        // The success reply carries a wxOpenid, which the test later expects both in the
        // preferences and in the stored UserInfo.
        TestServer.answer("v1/weixin/bind", "{\"status\":1,\"msg\":{\"wxOpenid\":\"wx-pay-1\"}}");
        BindWXActivity bind = open();
        RegisterTest.type(bind, R.id.et_code, "TX88");
        RegisterTest.type(bind, R.id.et_phone, "13900000000");
        bind.findViewById(R.id.textGetPhoneCode).performClick();
        // The bind is posted only after "k1" has reached "codeKey", so a code has been fetched
        // first.
        TestServer.idleUntil(() -> "k1".equals(TaoApplication.getDefaultSpString("codeKey")));
        RegisterTest.type(bind, R.id.et_phoneCode, "1234");
        bind.findViewById(R.id.text_post).performClick();
        // A dialog appearing marks the finished bind call. Only then are the open id and the
        // dialog's button checked.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("wx-pay-1", TaoApplication.getDefaultSpString("wxOpenId"));
        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the dialog starts ExtractActivity, and the cached "mineInfo" now holds the
        // new WeChat open id.
        done.findViewById(R.id.vw_sure_button).performClick();
        assertEquals(ExtractActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wx-pay-1", ((UserInfo) TaoApplication.getObject("mineInfo")).getWxOpenId());
    }

    @Test
    public void formRulesAndARefusedBindAreShown() throws Exception {
        // The refusal carries "提现码错误", so the last toast can be told apart from the local form
        // messages.
        TestServer.answer("v1/weixin/bind", RegisterTest.FAIL.replace("手机号已注册", "提现码错误"));
        BindWXActivity bind = open();
        // The checks run in order: an empty code, then an empty phone, then "139" with a bad phone
        // format, then "12" with a bad code format. "1234" without a fetched code gives "验证码错误".
        // Only after a real code fetch does the request reach the server and show its refusal.
        assertEquals("提现码不能为空", RegisterTest.toastAfter(bind, R.id.text_post));
        RegisterTest.type(bind, R.id.et_code, "TX88");
        assertEquals("手机号不能为空", RegisterTest.toastAfter(bind, R.id.text_post));
        RegisterTest.type(bind, R.id.et_phone, "139");
        assertEquals("手机号格式不正确", RegisterTest.toastAfter(bind, R.id.text_post));
        RegisterTest.type(bind, R.id.et_phone, "13900000000");
        RegisterTest.type(bind, R.id.et_phoneCode, "12");
        assertEquals("验证码格式不正确", RegisterTest.toastAfter(bind, R.id.text_post));
        RegisterTest.type(bind, R.id.et_phoneCode, "1234");
        assertEquals("验证码错误", RegisterTest.toastAfter(bind, R.id.text_post));
        bind.findViewById(R.id.textGetPhoneCode).performClick();
        TestServer.idleUntil(() -> "k1".equals(TaoApplication.getDefaultSpString("codeKey")));
        assertEquals("提现码错误", RegisterTest.toastAfter(bind, R.id.text_post));
        // None of the rejected attempts started another activity.
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void weChatProfileIsBoundToTheAccount() throws Exception {
        // The openid bind answers with status 1 and an empty msg, which is enough for the success
        // toast.
        TestServer.answer("v1/users/bind/openid", "{\"status\":1,\"msg\":{}}");
        ExcBindWXActivity exc = Robolectric.buildActivity(ExcBindWXActivity.class).setup().get();
        // With no stub.wechat properties set, the stubbed authorization has no profile, and the
        // screen shows "授权登录失败！".
        exc.doOauthVerify(SHARE_MEDIA.WEIXIN);
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("授权登录失败！", ShadowToast.getTextOfLatestToast());

        // These properties feed the stubbed WeChat profile. They are cleared in finally, so a
        // failed wait cannot leave a profile behind for later tests.
        System.setProperty("stub.wechat.openid", "wx-o1");
        System.setProperty("stub.wechat.unionid", "wx-u1");
        System.setProperty("stub.wechat.name", "Mei");
        try {
            exc.doOauthVerify(SHARE_MEDIA.WEIXIN);
            TestServer.idleUntil(() -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("stub.wechat.openid");
            System.clearProperty("stub.wechat.unionid");
            System.clearProperty("stub.wechat.name");
        }
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
        // After the bind, the open id and nickname sit in "mineInfo" and the union id in the
        // "unionId" preference.
        UserInfo mine = (UserInfo) TaoApplication.getObject("mineInfo");
        assertEquals("wx-o1", mine.getOpenId());
        assertEquals("Mei", mine.getNickname());
        assertEquals("wx-u1", TaoApplication.getDefaultSpString("unionId"));
    }
}
