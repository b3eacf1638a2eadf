/*
 * Walks the profile screens reached from the mine tab: settings with the nickname round trip, the
 * profile page's sex switch, share row and avatar upload, then nickname checks, notices, feedback
 * and the about page. Tests sign in and answer server paths through TestServer. Screens started
 * for a result are built by hand from the caller's pending intent, and returnResult feeds their
 * results back. Sharing needs the card stored by shareParams and two system properties, and
 * clearShare removes the properties after every test.
 */
package com.vellator.fanshop.activities.makemoney;

import static com.vellator.fanshop.MoneyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.ShareParams;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile screens from the mine tab: settings, nickname, the profile with sex switch and avatar, notices, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * The profile update path, used by both the nickname save and the sex switch.
     */
    private static final String UPDATE = "v1/users/data/update";

    @Before
    public void grant() {
        // Granted before each test so the avatar's camera and storage steps run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void clearShare() {
        // Runs even when a test fails, so the platform choice and the WeChat flag never leak into
        // the next test.
        System.clearProperty("stub.share.board");
        System.clearProperty("stub.wechat.installed");
    }

    /** The app's share card as the start stores it, with the platform picked on the board and WeChat installed. */
    private static void shareParams(String pageUrl) {
        // Stores the card twice: as the shareParams object and as the bare link under shareUrl.
        ShareParams params = new ShareParams();
        params.setSharetitle("一起省钱");
        params.setShareContent("领券购物更省钱");
        params.setShareImgUrl("http://127.0.0.1/logo.png");
        params.setSharePageUrl(pageUrl);
        TaoApplication.setObject("shareParams", params);
        TaoApplication.setSpString("shareUrl", pageUrl);
        System.setProperty("stub.share.board", "WEIXIN");
        System.setProperty("stub.wechat.installed", "true");
    }

    private static void assertShared(ShareBaseActivity screen) throws Exception {
        // Used with two stored links. One has a "{userId}" placeholder and one is already literal,
        // and both must yield the same "u=8" target, so the placeholder has to come out as 8.
        toast("分享成功");
        assertEquals("一起省钱", screen.title);
        assertEquals("领券购物更省钱", screen.shareContent);
        assertEquals("http://127.0.0.1/logo.png", screen.iconUrl);
        assertEquals("http://127.0.0.1/share?u=8", screen.targetUrl);
    }

    private static void returnResult(Activity caller, Activity callee) {
        // Robolectric records an intent started for a result without running the callee. This
        // helper takes the caller's next pending request and delivers the callee's result code and
        // data to it. The request it takes must be the one the callee answered.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void settingsNicknameAndSexFromTheMineTab() throws Exception {
        signIn("1", true);
        TestServer.answer(UPDATE, ok("{}"));
        shareParams("http://127.0.0.1/share?u={userId}");
        Fragment mine = tab(R.id.main_tab_mine);
        mine.getView().findViewById(R.id.iv_info).performClick();
        SetActivity set = next(mine.getActivity(), SetActivity.class);
        assertEquals("Lin", text(set, R.id.tv_set_nick));
        set.findViewById(R.id.ll_set_nick).performClick();
        // peek leaves the request queued, so returnResult can still take it after the nickname
        // screen finishes.
        NickUpdateActivity nick = Robolectric.buildActivity(NickUpdateActivity.class,
                shadowOf(set).peekNextStartedActivityForResult().intent).setup().get();
        assertEquals("Lin", text(nick, R.id.et_nick));
        ((EditText) nick.findViewById(R.id.et_nick)).setText("Lina");
        nick.findViewById(R.id.text_other).performClick();
        // The save goes through the update call, and the screen finishes once it succeeds.
        TestServer.idleUntil(nick::isFinishing);
        returnResult(set, nick);
        assertEquals("Lina", text(set, R.id.tv_set_nick));
        // onResume is called by hand so the tab reads the nickname again, because no lifecycle
        // event reaches it here.
        mine.onResume();
        assertEquals("Lina", ((TextView) mine.getView().findViewById(R.id.txtNick)).getText().toString());

        set.findViewById(R.id.ll_set_profile).performClick();
        MineActivity profile = Robolectric.buildActivity(MineActivity.class,
                shadowOf(set).peekNextStartedActivityForResult().intent).setup().get();
        assertEquals("Lina", text(profile, R.id.tv_edit_nick));
        profile.findViewById(R.id.llSexMan).performClick();
        // The switch is confirmed when the stored sex becomes "0" after a tap on the man row. The
        // dialog is still showing at that point.
        TestServer.idleUntil(() -> "0".equals(TaoApplication.getDefaultSpString("sex")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(profile.findViewById(R.id.llSexMan).isEnabled());
        // A second tap on the row already chosen must leave the other row enabled.
        profile.findViewById(R.id.llSexMan).performClick();
        assertTrue(profile.findViewById(R.id.llSexWomen).isEnabled());
        ListView rows = profile.findViewById(R.id.gridview);
        // Each row is a map keyed by "name". The third row, index 2, is the app share.
        assertEquals("分享APP", ((java.util.Map<?, ?>) rows.getItemAtPosition(2)).get("name"));
        shadowOf(rows).performItemClick(2);
        assertShared(profile);
    }

    @Test
    public void sexSwitchesWithoutACachedUser() throws Exception {
        signIn("1", true);
        // With no cached profile, the switch still has to store the new sex.
        TaoApplication.setObject("mineInfo", null);
        TestServer.answer(UPDATE, ok("{}"));
        MineActivity profile = Robolectric.buildActivity(MineActivity.class).setup().get();
        profile.findViewById(R.id.llSexMan).performClick();
        TestServer.idleUntil(() -> "0".equals(TaoApplication.getDefaultSpString("sex")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(profile.findViewById(R.id.llSexWomen).isEnabled());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndSaved() throws Exception {
        signIn("1", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Constants keeps the storage folder of the test that first loaded it: the FileProvider root must match
        ShadowEnvironment.setExternalStorageDirectory(Constants.fileUri.getParentFile().getParentFile().toPath());
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        TestServer.answer("v1/public/upload/img", ok("{'path':'/head/8.png'}"));
        TestServer.answer("v1/users/update/headImg", ok("{}"));
        MineActivity profile = Robolectric.buildActivity(MineActivity.class).setup().get();
        profile.findViewById(R.id.img_head_me).performClick();
        // Picks the first chooser item. The request it starts is then answered with RESULT_OK and
        // no data, and that must lead to a crop request.
        profile.onItemClick(null, 0);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output must exist before it can be uploaded, so an 8×8 PNG is written where the
        // crop result is expected.
        Constants.fileCropUri.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(Constants.fileCropUri)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        toast("更新头像成功");
        // After the head-image update succeeds, the path from the upload reply is stored as
        // headPic.
        assertEquals("/head/8.png", TaoApplication.getDefaultSpString("headPic"));

        // With every answer cleared, replaying the same crop result makes the upload fail and show
        // the upload error toast.
        TestServer.reset();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        toast("上传异常，请稍后重试！");
    }

    @Test
    public void nicknameChecksNoticesFeedbackAndAbout() throws Exception {
        signIn("1", true);
        // The update fails, so a valid nickname still ends with the busy toast and the save button
        // enabled again.
        TestServer.answer(UPDATE, FAIL);
        NickUpdateActivity nick = Robolectric.buildActivity(NickUpdateActivity.class).setup().get();
        nick.findViewById(R.id.text_other).performClick();
        // An empty nickname is rejected with a prompt.
        toast("请输入昵称");
        ((EditText) nick.findViewById(R.id.et_nick)).setText("Lina");
        nick.findViewById(R.id.text_other).performClick();
        toast("服务忙");
        assertTrue(nick.findViewById(R.id.text_other).isEnabled());

        TestServer.answer("v1/notice/list", ok("[{'title':'上新','content':'双十二','createDate':1700000000000,'jumpType':1,'jumpParam':'http://n.example/1'},"
                + "{'title':'维护','content':'今晚','createDate':1700000000000,'jumpType':0}]"));
        MineActivity profile = Robolectric.buildActivity(MineActivity.class).setup().get();
        profile.findViewById(R.id.imgSetting).performClick();
        NoticeListActivity notices = next(profile, NoticeListActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_list);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        // Rows keep the reply's order, so the second row holds the second notice.
        assertEquals("维护", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The first notice has jumpType 1 and a jumpParam, so tapping it opens the web view.
        list.getChildAt(0).performClick();
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());

        TestServer.answer("v1/public/user/feed/add", ok("{}"));
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_submit).performClick();
        // Empty feedback is rejected with a prompt. Filled feedback is sent and thanked, and the
        // screen finishes.
        toast("请输入反馈内容");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("闪退");
        feedback.findViewById(R.id.tv_submit).performClick();
        toast("感谢您的反馈");
        assertTrue(feedback.isFinishing());

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.tv_set_about).performClick();
        AboutActivity about = next(set, AboutActivity.class);
        // The version text starts with "v " followed by the version.
        assertTrue(text(about, R.id.txt_version).startsWith("v "));
        shareParams("http://127.0.0.1/share?u=8");
        about.findViewById(R.id.linear_share).performClick();
        assertShared(about);
    }
}
