/*
 * Lists the user's orders by giving RecordListActivity the order list endpoint, an OrderAdapter
 * over the shared datas list, and Order parsing.
 */
package com.vellator.fanshop.activities.makemoney;

import android.support.v7.widget.RecyclerView;

import com.vellator.fanshop.adapters.recyclerView.OrderAdapter;
import com.vellator.fanshop.entities.Order;

import org.json.JSONObject;

/**
 * The user's shopping orders of v1/shop/order/list/new with their state and what each earned.
 */
public class MyOrderActivity extends RecordListActivity<Order> {

    @Override
    protected String title() {
        return "我的订单";
    }

    @Override
    protected String api() {
        return "v1/shop/order/list/new";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new OrderAdapter(this, datas);
    }

    @Override
    protected Order parse(JSONObject json) {
        // Orders that Order.fromJson rejects come back as null, which RecordListActivity skips.
        Order order = new Order();
        return order.fromJson(json) ? order : null;
    }
}
