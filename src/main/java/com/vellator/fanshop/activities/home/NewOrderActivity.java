package com.vellator.fanshop.activities.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.fragments.ItemFragment1;

/**
 * First-order offer for a user without a rebated order yet: how the first order earns its rebate
 * red packet, over the recommended goods to buy it with.
 */
public class NewOrderActivity extends ShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        initToolBar("新人首单");
        TextView hint = findViewById(R.id.tv_goods_list_hint);
        hint.setText("首次通过本应用领券购买下方任意商品，确认收货后返利红包自动到账");
        hint.setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_goods_list, ItemFragment1.newInstance(0, "v1/public/shop/coupon/recommend", "SRC_RECOMM", ""))
                    .commit();
        }
    }
}
