/*
 * Exercises SalesOrderTabActivity: its ViewPager of order pages, each loading the order list when
 * it is shown, the title's tag toggle, and the Taobao order sync that resets refreshUser. setUp
 * signs in and stores an empty UserInfo under mineInfo before any screen is built. A test sets the
 * stub.taobao.openid property to reach the sync, and signOut clears it after every test so it does
 * not carry over. Answers are registered before each activity is built because it requests on
 * start.
 */
package com.vellator.fanshop.activities.banmadiandian.saleorder;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.OrderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Orders: the tabs of the user's orders, the title menu, and the Taobao order sync when signed in to Taobao. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTabActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("token", "t8");
        TaoApplication.setSpString("id", "8");
        TaoApplication.setObject("mineInfo", new UserInfo());
    }

    @After
    public void signOut() {
        System.clearProperty("stub.taobao.openid");
    }

    @Test
    public void ordersShowAndTheTitleOpensTheMenu() throws Exception {
        // Two orders with states 2 and 3; the first page lists both.
        TestServer.answer("v1/shop/order/list", "{\"status\":1,\"msg\":[{\"taobaoOrderId\":\"T1\",\"realPay\":12.5,\"backPoint\":1.2,\"state\":2,\"createDate\":1600000000000},"
                + "{\"taobaoOrderId\":\"T2\",\"realPay\":3.0,\"backPoint\":0.3,\"state\":3,\"createDate\":1600000000000}]}");
        SalesOrderTabActivity activity = Robolectric.buildActivity(SalesOrderTabActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rlv);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row shows taobaoOrderId T2 after the 订单号： prefix.
        assertEquals("订单号：T2", ((TextView) list.getChildAt(1).findViewById(R.id.txt_order_title)).getText().toString());

        // the third state's page loads when it is shown
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(2);
        // The pages are read by reflection from mFragments; the third one's view exists only after
        // the pager has moved to it.
        Fragment third = ReflectionHelpers.<List<Fragment>>getField(activity, "mFragments").get(2);
        TestServer.idleUntil(() -> third.getView() != null);
        RecyclerView paid = third.getView().findViewById(R.id.rlv);
        // The same list answer serves this page, so it also shows two rows.
        TestServer.idleUntil(() -> paid.getChildCount() == 2);
        assertEquals(2, paid.getChildCount());

        TextView title = activity.findViewById(R.id.txt_title);
        title.performClick();
        // Each title click flips the tag, up first and then down.
        assertEquals("up", title.getTag());
        title.performClick();
        assertEquals("down", title.getTag());
    }

    @Test
    public void aFailedListToastsAndTheSyncNeedsTaobao() throws Exception {
        // refreshUser is 5 with no list answer and no Taobao id: the list fails with 请求异常 and the
        // value stays 5, showing that no sync ran.
        TaoApplication.setSpLong("refreshUser", 5);
        Robolectric.buildActivity(SalesOrderTabActivity.class).setup();
        TestServer.idleUntil(() -> "请求异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请求异常", ShadowToast.getTextOfLatestToast());
        assertEquals(5, TaoApplication.getSpLong("refreshUser"));

        // With an openid and an upload answer, a fresh activity syncs and refreshUser drops to 0.
        System.setProperty("stub.taobao.openid", "tb1");
        TestServer.answer("v1/shop/order/upload", "{\"status\":1,\"msg\":{\"count\":2}}");
        Robolectric.buildActivity(SalesOrderTabActivity.class).setup();
        TestServer.idleUntil(() -> TaoApplication.getSpLong("refreshUser") == 0);
        assertEquals(0, TaoApplication.getSpLong("refreshUser"));
        // the profile's sync of one day notes that day as done
        OrderUtil.getInstance(RuntimeEnvironment.getApplication()).getTaoBaoDataList("2026-12-16");
        // The done flag is stored under the date followed by uploadOrderData.
        TestServer.idleUntil(() -> TaoApplication.getSpBoolean("2026-12-16uploadOrderData"));
        assertEquals(true, TaoApplication.getSpBoolean("2026-12-16uploadOrderData"));
    }

    @Test
    public void ordersShowAgainAfterTheScreenIsRecreated() throws Exception {
        TestServer.answer("v1/shop/order/list", "{\"status\":1,\"msg\":[{\"taobaoOrderId\":\"T1\",\"realPay\":12.5,\"backPoint\":1.2,\"state\":2,\"createDate\":1600000000000}]}");
        // Recreated right after setup; the new instance must still load and show the single order.
        SalesOrderTabActivity activity = Robolectric.buildActivity(SalesOrderTabActivity.class).setup().recreate().get();
        RecyclerView list = activity.findViewById(R.id.rlv);
        TestServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("订单号：T1", ((TextView) list.getChildAt(0).findViewById(R.id.txt_order_title)).getText().toString());
    }
}
