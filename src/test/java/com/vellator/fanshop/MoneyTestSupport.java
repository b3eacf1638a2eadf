package com.vellator.fanshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.entities.UserInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the member, mine-tab and money tests: a signed-in user, the main tabs, the next screen. */
public final class MoneyTestSupport {

    public static final String FAIL = "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"服务忙\"}}";

    private MoneyTestSupport() {
    }

    public static String ok(String msg) {
        return ("{'status':1,'msg':" + msg + "}").replace('\'', '"');
    }

    /** Stores a signed-in user of the level with a 12.5 yuan balance, as a login does; wx binds WeChat. */
    public static UserInfo signIn(String level, boolean wx) throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
        TaoApplication.setSpString("nickname", "Lin");
        TaoApplication.setSpString("level", level);
        TaoApplication.setSpString("wxOpenId", wx ? "wx8" : "");
        UserInfo user = new UserInfo();
        user.fromJson(new JSONObject(("{'id':'8','nickname':'Lin','level':'" + level + "','ucode':'U8','sex':'1',"
                + "'vipExpireDate':1798675200000,'userCount':{'available':12.5,'allCount':30,'dayShopPoint':1.5,"
                + "'dayVipPoint':2,'currTotalPoint':3,'used':'4','exchangeCount':'2','mr':'5','balancePoint':7.5,'expectPoint':9,'expectTopPoint':6,'fanliAvailable':6}}").replace('\'', '"')));
        TaoApplication.setObject("mineInfo", user);
        return user;
    }

    /** Opens the main screen and taps the tab with the radio button id; returns the shown fragment. */
    public static Fragment tab(int radioId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(radioId).performClick();
        TestServer.idleUntil(() -> visible(main) != null);
        return visible(main);
    }

    private static Fragment visible(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /** The screen `from` started last, checked to be cls, and built as the app would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the toast text (UniversalToast marks may precede it). */
    public static void toast(String text) throws InterruptedException {
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(text));
        assertEquals(text, ShadowToast.getTextOfLatestToast().replaceFirst("^[\u2713\u2715] ", ""));
        ShadowToast.reset();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
