/*
 * Home screen fragment that shows a banner carousel, a category grid and one sortable product list
 * under a pull-to-refresh frame. onCreateView inflates the layout once and caches it. initView
 * then attaches the banner pager, binds the grid and builds the list page. Banners and categories
 * arrive through setters and are plain fields, so they must be set before the view is first built
 * or before reCreate() is called. Sort tabs and pull-to-refresh both reload the single
 * ItemFragment1 child. They share mOrder, so a refresh repeats the last chosen sort.
 */
package com.vellator.fanshop.fragments.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.home.SearchResultActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.adapters.CategoryGoodsAdapter;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.Category;
import com.vellator.fanshop.entities.CategoryHome;
import com.vellator.fanshop.fragments.BaseFragment;
import com.vellator.fanshop.fragments.ItemFragment1;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;
import com.vellator.fanshop.views.cycleviewpager.CycleViewPager;
import com.vellator.fanshop.views.cycleviewpager.ViewFactory;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页模块
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set through setBannels rather than the arguments Bundle; null and empty both mean no
     * carousel is shown.
     */
    private List<Bannel> bannels;
    List<Category> categories;
    private CategoryHome categoryHome;

    public void setBannels(List<Bannel> bannels) {
        this.bannels = bannels;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    private CycleViewPager cycleViewPager;
    /********************************header******************************************/
    FrameLayout frameLayout;
    LinearLayout llFenleiDetailHead;
    GridView gridViewKind;
    ScrollableLayout scrollableLayout;
    ViewPager pager;
    TextView tv1, tv2, tv3, tv4, tv5;
    RelativeLayout rl4;
    private ImageView mPriceType;
    /**
     * Maps the price sort code to its arrow icon: 0 for the neutral state, 3 and -3 for the two
     * price directions that the tv4/rl4 toggle produces.
     */
    private HashMap<Integer, Integer> tabPriceId = new HashMap<Integer, Integer>() {
        {
            put(0, R.mipmap.icon_price_normal);
            put(3, R.mipmap.icon_price_up);
            put(-3, R.mipmap.icon_price_down);
        }
    };
    int type = 0;
    String order = "0";
    /**
     * Holds the last price direction chosen; it starts at "3" so the first price click switches it
     * to "-3".
     */
    String tv4Order = "3";
    View rootView;
    boolean reCreate;
    List<Fragment> mFragments;

    View viewLine;

    public static HomePageFragment newInstance(int type, CategoryHome categoryHome) {

        return newInstance(type, false, categoryHome);
    }

    /**
     * Stores the values in the arguments Bundle so onCreateView can read them back, including when
     * the framework recreates the fragment from its arguments.
     */
    public static HomePageFragment newInstance(int type, boolean reCreate, CategoryHome categoryHome) {
        HomePageFragment topicFragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("reCreate", reCreate);
        bundle.putSerializable("categoryHome", categoryHome);
        topicFragment.setArguments(bundle);
        return topicFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e("onHiddenChanged:" + hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            categoryHome = (CategoryHome) mBundle.getSerializable("categoryHome");
            type = mBundle.getInt("type", 0);
            order = mBundle.getString("order");
            if (TextUtils.isEmpty(order)) {
                order = "0";
            }
            reCreate = mBundle.getBoolean("reCreate");
        }
        // The inflated view is kept in rootView and reused on later calls, so initView and its
        // child-fragment setup run only once per instance.
        if (rootView == null) {
            reCreate = false;
            rootView = inflater.inflate(R.layout.layout_fenleidetail, null);
            initView(rootView);
        }
        // A reused rootView may still be attached to the container from the previous view; it is
        // detached so the framework can attach it again without an already-has-parent error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    protected void initView(View view) {

        // Tapping a category opens SearchResultActivity filtered by that category; the tap is
        // ignored while categories is null.
        gridViewKind = (GridView) view.findViewById(R.id.gridView0);
        gridViewKind.setNumColumns(4);
        gridViewKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (categories != null) {
                    Category category = categories.get(position);
                    Intent toProductListIntent = new Intent(getContext(), SearchResultActivity.class);
                    toProductListIntent.putExtra("key", category.getName());
                    toProductListIntent.putExtra("id", category.getId());
                    toProductListIntent.putExtra("api", "v1/public/shop/coupon/index/child");
                    toProductListIntent.putExtra("src_type", "SRC_CHILD");
                    toProductListIntent.putExtra("src_type_child", "" + category.getId());
                    startActivity(toProductListIntent);
                }
            }
        });
        llFenleiDetailHead = (LinearLayout) view.findViewById(R.id.llFenleiDetailHead);
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        viewLine = view.findViewById(R.id.view_line);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.pull_to_refresh_image_container);
        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollable_layout);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);

        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv5.setVisibility(View.GONE);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        mPriceType = (ImageView) view.findViewById(R.id.tv_price_type);

        // On the first build cycleViewPager is null, so it is created and added to frameLayout;
        // the hide/show branches only matter if initView runs again with an existing pager.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (cycleViewPager != null) {
            transaction.hide(cycleViewPager);
        }
        if (cycleViewPager == null) {
            cycleViewPager = new CycleViewPager();

            // Without banners the carousel container is hidden and the divider shrinks to 2dp;
            // with banners it is 8dp and the pager is filled before it is added.
            if (bannels == null || bannels.size() == 0) {
                frameLayout.setVisibility(View.GONE);
                viewLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(2)));
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                viewLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(8)));
                initialize();
            }
            transaction.add(R.id.frameLayout, cycleViewPager);
        } else {
            transaction.show(cycleViewPager);
        }
        // Allowing state loss lets the commit go through even if it runs after the host has saved
        // its state, instead of throwing.
        transaction.commitAllowingStateLoss();
        setView();
        getNetData();

    }

    protected void setView() {
        setupPullToRefresh();
        LogUtil.e("HomePageFragment type == " + type + "  categoryHome = " + categoryHome);
        mFragments = new ArrayList<>();
        // The third argument is the categoryHome id when one was given, otherwise type plus one;
        // for example, type 0 with no categoryHome gives "1".
        ItemFragment1 listFragment = ItemFragment1.newInstance(type, "SRC_TYPE", categoryHome != null ? categoryHome.getId() + "" : (type + 1) + "");
        listFragment.setScrollableLayout(scrollableLayout);
        mFragments.add(listFragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments);
        pager.setAdapter(adapter);
        // Tells the scrollable header which child supplies the inner scroll position, so header
        // collapse and the pull-to-refresh check follow that list.
        scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment1) mFragments.get(0));
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv4.setOnClickListener(this);
        rl4.setOnClickListener(this);
        // A disabled tab marks the active sort, so tv1 starts as the selected sort, matching the
        // default order "0".
        tv1.setEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Refreshes the grid and carousel from the current fields and reloads the list. It does
     * nothing until the view exists. The reload uses the order read from the arguments, not the
     * sort last picked on a tab.
     */
    public void reCreate() {
        if (rootView != null) {
            getNetData();
            if (bannels == null || bannels.size() == 0) {
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                initialize();
            }
            cycleViewPager.reSet();
            ((ItemFragment1) mFragments.get(0)).loadDataFristTime(order);
        }
    }

    /**
     * Builds no network request; it only binds the current categories list to the grid through a
     * new adapter each call.
     */
    public void getNetData() {
        // When there are no categories the grid is hidden. It is shown again once categories exist.
        if (categories != null && categories.size() > 0) {
            CategoryGoodsAdapter adapter = new CategoryGoodsAdapter(getContext(), categories);
            gridViewKind.setAdapter(adapter);
            gridViewKind.setVisibility(View.VISIBLE);
        } else {
            gridViewKind.setVisibility(View.GONE);
        }
    }

    private List<ImageView> views;

    /**
     * 初始化Views等UI
     */
    private void initialize() {
        // The pager list gets one extra copy at each end: for banners A, B and C it holds C, A, B,
        // C, A. With a single banner it holds only that banner. Callers check that bannels is
        // non-empty before calling.
        views = new ArrayList<ImageView>();
        views.add(ViewFactory.getImageView(getContext(), bannels.get(bannels.size() - 1).getPic()));
        if (bannels.size() > 1) {
            for (int i = 0; i < bannels.size(); i++) {
                views.add(ViewFactory.getImageView(getContext(), bannels.get(i).getPic()));
            }
            views.add(ViewFactory.getImageView(getContext(), bannels.get(0).getPic()));
        }
        cycleViewPager.setData(views, bannels, mAdCycleViewListener);
        cycleViewPager.setTime(5000);
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(Bannel info, int postion, View imageView) {
            // In cycle mode the pager position counts the leading copy, so it is shifted down by
            // one: position 1 of C, A, B, C, A maps to banner index 0 (A). The bounds check then
            // drops the two edge copies.
            if (cycleViewPager.isCycle()) {
                postion = postion - 1;
            }
            if (bannels != null && postion >= 0 && postion < bannels.size()) {
                Bannel bannel = bannels.get(postion);
                Intent intent = new Intent(getContext(), SearchResultActivity.class);
                intent.putExtra("key", bannel.getTitle());
                intent.putExtra("hiddenSort", true);
                // The source type is passed only when categoryHome is set.
                if (categoryHome != null) {
                    intent.putExtra("src_type", categoryHome.getId());
                }
                startActivity(intent);
            }
        }
    };


    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Installs a custom header view that both draws the header and receives pull-state callbacks,
     * and gates refreshing on the scrollable layout.
     */
    private void setupPullToRefresh() {
        MyPtrRefresherHeadView mHead = new MyPtrRefresherHeadView(getActivity());
        mHead.setHeaderParams(getContext().getResources().getColor(R.color.white), getContext().getResources().getColor(R.color.black_tab2));
        mPtrFrame.setHeaderView(mHead);
        mPtrFrame.addPtrUIHandler(mHead);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scrollable layout reports it is at a
                // position where pull-to-refresh is allowed.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Both delayed tasks are posted on the host's mHandler, so the host must be a
                // BaseActivity. The header closes after 300 ms and the list reloads after 500 ms
                // with the last sort in mOrder.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    }, 300);
                    ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ItemFragment1) mFragments.get(0)).loadDataFristTime(mOrder);
                        }
                    }, 500);
                }

            }
        });

        // A resistance of 1.7 makes the header move less than the finger. A ratio of 1.2 means the
        // pull must pass 1.2 times the header height to refresh. With setPullToRefresh(false) the
        // refresh starts on release, not as soon as the threshold is reached.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * The most recent sort code sent to the list, reused by pull-to-refresh so a refresh keeps the
     * current sort.
     */
    String mOrder = "0";

    /**
     * Recording the order before loading keeps mOrder in step with what the list shows.
     */
    private void getDataByOrder(String order) {
        mOrder = order;
        ((ItemFragment1) mFragments.get(0)).loadDataFristTime(order);
    }

    @Override
    public void onClick(View v) {
        // Each plain sort tab disables itself and enables the others, resets the price arrow to
        // neutral and the price text colour, and then reloads. The codes sent are "0", "1", "2"
        // and "4".
        switch (v.getId()) {
            case R.id.tv1:
                tv1.setEnabled(false);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv4.setEnabled(true);
                tv5.setEnabled(true);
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

                mPriceType.setImageResource(tabPriceId.get(0));

                tv4.setTextColor(getResources().getColor(R.color.black_tab));

                getDataByOrder("1");
                break;
            case R.id.tv3:
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(false);
                tv4.setEnabled(true);
                tv5.setEnabled(true);
                tv4.setSelected(false);

                mPriceType.setImageResource(tabPriceId.get(0));

                tv4.setTextColor(getResources().getColor(R.color.black_tab));

                getDataByOrder("2");
                break;
            case R.id.tv5:
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv4.setEnabled(true);
                tv4.setSelected(false);
                tv5.setEnabled(false);

                mPriceType.setImageResource(tabPriceId.get(0));

                tv4.setTextColor(getResources().getColor(R.color.black_tab));

                getDataByOrder("4");
                break;
            case R.id.tv4:
            // The price tab and its surrounding layout share one handler that flips the direction
            // on every click, "-3" then "3" and so on, and sets the matching arrow. tv4 is never
            // disabled, so repeated clicks keep toggling. Other tabs do not reset tv4Order, so
            // after choosing price once, then tv1, the next price click gives "3".
            case R.id.rl4:
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv5.setEnabled(true);
                if (tv4Order.equals("-3")) {
                    tv4.setSelected(false);
                    tv4Order = "3";
                } else {
                    tv4.setSelected(true);
                    tv4Order = "-3";
                }
                // tv4Order only ever holds "3" or "-3", so the parsed key always exists in
                // tabPriceId.
                mPriceType.setImageResource(tabPriceId.get(Integer.valueOf(tv4Order)));
                tv4.setTextColor(getResources().getColor(R.color.main_color));
                getDataByOrder(tv4Order);
                break;
            default:
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page "home" is timed only while this
        // fragment is resumed.
        MobclickAgent.onPageStart("home");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
