/*
 * Robolectric tests that start MyPushIntentService once per push with a message in the push SDK's
 * nested JSON form, then read what it posted from the shadow NotificationManager and which Intent
 * each notification's PendingIntent would fire. push builds and delivers a message, shown lists
 * the posted notifications, withText finds one by its text, and opens unwraps its tap Intent.
 * Notifications pile up within a test, so a count also proves which pushes posted nothing. The
 * type-1 check reads the application's broadcasts instead, and the last check turns pushes off for
 * a signed-in user.
 */
package com.vellator.fanshop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.home.SearchResultActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.GoodsGroupActivity;
import com.vellator.fanshop.activities.makemoney.YaohongbaoActivity;
import com.vellator.fanshop.entities.UserInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: each custom type and a plain title/text become a notification opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {

    /**
     * Application context from Robolectric; the service posts through this same context, so its
     * NotificationManager shadow sees them.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The push SDK starts the service with the message JSON in "body". */
    private static void push(String title, String text, Object custom) throws Exception {
        // custom goes in as JSON text, not as a nested object, and a missing custom becomes an
        // empty string. Example: type 3 gives
        // "custom":"{\"type\":3,\"content\":\"{\\\"id\\\":\\\"5\\\"}\"}".
        JSONObject body = new JSONObject().put("title", title).put("text", text).put("custom", custom == null ? "" : custom.toString());
        // Two levels: the "body" extra is text whose "body" key holds the message, i.e.
        // {"body":{"title":..,"text":..,"custom":..}}.
        Intent intent = new Intent().putExtra("body", new JSONObject().put("body", body).toString());
        // A new service instance per push; startCommand hands it the intent with flags 0 and start
        // id 1.
        Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
    }

    private List<Notification> shown() {
        // Every notification posted so far in this test, in posting order.
        return shadowOf(nm).getAllNotifications();
    }

    private Notification withText(String text) {
        for (Notification n : shown()) {
            // Matches on the text extra only; goods and banner pushes are found by their title
            // because the tests expect it as the text.
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        // Thrown rather than returning null, so the failure names the missing text.
        throw new AssertionError("no notification " + text);
    }

    private Intent opens(Notification n) {
        // The Intent the PendingIntent wraps, read without firing it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aGoodsKindPushOpensItsSearch() throws Exception {
        // Type 2 content is itself JSON text carrying a name and an id.
        push("", "", new JSONObject().put("type", 2).put("content", "{\"name\":\"Shoes\",\"id\":\"9\"}"));
        // The only push of this test, so index 0.
        Notification n = shown().get(0);
        // The text is built from the content's name ("Shoes" inside a fixed sentence), not from
        // the empty title or text.
        assertEquals("发现大量的Shoes商品，赶紧来看看吧", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SearchResultActivity.class.getName(), opens(n).getComponent().getClassName());
        // The name, not the id "9", becomes the search key.
        assertEquals("Shoes", opens(n).getStringExtra("key"));
    }

    @Test
    public void eachTypeRoutesAndPlainMessagesOpenTheApp() throws Exception {
        push("Deal", "", new JSONObject().put("type", 3).put("content", "{\"id\":\"5\"}"));
        push("", "", new JSONObject().put("type", 4).put("content", "{\"type\":\"hb\",\"title\":\"HB\"}"));
        push("", "", new JSONObject().put("type", 4).put("content", "{\"type\":\"shop\",\"url\":\"0\"}"));
        push("Hello", "World", null);
        push("only title", "", null);
        // Five pushes, three notifications: "Deal", the "hb" banner and Hello/World; the "shop"
        // banner with url "0" and the title without text post nothing.
        assertEquals(3, shown().size());
        Notification goods = withText("Deal");
        assertEquals(GoodsDetailActivity.class.getName(), opens(goods).getComponent().getClassName());
        assertEquals("5", opens(goods).getStringExtra("id"));
        // The "hb" banner shows a fixed text, not its title "HB".
        assertEquals(YaohongbaoActivity.class.getName(), opens(withText("发现一个神秘的消息")).getComponent().getClassName());
        Notification plain = withText("World");
        assertEquals(Intent.ACTION_MAIN, opens(plain).getAction());
        // The channel named by the notification has to be registered for it to show on Android 8
        // and later.
        assertNotNull(nm.getNotificationChannel(plain.getChannelId()));

        // a new order: a broadcast with its points; the start registered the device for pushes
        push("", "", new JSONObject().put("type", 1).put("content", new JSONObject().put("point", 2.5)));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // get() throws if no new-order broadcast was sent, failing the test.
        Intent order = sent.stream().filter(i -> "com.vellator.fanshop.action.NEWORDER_SAVE".equals(i.getAction())).findFirst().get();
        assertEquals(true, sent.stream().anyMatch(i -> TaoApplication.UPDATE_STATUS_ACTION.equals(i.getAction())));
        assertEquals(2.5, order.getDoubleExtra("point", 0), 0.001);

        // a signed-in user who turned pushes off gets none
        TaoApplication.setObject("mineInfo", new UserInfo());
        TaoApplication.setSpBoolean("setting_push", false);
        push("Hello", "again", null);
        // Still three: the new-order push above posted no notification and this plain one was
        // dropped.
        assertEquals(3, shown().size());
    }

    /** A later push doesn't cancel an earlier one: tapping the first still opens its goods. */
    @Test
    public void anEarlierNotificationStillOpensItsScreen() throws Exception {
        // Two pushes of each kind, so an earlier PendingIntent whose extras the later one replaced
        // or cancelled would open id 6 or nothing.
        push("First", "", new JSONObject().put("type", 3).put("content", "{\"id\":\"5\"}"));
        push("Second", "", new JSONObject().put("type", 3).put("content", "{\"id\":\"6\"}"));
        push("Hello", "one", null);
        push("Hello", "two", null);
        // send() fires the PendingIntent; the shadow application records the activity it starts.
        withText("First").contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("id"));
        withText("one").contentIntent.send();
        assertEquals(Intent.ACTION_MAIN, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /** A banner push opens the screen of its type: a goods group, the nine grid, a link, a Taobao page, or a web page once signed in. */
    @Test
    public void bannerPushesRouteByType() throws Exception {
        // Pairs of title and banner content; each title is also the text withText looks for.
        String[][] banners = {{"g", "{\"type\":\"shop\",\"url\":\"12\"}"}, {"n", "{\"type\":\"shop_activity\",\"title\":\"9.9\"}"},
                {"o", "{\"type\":\"out\",\"url\":\"http://127.0.0.1/o\"}"}, {"t", "{\"type\":\"web\",\"urlType\":\"taobao\",\"url\":\"http://127.0.0.1/t\"}"},
                {"w", "{\"type\":\"web\",\"url\":\"http://127.0.0.1/w\"}"}};
        // An empty token counts as signed out, which sends the plain "web" banner to
        // LoginActivity.
        TaoApplication.setSpString("token", "");
        for (String[] b : banners) {
            push(b[0], "", new JSONObject().put("type", 4).put("content", b[1]));
        }
        // The url text "12" reaches GoodsGroupActivity as the int extra id 12.
        assertEquals(12, opens(withText("g")).getIntExtra("id", 0));
        assertEquals(GoodsGroupActivity.class.getName(), opens(withText("g")).getComponent().getClassName());
        assertEquals("v1/public/shop/coupon/nine/index", opens(withText("n")).getStringExtra("api"));
        // An "out" banner carries its link as the Intent's data.
        assertEquals("http://127.0.0.1/o", opens(withText("o")).getDataString());
        assertEquals(AliSdkWebViewProxyActivity.class.getName(), opens(withText("t")).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), opens(withText("w")).getComponent().getClassName());

        // With a token set, the same "web" banner opens WebViewActivity with its url as webUrl.
        TaoApplication.setSpString("token", "t8");
        push("w2", "", new JSONObject().put("type", 4).put("content", banners[4][1]));
        assertEquals("http://127.0.0.1/w", opens(withText("w2")).getStringExtra("webUrl"));
        assertEquals(WebViewActivity.class.getName(), opens(withText("w2")).getComponent().getClassName());
    }
}
