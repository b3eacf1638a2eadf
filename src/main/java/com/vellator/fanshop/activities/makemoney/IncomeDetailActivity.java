/*
 * Shows four income ledgers as swipeable tabs, each a WalletDetailFragment numbered 1 to 4 in
 * TITLES order. It opens on the tab given by the "pagerIndex" extra, which defaults to 0, the
 * first tab.
 */
package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.fragments.makemoney.WalletDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Income details: one WalletDetailFragment tab for each ledger (days 1–4), opened on the tab of the
 * extra "pagerIndex".
 */
public class IncomeDetailActivity extends BaseActivity {

    /**
     * The order fixes each tab's position and the number passed to its fragment: index i gets i +
     * 1, so "提现记录" at index 3 gets 4.
     */
    private static final String[] TITLES = {"可用余额", "可用收益", "花钱存款", "提现记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrc_activity_tab_pager);
        initToolBar("收益明细");
        List<Fragment> fragments = new ArrayList<>();
        for (int day = 1; day <= TITLES.length; day++) {
            fragments.add(WalletDetailFragment.newInstance(day, TITLES[day - 1]));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of length - 1, here 3, keeps all other pages alive, so switching tabs doesn't
        // destroy and rebuild them.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments, TITLES));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("pagerIndex", 0));
    }
}
