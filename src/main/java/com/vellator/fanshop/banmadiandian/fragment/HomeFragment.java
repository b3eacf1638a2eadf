/*
 * Builds the home screen: a tab bar and ViewPager made from a list of CategoryHome, a search bar
 * that cycles hot-search words, and buttons for search, the Taobao cart, daily sign-in and a
 * sign-in guide. `categoryList` must be set through `setCategoryList` or `reCreateView` before
 * pages can be built; `setView` builds them only when the list is non-empty. Each tab is tagged
 * with its position, and its listener writes that position into `INDEX` and pushes it to the
 * category grid adapter. Hot-search words come from one GET request and advance every 4 seconds on
 * the host activity's handler, and the word on screen is passed to search as its hint.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.sign.SignActivity2;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity2;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.adapters.CategoryGoodsAdapter;
import com.vellator.fanshop.banmadiandian.manager.SPConfigManager;
import com.vellator.fanshop.bean.HomeOpenBoxBean;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.Category;
import com.vellator.fanshop.entities.CategoryHome;
import com.vellator.fanshop.fragments.MyBaseFragment;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.MyClickListerner;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToolDate;
import com.vellator.fanshop.views.AutoVerticalScrollTextView;
import com.vellator.fanshop.views.dialog.AdDialog;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class HomeFragment extends MyBaseFragment implements View.OnClickListener {
    /**
     * Maps a tab title to its analytics event id; selecting a tab whose title is not a key here
     * sends no event.
     */
    public static Map<String, String> onEventKeys = new HashMap<String, String>() {
        {
            put("箱包", "home_xiangbao");
            put("童装", "home_tongzhuang");
            put("数码", "home_shuma");
            put("配饰", "home_peishi");
            put("女装", "home_nvzhuang");
            put("女鞋", "home_nvxie");
            put("内衣", "home_neiyi");
            put("美妆", "home_meizhuang");
            put("美食", "home_meishi");
            put("居家", "home_jujia");
            put("家电", "home_jiadian");
            put("今日精选", "home_handpick");
        }
    };
    /**
     * Position of the selected tab, reset to 0 on every rebuild and passed to the category grid
     * adapter.
     */
    private int INDEX = 0;
    /**
     * Filled on each build so that every slot holds its own position (0, 1, 2 …).
     */
    private int[] mDeleteCityArry;
    private ViewPager pager;
    private FragmentManager fm;
    private BaseFragmentAdapter adapter;
    private List<Fragment> mFragments;
    /**
     * Default titles, replaced with the category names each time the pager is built.
     */
    private String[] TITLE = {"今日精选", "个人护理", "宠物"};
    private TabLayout tabLayout;
    private Toolbar mToolbar;
    /**
     * Id base handed to BaseFragmentAdapter; every `reCreateView` adds the old page count, e.g. 3
     * pages then a rebuild gives 3, and a later rebuild from 5 pages gives 8.
     */
    long baseId = 0;
    private MyClickListerner myClickListerner;
    /**
     * Kept so that a rebuild can detach the previous listener before adding a new one; without
     * this each rebuild would add another set of callbacks.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private ImageView iv_sigin;
    private RelativeLayout rl_sign_guide;
    private List<CategoryHome> categoryList;
    private CategoryGoodsAdapter categoryGoodsAdapter;
    private RelativeLayout rootView;
    private AutoVerticalScrollTextView marqueeTextView;
    /**
     * Non-blank hot-search words from the last successful response, shown in turn by the marquee.
     */
    private List<String> marqueeStrList;
    private Bannel bannelCorner;

    public void setCategoryList(List<CategoryHome> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * 获取根布局
     */
    protected View getRootView() {
        return View.inflate(getContext(), R.layout.fragment_home, null);
    }

    /**
     * 初始化View
     */
    protected void initView() {
        // Only the cart icon uses this wrapper; the search bar, sign icon and guide button use the
        // fragment itself as their listener, and both routes end in `click`.
        myClickListerner = new MyClickListerner(mContext) {

            public void onMyClick(View v) {
                click(v);
            }
        };
        rootView = (RelativeLayout) getViewById(R.id.rootView);
        marqueeTextView = (AutoVerticalScrollTextView) getViewById(R.id.et_search);
        iv_sigin = (ImageView) getViewById(R.id.iv_sign);
        pager = (ViewPager) getViewById(R.id.home_tabpager);
        tabLayout = (TabLayout) getViewById(R.id.tabs);
        mToolbar = (Toolbar) getViewById(R.id.toolBar);
        rl_sign_guide = (RelativeLayout) getViewById(R.id.rl_sign_guide);
        getViewById(R.id.iv_sign_zhidao).setOnClickListener(this);
        iv_sigin.setOnClickListener(this);
        // The guide stays visible until its button is tapped, which stores this flag as true.
        if (SPConfigManager.getSpBoolean("home_sign_guide")) {
            rl_sign_guide.setVisibility(View.GONE);
        } else {
            rl_sign_guide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    protected void setView() {
        // With a null or empty list no pages are built here; the tabs stay empty until
        // `reCreateView` supplies a list.
        if (categoryList != null && categoryList.size() > 0) {
            setupViewPager();
        }
        bannelCorner = (Bannel) TaoApplication.getObject("homeRightBottomBannel");
        if (bannelCorner != null) {
            // Falls back to the application context when no context is set and a corner banner was
            // stored.
            if (mContext == null) mContext = getActivity().getApplicationContext();
        }
        getViewById(R.id.iv_cart).setOnClickListener(myClickListerner);
        getViewById(R.id.rl_search).setOnClickListener(this);
    }


    /**
     * Turns each CategoryHome into a Category with the same picture URL and name, keeping list
     * order so grid positions line up with tab positions, then marks the current tab as selected.
     */
    private void setGridData() {
        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryHome categoryHome = categoryList.get(i);
            Category category = new Category();
            category.setUrl(categoryHome.getPic());
            category.setName(categoryHome.getName());
            categories.add(category);
        }
        categoryGoodsAdapter = new CategoryGoodsAdapter(getContext(), categories);
        categoryGoodsAdapter.setSelect(INDEX);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 获取json数据
     */
    protected void getJsonData() {
        // Request parameters: `os` is fixed to "0", `token` is sent only when a non-empty one is
        // stored, and `sex` is always sent with whatever is stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        map.put("sex", TaoApplication.getDefaultSpString("sex"));

        HttpRequestUtil.get(getContext(), "v1/public/shop/coupon/serach/hot", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject != null) {
                    // Reads the response key spelled "kyes", a comma-separated string; e.g.
                    // "dress, ,shoes" splits into "dress", " ", "shoes", and the blank middle
                    // entry is dropped. Entries are not trimmed.
                    String keys = jsonObject.optString("kyes");
                    if (!TextUtils.isEmpty(keys)) {
                        // The raw string is cached before filtering, so the stored copy can still
                        // hold blank entries.
                        TaoApplication.setSpString("hotSearch", keys);
                        String[] words = keys.split(",");
                        marqueeStrList = new ArrayList<>();
                        for (String key : words) {
                            if (!TextUtils.isEmpty(key.trim()))
                                marqueeStrList.add(key);
                        }
                        // The marquee starts only if at least one word is left, and it restarts
                        // from the first word.
                        if (marqueeStrList.size() > 0) {
                            startMarqueeTextView();
                        }
                    }
                }
            }

            @Override
            public void onFail(int state, String info) {
                // A failure reply shows the server's message; a thrown error is ignored and leaves
                // the marquee as it was.
                ShowToast.show(info);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

    }

    /**
     * Rebuilds tabs and pages for a new category list. The clearing step runs only after an
     * earlier build, because `mFragments` and `adapter` are first set in `setupViewPager`. Raising
     * `baseId` by the old page count gives the new adapter a larger id base.
     */
    public void reCreateView(List<CategoryHome> categoryList) {
        this.categoryList = categoryList;
        if (mFragments != null) {
            baseId += mFragments.size();
            pager.removeAllViewsInLayout();
            mFragments.clear();
            adapter.notifyDataSetChanged();
        }
        // The TabLayout's first child is taken as the strip that holds the tab views, the same
        // assumption `reflex` makes.
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        if (mTabStrip != null) {
            mTabStrip.removeAllViews();
        }
        setupViewPager();
    }

    /**
     * Needs a non-null `categoryList`. It rebuilds titles, pages and the adapter, ties the tabs to
     * the pager, tags each tab with its position, replaces the selection listener, restyles the
     * tab widths and rebuilds the grid adapter, in that order.
     */
    private void setupViewPager() {
        INDEX = 0;
        TITLE = new String[categoryList.size()];
        mDeleteCityArry = new int[categoryList.size()];
        mFragments = new ArrayList<Fragment>();
        for (int i = 0; i < categoryList.size(); i++) {
            // The first page is the selected-items fragment and gets the whole list; every other
            // page gets only its own CategoryHome plus that category's banners and child
            // categories.
            if (i == 0) {
                HomeSelectedTabFragment listFragment = HomeSelectedTabFragment
                        .newInstance(categoryList.get(i).getId(), categoryList);
                mFragments.add(listFragment);
            } else {
                HomeDressTabFragment listFragment = HomeDressTabFragment
                        .newInstance(categoryList.get(i).getId(), categoryList.get(i));
                listFragment.setBannels(categoryList.get(i).getBannels());
                listFragment.setCategories(categoryList.get(i).getCateChildList());
                mFragments.add(listFragment);
            }
            TITLE[i] = categoryList.get(i).getName();
            mDeleteCityArry[i] = i;
        }
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        fm = getChildFragmentManager();
        adapter = new BaseFragmentAdapter(fm, mFragments, TITLE, baseId);
        pager.setAdapter(adapter);

        // `setupWithViewPager` creates one tab per adapter page, titled from TITLE. The loop then
        // stores each position as the tab's tag, which the listener reads back, and selects the
        // first tab.
        tabLayout.setupWithViewPager(pager);
        for (int i = 0; i < categoryList.size(); i++) {
            TabLayout.Tab localTab = tabLayout.getTabAt(i);
            localTab.setTag(i);
            if (i == 0)
                localTab.select();
        }
        // Removing the old listener first keeps only one listener attached after any number of
        // rebuilds.
        if (tabSelectedListener != null) tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    // The tag holds the tab's position; tabs with no tag are ignored.
                    int i = Integer.parseInt(tab.getTag().toString());
                    INDEX = i;
                    // Selecting a tab that is already selected makes TabLayout report a
                    // reselection, which this listener ignores, so this does not recurse.
                    tabLayout.getTabAt(i).select();
                    if (!TextUtils.isEmpty(onEventKeys.get(tab.getText().toString()))) {
                        MobclickAgent.onEvent(getActivity(), onEventKeys.get(tab.getText().toString()));
                    }
                    // `categoryGoodsAdapter` is created by `setGridData` at the end of each build,
                    // so it exists before a user can tap a tab.
                    categoryGoodsAdapter.setSelect(INDEX);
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
        setGridData();
    }

    /**
     * Runs after the next layout pass through `post`, when the tab labels have measured widths. It
     * reads TabLayout's private `mTextView` field from each tab view by reflection. Each tab is
     * then sized to its label width (plus 30 px for the first tab) with no padding and a 12 dp
     * margin on each side, e.g. an 80 px first label gives a 110 px tab. If the field is missing,
     * the stack trace is printed and the remaining tabs keep their layout.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = DisplayUtil.dp2px(12);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // The width comes from the measure pass already done; the `measure(0, 0)`
                        // call below does not change the value used here.
                        int width = 0;
                        if (i == 0) {
                            width = mTextView.getMeasuredWidth() + 30;
                        } else {
                            width = mTextView.getMeasuredWidth();
                        }
                        tabView.setPadding(0, 0, 0, 0);
                        mTextView.measure(0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);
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

    /**
     * Position of the next word to show; it wraps to 0 after the last word.
     */
    int numberIndex = 0;

    //启动搜索栏
    private void startMarqueeTextView() {
        numberIndex = 0;
        if (marqueeStrList.size() > 0)
            showNextItem();
    }

    /**
     * The word currently shown, used as the search hint when the search bar is tapped.
     */
    String marquee;
    Runnable runnableMarquee = new Runnable() {
        @Override
        public void run() {
            showNextItem();
        }
    };

    /**
     * Stops the cycle once the activity is gone or finishing; otherwise it writes the current word
     * into the incoming view of the switcher, shows it and schedules itself again after 4000 ms.
     * The host activity must be a BaseActivity, because its handler runs the loop. With three
     * words the order is 0, 1, 2, 0, …
     */
    private void showNextItem() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        marquee = marqueeStrList.get(numberIndex);
        marqueeTextView.next();
        View view = marqueeTextView.getNextView();
        // The label inside the incoming view is found by a fixed numeric id; if there is none, the
        // view still switches but without new text.
        TextView textpoint = (TextView) view.findViewById(8 + 5);
        if (textpoint != null) {
            textpoint.setTextColor(getResources().getColor(R.color.black_tab3));
            textpoint.setTextSize(15);
            textpoint.setText(marquee);
        }
        marqueeTextView.showNext();
        numberIndex++;
        if (numberIndex >= marqueeStrList.size()) {
            numberIndex = 0;
        }
        ((BaseActivity) getActivity()).mHandler.postDelayed(runnableMarquee, 4000);
    }

    @Override
    public void onClick(View v) {
        click(v);
    }

    /**
     * Shared handler for both click routes; clicks on any other view are ignored.
     */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                MobclickAgent.onEvent(getActivity(), "home_search");
                Intent intent1 = new Intent(getActivity(), SearchCategoryActivity.class);
                intent1.putExtra("type", 0);
                // The hint is added only after the marquee has shown at least one word.
                if (!TextUtils.isEmpty(marquee)) {
                    intent1.putExtra("hintKey", marquee);
                }
                startActivity(intent1);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.iv_cart:
                MobclickAgent.onEvent(getActivity(), "home_cart");
                // Opens the Alibaba login. On success it stores the `setting_taobao` flag and
                // opens the web view proxy with type 1; a failed login or a thrown exception only
                // shows a toast.
                try {
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    alibcLogin.showLogin(new AlibcLoginCallback() {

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

                } catch (Exception exception) {
                    exception.printStackTrace();
                    ShowToast.show("授权异常");
                }

                break;
            case R.id.iv_sign:
                // Without a stored token the user is sent to login first; otherwise the sign-in
                // screen opens.
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.openActivity(mContext, SignActivity2.class);
                }
                break;
            // Hides the guide and stores the flag that `initView` checks, so the guide is not
            // shown again.
            case R.id.iv_sign_zhidao:
                rl_sign_guide.setVisibility(View.GONE);
                SPConfigManager.setSpBoolean("home_sign_guide", true);
                break;

        }
    }


    /**
     * 更改顶部渐变背景色
     */
    public void changeTopBgColor(Bitmap bitmap) {

        // The palette is generated asynchronously. If the image has a dark vibrant swatch, its
        // colour goes to the tab bar and the toolbar, and a darker version goes to the status bar
        // on API 21 and up. Without a swatch nothing changes.
        Palette.Builder builder = Palette.from(bitmap);
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {

                Palette.Swatch swatch = palette.getDarkVibrantSwatch();
                if (swatch != null) {
                    tabLayout.setBackgroundColor(swatch.getRgb());
                    mToolbar.setBackgroundColor(swatch.getRgb());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getActivity().getWindow();
                        //设置状态栏颜色
                        window.setStatusBarColor(colorBurn(swatch.getRgb()));
                    }
                }
            }
        });
    }

    /**
     * 颜色加深处理
     *
     * @param RGBValues RGB的值，由alpha（透明度）、red（红）、green（绿）、blue（蓝）构成，
     *                  Android中我们一般使用它的16进制，
     *                  例如："#FFAABBCC",最左边到最右边的字节顺序是AlphaRedGreenBlue(透明度、红、绿、蓝)。
     */
    private int colorBurn(int RGBValues) {
        // The extracted alpha does not reach the result: `Color.rgb` always returns an opaque
        // colour.
        int alpha = RGBValues >> 24;
        int red = RGBValues >> 16 & 0xFF;
        int green = RGBValues >> 8 & 0xFF;
        int blue = RGBValues & 0xFF;
        // Each channel is scaled to 90% and floored; e.g. #FFAABBCC gives red 170→153, green
        // 187→168, blue 204→183, so the result is #FF99A8B7.
        red = (int) Math.floor(red * (1 - 0.1));
        green = (int) Math.floor(green * (1 - 0.1));
        blue = (int) Math.floor(blue * (1 - 0.1));
        return Color.rgb(red, green, blue);
    }

    /**
     * Detaches the stored overlay view from the root layout, if there is one, and clears the
     * reference.
     */
    public void removeView() {
        if (view != null)
            rootView.removeView(view);
        view = null;
    }

    View view;

    /**
     * Builds the dialog, gives it a bounce-from-top entrance and makes it impossible to dismiss by
     * tapping outside or pressing back, then shows it only if it is not already showing.
     */
    private void adDialog(HomeOpenBoxBean homeOpenBoxBean) {
        AdDialog adDialog = new AdDialog(mActivity, homeOpenBoxBean);
        adDialog.onCreateView();
        adDialog.setUiBeforShow();
        adDialog.showAnim(new BounceTopEnter());
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.setCancelable(false);
        if (adDialog != null && !adDialog.isShowing()) {
            adDialog.show();
        }
    }


    /**
     * Empty and does not call super, so this fragment saves no instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle paramBundle) {
    }

    /**
     * 页面显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // Opens the "home" analytics page; `onPause` closes it.
        MobclickAgent.onPageStart("home");
        // Sign-in status is stored under today's date string; a true value shows the static signed
        // icon, otherwise the animated GIF prompt is loaded.
        boolean isSign = SPConfigManager.getSpBoolean(ToolDate.getDate(System.currentTimeMillis()));
        if (isSign) {
            Glide.with(mContext).load(R.mipmap.icon_signed).into(iv_sigin);
        } else {
            Glide.with(mContext).asGif().load(R.drawable.icon_home_sign).into(iv_sigin);
        }
    }

    /**
     * 页面不显示
     */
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
