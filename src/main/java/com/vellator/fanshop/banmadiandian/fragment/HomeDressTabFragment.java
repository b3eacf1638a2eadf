/*
 * Shows one home-screen tab: an optional banner carousel, a four-column category grid, a row of
 * sort tabs and a single product list page, all inside a pull-to-refresh frame. Banners and
 * categories arrive through the setters and are read when the view is first built, or again when
 * reCreate is called. The sort tabs, pull-to-refresh and reCreate all reload the list through the
 * one ItemFragment1, and they share mOrder so each reload uses the last chosen sort. The inflated
 * root view is cached in rootView and handed back on later onCreateView calls instead of being
 * inflated again.
 */
package com.vellator.fanshop.banmadiandian.fragment;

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
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.home.SearchResultActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.adapters.CategoryGoodsAdapter;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.Category;
import com.vellator.fanshop.entities.CategoryHome;
import com.vellator.fanshop.fragments.BaseFragment;
import com.vellator.fanshop.fragments.ItemFragment1;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;
import com.vellator.fanshop.views.cycleviewpager.CycleViewPager;
import com.vellator.fanshop.views.cycleviewpager.ViewFactory;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeDressTabFragment extends BaseFragment implements View.OnClickListener{
    FrameLayout frameLayout;
    ScrollableLayout scrollableLayout;
    GridView gridViewKind;
    boolean reCreate;
    LinearLayout llFenleiDetailHead;
    /**
     * Child fragment placed in frameLayout. It is created on the first initView and reused after
     * that, so banner visibility and spacer height are set only at that first creation.
     */
    private CycleViewPager cycleViewPager;
    private List<ImageView> views;
    private List<Bannel> bannels;
    private CategoryHome categoryHome;

    /**
     * Stores the list reference only; it shows on screen at the next initView or reCreate.
     */
    public void setBannels(List<Bannel> bannels) {
        this.bannels = bannels;
    }
    List<Category> categories;

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Always holds exactly one ItemFragment1, so every reload reaches it through index 0.
     */
    List<Fragment> mFragments;
    ViewPager pager;
    int type = 0;
    String order = "0";
    View rootView;
    public static HomeDressTabFragment newInstance(int type,
                                                   CategoryHome categoryHome) {
        return newInstance(type, false, categoryHome);
    }

    /**
     * The arguments are read back in onCreateView. Because the Bundle survives fragment
     * re-creation, type and categoryHome outlive the instance that set them.
     */
    public static HomeDressTabFragment newInstance(int type, boolean reCreate,
                                                   CategoryHome categoryHome) {
        HomeDressTabFragment fragment = new HomeDressTabFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("reCreate", reCreate);
        args.putSerializable("categoryHome", categoryHome);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are read again on every call, but the layout is inflated only while rootView is
     * null. A cached rootView that is still attached to an old parent is detached first, because
     * adding a view that already has a parent throws IllegalStateException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            categoryHome = (CategoryHome) mBundle.getSerializable("categoryHome");
            type = mBundle.getInt("type");
            // newInstance writes no "order" key, so this value falls back to "0" unless the
            // arguments were filled some other way.
            order = mBundle.getString("order");
            if (TextUtils.isEmpty(order)) {
                order = "0";
            }
            reCreate = mBundle.getBoolean("reCreate");
        }
        if (rootView == null) {
            reCreate = false;
            rootView = inflater.inflate(R.layout.layout_fenleidetail, null);
            initView(rootView);
        }
        ViewGroup view = (ViewGroup) rootView.getParent();
        if (view != null) {
            view.removeView(rootView);
        }
        return rootView;
    }
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Finds the views, attaches the banner fragment, then builds the list and the grid. setView
     * must run before getNetData, and both need the view fields found here.
     */
    protected void initView(View view) {
        gridViewKind = (GridView) view.findViewById(R.id.gridView0);
        gridViewKind.setNumColumns(4);
        gridViewKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With no stored token the tap opens login, and the chosen category is dropped.
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (categories != null) {
                        // The grid position is used directly as an index into categories. This
                        // holds because getNetData builds the adapter from this same list.
                        Category category = categories.get(position);
                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                        intent.putExtra("key", category.getName());
                        intent.putExtra("id", category.getId());
                        intent.putExtra("api", "v1/public/shop/coupon/index/child");
                        intent.putExtra("src_type", "SRC_CHILD");
                        intent.putExtra("src_type_child", category.getId() + "");
                        startActivity(intent);
                    }
                }
            }
        });
        llFenleiDetailHead = (LinearLayout) view.findViewById(R.id.llFenleiDetailHead);
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        viewLine = view.findViewById(R.id.view_line);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv5.setVisibility(View.GONE);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        // One transaction hides and then shows an existing banner fragment, or adds a new one.
        // commitAllowingStateLoss lets it commit even after the host state has been saved.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction tranaction = manager.beginTransaction();
        if (cycleViewPager != null) {
            tranaction.hide(cycleViewPager);
        }
        if (cycleViewPager == null) {
            cycleViewPager = new CycleViewPager();
            // Example: with no banners the frame is hidden and the spacer above the tabs is 2dp
            // tall. With banners it is 8dp and the carousel is filled.
            if (bannels == null || bannels.size() == 0) {
                frameLayout.setVisibility(View.GONE);
                //控制banner与tab页的间距
                viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(2)));
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(8)));
                initialize();
            }
            tranaction.add(R.id.frameLayout, cycleViewPager);
        } else {
            tranaction.show(cycleViewPager);
        }
        tranaction.commitAllowingStateLoss();
        setView();
        getNetData();
    }

    /**
     * The list id comes from categoryHome when it is present, otherwise from type + 1. For
     * example, type 0 with no categoryHome requests "1". The list is registered as the scroll
     * container of scrollableLayout, and canPtr relies on that.
     */
    protected void setView() {
        setupPullToRefresh();
        mFragments = new ArrayList<>();
        ItemFragment1 fragment = ItemFragment1.newInstance(type, "SRC_TYPE",
                categoryHome != null ? categoryHome.getId() + "" : (type + 1) + "");
        fragment.setScrollableLayout(scrollableLayout);
        mFragments.add(fragment);
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments);
        pager.setAdapter(adapter);
        scrollableLayout.getHelper().setCurrentScrollableContainer(
                ( ItemFragment1) mFragments.get(0));
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv4.setOnClickListener(this);
        rl4.setOnClickListener(this);
        // A disabled tab marks the active sort. tv1 starts disabled to match mOrder "0".
        tv1.setEnabled(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void reCreate() {
        // This does nothing before the view exists. The list reloads with the last chosen sort,
        // so it matches the active tab.
        if (rootView != null) {
            getNetData();
            // Banners may have been replaced through setBannels, so visibility is worked out again
            // here. Unlike initView, the spacer height is left as it was.
            if (bannels == null || bannels.size() == 0) {
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                initialize();
            }
            cycleViewPager.reSet();
            (( ItemFragment1) mFragments.get(0)).loadDataFristTime(mOrder);
        }
    }

    /**
     * No request is made here. The grid adapter is built from the categories already held in
     * memory.
     */
    public void getNetData() {
        // The grid is hidden while there are no categories and shown again once there are.
        if (categories != null && categories.size() > 0) {
            CategoryGoodsAdapter adapter = new CategoryGoodsAdapter(getContext(), categories);
            gridViewKind.setAdapter(adapter);
            gridViewKind.setVisibility(View.VISIBLE);
        } else {
            gridViewKind.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a carousel click to its banner and opens search with sorting hidden.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(Bannel Info, int position, View imageView) {
            // In cycle mode the page list starts with an extra copy of the last banner (see
            // initialize), so pages are shifted by one. With three banners, page 1 maps to banner
            // 0.
            if (cycleViewPager.isCycle()) {
                position = position - 1;
            }
            // Any click position that falls outside the banner list after the shift is ignored.
            if (bannels != null && position >= 0 && position < bannels.size()) {
                Bannel bannel = bannels.get(position);
                Intent intent = new Intent(getContext(), SearchResultActivity.class);
                intent.putExtra("key", bannel.getTitle());
                intent.putExtra("hiddenSort", true);
                if (categoryHome != null) {
                    intent.putExtra("src_type", categoryHome.getId());
                }
                startActivity(intent);
            }
        }
    };

    /**
     * Expects at least one banner, which both callers check. Three banners b0..b2 give five pages
     * [b2, b0, b1, b2, b0], with copies at each end for wrap-around. A single banner gives just
     * one page.
     */
    private void initialize() {
        views = new ArrayList<ImageView>();
        views.add(ViewFactory.getImageView(getContext(), bannels.get(bannels.size() - 1).getPic()));
        if (bannels.size() > 1) {
            for (int i = 0; i < bannels.size(); i++) {
                views.add(ViewFactory.getImageView(getContext(), bannels.get(i).getPic()));
            }
            views.add(ViewFactory.getImageView(getContext(), bannels.get(0).getPic()));
        }
        cycleViewPager.setData(views, bannels, mAdCycleViewListener);
        // 设置轮播时间
        cycleViewPager.setTime(5000);
    }

    /**
     * A refresh may start only when scrollableLayout allows it. The host activity must be a
     * BaseActivity, because its mHandler is used.
     */
    private void setupPullToRefresh() {
        MyPtrRefresherHeadView headerView = new MyPtrRefresherHeadView(getActivity());
        headerView.setHeaderParams(getContext().getResources().getColor(R.color.white),
                getContext().getResources().getColor(R.color.black_tab2));
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header closes after 300 ms, and the list reloads 200 ms later with the
                // current sort. Nothing is posted once the activity is finishing.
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
                            (( ItemFragment1) mFragments.get(0)).loadDataFristTime(mOrder);
                        }
                    }, 500);
                }
            }
        });
        // The header must be pulled to 1.2 times its height. With pull-to-refresh set to false,
        // the refresh fires on release rather than during the pull, and the header stays visible
        // while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Last chosen sort. Pull-to-refresh and reCreate read it so their reloads match the active
     * tab.
     */
    String mOrder = "0";

    /**
     * Saves the order before reloading, so later reloads reuse it.
     */
    private void getDataByOrder(String order) {
        mOrder = order;
        (( ItemFragment1) mFragments.get(0)).loadDataFristTime(order);
    }

    /**
     * Each plain tab disables itself, enables the others, clears tv4's selected state and color,
     * then reloads with its own order: tv1 "0", tv2 "1", tv3 "2", tv5 "4".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                tv1.setEnabled(false);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv4.setEnabled(true);
                tv5.setEnabled(true);
                tv4.setSelected(false);
                getDataByOrder("0");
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
                break;
            case R.id.tv4:
            // tv4 and its wrapper rl4 stay enabled so they can be tapped again. Each tap flips the
            // order between "3" and "-3", and the selected state shows which one is active.
            case R.id.rl4:
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv5.setEnabled(true);

                // Starting from "3", the first tap gives "-3" and selected. The next gives "3" and
                // not selected. tv4Order is kept when another tab is chosen, so returning to tv4
                // flips from the last value.
                if (tv4Order.equals("-3")) {
                    tv4.setSelected(false);
                    tv4Order = "3";
                } else {
                    tv4.setSelected(true);
                    tv4Order = "-3";
                }
                tv4.setTextColor(getResources().getColor(R.color.main_color));
                getDataByOrder(tv4Order);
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
                break;
            default:
                break;
        }
    }

    TextView tv1, tv2, tv3, tv4, tv5;
    RelativeLayout rl4;
    /**
     * Starts at "3", so the first tap on tv4 sorts by "-3".
     */
    String tv4Order = "3";
    View viewLine;
    /**
     * The page start here is paired with the page end in onPause, both under the name "home".
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("home");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home");
    }
    /**
     * rootView is not cleared here, so the next onCreateView hands back the same view tree instead
     * of inflating a new one.
     */
    public void onDestroyView() {
        super.onDestroyView();
    }
}
