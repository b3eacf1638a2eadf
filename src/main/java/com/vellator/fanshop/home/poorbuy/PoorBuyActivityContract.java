/*
 * Holds the interfaces of the poor-buy screen: an empty view interface the activity implements and
 * a presenter interface that supplies the pages and their pager adapter.
 */
package com.vellator.fanshop.home.poorbuy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PoorBuyActivityContract {

    public interface VListener {

    }

    public interface PVListener {
        public List<Fragment> getFragments();
        public FragmentPagerAdapter getAdapter(FragmentActivity context);
    }
}
