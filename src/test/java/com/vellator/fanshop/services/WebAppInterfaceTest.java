/*
 * Robolectric tests of WebAppInterface, the object WebViewActivity registers under the name
 * "android" for page scripts. setUp builds the activity on a web URL and takes that object from
 * the shadow WebView; call sends it a {"method","content"} JSON from another thread, runs what it
 * posted to the main looper and returns the next activity the page started. The tests check the
 * activities each method opens, the dialogs and toasts it shows, and the share fields it leaves on
 * the page; sign-in, toasts and the test picture come from GoodsDetailActivityTest's helpers.
 * System properties read by the share stubs are cleared after each test.
 */
package com.vellator.fanshop.services;

import static com.vellator.fanshop.activities.common.GoodsDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.goods.Goods_0_Activity;
import com.vellator.fanshop.activities.banmadiandian.invite.InviteActivity;
import com.vellator.fanshop.activities.banmadiandian.members.UpgradToPayActivity;
import com.vellator.fanshop.activities.banmadiandian.sign.SignActivity2;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.SetAddressAddActivity;
import com.vellator.fanshop.activities.makemoney.ShowQRCodeActivity;
import com.vellator.fanshop.activities.makemoney.ShowQRCodeFaceToFaceActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.UserInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The JS bridge: what a page of WebViewActivity asks through window.android.call(json). */
@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {

    private WebViewActivity page;
    private WebAppInterface bridge;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("webUrl", "http://web.example/act.html");
        page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The name matches window.android in page scripts.
        bridge = (WebAppInterface) shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        // System properties live across tests in the JVM, so the share stubs' switches are cleared
        // here.
        System.clearProperty("stub.share.board");
        System.clearProperty("stub.wechat.installed");
    }

    /** As a page calls it: on the web view's bridge thread, not the main thread. */
    private Intent call(String method, String content) throws Exception {
        // content is inserted as raw JSON: "{\"index\":2}" gives
        // {"method":"toShare","content":{"index":2}}, while "\"x\"" makes content a JSON string.
        Thread js = new Thread(() -> bridge.call("{\"method\":\"" + method + "\",\"content\":" + content + "}"));
        js.start();
        // Joining first means everything the bridge posted is queued before the main looper is
        // idled.
        js.join();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // null when the call started no activity, as the first qq call shows.
        return next(page);
    }

    private static String dialogText(int id) {
        // Reads the text of the newest dialog by view id.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void pagesTheBridgeOpens() throws Exception {
        // Before signIn, invite leads to LoginActivity; the same call after signIn opens
        // InviteActivity.
        assertEquals(LoginActivity.class.getName(), started(call("invite", "{}")));
        signIn();
        Intent qr = call("toShare", "{\"index\":2}");
        assertEquals(ShowQRCodeActivity.class.getName(), started(qr));
        assertEquals(2, qr.getIntExtra("index", 0));
        assertEquals(InviteActivity.class.getName(), started(call("invite", "{}")));
        assertEquals(SetAddressAddActivity.class.getName(), started(call("address", "{}")));
        assertEquals(SignActivity2.class.getName(), started(call("goldHome", "{}")));
        Intent face = call("share_face", "{\"url\":\"http://share.example/f8\"}");
        assertEquals(ShowQRCodeFaceToFaceActivity.class.getName(), started(face));
        assertEquals("http://share.example/f8", face.getStringExtra("codeUrl"));
        Intent vip = call("agentShare", "{\"checked\":true}");
        assertEquals(UpgradToPayActivity.class.getName(), started(vip));
        assertEquals("sj", vip.getStringExtra("type"));
        // Without a qqAndroid key no activity starts; a toast reports that QQ could not be opened.
        assertEquals(null, call("qq", "{}"));
        assertEquals("打开QQ异常", awaitToast("打开QQ异常"));
        TaoApplication.setSpString("qqAndroid", "K123");
        // With the key stored, the Intent's data ends with it.
        assertTrue(call("qq", "{}").getDataString().endsWith("K123"));
        assertEquals(Goods_0_Activity.class.getName(), started(call("prize", "{}")));
        // prize also finishes the web page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void dialogsTheBridgeShows() throws Exception {
        signIn();
        // The message is fixed text asking to accept the senior member agreement, not the "x"
        // sent.
        call("alert", "\"x\"");
        assertEquals("请同意高级会员服务协议", dialogText(R.id.vw_sure_message));
        // Unchecked, agentShare shows a dialog instead of opening UpgradToPayActivity.
        call("agentShare", "{\"checked\":false}");
        assertEquals("您需要先同意《斑马点点高级会员服务协议》", dialogText(R.id.vw_sure_message));

        call("showWin", "{\"rewardDateDiff\":60000,\"type\":0,\"rewardPoint\":0.5}");
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        // Confirming the reward box opens a further WebViewActivity tagged from "signReadPackage".
        box.findViewById(R.id.vw_treasure_submit).performClick();
        Intent ad = next(page);
        assertEquals(WebViewActivity.class.getName(), started(ad));
        assertEquals("signReadPackage", ad.getStringExtra("from"));

        // A UserInfo is stored first; confirming the daili dialog then sets roleId to 10 and
        // closes the page.
        TaoApplication.setObject("mineInfo", new UserInfo());
        call("daili", "{\"status\":1,\"msg\":\"已成为代理\"}");
        assertEquals("已成为代理", dialogText(R.id.vw_sure_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.vw_sure_button).performClick();
        assertEquals(10, TaoApplication.getSpInt("roleId"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharesThePageAsks() throws Exception {
        signIn();
        // Tells the WeChat stub the app is installed, so a WEIXIN share can succeed.
        System.setProperty("stub.wechat.installed", "true");
        call("share", "{\"type\":\"WEIXIN\",\"title\":\"Gift\",\"content\":\"For you\",\"url\":\"http://share.example/g\",\"img\":\"\"}");
        assertEquals("分享成功", awaitToast("分享成功"));
        // The page keeps the last share's title and link in these fields.
        assertEquals("Gift", page.title);
        assertEquals("http://share.example/g", page.targetUrl);

        byte[] png = Files.readAllBytes(Paths.get(picture()));
        // Port 0 picks a free port; the handler sends the test picture for any path.
        HttpServer pics = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pics.createContext("/", x -> {
            x.sendResponseHeaders(200, png.length);
            x.getResponseBody().write(png);
            x.close();
        });
        pics.start();
        try {
            File saved = new File(Constants.SDPATH + "web_pic/webShare.jpg");
            // Deleted first, so exists() afterwards proves this share downloaded the picture.
            saved.delete();
            // Cleared so awaitToast waits for this share's toast, not the earlier one.
            ShadowToast.reset();
            // Selects which platform the share board stub picks.
            System.setProperty("stub.share.board", "WEIXIN");
            // A bare URL string as content shares that picture.
            call("share", "\"http://127.0.0.1:" + pics.getAddress().getPort() + "/poster.png\"");
            assertTrue(saved.exists());
            assertEquals("分享成功", awaitToast("分享成功"));
            // The dialog shown during the share is closed once it finishes.
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
            saved.delete();
            ShadowToast.reset();
            System.setProperty("stub.share.board", "WEIXIN_CIRCLE");
            call("share_select", "{\"title\":\"Party\",\"imgUrl\":\"http://127.0.0.1:" + pics.getAddress().getPort() + "/p.png\"}");
            assertTrue(saved.exists());
            assertEquals("分享成功", awaitToast("分享成功"));
            assertEquals("Party", page.title);
        } finally {
            // In finally, so the port is freed even when an assertion fails.
            pics.stop(0);
        }
        call("share_dd", "{\"title\":\"Invite\",\"content\":\"Join\"}");
        // The link gets the user id 8 that signIn sets up.
        assertEquals("http://share.example/auth.html?userId=8", page.targetUrl);
        call("close", "{}");
        assertTrue(page.isFinishing());
    }
}
