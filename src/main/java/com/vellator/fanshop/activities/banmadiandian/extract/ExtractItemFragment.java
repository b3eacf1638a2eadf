/*
 * Builds the view of one withdrawal tab from its title argument and the cached user info. Nothing
 * is fetched, so the balance is whatever "mineInfo" held when the view was created.
 */
package com.vellator.fanshop.activities.banmadiandian.extract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.DecimalFormatUtil;

/**
 * One tab of ExtractActivity2: the kind of withdrawal (its title) and the cached balance that can
 * be withdrawn.
 */
public class ExtractItemFragment extends Fragment {

    /**
     * Passes the title through arguments, which survive the system recreating the fragment, unlike
     * constructor fields.
     */
    public static ExtractItemFragment getInstance(String title) {
        ExtractItemFragment fragment = new ExtractItemFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extract_item, container, false);
        ((TextView) view.findViewById(R.id.tv_extract_title)).setText(getArguments().getString("title") + "（可提现金额）");
        // With no cached user, the amount shown is 0 formatted rather than a blank field.
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        ((TextView) view.findViewById(R.id.tv_extract_money)).setText("¥ "
                + DecimalFormatUtil.getInstanse().format(userInfo == null ? 0 : userInfo.getAvailable()));
        return view;
    }
}
