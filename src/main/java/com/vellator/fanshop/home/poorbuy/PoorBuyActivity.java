/*
 * Shows one tabbed page for each category passed in through the intent, plus a back button that
 * closes the screen and a search button that opens SearchCategoryActivity. The category list
 * travels as a Serializable extra under "categoryList": start() writes it and createPresenter()
 * reads it back to build the presenter. initView() then takes the pages and a FragmentPagerAdapter
 * from that presenter and links the TabLayout to the ViewPager. initView() relies on the presenter
 * field already being set when it runs.
 */
package com.vellator.fanshop.home.poorbuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.entities.CategoryHome;
import com.vellator.fanshop.home.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PoorBuyActivity extends BaseActivity<PoorBuyActivityContract.VListener, PoorBuyActivityPresenter> implements PoorBuyActivityContract.VListener, View.OnClickListener {

    private FragmentPagerAdapter pageAdapter;
    private List<CategoryHome> categoryList;

    public static void start(Context context, List<CategoryHome> categoryList) {
        Intent intent = new Intent(context, PoorBuyActivity.class);
        // The cast requires the list passed in to be serializable; createPresenter reads it back
        // under the same key.
        intent.putExtra("categoryList", (Serializable) categoryList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poor_buy);
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_search).setOnClickListener(this);
        tabLayout = findViewById(R.id.tl_poor_buy_tabs);
        viewPager = findViewById(R.id.vp_poor_buy_fragment_container);
        // A copy of the presenter's pages; the adapter itself reads the presenter's own list, not
        // this one.
        fragmens.addAll(presenter.getFragments());
        pageAdapter = presenter.getAdapter(this);
        viewPager.setAdapter(pageAdapter);
        // Tabs and their titles are built from the adapter's getPageTitle, so this has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected PoorBuyActivityPresenter createPresenter() {
        // The list is read here because the presenter takes it in its constructor.
        categoryList = (List<CategoryHome>) getIntent().getSerializableExtra("categoryList");
        presenter = new PoorBuyActivityPresenter(this, categoryList);
        return presenter;
    }

    private List<Fragment> fragmens = new ArrayList<Fragment>();
    /**
     * tab布局
     */
    TabLayout tabLayout;
    /**
     * 页卡内容
     */
    ViewPager viewPager;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_search:
                SearchCategoryActivity.start(this,  SearchCategoryActivity.ORIGIN_POOR_BUY, "");
                break;
            default:
                break;
        }
    }
}
