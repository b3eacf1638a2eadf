/*
 * Builds a tabbed pager with one ItemFragmentRank page for each entry of TITLE. Each page gets the
 * TYPE value at the same index, its index, and request settings shared by every page. The
 * TabLayout is linked to the pager, and the back button finishes the host activity.
 */
package com.vellator.fanshop.fragments.brand;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellator.fanshop.R;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking list of RankActivity: one ItemFragmentRank page of the 24-hour ranking per category.
 */
public class RankFragment extends BaseFragment {

    /**
     * TITLE and TYPE are parallel arrays. The loop runs over TITLE.length and indexes TYPE, so the
     * two arrays must keep the same length and order.
     */
    private static final String[] TITLE = {"全部", "数码", "配饰", "居家", "美妆", "美食", "内衣", "母婴", "其他"};
    private static final int[] TYPE = {0, 12, 5, 10, 4, 11, 3, 9, 14};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        view.findViewById(R.id.iv_rank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLE.length; i++) {
            // For example, i = 1 gives a page built with TYPE[1] = 12 and index 1, shown under
            // TITLE[1].
            fragments.add(ItemFragmentRank.newInstance(TYPE[i], "20", "v1/public/shop/coupon/activity/index/new",
                    "SRC_RANK", "", "rank", i, "#D2A967"));
        }
        ViewPager pager = view.findViewById(R.id.vp_rank);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), fragments, TITLE));
        ((TabLayout) view.findViewById(R.id.tl_rank)).setupWithViewPager(pager);
        // setupWithViewPager builds the tabs from the pager adapter's page titles.
        return view;
    }
}
