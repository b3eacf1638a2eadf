/*
 * Checks the order list against raw JSON replies: each order's state label, the toast when the
 * server reports an error, and the goods and hint on the first-order offer screen. These tests
 * write the whole reply envelope themselves. Status 1 carries the data in msg, and status 0
 * carries an error object.
 */
package com.vellator.fanshop.activities.makemoney;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.home.NewOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders with their state, a failed load, and the first-order offer's goods. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears earlier answers, brings the server up and stores a token and user id, so each
        // test starts signed in with no leftover replies.
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
    }

    @Test
    public void ordersShowWithTheirState() throws Exception {
        TestServer.answer("v1/shop/order/list/new", "{\"status\":1,\"msg\":[{\"id\":\"1\",\"shopTitle\":\"Cup\",\"state\":\"-1\",\"createDate\":1600000000000},"
                + "{\"id\":\"2\",\"shopTitle\":\"Pen\",\"state\":\"10\",\"backPoint\":0.5,\"createDate\":1600000000000}]}");
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_order);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Pen", ((TextView) list.getChildAt(1).findViewById(R.id.txt_order_title)).getText().toString());
        // State "10" maps to the stored label and "-1" to the expired one, and rows appear in
        // reply order.
        assertEquals("已存入", ((TextView) list.getChildAt(1).findViewById(R.id.tv_order_type)).getText().toString());
        assertEquals("订单失效", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_type)).getText().toString());
    }

    @Test
    public void aFailedLoadToastsAndTheFirstOrderOfferListsGoods() throws Exception {
        TestServer.answer("v1/shop/order/list/new", "{\"status\":0,\"msg\":{\"errorCode\":1,\"errorMsg\":\"请先登录\"}}");
        Robolectric.buildActivity(MyOrderActivity.class).setup();
        // The toast text comes from errorMsg in the status-0 reply.
        TestServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        TestServer.answer("v1/public/shop/coupon/recommend", "{\"status\":1,\"msg\":[{\"id\":\"1\",\"itemId\":\"i1\",\"title\":\"Cup\",\"payPoint\":9.9},"
                + "{\"id\":\"2\",\"itemId\":\"i2\",\"title\":\"Pen\",\"payPoint\":1.5}]}");
        NewOrderActivity offer = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        RecyclerView goods = offer.findViewById(R.id.rv_order);
        // Waits on the adapter count rather than on children, since not every row may be laid out.
        // The null checks let polling start before the list is bound.
        TestServer.idleUntil(() -> goods != null && goods.getAdapter() != null && goods.getAdapter().getItemCount() >= 2);
        assertEquals("首次通过本应用领券购买下方任意商品，确认收货后返利红包自动到账",
                ((TextView) offer.findViewById(R.id.tv_goods_list_hint)).getText().toString());
        assertEquals(true, goods.getAdapter().getItemCount() >= 2);
    }
}
