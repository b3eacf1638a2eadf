/*
 * Exercises the coin goods shop: a two-item list, the address dialog shown before an exchange, the
 * exchange call, and the address editor with its field checks. The list answer is registered in
 * setUp. Each test then registers the address lookup and, when needed, the exchange answer.
 * Clicking a row fetches the stored address. An empty answer gives a toast; an address opens a
 * dialog whose confirm button exchanges and whose cancel button opens SetAddressAddActivity. The
 * second test saves an address through that editor, then retries the exchange with no exchange
 * answer registered.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.makemoney.SetAddressAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coin shop for goods: list, address check in AddressDialog, exchange, and setting the address. */
@RunWith(RobolectricTestRunner.class)
public class JinBiHuanActivityTest {

    /**
     * An address answer with name, phone and street; the street is the text expected in the
     * dialog's content view.
     */
    private static final String ADDRESS = "{\"status\":1,\"msg\":{\"name\":\"林\",\"tel\":\"13800000000\",\"addr\":\"杭州市西湖路1号\"}}";

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        TaoApplication.setSpString("id", "8");
        TaoApplication.setSpString("token", "t8");
        // Item 5 has state 0 and can be exchanged; item 6 has state 1 and is shown as already
        // exchanged. The mall flags differ between the two.
        TestServer.answer("v1/public/activity/userDaySign/shop/list", "{\"status\":1,\"msg\":["
                + "{\"itemId\":\"5\",\"shopTitle\":\"保温杯\",\"coinPoint\":\"20000\",\"srcPoint\":\"39\",\"mall\":1,\"state\":0},"
                + "{\"itemId\":\"6\",\"shopTitle\":\"雨伞\",\"coinPoint\":\"15000\",\"srcPoint\":\"29\",\"mall\":0,\"state\":1}]}");
    }

    /**
     * Waits until both shop rows are attached to the RecyclerView; child indexes used later assume
     * both are laid out.
     */
    private RecyclerView shop(JinBiHuanActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv);
        TestServer.idleUntil(() -> list.getChildCount() == 2);
        return list;
    }

    /**
     * Remembers the previous dialog so the wait only ends on a new one holding tv_sure. A progress
     * dialog, or the earlier address dialog, does not end it. The row click starts the address
     * lookup that opens the dialog.
     */
    private Dialog addressDialog(RecyclerView list, int row) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(row).performClick();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exchangeToStoredAddress() throws Exception {
        TestServer.answer("v1/public/users/get/user/address", ADDRESS);
        TestServer.answer("v1/public/activity/userDaySign/shop/exchange", "{\"status\":1,\"msg\":\"ok\"}");
        JinBiHuanActivity activity = Robolectric.buildActivity(JinBiHuanActivity.class).setup().get();
        RecyclerView list = shop(activity);
        // Row 1 is the state-1 item, whose button text is 已兑换.
        assertEquals("已兑换", ((TextView) list.getChildAt(1).findViewById(R.id.duihuan)).getText().toString());

        Dialog dialog = addressDialog(list, 0);
        assertEquals("杭州市西湖路1号", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        // Cancel in the address dialog leads to SetAddressAddActivity, so a user can change the
        // address before exchanging. This holds even for the state-1 row.
        addressDialog(list, 1).findViewById(R.id.tv_cancel).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetAddressAddActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void noAddressThenSetOneAndFailedExchange() throws Exception {
        // An answer with status 1 but no msg counts as no stored address, which gives the 收货人信息为空
        // toast instead of a dialog.
        TestServer.answer("v1/public/users/get/user/address", "{\"status\":1}");
        JinBiHuanActivity activity = Robolectric.buildActivity(JinBiHuanActivity.class).setup().get();
        RecyclerView list = shop(activity);
        list.getChildAt(0).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("收货人信息为空", ShadowToast.getTextOfLatestToast());

        SetAddressAddActivity edit = Robolectric.buildActivity(SetAddressAddActivity.class).setup().get();
        // 0 is View.VISIBLE; the add-address layout shows after the editor's own load settles.
        TestServer.idleUntil(() -> edit.findViewById(R.id.layout_add_address).getVisibility() == 0);
        edit.findViewById(R.id.tv_add).performClick();
        // Save checks the fields in order and toasts the first failure. With everything empty,
        // that is the name.
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("收件人信息为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.mConsigneeName)).setText("林");
        ((EditText) edit.findViewById(R.id.mContactNumber)).setText("2380000000");
        edit.findViewById(R.id.btn_save).performClick();
        // "2380000000" has ten digits and does not start with 1, so the phone check rejects it;
        // the eleven-digit number below passes.
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.mContactNumber)).setText("13800000000");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.mDetaileAddress)).setText("杭州市西湖路1号");
        // Only after all three fields pass does save call the bind-address endpoint. Success
        // toasts 更新成功, sets the "isSucc" preference and finishes the editor.
        TestServer.answer("v1/users/update/bind/address", "{\"status\":1,\"msg\":\"ok\"}");
        edit.findViewById(R.id.btn_save).performClick();
        TestServer.idleUntil(edit::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TaoApplication.getSpBoolean("isSucc"));

        // The exchange endpoint was never answered in this test, so confirming in the fresh
        // address dialog gives the 兑换失败 toast.
        TestServer.answer("v1/public/users/get/user/address", ADDRESS);
        ShadowToast.reset();
        addressDialog(list, 0).findViewById(R.id.tv_sure).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
    }
}
