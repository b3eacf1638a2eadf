/*
 * Shows a three-page image guide in a ViewPager built in code, then hands off to the main screen.
 * onCreate saves "showGuide" as true before building the pages, so the flag is set even if the
 * user leaves early. Only the last image reacts to taps. A tap saves sex "1", starts MainActivity
 * and finishes this activity, so Back does not return to the guide.
 */
package com.vellator.fanshop.activities.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.MainActivity;
import com.vellator.fanshop.adapters.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuildActivity extends BaseActivity {
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is a ViewPager created in code rather than inflated, filling the parent
        // both ways.
        setContentView(getRootView());
        TaoApplication.setSpBoolean("showGuide", true);
        init();
    }

    private View getRootView() {
        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }

    /**
     * Pages are three full-screen images stretched with FIT_XY; their order in viewList is the
     * swipe order.
     */
    private void init() {
        List<View> viewList = new ArrayList<>();
        ImageView img1 = new ImageView(this);
        img1.setImageResource(R.mipmap.guild1);
        img1.setScaleType(ImageView.ScaleType.FIT_XY);
        img1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        ImageView img2 = new ImageView(this);
        img2.setImageResource(R.mipmap.guild2);
        img2.setScaleType(ImageView.ScaleType.FIT_XY);
        img2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        ImageView img3 = new ImageView(this);
        img3.setImageResource(R.mipmap.guild3);
        img3.setScaleType(ImageView.ScaleType.FIT_XY);
        img3.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        viewList.add(img1);
        viewList.add(img2);
        viewList.add(img3);

        // Only page three is tappable; the first two pages are left only by swiping.
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin("1");
            }
        });
        MyPagerAdapter adapter = new MyPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
    }

    /**
     * Despite its name, this opens MainActivity rather than a login screen; the sex argument is
     * stored as a string preference.
     */
    private void gotoLogin(String sex) {
        TaoApplication.setSpString("sex", sex);
        MainActivity.start(GuildActivity.this);
        finish();
    }


}
