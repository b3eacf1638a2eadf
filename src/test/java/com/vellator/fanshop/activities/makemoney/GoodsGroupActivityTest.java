/*
 * Robolectric tests for GoodsGroupActivity, opened with a group id and banner source extras, as
 * ParseBannerJumpUtil and ItemFragment1 open it. The group list endpoint returns the group name,
 * its goods and the recommended groups. Rows then open the goods detail, the share screen or
 * another group. An id of 0 closes the screen, and a failed reply shows its error message.
 */
package com.vellator.fanshop.activities.makemoney;

import static com.vellator.fanshop.activities.common.GoodsDetailActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.GoodsShareActivity;
import com.vellator.fanshop.entities.NewGoods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A goods group (banner or list group): its goods, share, and the recommended groups. */
@RunWith(RobolectricTestRunner.class)
public class GoodsGroupActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
    }

    /**
     * The source extras are expected to be passed on to the detail screen the group opens.
     */
    private GoodsGroupActivity open(int id) {
        // as ParseBannerJumpUtil / ItemFragment1 open a group
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsGroupActivity.class)
                .putExtra("id", id).putExtra("src_type", "SRC_BANNER").putExtra("src_type_child", "7");
        return Robolectric.buildActivity(GoodsGroupActivity.class, intent).setup().get();
    }

    @Test
    public void groupGoodsOpenDetailShareAndOtherGroups() throws Exception {
        // The reply names the group "Summer" and holds two goods with backPoint values, plus two
        // recommended groups with groupIds 8 and 9.
        TestServer.answer("v1/public/shop/push/list", "{\"status\":1,\"msg\":{\"name\":\"Summer\",\"list\":[{\"id\":\"41\",\"title\":\"Fan\","
                + "\"backPoint\":1.5},{\"id\":\"42\",\"title\":\"Hat\",\"backPoint\":2}],\"tj\":[{\"id\":\"51\",\"groupId\":8,\"title\":\"Beach\"},"
                + "{\"id\":\"52\",\"groupId\":9,\"title\":\"Pool\"}]}}");
        GoodsGroupActivity a = open(7);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // The wait ends when both goods are in the grid; the title and the recommended header can
        // only be checked after that.
        TestServer.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Summer", text(a, R.id.txt_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textTuijian).getVisibility());

        // Clicking the second good opens GoodsDetailActivity with good "42" and the "SRC_BANNER"
        // source.
        row(grid, 1).performClick();
        Intent detail = next(a);
        assertEquals(GoodsDetailActivity.class.getName(), started(detail));
        assertEquals("42", ((NewGoods) detail.getSerializableExtra("good")).getId());
        assertEquals("SRC_BANNER", detail.getStringExtra("src_type"));

        // Sharing from the first row sends its backPoint 1.5 as the "commission" string "1.5".
        row(grid, 0).findViewById(R.id.goods_card_share).performClick();
        Intent share = next(a);
        assertEquals(GoodsShareActivity.class.getName(), started(share));
        assertEquals("1.5", share.getStringExtra("commission"));

        RecyclerView tj = a.findViewById(R.id.recyclerViewTuijian);
        // The second recommended row opens another GoodsGroupActivity with that group's groupId 9
        // as its id.
        row(tj, 1).performClick();
        Intent group = next(a);
        assertEquals(GoodsGroupActivity.class.getName(), started(group));
        assertEquals(9, group.getIntExtra("id", 0));
    }

    @Test
    public void noGroupClosesAndFailedCallSaysWhy() throws Exception {
        // An id of 0 makes the screen finish straight away.
        assertTrue(open(0).isFinishing());
        // A status 0 reply's errorMsg is shown as the toast, and the goods grid stays empty.
        TestServer.answer("v1/public/shop/push/list", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"活动已结束\"}}");
        GoodsGroupActivity a = open(7);
        assertEquals("活动已结束", awaitToast("活动已结束"));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
