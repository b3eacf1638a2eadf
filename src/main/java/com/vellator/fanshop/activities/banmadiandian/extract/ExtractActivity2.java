/*
 * Two-tab withdrawal screen: a ViewPager holds one ExtractItemFragment per title and is bound to a
 * SlidingTabLayout. A tag flow layout offers fixed preset amounts with "1元" selected at start.
 * Each selection change shows the selected list in a toast.
 */
package com.vellator.fanshop.activities.banmadiandian.extract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.adapter.StringTagAdapter;
import com.vellator.fanshop.banmadiandian.flexbox.OnFlexboxSubscribeListener;
import com.vellator.fanshop.banmadiandian.flexbox.TagFlowLayout;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ExtractActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * The tab titles drive both fragment creation and getPageTitle, so index i of this array and
     * of mFragments name the same page.
     */
    private final String[] mTitles = {"销售佣金提现", "管理津贴提现"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private StringTagAdapter adapter;
    private List<String> sourceData;
    private List<String> selectItems;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract2);
        initToolBar("提现");
        text_other.setText("提现记录");
        // initData must come first because initViews passes sourceData and selectItems to the
        // StringTagAdapter.
        initData();
        initViews();
        for (String title : mTitles) {
            // Fragments are built once, in title order, before the adapter is created, so getItem
            // can index into the list directly.
            mFragments.add(ExtractItemFragment.getInstance(title));
        }
        ViewPager vp = (ViewPager) findViewById(R.id.vp_2);
        FragmentPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        SlidingTabLayout tabLayout_3 = (SlidingTabLayout) findViewById(R.id.tl_3);
        // Bound after vp.setAdapter, since the tab strip builds its tabs from the adapter's page
        // titles.
        tabLayout_3.setViewPager(vp);
        vp.setCurrentItem(0);
    }

    private void initData() {
        sourceData = new ArrayList<>();
        sourceData.add("1元");
        sourceData.add("5元");
        sourceData.add("10元");
        sourceData.add("20元");
        sourceData.add("50元");
        sourceData.add("100元");
        selectItems = new ArrayList<>();
        // Preselects the first preset so one amount is chosen from the start.
        selectItems.add("1元");
    }

    private void initViews() {
        TagFlowLayout flowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        adapter = new StringTagAdapter(this, sourceData, selectItems);
        adapter.setOnSubscribeListener(new OnFlexboxSubscribeListener<String>() {
            @Override
            public void onSubscribe(List<String> selectedItem) {
                // Shows the list's toString, e.g. "[1元, 5元]" when two tags are selected.
                Toast.makeText(ExtractActivity2.this, selectedItem.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        flowLayout.setAdapter(adapter);
    }


    public void onClick(View v) {
        v.getId();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Safe only while getCount (from mFragments) equals mTitles.length; a larger position
            // would throw.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
