/*
 * Hosts one RankFragment in the fl_rank container after colouring the status and navigation bars
 * through mImmersionBar.
 */
package com.vellator.fanshop.home.ranking;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.fragments.brand.RankFragment;

public class RankActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        mImmersionBar.statusBarColor(R.color.color_D2A967).navigationBarColor(R.color.black).init();
        // On recreation the fragment manager restores the earlier RankFragment itself, so
        // returning here keeps a second copy from being added.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager rankFragmentManager = getSupportFragmentManager();
        FragmentTransaction rankTransaction = rankFragmentManager.beginTransaction();
        RankFragment bangDanFragment = new RankFragment();
        rankTransaction.add(R.id.fl_rank, bangDanFragment);
        // Lets the commit go through even if the activity state was already saved, at the risk of
        // that commit missing from a later restore.
        rankTransaction.commitAllowingStateLoss();
    }
}
