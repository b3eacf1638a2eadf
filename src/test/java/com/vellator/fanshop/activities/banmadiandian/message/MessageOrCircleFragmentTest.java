/*
 * Hosts MessageOrCircleFragment in a bare FragmentActivity and checks its two tabs against canned
 * server answers: tab 0 lists message kinds that open MessageTypeListActivity, and tab 1 lists
 * circle posts with photos, comments, copy, buy and share. setUp resets TestServer, puts it
 * online, stores a token and user id, and registers the kind list, the post list and the share
 * answer before building the host. Each test then adds the fragment with show and waits on
 * laid-out rows with rows. Answers that a later screen reads are registered before that screen is
 * built.
 */
package com.vellator.fanshop.activities.banmadiandian.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Messages and circle: the message kinds open their notices; circle posts are copied, bought and shared. */
@RunWith(RobolectricTestRunner.class)
public class MessageOrCircleFragmentTest {

    /**
     * Empty host activity; the fragment is added into its content view.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so answers from an earlier test can't leak into this one.
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
        // Two kinds: 系统消息 with num 2 and 活动消息 with num 0; the badge visibility checks depend on
        // these counts.
        TestServer.answer("v1/notice/type/list", "{\"status\":1,\"msg\":[{\"id\":1,\"title\":\"系统消息\",\"num\":2},{\"id\":2,\"title\":\"活动消息\",\"num\":0}]}");
        // The first post has HTML in its content, two pictures and one comment; the second has no
        // pictures and no comments.
        TestServer.answer("v1/public/shop/article/list", "{\"status\":1,\"msg\":[{\"name\":\"Ann\",\"content\":\"Nice <b>cup</b>\",\"createTime\":1600000000000,"
                + "\"backPoint\":\"1.2\",\"shopId\":7,\"itemId\":\"i7\",\"pics\":[{\"img\":\"http://127.0.0.1/a.png\",\"payPoint\":\"9.9\"},{\"img\":\"http://127.0.0.1/b.png\",\"payPoint\":\"5\"}],\"comment\":[{\"name\":\"Bo\",\"content\":\"buy it\"}]},"
                + "{\"name\":\"Cy\",\"content\":\"Pen\",\"createTime\":1600000000000,\"backPoint\":\"0.3\",\"shopId\":8,\"itemId\":\"i8\"}]}");
        // Answer for the share call made when a post is shared in the circle test.
        TestServer.answer("v1/public/activity/dayTask/share", "{\"status\":1,\"msg\":\"\"}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void show(int tab) {
        // commitNow attaches the fragment synchronously, so its views exist before the test looks
        // them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MessageOrCircleFragment.newInstance(tab)).commitNow();
    }

    /**
     * Waits until the list has laid out n children, then asserts, so a timeout fails with the real
     * count instead of a null child.
     */
    private static RecyclerView rows(View parent, int id, int n) throws InterruptedException {
        RecyclerView rv = parent.findViewById(id);
        TestServer.idleUntil(() -> rv.getChildCount() == n);
        assertEquals(n, rv.getChildCount());
        return rv;
    }

    @Test
    public void aMessageKindOpensItsNotices() throws Exception {
        show(0);
        RecyclerView kinds = rows(host.getWindow().getDecorView(), R.id.rv_msg, 2);
        assertEquals("系统消息", ((TextView) kinds.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, kinds.getChildAt(0).findViewById(R.id.tv_num).getVisibility());
        // num 0 keeps the badge from showing; the check is an inequality because the badge may be
        // either GONE or INVISIBLE.
        assertTrue(kinds.getChildAt(1).findViewById(R.id.tv_num).getVisibility() != View.VISIBLE);
        kinds.getChildAt(1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The second kind's id, 2, is passed on as the type extra.
        assertEquals(2, open.getIntExtra("type", 0));

        // Registered after the first screen and before MessageTypeListActivity is built, since
        // that screen requests the notices when it starts.
        TestServer.answer("v1/notice/list", "{\"status\":1,\"msg\":[{\"title\":\"Sale\",\"content\":\"50% off\",\"jumpType\":1,\"jumpParam\":\"http://127.0.0.1/sale\"},"
                + "{\"title\":\"News\",\"content\":\"hi\",\"jumpType\":0}]}");
        MessageTypeListActivity notices = Robolectric.buildActivity(MessageTypeListActivity.class, open).setup().get();
        RecyclerView list = rows(notices.getWindow().getDecorView(), R.id.rv_list, 2);
        assertEquals("活动消息", ((TextView) notices.findViewById(R.id.txt_title)).getText().toString());
        // Clicking the jumpType 0 row first shows that it starts nothing: any intent it started
        // would be the next one taken from the queue instead of the sale page.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sale", web.getStringExtra("webUrl"));
    }

    @Test
    public void circlePostsAreCopiedBoughtAndShared() throws Exception {
        show(1);
        RecyclerView posts = rows(host.getWindow().getDecorView(), R.id.rv_circle, 2);
        View first = posts.getChildAt(0);
        // backPoint "1.2" is shown after the 赚￥ prefix.
        assertEquals("赚￥1.2", ((TextView) first.findViewById(R.id.tv_sell_collection_count)).getText().toString());
        assertEquals(1, ((RecyclerView) first.findViewById(R.id.rv_sell_comments)).getChildCount());

        ViewGroup nine = first.findViewById(R.id.nine_photo);
        assertEquals(2, nine.getChildCount());
        // Tapping the second picture passes its index, 1, as CURRENT_ITEM to the viewer.
        nine.getChildAt(1).performClick();
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("CURRENT_ITEM", -1));

        // A long press copies the content with the tags stripped, so Nice <b>cup</b> becomes Nice
        // cup on the clipboard.
        first.findViewById(R.id.tv_sell_content).performLongClick();
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Nice cup", clip.getPrimaryClip().getItemAt(0).getText().toString());

        first.findViewById(R.id.ll_sell_buy).performClick();
        Intent buy = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("i7", buy.getStringExtra("itemId"));

        // Sharing the second post copies its content, Pen, and leaves a dialog showing.
        posts.getChildAt(1).findViewById(R.id.ll_sell_share).performClick();
        assertEquals("Pen", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPostWithoutPicturesShowsNoneOnARecycledRow() throws Exception {
        // Twelve posts, P0 to P11: even indices get two pictures and odd ones none, so a row
        // recycled from an even post must clear its photo grid when bound to an odd one.
        StringBuilder posts = new StringBuilder("{\"status\":1,\"msg\":[");
        for (int i = 0; i < 12; i++) {
            posts.append(i == 0 ? "" : ",").append("{\"name\":\"P").append(i).append("\",\"content\":\"c\",\"createTime\":1600000000000")
                    .append(i % 2 == 0 ? ",\"pics\":[{\"img\":\"http://127.0.0.1/a.png\"},{\"img\":\"http://127.0.0.1/b.png\"}]}" : "}");
        }
        TestServer.answer("v1/public/shop/article/list", posts.append("]}").toString());
        show(1);
        RecyclerView list = host.findViewById(R.id.rv_circle);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        // Twenty scrolls of 200 px, idling the main looper after each so rebinding has finished
        // before the rows are read.
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 200);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                String name = ((TextView) row.findViewById(R.id.tv_sell_name)).getText().toString();
                ViewGroup nine = row.findViewById(R.id.nine_photo);
                // The name's suffix is parsed back into the index, so P3, for example, is odd and
                // must show no visible photos.
                if (Integer.parseInt(name.substring(1)) % 2 == 1) {
                    assertFalse(name, nine.isShown() && nine.getChildCount() > 0);
                }
            }
        }
    }
}
