/*
 * Checks ShopDetailsActivity, built with the extras that GoodsDetailActivity gives it. The header
 * shows the shop name and three scores, each with a level icon, and the same-shop goods are loaded
 * from "v1/public/shop/same/list". The adapter holds one item more than the goods in the answer,
 * so the second good sits at row 2. An empty answer attaches errorView; a missing answer gives the
 * error toast.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import static com.vellator.fanshop.activities.common.GoodsDetailActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TestServer;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop of a goods (opened from its detail page): header with score icons and the same-shop goods. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        TestServer.online();
        signIn();
    }

    private ShopDetailsActivity open() {
        // the extras GoodsDetailActivity puts for "进店看看"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("itemId", "I9").putExtra("mall", 1).putExtra("shopIcon", "").putExtra("shopTitle", "Cup Shop")
                .putExtra("itemScore", "4.9").putExtra("serverScore", "4.6").putExtra("deliveryScore", "4.1");
        return Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
    }

    /**
     * Index 2 of getCompoundDrawables() is the right-hand drawable. The shadow reports the
     * resource it was created from, so it can be compared with a mipmap id.
     */
    private static int icon(TextView score) {
        return shadowOf(score.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void headerAndSameShopGoodsOpenDetail() throws Exception {
        TestServer.answer("v1/public/shop/same/list", "{\"status\":1,\"msg\":[{\"id\":\"31\",\"itemId\":\"I31\",\"title\":\"Mug\","
                + "\"mall\":1,\"payPoint\":9},{\"id\":\"32\",\"itemId\":\"I32\",\"title\":\"Plate\",\"payPoint\":12}]}");
        ShopDetailsActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rv);
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("Cup Shop", text(a, R.id.text_shopName));
        assertEquals("物流服务：4.1", text(a, R.id.textWuliuFuwu));
        // The scores 4.9, 4.6 and 4.1 from the intent give the high, flat and low icons in that
        // order.
        assertEquals(R.mipmap.img_shop_store_level_hight, icon(a.findViewById(R.id.textGoodDescription)));
        assertEquals(R.mipmap.img_shop_store_level_flat, icon(a.findViewById(R.id.textMaijiaFuwu)));
        assertEquals(R.mipmap.img_shop_store_level_low, icon(a.findViewById(R.id.textWuliuFuwu)));
        assertEquals("Plate", ((TextView) row(rv, 2).findViewById(R.id.txt_goods_name)).getText().toString());

        row(rv, 2).performClick();
        Intent detail = next(a);
        assertEquals(GoodsDetailActivity.class.getName(), started(detail));
        assertEquals("32", detail.getStringExtra("id"));
        assertEquals("I32", detail.getStringExtra("itemId"));
    }

    @Test
    public void emptyShopShowsErrorViewAndFailedCallSaysSo() throws Exception {
        TestServer.answer("v1/public/shop/same/list", "{\"status\":1,\"msg\":[]}");
        ShopDetailsActivity a = open();
        TestServer.idleUntil(() -> a.errorView.getParent() != null);
        // With no goods, the adapter still holds 2 items while errorView is attached.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount());

        // reset deletes the written answer, so the second activity's request finds none and fails
        // with the error toast.
        TestServer.reset();
        open();
        assertEquals("请求异常", awaitToast("请求异常"));
    }
}
