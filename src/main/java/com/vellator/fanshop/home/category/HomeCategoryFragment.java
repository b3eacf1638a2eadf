/*
 * Shows the shop categories as a vertical tab strip beside a vertical pager with one subcategory
 * page per category. onCreateView inflates the layout, finds the views and asks the presenter for
 * the category list. The parsed result comes back in onHomeCategoryDataResult, which, when its
 * status is "1", refills shopTypes and only then builds the tab adapter and the pager. Both
 * adapters read the same shopTypes list, and the tab and page listeners select each other so the
 * two stay on the same position. The toolbar opens category search or, after an AlibcLogin
 * sign-in, the cart web page.
 */
package com.vellator.fanshop.home.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity2;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.bean.ShopTypeListBean;
import com.vellator.fanshop.home.BaseRxFragment;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.verticaltabpager.QTabView;
import com.vellator.fanshop.views.verticaltabpager.TabAdapter;
import com.vellator.fanshop.views.verticaltabpager.TabView;
import com.vellator.fanshop.views.verticaltabpager.VerticalTabLayout;
import com.vellator.fanshop.views.verticaltabpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryFragment extends BaseRxFragment<HomeCategoryFragmentContract.VListener, HomeCategoryFragmentPresenter> implements HomeCategoryFragmentContract.VListener, View.OnClickListener {

    /**
     * The fragment argument representing the section number for the fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Set from the arguments in onCreate, or -1 when the key is absent.
     */
    private int sectionNumber;

    TextView toolbarSearch;
    ImageView toolbarShoppingCart;
    VerticalViewPager verticalViewPager;
    VerticalTabLayout tablayout;

    private MyTabAdapter categoryAdapter;
    RecyclerView tvCategoryList;
    /**
     * Single category list shared by reference with MyTabAdapter and with DummyAdapter; it is
     * cleared and refilled in place rather than replaced.
     */
    private List<ShopTypeListBean.MsgBean> shopTypes = new ArrayList<>();

    public static HomeCategoryFragment newInstance(int sectionNumber) {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeCategoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        initView(rootView);

        // The fetch starts while the view is being created; tabs and pages appear only once the
        // result arrives in onHomeCategoryDataResult.
        presenter.getHomeCategoryData(getActivity(), null);

        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        toolbarSearch = (TextView) rootView.findViewById(R.id.toolbar_search);
        toolbarShoppingCart = (ImageView) rootView.findViewById(R.id.toolbar_shopping_cart);
        verticalViewPager = (VerticalViewPager) rootView.findViewById(R.id.verticalviewpager);
        tablayout = (VerticalTabLayout) rootView.findViewById(R.id.tablayout);

        toolbarSearch.setOnClickListener(this);
        toolbarShoppingCart.setOnClickListener(this);
    }

    /**
     * Runs on every successful result, and each call builds a new tab adapter over the current
     * list.
     */
    private void initTabLayout() {
        categoryAdapter = new MyTabAdapter(shopTypes);
        tablayout.setTabAdapter(categoryAdapter);

        // Tab taps move the pager, and the page listener in initViewPager moves the tab the other
        // way, keeping both on one position.
        tablayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                verticalViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
    }

    private void initViewPager() {
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tablayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter builds every subcategory fragment in its constructor, so shopTypes must be
        // filled before this line runs.
        verticalViewPager.setAdapter(new DummyAdapter(getChildFragmentManager()));

        // The page margin and its white filler drawable are read from the activity's resources, so
        // they are skipped when the activity is absent or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            verticalViewPager.setPageMargin(getActivity().getResources().getDimensionPixelSize(R.dimen.dp_0));
            verticalViewPager.setPageMarginDrawable(new ColorDrawable(getActivity().getResources().getColor(android.R.color.white)));
        }
    }

    @Override
    protected HomeCategoryFragmentPresenter createPresenter() {
        // Stores the new presenter in the inherited field as well as returning it; the presenter
        // keeps this fragment as the view it reports to.
        presenter = new HomeCategoryFragmentPresenter(this);
        return presenter;
    }

    @Override
    public void onHomeCategoryDataResult(ShopTypeListBean shopTypeListBean) {
        // Only status "1" is applied; any other status leaves the current tabs and pages as they
        // are.
        if (TextUtils.equals(shopTypeListBean.getStatus(), "1")) {
            shopTypes.clear();
            shopTypes.addAll(shopTypeListBean.getMsg());
            initTabLayout();
            initViewPager();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_search:
                // Opens the search screen with type 0 and a fade in place of the default
                // transition.
                Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.toolbar_shopping_cart:
                try {
                    // Asks for an AlibcLogin sign-in first; on success it records the
                    // "setting_taobao" preference as true and opens the web proxy activity with
                    // type 1, while a failure callback or a thrown exception both show the same
                    // authorization error toast.
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i) {
                            TaoApplication.setSpBoolean("setting_taobao", true);
                            Intent intent = new Intent(getContext(), AliSdkWebViewProxyActivity2.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ShowToast.show("授权异常");
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ShowToast.show("授权异常");
                }
                break;
        }
    }


    /**
     * tabLayout 适配器
     */
    class MyTabAdapter implements TabAdapter {
        /**
         * Same list object as the fragment's shopTypes, so a refill in place shows here without
         * replacing the adapter.
         */
        List<ShopTypeListBean.MsgBean> shopTypes;

        public MyTabAdapter(List<ShopTypeListBean.MsgBean> shopTypes) {
            this.shopTypes = shopTypes;
        }

        @Override
        public int getCount() {
            return shopTypes.size();
        }

        @Override
        public int getBadge(int position) {
            // For every position below the list size this returns 0; only a position equal to the
            // size would return itself.
            return position == shopTypes.size() ? position : 0;
        }

        @Override
        public QTabView.TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public QTabView.TabTitle getTitle(int position) {
            // Returns null once the activity is gone, since the title builder and its colors need
            // it; otherwise the tab shows the category title with two text colors from resources.
            return getActivity() == null || getActivity().isFinishing() ? null : new QTabView.TabTitle.Builder(getActivity())
                    .setContent(shopTypes.get(position).getTitle())
                    .setTextColor(getActivity().getResources().getColor(R.color.vertical_indicator_color), getActivity().getResources().getColor(R.color.black_3F2000))
                    .build();
        }

        @Override
        public int getBackground(int position) {
            return 0;
        }
    }

    public class DummyAdapter extends FragmentPagerAdapter {
        /**
         * Holds one HomeSubcategoryFragment per category, each given its index and the whole list,
         * all made once in the constructor.
         */
        List<HomeSubcategoryFragment> fragments = new ArrayList<>();

        public DummyAdapter(FragmentManager fm) {
            super(fm);

            for (int i = 0; i < shopTypes.size(); i++) {
                fragments.add(HomeSubcategoryFragment.newInstance(i, shopTypes));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return shopTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 14 give "PAGE " plus the number, for example 3 gives "PAGE 3"; any
            // other position returns null.
            String title = null;
            switch (position) {
                case 0:
                    title = "PAGE " + 0;
                    break;
                case 1:
                    title = "PAGE " + 1;
                    break;
                case 2:
                    title = "PAGE " + 2;
                    break;
                case 3:
                    title = "PAGE " + 3;
                    break;
                case 4:
                    title = "PAGE " + 4;
                    break;
                case 5:
                    title = "PAGE " + 5;
                    break;
                case 6:
                    title = "PAGE " + 6;
                    break;
                case 7:
                    title = "PAGE " + 7;
                    break;
                case 8:
                    title = "PAGE " + 8;
                    break;
                case 9:
                    title = "PAGE " + 9;
                    break;
                case 10:
                    title = "PAGE " + 10;
                    break;
                case 11:
                    title = "PAGE " + 11;
                    break;
                case 12:
                    title = "PAGE " + 12;
                    break;
                case 13:
                    title = "PAGE " + 13;
                    break;
                case 14:
                    title = "PAGE " + 14;
                    break;
            }

            return title;
        }
    }
}
