/*
 * Checks the zero-price goods screen. open() writes the zeroShop answer with the given msg body,
 * builds the activity and waits for the list adapter to hold items. The countdown text is derived
 * from timeDiff, and the rules button opens RulesDialog. A row click opens GoodsDetailActivity
 * with the item's id and itemId when signed in, and LoginActivity otherwise.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import static com.vellator.fanshop.activities.common.GoodsDetailActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.banmadiandian.widgets.RulesDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** New-user zero-price goods: countdown, rules, items to their detail page. */
@RunWith(RobolectricTestRunner.class)
public class Goods_0_ActivityTest {

    /**
     * A bare JSON member with no braces, spliced into msg. The ids are JSON numbers, yet the
     * detail intent carries them as the strings "6" and "I6".
     */
    static final String ITEMS = "\"shopList\":[{\"id\":5,\"itemId\":\"I5\",\"title\":\"Pen\"},{\"id\":6,\"itemId\":\"I6\",\"title\":\"Ink\"}]";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
    }

    private Goods_0_Activity open(String msg) throws Exception {
        TestServer.answer("v1/public/zeroShop/new/user", "{\"status\":1,\"msg\":{" + msg + "}}");
        Goods_0_Activity a = Robolectric.buildActivity(Goods_0_Activity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        // idleUntil returns after about 10 s even when no item appears, so open() itself never
        // fails; the checks after it do.
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void countdownRulesAndItems() throws Exception {
        signIn();
        Goods_0_Activity a = open("\"timeDiff\":3600000," + ITEMS);
        // timeDiff 3600000 ms is one hour, shown as "01:00:00".
        assertEquals("01:00:00", text(a, R.id.countdown));
        a.findViewById(R.id.guize).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RulesDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        Intent detail = next(a);
        assertEquals(GoodsDetailActivity.class.getName(), started(detail));
        assertEquals("6", detail.getStringExtra("id"));
        assertEquals("I6", detail.getStringExtra("itemId"));
    }

    @Test
    public void defaultThreeDaysSignedOutLoginAndEmptyList() throws Exception {
        Goods_0_Activity a = open("\"timeDiff\":0," + ITEMS);
        // A timeDiff of 0 falls back to a three-day countdown. A msg with no timeDiff at all
        // leaves the countdown empty, as the empty case below shows.
        assertEquals("3天 00:00:00", text(a, R.id.countdown));
        // This test never calls signIn, and the row click leads to LoginActivity.
        row(a.findViewById(R.id.rv), 0).performClick();
        assertEquals(LoginActivity.class.getName(), started(next(a)));

        Goods_0_Activity empty = open("\"shopList\":[]");
        assertTrue(empty.errorView.getParent() != null);
        assertEquals("", text(empty, R.id.countdown));
    }
}
