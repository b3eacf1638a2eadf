/*
 * Shows the benefits list passed in the intent as a two-column grid, reusing the tab-list layout
 * with its tabs hidden; nothing is fetched.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.recyclerView.MemberHandPickAdapter;
import com.vellator.fanshop.entities.MemberInterests;

import java.util.ArrayList;
import java.util.List;

/**
 * All member benefits of the members page (extra "interestsList") in a grid.
 */
public class MemberHandPickActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrc_activity_tab_list);
        initToolBar("精选专区");
        // The shared layout's tab strip has no role on this screen.
        findViewById(R.id.tabs).setVisibility(View.GONE);
        List<MemberInterests> interests = (List<MemberInterests>) getIntent().getSerializableExtra("interestsList");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A missing extra gives an empty grid rather than a null list for the adapter.
        recyclerView.setAdapter(new MemberHandPickAdapter(this, interests != null ? interests : new ArrayList<MemberInterests>()));
    }
}
