/*
 * Lists goods for a key or a category id in an ItemFragment1 and re-sorts them from a four-tab
 * sort bar. On a fresh start, onCreate builds the fragment's arguments from the extras, falling
 * back to the coupon search api and the SRC_SEARCH source; after recreation it finds the restored
 * fragment instead. Each tap marks its tab through selectSort and asks the fragment to load with
 * an order code: "0", "1", "2", or "3"/"-3" for the fourth tab.
 */
package com.vellator.fanshop.activities.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.fragments.ItemFragment1;

/**
 * Goods found for a search key, or the goods of a category id (with the api the opener names),
 * under a sort bar unless hiddenSort.
 */
public class SearchResultActivity extends ShareBaseActivity implements View.OnClickListener {

    private ItemFragment1 listFragment;
    private TextView tv1, tv2, tv3, tv4;
    /**
     * Order code that the fourth tab sends. It starts at "3", so the first tap switches it to "-3"
     * and the second back to "3".
     */
    private String tv4Order = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Intent intent = getIntent();
        String key = intent.getStringExtra("key");
        String id = intent.getStringExtra("id");
        initToolBar(key);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        if (intent.getBooleanExtra("hiddenSort", false)) {
            findViewById(R.id.ll_sort).setVisibility(View.GONE);
        }
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        findViewById(R.id.rl4).setOnClickListener(this);
        // selectSort only touches the tab views, so it can run before the fragment exists.
        selectSort(tv1);

        if (savedInstanceState == null) {
            String api = intent.getStringExtra("api");
            String srcType = intent.getStringExtra("src_type");
            Bundle args = new Bundle();
            args.putInt("type", 0);
            args.putBoolean("canRefresh", true);
            args.putString("api", TextUtils.isEmpty(api) ? "v1/public/shop/coupon/serach" : api);
            // An id selects by category and leaves the key out of the arguments, though the key
            // still titles the toolbar.
            if (TextUtils.isEmpty(id)) {
                args.putString("key", key);
            } else {
                args.putString("id", id);
            }
            args.putString("src_type", TextUtils.isEmpty(srcType) ? "SRC_SEARCH" : srcType);
            args.putString("src_type_child", intent.getStringExtra("src_type_child"));
            listFragment = new ItemFragment1();
            listFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_search_result, listFragment).commit();
        } else {
            // After recreation the framework has already restored the fragment with its arguments,
            // so only the reference is recovered; without this, sort taps would reach a null
            // field.
            listFragment = (ItemFragment1) getSupportFragmentManager().findFragmentById(R.id.fl_search_result);
        }
    }

    /**
     * Marks the active sort: disabled and in the main colour.
     */
    private void selectSort(TextView active) {
        // Every tab but the active one is enabled, and the fourth always is. Repeated taps on the
        // fourth keep flipping the price order, while a second tap on any other active tab is
        // ignored.
        for (TextView tv : new TextView[]{tv1, tv2, tv3, tv4}) {
            tv.setEnabled(tv != active || tv == tv4);
            tv.setTextColor(getResources().getColor(tv == active ? R.color.main_color : R.color.black_tab));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                selectSort(tv1);
                listFragment.loadDataFristTime("0");
                break;
            case R.id.tv2:
                selectSort(tv2);
                listFragment.loadDataFristTime("1");
                break;
            case R.id.tv3:
                selectSort(tv3);
                listFragment.loadDataFristTime("2");
                break;
            case R.id.rl4:
                // each tap flips the price order between "-3" (selected) and "3"
                tv4Order = "-3".equals(tv4Order) ? "3" : "-3";
                // The selected state follows "-3", so the tab's selected look tells the two price
                // orders apart.
                tv4.setSelected("-3".equals(tv4Order));
                selectSort(tv4);
                listFragment.loadDataFristTime(tv4Order);
                break;
            default:
                break;
        }
    }
}
