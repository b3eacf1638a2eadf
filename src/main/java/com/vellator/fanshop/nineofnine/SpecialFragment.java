/*
 * Shows a four-tab product listing screen: a banner header, a tab strip, sort buttons and a pager
 * of ItemFragment1 list pages, all under a pull-to-refresh frame. initView finds the views, sets
 * up pull-to-refresh and a scroll listener, then calls setFlowLayoutView, initContent (which
 * builds the pages, the adapter and the tabs) and getViewHeight, in that order. Two shared fields
 * drive every reload: INDEX (the visible tab) and order (the current sort code). Each reload hands
 * the page the sort code and its tabMap childType. Tab changes, sort buttons and pull-to-refresh
 * all reload the page at INDEX.
 */
package com.vellator.fanshop.nineofnine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.fragments.BaseFragment;
import com.vellator.fanshop.fragments.ItemFragment1;
import com.vellator.fanshop.utils.DevicesUtils;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.ParseBannerJumpUtil;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Maps each tab position, as a string "0" to "3", to an event key name.
     */
    public static Map<String, String> onEventKeys = new HashMap<String, String>() {
        {
            put("0", "special_jingXuan");
            put("1", "special_9_9");
            put("2", "special_19_9");
            put("3", "special_29_9");
        }
    };
    /**
     * Cached between onCreateView calls, so the layout is inflated and initView runs once per
     * fragment instance.
     */
    View rootView;
    NinedotnineTopView mFlowLayout;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Tab titles; the length of this array (4) sets how many pages and tabs are built and how wide
     * each tab is.
     */
    private String[] TITLE;
    private RelativeLayout rlTitle;
    private LinearLayout llTop;
    private ViewPager pager;
    private ArrayList<Fragment> mFragments;
    /**
     * Sort code sent with every reload; "0" matches tv1 being the disabled, active button at
     * start.
     */
    String order = "0";


    private int screenWidth;
    private TabLayout tabLayout;
    private ImageView mPriceType;


    private ImageView txt_title;

    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;

    //页面子类型

    private HashMap<Integer, String> tabMap = new HashMap<Integer, String>() {
        {
            // Tab position to the childType given to each page in its arguments and passed again
            // on every reload, e.g. position 2 loads with "19".
            put(0, "8");
            put(1, "9");
            put(2, "19");
            put(3, "29");
        }

    };

    /**
     * Icon shown for each tab position while that tab is not selected; keys must cover 0 to
     * TITLE.length - 1.
     */
    private HashMap<Integer, Integer> tabMapResNormal = new HashMap<Integer, Integer>() {
        {
            put(0, R.mipmap.icon_special_jx_normal);
            put(1, R.mipmap.icon_special_99_normal);
            put(2, R.mipmap.icon_special_19_normal);
            put(3, R.mipmap.icon_special_29_normal);

        }

    };
    /**
     * Icon shown for the selected tab, keyed the same way as tabMapResNormal.
     */
    private HashMap<Integer, Integer> tabMapResSelected = new HashMap<Integer, Integer>() {
        {
            put(0, R.mipmap.icon_special_jx_selected);
            put(1, R.mipmap.icon_special_99_selected);
            put(2, R.mipmap.icon_special_19_selected);
            put(3, R.mipmap.icon_special_29_selected);

        }

    };

    /**
     * Price icon keyed by price sort code: 0 for the neutral state, 3 and -3 for the two
     * directions tv4 toggles between.
     */
    private HashMap<Integer, Integer> tabPriceId = new HashMap<Integer, Integer>(){
        {
            put(0,R.mipmap.icon_price_normal);
            put(3,R.mipmap.icon_price_up);
            put(-3,R.mipmap.icon_price_down);

        }
    };

    /**
     * Position of the tab currently shown; read by getDataByOrder, the pull-to-refresh reload and
     * the tab listener.
     */
    int INDEX = 0;


    private int searchY = 0;
    /**
     * Element 3 of DisplayUtil.getLocation for the tab strip, filled after the first layout pass;
     * 0 until then.
     */
    private int tabY = 0;
    private int mFlowLayoutY = 0;       //记录轮播图底部高度


    private int searchHeight = 0;       //搜索栏高度
    private int searchCopyHeight = 0;

    private int statusBarHeight = 0;
    private int itemTopHeight = 0;
    private ScrollableLayout scrollableLayout;


    /**
     * Nothing shown sets this or reads it.
     */
    private boolean isTabChange = false;
    /**
     * Turns true once scrolling passes tabY + mFlowLayoutY; nothing shown sets it back to false.
     */
    private boolean isRefreshTitleBg = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view and detaches it from any old parent, because adding a view that
        // already has a parent throws IllegalStateException.
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the container.
            rootView = inflater.inflate(R.layout.fragment_special_goods, null);
            initView(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected void initView(View view) {
        statusBarHeight = DevicesUtils.getStatusBarHeight(mContext);

        // Four titles, one per tab, in the same order as tabMap and the icon maps.
        TITLE = new String[]{getString(R.string.special_tab_1), getString(R.string.special_tab_2), getString(R.string.special_tab_3),getString(R.string.special_tab_4)};
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        // With four pages a limit of 3 keeps every page alive, so switching tabs does not destroy
        // the other lists.
        pager.setOffscreenPageLimit(3);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        txt_title = (ImageView) view.findViewById(R.id.txt_title);
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.list_detail_particulars_swipe);


        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
        mFlowLayout = (NinedotnineTopView) view.findViewById(R.id.fl_special);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        // Hidden, yet it still gets a click listener, so its "4" sort code is reachable only if it
        // is made visible.
        tv5.setVisibility(View.GONE);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        mPriceType = (ImageView) view.findViewById(R.id.tv_price_type);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv4.setOnClickListener(this);
        // A disabled button marks the active sort; tv1 matches the initial order "0".
        tv1.setEnabled(false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs_special);
        DisplayMetrics sd = getResources().getDisplayMetrics();
        // Screen width in pixels, used by tab_icon to size every tab.
        screenWidth = sd.widthPixels;

        view.findViewById(R.id.imgBack).setOnClickListener(this);
        view.findViewById(R.id.imgBack1).setOnClickListener(this);
        //初始化PTR下拉刷新
        setupPullToRefresh();

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(View currentView, int currentY, int maxY, int dis) {

                // Example: with tabY 300 and mFlowLayoutY 500, the flag turns true once currentY
                // passes 800.
                if (currentY > tabY + mFlowLayoutY) {
                    isRefreshTitleBg = true;

                } else {
                    if (isRefreshTitleBg) {
                    } else {
                    }
                }
            }
        });
        // Banner first, then pages and tabs, then the measuring listeners, which need the tab
        // strip and banner views to be in place.
        setFlowLayoutView();
        initContent();
        getViewHeight();

    }

    private void  getViewHeight(){

        // Each listener fires after layout, records the view's location, then removes itself on
        // API 16 and above; below that it stays and updates the value on every layout pass.
        final ViewTreeObserver vto = tabLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabY = DisplayUtil.getLocation(tabLayout)[3];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        final ViewTreeObserver vto1 = mFlowLayout.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFlowLayoutY = DisplayUtil.getLocation(mFlowLayout)[3];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void setFlowLayoutView() {
        // Banner list cached under "nine_banner"; an empty list hides the banner, while a missing
        // entry leaves the view as laid out.
        if (SPConfigManager.getObject("nine_banner") != null) {

            final List<Bannel> banners = (List<Bannel>) SPConfigManager.getObject("nine_banner");
            if (banners != null && banners.size() != 0) {
                mFlowLayout.setMaps(banners);
                mFlowLayout.initView();
                mFlowLayout.setclickCallBack(new ExcGoldGridView.ClickCallBack() {
                    @Override
                    public void setClickCallBack(View v, int taskId) {
                        // taskId is used as an index into banners, so it must be within 0 to
                        // banners.size() - 1.
                        Bannel bannel = banners.get(taskId);
                        // A "search_page" banner opens the search screen with its title as the
                        // keyword; every other type goes to ParseBannerJumpUtil.
                        if ("search_page".equals(bannel.getType())) { //页面打开方式
                            //关键词搜索加关键词
                            Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
                            intent.putExtra("type", 0);
                            // A null or empty title is sent as "" so the extra is never null.
                            intent.putExtra("searchKey", TextUtils.isEmpty(bannel.getTitle()) ? "" : bannel.getTitle());
                            startActivity(intent);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }  else {
                            ParseBannerJumpUtil.jumpByBannerType(mContext, bannel);
                        }

                    }
                });

            } else {
                mFlowLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 按排序方式重新加载当前tab的数据
     */
    private void getDataByOrder(String order) {
        // Stored so later tab switches reuse this sort, then only the visible page is reloaded
        // with its own childType.
        this.order = order;
        ((ItemFragment1) mFragments.get(INDEX)).loadDataFristTime(order, tabMap.get(INDEX));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setSearchAlpha(LinearLayout view, float alpha) {

        // alpha runs from 0 to 1 and is scaled to 0–255 with truncation, e.g. 0.5 gives 127.
        view.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));

        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View sView = view.getChildAt(i);
            if (sView instanceof LinearLayout) {
                LinearLayout sView1 = (LinearLayout) sView;
                // Nested LinearLayout backgrounds, their images and the grey #999999 hint text all
                // fade with the same alpha as the outer background.
                sView1.getBackground().setAlpha((int) (alpha * 255));
                int sView1Count = sView1.getChildCount();
                for (int n = 0; n < sView1Count; n++) {
                    View sView2 = sView1.getChildAt(n);
                    if (sView2 instanceof ImageView) {
                        ((ImageView) sView2).setImageAlpha((int) (alpha * 255));
                    }
                    if (sView2 instanceof TextView)
                        ((TextView) sView2).setHintTextColor(Color.argb((int) (alpha * 255), 0x99, 0x99, 0x99));
                }
            } else if (sView instanceof ImageView) {
                ((ImageView) sView).setImageAlpha((int) (alpha * 255));
            }


        }
    }

    /**
     * 填充可滑动的fragment
     */
    private void initContent() {
        // Starts on the first page, to match the tab selected by createTab.
        INDEX = 0;
        mFragments = new ArrayList<Fragment>();
        for (int i = 0; i < TITLE.length; i++) {
            ItemFragment1 listFragment = new ItemFragment1();
            listFragment.setScrollableLayout(scrollableLayout);
            Bundle bundle = new Bundle();
            // Every page calls the same API with type 0; only childType tells the pages apart.
            bundle.putString("api", "v1/public/shop/coupon/activity/index/new");
            bundle.putInt("type", 0);
            bundle.putString("childType", tabMap.get(i));
            bundle.putString("from_type", "fromSearch");
            listFragment.setArguments(bundle);
            mFragments.add(listFragment);
        }

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments, TITLE);
        pager.setAdapter(adapter);

        // Tabs are built after the adapter is set, since the listeners added there link the pager
        // and the tab strip.
        createTab();

    }

    /**
     * 生成tab
     */
    private void createTab() {
        if (tabMap != null) {
            int parentSize = TITLE.length;
            for (int i = 0; i < parentSize; i++) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon(TITLE[i], i)));
            }
        }

        // These two listeners keep pager swipes and tab taps in step in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        // The scrollable layout starts out tracking page 0, matching INDEX.
        scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment1) mFragments.get(0));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Acts only when the position really changes: it reloads the new page with the
                // current order, points the scroll helper at it and updates the colours and icons.
                if (INDEX != tab.getPosition()) {
                    INDEX = tab.getPosition();
                    ((ItemFragment1) mFragments.get(INDEX)).loadDataFristTime(order, tabMap.get(INDEX));
                    scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment1) mFragments.get(INDEX));
                    setTabSelected(INDEX);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Sets the first tab's colour and icon, since no selection event fires for it.
        setTabSelected(0);
        // Posted to the tab strip, so the widths are read after layout has measured them.
        reflex(tabLayout);
    }


    /**
     * 调整tablayout中各tab的宽度和间距
     *
     * @param tabLayout
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //拿到tabLayout的mTabStrip
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                // 18 dp, the gap added on each side of every tab.
                int dp10 = DisplayUtil.dp2px(18);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    // mTabStrip holds one tab view per tab; each is given its TextView's width
                    // with 18 dp margins on both sides.
                    ViewGroup tabView = (ViewGroup) mTabStrip.getChildAt(i);
                    int childCount = tabView.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        View itemView = tabView.getChildAt(j);
                        if (itemView instanceof TextView) {
                            TextView mTextView = (TextView) itemView;
                            int width = 0;
                            if (j == 0) {
                                width = (int) mTextView.getMeasuredWidth();
                            } else {
                                width = (int) mTextView.getMeasuredWidth();

                            }
                            //设置tab左右间距为18dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                            tabView.setPadding(0, 0, 0, 0);

                            // The width was read before this call, so it is the width from the
                            // last layout pass.
                            mTextView.measure(0, 0);

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();

                            params.width = width;
                            params.leftMargin = dp10;
                            params.rightMargin = dp10;
                            tabView.setLayoutParams(params);

                            tabView.invalidate();
                        }

                    }

                }

            }
        });
    }


    /**
     * Only the tab at index gets main_color and its selected icon; every other tab gets black_tab
     * and its normal icon.
     */
    private void setTabSelected(int index) {
        int parentSize = TITLE.length;
        for (int i = 0; i < parentSize; i++) {
            if (i != index) {
                setTabTextColor(i, R.color.black_tab, tabMapResNormal.get(i),  false);
            } else {
                setTabTextColor(i, R.color.main_color, tabMapResSelected.get(index) , true);
            }
        }
    }

    /**
     * 设置tab颜色
     *
     * @param index
     * @param color
     */
    private void setTabTextColor(int index, int color,int resId,boolean isSelected) {
        // The custom view from tab_icon must have a LinearLayout root, or this cast fails.
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getTabAt(index).getCustomView();//获得TAB

        if (mTabStrip != null) {

            for(int j = 0;j<mTabStrip.getChildCount();j++){
                View tabview= mTabStrip.getChildAt(j);

                if(tabview instanceof TextView){
                    TextView mTextView = (TextView) tabview;
                    mTextView.setTextColor(getResources().getColor(color));

                }
                if(tabview instanceof ImageView){
                    ImageView imageView = (ImageView) tabview;

                    // The icon is loaded through ImageLoader from the resource id.
                    ImageLoader.getInstance().displayImage(mContext, resId, imageView);
                }

                tabview.invalidate();
            }



        }

    }


    private View tab_icon(String title, int num) {
        View view = LayoutInflater.from(mContext).inflate(R.layout
                .view_tab_item, null);
        // Each tab is a fifth of the screen wide for four titles, e.g. 1080 px gives 216 px, and
        // 60 dp tall.
        view.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / (TITLE.length + 1), DisplayUtil.dp2px(60)));

        TextView tv = (TextView) view.findViewById(R.id.tab_content_text);
        Button button = (Button) view.findViewById(R.id.tab_intor);

        tv.setText(title);
        tv.setTextColor(R.drawable.selector_rank_tab_text);

        ImageView im = (ImageView) view.findViewById(R.id.tab_content_image);

        // Every tab starts with its normal icon; setTabSelected swaps in the selected one.
        ImageLoader.getInstance().displayImage(mContext, tabMapResNormal.get(num), im);
        return view;
    }

    /**
     * 初始化PTR下拉刷新
     */
    private void setupPullToRefresh() {
        // header
        final MyPtrRefresherHeadView header = new MyPtrRefresherHeadView(getActivity());
        // The header is both the view and a UI handler, so it follows each pull and refresh state.
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scrollable layout reports it can.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skipped when the fragment has no activity or it is finishing; the host must be a
                // BaseActivity for mHandler.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The header closes after 500 ms, and the reload at 600 ms runs after
                            // that; the reload uses whatever INDEX is at that moment.
                            mPtrFrame.refreshComplete();
                        }
                    }, 500);
                    ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ItemFragment1) mFragments.get(INDEX)).loadDataFristTime();
                        }
                    }, 600);
                }
            }
        });

        // Refresh fires once the pull passes 1.2 times the header height, on release because
        // setPullToRefresh is false, and the header stays open while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
            case R.id.imgBack1:
                // Either back button closes the host activity.
                if (mActivity != null) {
                    mActivity.finish();
                }
                break;

            // Opens the search screen with type 0 and no keyword.
            case R.id.img_other: {
                Intent intent = new Intent(mActivity, SearchCategoryActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }

            case R.id.rl4:
            case R.id.tv4:
                // tv4 stays enabled, so repeated taps keep toggling the price direction.
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv5.setEnabled(true);

                // Starting from "3", the first tap gives "-3" with tv4 selected, the next gives
                // "3" with it cleared.
                if(tv4Order.equals("-3")){
                    tv4.setSelected(false);
                    tv4Order = "3";
                }else {
                    tv4.setSelected(true);
                    tv4Order = "-3";
                }
                mPriceType.setImageResource(tabPriceId.get(Integer.valueOf(tv4Order)));
                tv4.setTextColor(getResources().getColor(R.color.main_color));

                getDataByOrder(tv4Order);
                break;
            // Each sort button disables itself to mark it active, enables the rest, resets the
            // price icon and colour, and reloads with its code: tv1 "0", tv2 "1", tv3 "2", tv5
            // "4".
            case R.id.tv1:
                tv1.setEnabled(false);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv4.setEnabled(true);
                tv5.setEnabled(true);
                // tv4Order is left as it was, so the next price tap carries on from the last
                // direction.
                tv4.setSelected(false);
                getDataByOrder("0");
                mPriceType.setImageResource(tabPriceId.get(0));
                tv4.setTextColor(getResources().getColor(R.color.black_tab));

                break;
            case R.id.tv2:
                tv1.setEnabled(true);
                tv2.setEnabled(false);
                tv3.setEnabled(true);
                tv5.setEnabled(true);
                tv4.setEnabled(true);
                tv4.setSelected(false);
                tv4.setTextColor(getResources().getColor(R.color.black_tab));
                getDataByOrder("1");
                mPriceType.setImageResource(tabPriceId.get(0));
                break;
            case R.id.tv3:
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(false);
                tv4.setEnabled(true);
                tv5.setEnabled(true);
                tv4.setSelected(false);
                tv4.setTextColor(getResources().getColor(R.color.black_tab));

                getDataByOrder("2");
                mPriceType.setImageResource(tabPriceId.get(0));

                break;
            case R.id.tv5:
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv4.setEnabled(true);
                tv4.setSelected(false);
                tv5.setEnabled(false);
                tv4.setTextColor(getResources().getColor(R.color.black_tab));

                getDataByOrder("4");
                mPriceType.setImageResource(tabPriceId.get(0));

                break;
        }
    }

    /**
     * Last price direction sent, "3" or "-3"; starting at "3" makes the first price tap send "-3".
     */
    String tv4Order = "3";
}
