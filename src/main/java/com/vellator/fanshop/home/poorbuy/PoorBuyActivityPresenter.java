/*
 * Builds the pages of the poor-buy screen from the category list it is given, one ItemFragment1
 * for each category. Every page gets its category id and the same request path and trailing
 * arguments. getFragments creates the list once and then hands out that same list. The adapter
 * from getAdapter reads that list by position, so getFragments has to run before the adapter is
 * asked for pages.
 */
package com.vellator.fanshop.home.poorbuy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellator.fanshop.entities.CategoryHome;
import com.vellator.fanshop.fragments.ItemFragment1;
import com.vellator.fanshop.home.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PoorBuyActivityPresenter extends BasePresenter<PoorBuyActivityContract.VListener> implements PoorBuyActivityContract.PVListener {
    private PoorBuyActivityContract.VListener vListener;
    private List<CategoryHome> categoryList;
    private List<Fragment> fragmens;
    public PoorBuyActivityPresenter(PoorBuyActivityContract.VListener vListener, List<CategoryHome> categoryList) {
        this.vListener = vListener;
        this.categoryList = categoryList;
    }
    @Override
    public List<Fragment> getFragments() {
        // Built on the first call only; later calls return the same list and the same fragment
        // instances.
        if(fragmens == null) {
            fragmens = new ArrayList<>();
            for (int i = 0; i < categoryList.size(); i++) {
                ItemFragment1 listFragment = ItemFragment1.newInstance(categoryList.get(i).getId(), "v1/public/shop/coupon/nine/index", "SRC_TYPE", "0");
                fragmens.add(listFragment);
            }
        }
        return fragmens;
    }

    @Override
    public FragmentPagerAdapter getAdapter(FragmentActivity context) {
        // Page i shows fragment i under the name of category i, so both lists have to keep the
        // same length and order.
        FragmentPagerAdapter pageAdapter = new FragmentPagerAdapter(context.getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmens.get(position);
            }

            @Override
            public int getCount() {
                return fragmens.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categoryList.get(position).getName();
            }
        };
        return pageAdapter;
    }
}
