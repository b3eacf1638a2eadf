/*
 * Hosts SpecialFragment in the fl_special container of a layout with a white status bar.
 */
package com.vellator.fanshop.nineofnine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;

public class SpecialGoodsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        SPConfigManager.getDefaultSpString("sex");
        mImmersionBar.statusBarColor(R.color.white).init();

        RelativeLayout rl_special_root = (RelativeLayout) findViewById(R.id.rl_special_root);
        FragmentManager rankFragmentManager = getSupportFragmentManager();
        FragmentTransaction rankTransaction = rankFragmentManager.beginTransaction();
        SpecialFragment bangDanFragment = new SpecialFragment();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores its own instance. commitAllowingStateLoss commits even after state has been
        // saved, at the cost of that change being lost.
        if (savedInstanceState == null) {
            rankTransaction.add(R.id.fl_special, bangDanFragment);
        }
        rankTransaction.commitAllowingStateLoss();

    }


}
