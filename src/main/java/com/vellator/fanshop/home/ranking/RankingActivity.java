/*
 * A ranking screen with nine tabs, each an ItemFragment2 loading the same request path for one
 * type code, inside a ScrollableLayout wrapped by a pull-to-refresh frame. TITLE, TYPE and
 * onEventKeys line up by position: tab i shows TITLE[i], loads TYPE[i] and logs the event under
 * the key for i. INDEX holds the selected tab and is shared by the tab listener and the refresh
 * handler, which reloads that tab's fragment. After the tabs are built, reflex() resizes each tab
 * view through reflection so the tab indicator is as wide as its text.
 */
package com.vellator.fanshop.home.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.fragments.ItemFragment2;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankingActivity extends BaseActivity {

    private String[] TITLE = {"全部", "数码", "配饰", "居家", "美妆", "美食", "内衣", "母婴", "其他"};
    /**
     * Type code per tab, in the same order and of the same length as TITLE; tab 0 sends 0.
     */
    private int[] TYPE = {0, 12, 5, 10, 4, 11, 3, 9, 14};

    // Analytics event keys, indexed by tab position
    public static Map<String, String> onEventKeys = new HashMap<String, String>() {
        {
            put("0", "list_zongbang");
            put("1", "list_shuma");
            put("2", "list_peishi");
            put("3", "list_jujia");
            put("4", "list_meizhuang");
            put("5", "list_meishi");
            put("6", "list_neiyi");
            put("7", "list_muying");
            put("8", "list_other");
        }
    };
    /**
     * tab布局
     */
    TabLayout tabLayout;
    /**
     * 页卡内容
     */
    ViewPager pager;

    ScrollableLayout scrollableLayout;

    ArrayList<Fragment> mFragments;

    int titleHeight;
    int imgTopHeight;
    /**
     * Position of the selected tab; the refresh handler uses it to choose which fragment to
     * reload.
     */
    int INDEX;

    public static void start(Context context) {
        Intent intent = new Intent(context, RankingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initView();
    }

    protected void initView() {
        titleHeight = DisplayUtil.dp2px(50);
        // 600/1125 of the screen width; on a 1080 px wide screen, 600 * 1080 / 1125f = 576. The
        // int product is formed before the float division.
        imgTopHeight = (int) (600 * getResources().getDisplayMetrics().widthPixels / 1125f);
        mPtrFrame = findViewById(R.id.rotate_header_list_view_frame);
        scrollableLayout = findViewById(R.id.scrollable_layout);
        pager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);
        findViewById(R.id.iv_ranking_back).setOnClickListener(v->finish());
        // Views have to be found first, since setView starts with setupPullToRefresh, which uses
        // mPtrFrame.
        setView();
    }

    protected void setView() {
        setupPullToRefresh();
        INDEX = 0;
        int i = 0;

            mFragments = new ArrayList<>();
            for (i = 0; i < TITLE.length; i++) {
                ItemFragment2 listFragment = ItemFragment2.newInstance(
                        TYPE[i] , "v1/public/shop/coupon/activity/index/new", "0", "20", false,true, "SRC_RANK", "");
                mFragments.add(listFragment);
            }

            FragmentManager fm = getSupportFragmentManager();
            BaseFragmentAdapter adapter = new BaseFragmentAdapter(fm, mFragments, TITLE);
            pager.setAdapter(adapter);
            // The first page is made the scroll target directly, because the listener added below
            // only reacts to later tab changes.
            scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment2) mFragments.get(0));
            tabLayout.setupWithViewPager(pager);

            for (i = 0; i < TITLE.length; i++) {
                TabLayout.Tab localTab = tabLayout.getTabAt(i);
                // The position stored as a tag is read back with parseInt in onTabSelected, and
                // tabs without a tag are skipped there.
                localTab.setTag(i);
                // Tab 0 is selected before the listener is added, so no analytics event is logged
                // for the first tab.
                if (i == 0)
                    localTab.select();
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getTag() != null) {
                        int i = Integer.parseInt(tab.getTag().toString());
                        INDEX = i;
                        // This tab is already the selected one, so TabLayout reports it as
                        // reselected and onTabSelected does not run again.
                        tabLayout.getTabAt(i).select();
                        // Prefixing "" turns the position into the map key, for example 3 into "3"
                        // for list_jujia.
                        MobclickAgent.onEvent(RankingActivity.this, onEventKeys.get(""+INDEX));
                        // Scrolling and the canPtr check then work on the list that is now
                        // visible.
                        scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment2) mFragments.get(i));
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            reflex(tabLayout);
    }

    public void reflex(final TabLayout tabLayout){
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @SuppressWarnings("unused")
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // 左右的
                    int dp10 = DisplayUtil.dp2px(16);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        mTextView.measure(0, 0);
                        int width = mTextView.getMeasuredWidth();
                        //设置tab左右间距为16dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Padding was set to 0 above, so the tab view is exactly as wide as its
                        // text, and the indicator follows that width.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }


    private PtrClassicFrameLayout mPtrFrame;

    private void setupPullToRefresh() {
        final MyPtrRefresherHeadView headerView = new MyPtrRefresherHeadView(this);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while ScrollableLayout reports it can refresh, which keeps
                // pulls from fighting the list's own scrolling.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (this != null) {
                    // The header is released at 500 ms and the reload of the page at INDEX follows
                    // at 600 ms.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    }, 500L);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ItemFragment2) mFragments.get(INDEX)).loadDataFristTime("0");
                        }
                    }, 600L);
                }
                // 拉刷新
            }
        });

        // Pulls need 1.7 times the finger travel, and the header has to be dragged to 1.2 times
        // its height to trigger a refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With this false, refresh starts when the finger is released rather than while pulling,
        // and the header stays shown until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

}
