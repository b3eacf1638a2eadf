package com.vellator.fanshop.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Pager of a fixed list of fragments, with the page titles a TabLayout shows. Page ids start at
 * baseId: a screen that rebuilds its pages passes a new base so the new fragments don't collide
 * with the old ones kept by the FragmentManager (FragmentPagerAdapter finds a page's fragment by
 * its id).
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;
    private long mBaseId;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        this(fm, fragments, titles, 0);
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles, long baseId) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
        mBaseId = baseId;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles != null && position < mTitles.length) {
            return mTitles[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return mBaseId + position;
    }

    /**
     * After a change of the list every page is laid out anew from it.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
