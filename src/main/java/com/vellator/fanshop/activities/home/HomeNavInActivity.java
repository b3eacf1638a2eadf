/*
 * Shows one home-screen entry's goods list. start packs type, title and api into the intent, and
 * onCreate titles the toolbar and places an ItemFragment1 built from those extras in
 * fl_goods_list.
 */
package com.vellator.fanshop.activities.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.fragments.ItemFragment1;

/**
 * A home entry's goods list (e.g. big coupons, a nine-grid activity): the goods of the api for
 * the type, under the entry's title.
 */
public class HomeNavInActivity extends ShareBaseActivity {

    public static void start(Activity activity, int type, String title, String api) {
        Intent intent = new Intent(activity, HomeNavInActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("api", api);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        Intent intent = getIntent();
        initToolBar(intent.getStringExtra("title"));
        // Only on a fresh start: after recreation the fragment manager restores the existing list,
        // and adding another would stack a second list in the container.
        if (savedInstanceState == null) {
            int type = intent.getIntExtra("type", 0);
            // The type also serves as the source detail, as its decimal string; for example, type
            // 3 gives "3" next to SRC_TYPE.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_goods_list, ItemFragment1.newInstance(type, intent.getStringExtra("api"),
                            "SRC_TYPE", String.valueOf(type)))
                    .commit();
        }
    }
}
