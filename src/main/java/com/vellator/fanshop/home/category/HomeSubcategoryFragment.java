/*
 * Shows one top-level category's children in a three-column grid, and opening a child starts
 * SearchCategoryActivity with the child's title. newInstance packs the section index and the full
 * category list into the fragment arguments, onCreate reads them back into fields, and
 * onCreateView hands both to HomeSubcategoryFragmenAdapter. The click callback gets the section
 * index back as a string and uses it with the position to find the child again in the same list.
 */
package com.vellator.fanshop.home.category;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.bean.ShopTypeListBean;

import java.util.ArrayList;
import java.util.List;

public class HomeSubcategoryFragment extends Fragment {
    private static final String ARGS_SECTION_NUMBER = "section_number";
    private static final String ARGS_SHOP_TYPES = "args_shop_types";

    private int sectionNumber;
    private List<ShopTypeListBean.MsgBean> shopTypes;

    RecyclerView tvSubcategoryList;

    public HomeSubcategoryFragment() {
    }

    public static HomeSubcategoryFragment newInstance(int sectionNumber, List<ShopTypeListBean.MsgBean> shopTypes) {
        Bundle args = new Bundle();
        args.putInt(ARGS_SECTION_NUMBER, sectionNumber);
        // The cast needs the caller to pass an ArrayList whose elements are Parcelable; any other
        // List implementation fails here with ClassCastException.
        args.putParcelableArrayList(ARGS_SHOP_TYPES, (ArrayList<? extends Parcelable>) shopTypes);
        HomeSubcategoryFragment fragment = new HomeSubcategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments sectionNumber stays 0 and shopTypes stays null, and the adapter would
        // then fail when it first reads the list.
        if (getArguments() != null) {
            // A missing key yields -1, which the adapter would pass to List.get and fail on.
            sectionNumber = getArguments().getInt(ARGS_SECTION_NUMBER, -1);
            shopTypes = getArguments().getParcelableArrayList(ARGS_SHOP_TYPES);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subcategory, container, false);

        tvSubcategoryList = view.findViewById(R.id.rv_subcategory_list);
        tvSubcategoryList.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        HomeSubcategoryFragmenAdapter sortFragmentItemAdapter = new HomeSubcategoryFragmenAdapter(getActivity(),
                sectionNumber, shopTypes);
        tvSubcategoryList.setAdapter(sortFragmentItemAdapter);
        // type[0] carries String.valueOf(sectionNumber) from the adapter; parsing it back picks
        // the entry, e.g. "2" and position 4 select shopTypes.get(2).getChildren().get(4).
        sortFragmentItemAdapter.setOnItemClickLitener((itemView, position, type) -> {
            ShopTypeListBean.MsgBean.ChildrenBean subcategory
                    = shopTypes.get(Integer.valueOf(type[0])).getChildren().get(position);

            SearchCategoryActivity.start(getActivity(), SearchCategoryActivity.ORIGIN_CATEGORY, subcategory
                    .getTitle());
        });


        return view;
    }

}
