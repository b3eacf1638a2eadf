package com.vellator.fanshop.activities.banmadiandian.hot24;

import android.os.Bundle;

import com.vellator.fanshop.activities.common.ShareBaseActivity;

/**
 * The Taobao tab of the home page as a screen of its own: the recommended Taobao goods of
 * ItemFragment1_TaoBao, which brings its own title bar and search box.
 */
public class HomeTabTaoBaoActivity extends ShareBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ItemFragment1_TaoBao.newInstance(0, "SRC_TYPE", "0"))
                    .commit();
        }
    }
}
