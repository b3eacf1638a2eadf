package com.vellator.fanshop.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.vellator.fanshop.views.dialog.CommonPopup;

/**
 * Base of the goods and home pages. It keeps the host activity and its context once attached;
 * the pages build {@link #commonPopup} (the progress popup shown before opening a shop page)
 * themselves.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected CommonPopup commonPopup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commonPopup != null && commonPopup.isShowing()) {
            commonPopup.dismiss();
        }
        commonPopup = null;
    }
}
