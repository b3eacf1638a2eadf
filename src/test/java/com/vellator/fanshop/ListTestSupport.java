package com.vellator.fanshop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.fanshop.entities.UserInfo;

import org.json.JSONObject;
import org.robolectric.Shadows;

/** Shared data and look-ups of the home, search and goods-list tests. */
public final class ListTestSupport {

    public static final String FAIL = "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"服务忙\"}}";

    private ListTestSupport() {
    }

    /** JSON written with single quotes. */
    public static String j(String s) {
        return s.replace('\'', '"');
    }

    public static String ok(String msg) {
        return j("{'status':1,'msg':" + msg + "}");
    }

    /** Goods rows as the list APIs send them: item i has id i, itemId "it"+i, a 5 yuan coupon. */
    public static String goods(String... titles) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < titles.length; i++) {
            b.append(i > 0 ? "," : "").append("{'id':'").append(i + 1).append("','itemId':'it").append(titles[i].hashCode())
                    .append("','title':'").append(titles[i]).append("','icon':'','payPoint':9.9,'srcPoint':19.9,'backPoint':1.5,'couponPoint':5}");
        }
        return j(b.append("]").toString());
    }

    /** A signed-in user on line, stored as a login stores it, with an empty backend. */
    public static void signIn() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
        UserInfo user = new UserInfo();
        user.fromJson(new JSONObject(TestData.USER).optJSONObject("msg"));
        TaoApplication.setObject("mineInfo", user);
    }

    /** The shown text view whose text is text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text) != null;
    }

    /** Forgets the activities started so far. */
    public static void drain(Activity a) {
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) ;
    }

    /** Runs the main looper until done holds, and fails if it never does. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        TestServer.idleUntil(done);
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** Waits for the next activity started. */
    public static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Items of the list view id under root. */
    public static int count(View root, int id) {
        return ((android.support.v7.widget.RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /** The first child fragment of parent that is a type. */
    public static <F> F child(android.support.v4.app.Fragment parent, Class<F> type) {
        for (android.support.v4.app.Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Whether a has started nothing more after its queued work ran. */
    public static boolean noneStarted(Activity a) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(a).getNextStartedActivity() == null;
    }

    public static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Checks the goods card a list prepared, then picks a platform of its share panel with the app installed: 分享成功. */
    public static void sharedGoods(com.vellator.fanshop.activities.common.ShareBaseActivity a, String title, String content,
                                   String url, String icon, int platform, String app) throws InterruptedException {
        org.junit.Assert.assertEquals(title, a.title);
        org.junit.Assert.assertEquals(content, a.shareContent);
        org.junit.Assert.assertEquals(url, a.targetUrl);
        org.junit.Assert.assertEquals(icon, a.iconUrl);
        System.setProperty("stub." + app + ".installed", "true");
        try {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(platform).performClick();
            await(() -> org.robolectric.shadows.ShadowToast.showedToast("分享成功"));
        } finally {
            System.clearProperty("stub." + app + ".installed");
        }
    }
}
