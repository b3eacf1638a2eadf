package com.vellator.fanshop.activities.banmadiandian.myteam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * The team pages: one MyTeamCardFragment per tab (tab n is team level n), all showing the one
 * member list the screen refills for the tab it loads.
 */
public class TeamPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"直属成员", "间接成员"};

    private List<TeamInfo> mTeamInfos;

    public TeamPagerAdapter(FragmentManager fm, List<TeamInfo> teamInfos) {
        super(fm);
        mTeamInfos = teamInfos;
    }

    /**
     * Shows the members now in the list (the same list or a new one) on the pages.
     */
    public void updateData(List<TeamInfo> teamInfos) {
        if (teamInfos != mTeamInfos) {
            mTeamInfos.clear();
            mTeamInfos.addAll(teamInfos);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return MyTeamCardFragment.getInstance(mTeamInfos);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /**
     * The pages are laid out anew after an update, so each shows the list as it is now.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
