/*
 * Shows a ranking screen with two progress badges and a pull-to-refresh area that holds a tabbed
 * pager of list fragments. The start-up counts come from the launching intent and decide which
 * badge backgrounds change. One ItemFragment2 is built per title. The tab listener keeps the
 * selected position in index, and the pull-to-refresh handler reads it to reload the visible
 * fragment. The ScrollableLayout is given to every fragment and is pointed at the current one, so
 * scrolling and pull permission follow the visible list.
 */
package com.vellator.fanshop.activities.brand;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.fragments.ItemFragment2;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TQBGoodRankActivity extends ShareBaseActivity {
    @BindView(R.id.tv_rank_demand_one)
    TextView tvRankDemandOne;
    @BindView(R.id.tv_rank_demand_two)
    TextView tvRankDemandTwo;
    @BindView(R.id.vp_rank_fragment_container)
    ViewPager vpRankFragmentContainer;
    @BindView(R.id.tl_rank_sort)
    TabLayout tlRankSort;
    @BindView(R.id.sl_rank)
    ScrollableLayout slRank;

    @BindView(R.id.pcf_rank)
    PtrClassicFrameLayout pcfRank;
    /**
     * Tab labels; each must line up by position with types, since setupViewPager reads types[i]
     * for titles[i].
     */
    private String[] titles = {"全部", "数码", "配饰", "居家", "美食", "美妆", "母婴", "内衣", "其他"};

    /**
     * Category code passed to the fragment at the same position; it must be at least as long as
     * titles or the build loop throws.
     */
    private int[] types = {0, 12, 5,10,11,4,9,3,14};
    private ArrayList<Fragment> fragments;
    /**
     * Position of the selected tab, read by the refresh handler to find the fragment to reload.
     */
    private int index;
    int now_totalcount, now_inviteCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both counts default to 0 when the extra is absent, so neither badge background changes.
        now_totalcount = getIntent().getIntExtra("now_totalcount", 0);
        now_inviteCount = getIntent().getIntExtra("now_inviteCount", 0);
        setContentView(R.layout.activity_tqbrank);
        ButterKnife.bind(this);
        initToolBar("斑马点点排行榜");
        tvRankDemandOne = (TextView) findViewById(R.id.tv_rank_demand_one);
        tvRankDemandTwo = (TextView) findViewById(R.id.tv_rank_demand_two);
        tlRankSort = (TabLayout) findViewById(R.id.tl_rank_sort);
        vpRankFragmentContainer = (ViewPager) findViewById(R.id.vp_rank_fragment_container);
        slRank = (ScrollableLayout) findViewById(R.id.sl_rank);
        pcfRank = (PtrClassicFrameLayout) findViewById(R.id.pcf_rank);
        initView();
    }

    private void initView() {
        setupPullToRefresh();
        setupViewPager();
        // Each badge gets half the screen width less 20dp, minus 5px. For example, with 1080px and
        // dp2px(20)=60: (1080-60)/2-5 = 505 wide, 505*80/352 = 114 high, and the second badge
        // 505*390/352 = 559 wide.
        int width = (int) ((getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(20)) / 2f) - 5;
        int height = (int) (width * 80 / 352f);
        int widthOne = (int) (width * 390 / 352f);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        tvRankDemandOne.setLayoutParams(param);
        RelativeLayout.LayoutParams paramSec = new RelativeLayout.LayoutParams(widthOne, height);
        // Pins the wider second badge to the right edge, while the first keeps the default
        // top-left spot.
        paramSec.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvRankDemandTwo.setLayoutParams(paramSec);
        tvRankDemandOne.setText("1.已参加早起活动\n");
        SpannableString span = new SpannableString("还差一步可加一次瓜分机会");
        span.setSpan(new RelativeSizeSpan(0.8f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置字体大小
        tvRankDemandOne.append(span);

        tvRankDemandTwo.setText("2.已在斑马点点购买\n");
        SpannableString spanto = new SpannableString("成功增加一次瓜分机会");
        spanto.setSpan(new RelativeSizeSpan(0.8f), 0, spanto.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置字体大小
        tvRankDemandTwo.append(spanto);
        // The first badge changes background once at least one invite is counted.
        if (now_inviteCount > 0) {
            tvRankDemandOne.setBackgroundResource(R.mipmap.diyibu2);
        }
        // The second badge needs two or more non-invite counts, for example total 3 with 1 invite
        // gives 2.
        if ((now_totalcount - now_inviteCount) >= 2) {
            tvRankDemandTwo.setBackgroundResource(R.mipmap.dierbu2);
        }
    }

    /**
     * 下拉刷新
     */
    private void setupPullToRefresh() {
        final MyPtrRefresherHeadView header = new MyPtrRefresherHeadView(this);
        pcfRank.setHeaderView(header);
        pcfRank.addPtrUIHandler(header);
        pcfRank.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the scrollable layout reports that it can refresh, so a
                // pull inside a scrolled list is ignored.
                return slRank.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Both callbacks go through the inherited handler and are skipped once the
                // activity is finishing.
                if (!isFinishing()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Closes the header after 300ms, before the reload is posted at 500ms.
                            pcfRank.refreshComplete();
                        }
                    }, 300);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads only the fragment of the selected tab, starting again from
                            // "0".
                            ItemFragment2 itemFragment = (ItemFragment2) fragments.get(index);
                            itemFragment.loadDataFristTime("0");
                        }
                    }, 500);
                }
            }
        });
        // The header must be pulled to 1.2 times its height. Because pull-to-refresh is off, the
        // refresh starts on release, not when that point is reached.
        pcfRank.setResistance(1.7f);
        pcfRank.setRatioOfHeaderHeightToRefresh(1.2f);
        pcfRank.setDurationToClose(200);
        pcfRank.setDurationToCloseHeader(500);
        pcfRank.setPullToRefresh(false);
        pcfRank.setKeepHeaderWhenRefresh(true);
    }

    private void setupViewPager() {
        int i;
        index = 0;
        fragments = new ArrayList<>();
        // Every fragment uses the same endpoint and arguments and differs only by its category
        // code.
        for (i = 0; i < titles.length; i++) {
            ItemFragment2 listFragment = ItemFragment2.newInstance(types[i], "v1/public/shop/coupon/activity/index/new", "0", "20",
                    "SRC_RANK", "");
            listFragment.setScrollableLayout(slRank);
            fragments.add(listFragment);
        }
        FragmentManager fm = getSupportFragmentManager();
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(fm, fragments, titles);
        vpRankFragmentContainer.setAdapter(adapter);
        // Matches the starting index of 0, since no tab-selected event fires for the first tab.
        slRank.getHelper().setCurrentScrollableContainer((ItemFragment2) fragments.get(0));
        // Creates one tab per adapter title, so tab i maps to fragments.get(i).
        tlRankSort.setupWithViewPager(vpRankFragmentContainer);
        for (i = 0; i < titles.length; i++) {
            TabLayout.Tab localTab = tlRankSort.getTabAt(i);
            // The tag stores the position, which the listener parses back to an int.
            localTab.setTag(i);
            if (i == 0) {
                localTab.select();
            }
        }
        // Added after the first tab is selected, so that selection does not reach this listener.
        tlRankSort.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    // Untagged tabs are ignored; every tab built above carries a tag.
                    int index = Integer.parseInt(tab.getTag().toString());
                    TQBGoodRankActivity.this.index = index;
                    tlRankSort.getTabAt(index).select();
                    // Moves scroll and pull tracking to the newly shown list.
                    slRank.getHelper().setCurrentScrollableContainer((ItemFragment2) fragments.get(index));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        reflex(tlRankSort);
    }

    /**
     * 通过反射的方式设置TabLayout
     */
    public void reflex(final TabLayout tabLayout) {

        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            // Posted so it runs after the tab views have been created and attached.
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // Despite the variable name, both side margins are 16dp.
                    int dp10 = DisplayUtil.dp2px(16);

                    // A missing field on any tab throws out of the loop, leaving later tabs
                    // unchanged, and the exception is only printed.
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so each tab view is no wider than its measured text.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        mTextView.measure(0, 0);
                        // measure(0, 0) passes an unspecified spec, so the width is the text's
                        // natural width.
                        int width = mTextView.getMeasuredWidth();

                        //设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        // Requests a redraw so the tab is shown at its new size.
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
