/*
 * Builds and fills the shop home page's selected tab: a banner, a scrolling order ticker, four
 * shortcut columns, a row of store tabs, a horizontal goods strip, a new-user zero-price strip and
 * one paged goods list under a pull-to-refresh frame. onCreateView inflates the layout once and
 * wires every view in initView. It then starts four independent network loads whose callbacks fill
 * lists already bound to adapters and notify those adapters. Arguments from newInstance supply the
 * tab type and category list that later requests and screens use. Most tap paths first check the
 * stored token and send users without one to the login screen.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.goods.Goods0Info;
import com.vellator.fanshop.activities.banmadiandian.hot24.HomeTabTaoBaoActivity;
import com.vellator.fanshop.activities.banmadiandian.hot24.Hot24Activity;
import com.vellator.fanshop.activities.banmadiandian.sign.SignActivity2;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.activities.home.HomeNavInActivity;
import com.vellator.fanshop.activities.home.NewOrderActivity;
import com.vellator.fanshop.activities.kotlin.SignInRedPacketActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.GoodMorningActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.banmadiandian.adapter.Home9_9Adapter;
import com.vellator.fanshop.banmadiandian.adapter.Home9_9Info;
import com.vellator.fanshop.banmadiandian.adapter.HomeNewUserItemAdapter;
import com.vellator.fanshop.banmadiandian.adapter.Hour24Adapter;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.widgets.BottomTab;
import com.vellator.fanshop.banmadiandian.widgets.BottomTabLayout;
import com.vellator.fanshop.bean.IndexNewHomeBean;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.CategoryHome;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.entities.SignScrollEntity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.fragments.BaseFragment;
import com.vellator.fanshop.home.poorbuy.PoorBuyActivity;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.loader.BannerImageLoader;
import com.vellator.fanshop.utils.JsonUitl;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ParseBannerJumpUtil2;
import com.vellator.fanshop.utils.kotlin.GsonUtil;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;
import com.vellator.fanshop.views.dialog.CommonPopup;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;
import com.sunfusheng.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutSlideTransformer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for the column, banner-area and more-arrow views, which are
 * routed through click, and as the banner's click listener.
 */
public class HomeSelectedTabFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {
    /**
     * Inflated once and kept for the fragment's life, so onCreateView reuses it and the loads and
     * bindings run only on first creation.
     */
    private View rootView;

    /**
     * Filled by setData from the home_store entries; redirectToWebView reads a tab's link from it
     * by the same index the tab layout reports.
     */
    private List<BottomTab> mBottomTabs = new ArrayList<>();
    private Banner mBanner;
    private PtrClassicFrameLayout mPtrFrame;
    private ScrollableLayout scrollableLayout;
    private ViewPager pager;
    private List<Fragment> mFragments;
    /**
     * Holds a color resource id, not a resolved color value, and is handed as is to each
     * BottomTab.
     */
    private int mUnSelectColor = R.color.black_FF666666;
    /**
     * Refilled by getRankTodayData, which always ends it with one blank entry.
     */
    private List<IndexNewHomeBean.MsgBean> rankTodayGoods = new ArrayList<>();
    private RecyclerView rvRankToday;
    /**
     * Bound to the new-user adapter; get0GoodsList appends at most four items to it.
     */
    private List<Goods0Info.ShopListBean> mShopListBean = new ArrayList<>();

    private RecyclerView rv_new;
    private RelativeLayout layout_new;

    /**
     * Set from the zero-price response and left at 0 until that response arrives, so a logged-in
     * tap on the new-user section opens nothing before then; the value 1 opens the new-user web
     * page.
     */
    private int isNew;

    /**
     * Index into mFragments of the list that pull-to-refresh reloads; with only one fragment
     * created it has to stay 0.
     */
    private int INDEX = 0;
    /**
     * Order value passed to the list fragment's reload on refresh.
     */
    private String mOrder = "0";

    private BottomTabLayout mBottomTabLayout;
    private RecyclerView rv_list;
    private Home9_9Adapter mHome9_9Adapter;
    private HomeNewUserItemAdapter mHomeNewUserItemAdapter;
    /**
     * Created in initView and bound to the 9.9 adapter; setData appends to this same instance, so
     * it must not be replaced after binding.
     */
    public List<Home9_9Info.ShopBannerBean> shopList;
    private List<CategoryHome> categoryList;
    /**
     * Tab type read from the arguments; sent as the type parameter in getdata and passed to the
     * list fragment.
     */
    private int type = 0;
    /**
     * Built by setBanner in the same order as the banner images, so a banner position indexes it
     * directly; it stays null when no banner data was parsed.
     */
    private List<Bannel> bannels;

    boolean reCreate;


    MarqueeView marqueeView;


    /**
     * Codes that clickColumn compares to pick a screen; click maps each of the four column layouts
     * to one of them.
     */
    public static int CLICK_9K9 = 0;
    public static int CLICK_LARGE_AMOUNT = 1;
    public static int CLICK_SIGN = 2;
    public static int CLICK_MORNRING = 3;

    /**
     * Same as the three-argument form with reCreate set to false.
     */
    public static HomeSelectedTabFragment newInstance(int type, List<CategoryHome> categoryList) {
        return newInstance(type, categoryList, false);
    }

    /**
     * Stores the arguments in a Bundle so they survive fragment recreation; categoryList is cast
     * to Serializable, so a non-null list must be a serializable implementation such as ArrayList,
     * or the cast throws.
     */
    public static HomeSelectedTabFragment newInstance(int type, List<CategoryHome> categoryList, boolean reCreate) {
        HomeSelectedTabFragment fragment = new HomeSelectedTabFragment();
        Bundle args = new Bundle();
        args.putBoolean("reCreate", reCreate);
        args.putSerializable("categoryList", (Serializable) categoryList);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view and starts loading; later calls, for example after
        // the fragment returns from the back stack, hand back the same tree with the data it
        // already shows.
        if (rootView == null) {
            reCreate = false;
            rootView = inflater.inflate(R.layout.fragment_home_selected_tab, null);
            initView(rootView);
            getRankTodayData();
            // Sex is stored as a numeric string; a missing or empty value means 1, and a
            // non-numeric value makes parseInt throw.
            String strSex = TaoApplication.getDefaultSpString("sex");
            int sex = 1;
            if (!TextUtils.isEmpty(strSex)) {
                sex = Integer.parseInt(strSex);
            }
            // The requests run independently and may finish in any order; each callback touches
            // only its own lists and views.
            home_9_9(sex);
            getdata();
            get0GoodsList();
        }

        // The cached view can still be attached to the previous container, and adding a view that
        // already has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            /** 把原有的view先移除,防止重复绑定 */
            parent.removeView(rootView);
        }
        // A new popup is built on every call, including when the cached view is reused.
        commonPopup = new CommonPopup.Builder(getActivity()).build();
        return rootView;
    }

    /**
     * 用户下单返利滚动信息跑马灯
     */
    private void initMarqueeLayoutView() {
        // Needs an attached activity; without one the ticker is left empty.
        if (null == getActivity()) {
            return;
        }

        // The ticker entries are parsed from a JSON string constant into SignScrollEntity objects
        // rather than fetched by a request.
        List<SignScrollEntity> mScrollDataList = GsonUtil.json2List("["
                + "{\"name\":\"用户001\",\"url\":\"http://cdn.shop.example/d5544304-4d84-48b4-9b2b-267784f22bd2.png\"},"
                + "{\"name\":\"用户002\",\"url\":\"http://cdn.shop.example/900e3ff3-745b-4edf-8769-9c9d91367333.png\"},"
                + "{\"name\":\"用户003\",\"url\":\"http://cdn.shop.example/84ca6539-16b4-4a67-a65e-c4b809ec60fa.png\"},"
                + "{\"name\":\"用户004\",\"url\":\"http://cdn.shop.example/c326a868-3e08-4d3a-a3c5-3b36a792d971.png\"},"
                + "{\"name\":\"用户005\",\"url\":\"http://cdn.shop.example/b8e86cce-5ff5-4d37-aa10-9a33f25bfe5f.png\"},"
                + "{\"name\":\"用户006\",\"url\":\"http://cdn.shop.example/0864e664-a5c8-4ad3-89fe-d14b34ff62c8.png\"},"
                + "{\"name\":\"用户007\",\"url\":\"http://cdn.shop.example/a07c73dc-1f10-44de-b3ff-ee239a2d9884.png\"},"
                + "{\"name\":\"用户008\",\"url\":\"http://cdn.shop.example/8ec3bf0f-cb81-4c13-b8fe-9ba6418ad958.png\"},"
                + "{\"name\":\"用户009\",\"url\":\"http://cdn.shop.example/b76b7383-dbc7-41c4-a69a-1f3250615120.png\"},"
                + "{\"name\":\"用户010\",\"url\":\"http://cdn.shop.example/22b291d5-10da-462a-af3b-8d1ecee1e8c4.png\"},"
                + "{\"name\":\"用户011\",\"url\":\"http://cdn.shop.example/a06f6b58-6442-42b6-a5b1-950e8be6775b.png\"},"
                + "{\"name\":\"用户012\",\"url\":\"http://cdn.shop.example/63ab7b63-c09a-4a0b-b86f-c47afb03819a.png\"},"
                + "{\"name\":\"用户013\",\"url\":\"http://cdn.shop.example/f19659f8-09f9-4f97-bf2d-c7c6ddda0f6e.png\"},"
                + "{\"name\":\"用户014\",\"url\":\"http://cdn.shop.example/3de08883-d9f9-41ca-90d2-4eebe962faef.png\"},"
                + "{\"name\":\"用户015\",\"url\":\"http://cdn.shop.example/c2dfdc29-c285-40dc-a312-ab27d1623dff.png\"},"
                + "{\"name\":\"用户016\",\"url\":\"http://cdn.shop.example/96a9f021-bf07-4876-a3b8-c87ede21c50d.png\"},"
                + "{\"name\":\"用户017\",\"url\":\"http://cdn.shop.example/8fb8ba06-2395-4947-9bd2-b27c0826d23d.png\"},"
                + "{\"name\":\"用户018\",\"url\":\"http://cdn.shop.example/ba2ceacf-c1b2-4455-ba23-156af3463823.png\"},"
                + "{\"name\":\"用户019\",\"url\":\"http://cdn.shop.example/0c295eb5-a2ee-4030-94bd-1db29ce56c97.png\"},"
                + "{\"name\":\"用户020\",\"url\":\"http://cdn.shop.example/d348bebc-b7fa-4081-acd6-af3ca24a4db2.png\"},"
                + "{\"name\":\"用户021\",\"url\":\"http://cdn.shop.example/77086c11-0a2b-4496-968f-37e4b41f5840.png\"},"
                + "{\"name\":\"用户022\",\"url\":\"http://cdn.shop.example/0443b8d9-3174-4c3b-a1f1-806b5ebd75e5.png\"},"
                + "{\"name\":\"用户023\",\"url\":\"http://cdn.shop.example/03aa47be-15c1-4263-b67d-ccc0ac851b73.png\"},"
                + "{\"name\":\"用户024\",\"url\":\"http://cdn.shop.example/c07e7727-4af9-4a76-8de8-5e923e465d11.png\"},"
                + "{\"name\":\"用户025\",\"url\":\"http://cdn.shop.example/2ae2696e-15fc-454d-8efd-c5e2e2e58384.png\"},"
                + "{\"name\":\"用户026\",\"url\":\"http://cdn.shop.example/cc2abfc4-0c87-4f6f-8519-f49e81cb2545.png\"},"
                + "{\"name\":\"用户027\",\"url\":\"http://cdn.shop.example/0c6a3b9a-562b-4790-813a-4492f4480cc1.png\"},"
                + "{\"name\":\"用户028\",\"url\":\"http://cdn.shop.example/808dc824-5eb3-4053-b7e8-869b71e5a36e.png\"},"
                + "{\"name\":\"用户029\",\"url\":\"http://cdn.shop.example/fda810be-6bac-4ef2-9c17-21ae063d81d9.png\"},"
                + "{\"name\":\"用户030\",\"url\":\"http://cdn.shop.example/00073114-b114-4423-9c27-bc3ac1445015.png\"},"
                + "{\"name\":\"用户031\",\"url\":\"http://cdn.shop.example/79fe0a95-f76e-45ef-a377-3e1d7d31a88f.png\"},"
                + "{\"name\":\"用户032\",\"url\":\"http://cdn.shop.example/e7914540-28b4-4fa8-996a-830d2a14caaf.png\"},"
                + "{\"name\":\"用户033\",\"url\":\"http://cdn.shop.example/148e4c33-fbda-4316-91df-2137f8c9a818.png\"},"
                + "{\"name\":\"用户034\",\"url\":\"http://cdn.shop.example/fc150272-85ac-4889-b521-6ca67b7a18ff.png\"},"
                + "{\"name\":\"用户035\",\"url\":\"http://cdn.shop.example/ec9dfa73-c426-4955-a838-c831b60691e5.png\"},"
                + "{\"name\":\"用户036\",\"url\":\"http://cdn.shop.example/58b85cd4-6bd6-418b-9ee6-c1a80036a560.png\"},"
                + "{\"name\":\"用户037\",\"url\":\"http://cdn.shop.example/67e71a7a-b74a-439f-890b-7d1e8994efd7.png\"},"
                + "{\"name\":\"用户038\",\"url\":\"http://cdn.shop.example/22856424-cde2-44fc-b5de-cfc998087a4b.png\"},"
                + "{\"name\":\"用户039\",\"url\":\"http://cdn.shop.example/e47b4791-0acb-44f2-bff2-6514804176cc.png\"},"
                + "{\"name\":\"用户040\",\"url\":\"http://cdn.shop.example/7c43dded-d049-45cc-857b-b0908d86d8ff.png\"},"
                + "{\"name\":\"用户041\",\"url\":\"http://cdn.shop.example/b9f9cccf-ad0b-4b7f-8c32-888546f765b3.png\"},"
                + "{\"name\":\"用户042\",\"url\":\"http://cdn.shop.example/796e4d7c-644d-4bb7-91f8-9700f3cb79e3.png\"},"
                + "{\"name\":\"用户043\",\"url\":\"http://cdn.shop.example/60f25962-6d89-4b41-a623-8207c1a4d06a.png\"},"
                + "{\"name\":\"用户044\",\"url\":\"http://cdn.shop.example/459e2e4b-0ae7-480b-8891-b198eef3aa7b.png\"},"
                + "{\"name\":\"用户045\",\"url\":\"http://cdn.shop.example/a6761e43-1643-422f-a6d1-092b4d9eea56.png\"},"
                + "{\"name\":\"用户046\",\"url\":\"http://cdn.shop.example/1530a33c-10a2-4480-bae5-1464fb9f36fe.png\"},"
                + "{\"name\":\"用户047\",\"url\":\"http://cdn.shop.example/1c1a4139-1119-40a3-901f-5099867cd6cc.png\"},"
                + "{\"name\":\"用户048\",\"url\":\"http://cdn.shop.example/0f654175-ca1d-4ff5-8603-4374f34ad0e5.png\"},"
                + "{\"name\":\"用户049\",\"url\":\"http://cdn.shop.example/62f08b2e-3f8e-4e6d-9294-180e95476999.png\"},"
                + "{\"name\":\"用户050\",\"url\":\"http://cdn.shop.example/0f654175-ca1d-4ff5-8603-4374f34ad0e5.png\"},"
                + "{\"name\":\"用户051\",\"url\":\"http://cdn.shop.example/e8ef7bad-6e06-4c89-9d22-4fc92a9646bc.png\"},"
                + "{\"name\":\"用户052\",\"url\":\"http://cdn.shop.example/ddcba4ef-4fc4-4739-8680-606d7eca1adb.png\"},"
                + "{\"name\":\"用户053\",\"url\":\"http://cdn.shop.example/0e95e717-f4c4-40f3-8c62-ba6eca8ae253.png\"},"
                + "{\"name\":\"用户054\",\"url\":\"http://cdn.shop.example/e2f3f0a7-eb17-47fe-92da-9b61b88a7116.png\"},"
                + "{\"name\":\"用户055\",\"url\":\"http://cdn.shop.example/c945c7c3-1843-45ab-9aee-3e5a8fddb27c.png\"},"
                + "{\"name\":\"用户056\",\"url\":\"http://cdn.shop.example/46e92ead-858a-4e99-adda-a6f3116c03a4.png\"},"
                + "{\"name\":\"用户057\",\"url\":\"http://cdn.shop.example/4fc3315d-889b-4007-8493-488c0d3126da.png\"},"
                + "{\"name\":\"用户058\",\"url\":\"http://cdn.shop.example/40c6baef-c078-44e6-9aa8-0128f631742c.png\"},"
                + "{\"name\":\"用户059\",\"url\":\"http://cdn.shop.example/b90f1cf2-35fe-4c0d-ab9d-b2c77e6bd14b.png\"},"
                + "{\"name\":\"用户060\",\"url\":\"http://cdn.shop.example/4f249db7-ae8d-4644-9237-dc731686bbfa.png\"},"
                + "{\"name\":\"用户061\",\"url\":\"http://cdn.shop.example/28221d1d-a2db-4fad-9b32-c9e1e6b4fdc5.png\"},"
                + "{\"name\":\"用户062\",\"url\":\"http://cdn.shop.example/ed3286cd-a014-4654-b326-03c40c1afd33.png\"},"
                + "{\"name\":\"用户063\",\"url\":\"http://cdn.shop.example/e1d8f4d1-9ffc-44d7-953b-748094659e6f.png\"},"
                + "{\"name\":\"用户064\",\"url\":\"http://cdn.shop.example/5eee5ea4-db6c-43dd-ab26-759c849b3029.png\"},"
                + "{\"name\":\"用户065\",\"url\":\"http://cdn.shop.example/405ff3a9-444e-4234-81dd-68e39e0b7d05.png\"},"
                + "{\"name\":\"用户066\",\"url\":\"http://cdn.shop.example/f0ecb5fe-5bb9-4156-b3f5-4db894fe0e68.png\"},"
                + "{\"name\":\"用户067\",\"url\":\"http://cdn.shop.example/7afaa35f-f605-4dfe-9027-94b8d0e2ab66.png\"},"
                + "{\"name\":\"用户068\",\"url\":\"http://cdn.shop.example/255c9bec-8789-4978-ac99-9bf546c8aaae.png\"},"
                + "{\"name\":\"用户069\",\"url\":\"http://cdn.shop.example/a2e59fdb-eb91-4554-ac00-efd6fbd2deaa.png\"},"
                + "{\"name\":\"用户070\",\"url\":\"http://cdn.shop.example/b168298d-bc34-487b-858e-69980314083b.png\"},"
                + "{\"name\":\"用户071\",\"url\":\"http://cdn.shop.example/4fc3315d-889b-4007-8493-488c0d3126da.png\"},"
                + "{\"name\":\"用户072\",\"url\":\"http://cdn.shop.example/9bfac250-1a6f-4222-80bc-2fdaf5dc0238.png\"},"
                + "{\"name\":\"用户073\",\"url\":\"http://cdn.shop.example/035aa930-062c-4af2-8783-0c0762354fab.png\"},"
                + "{\"name\":\"用户074\",\"url\":\"http://cdn.shop.example/bf1a63f6-0c37-4bac-8e96-dbbd4c35dc6d.png\"},"
                + "{\"name\":\"用户075\",\"url\":\"http://cdn.shop.example/7242e610-e47a-42e7-990d-44d3c24d0087.png\"},"
                + "{\"name\":\"用户076\",\"url\":\"http://cdn.shop.example/611c31b2-43ee-41e7-a0ea-c4305dca7aa4.png\"},"
                + "{\"name\":\"用户077\",\"url\":\"http://cdn.shop.example/930ce514-5cad-422b-91e2-96f0a96d03ea.png\"},"
                + "{\"name\":\"用户078\",\"url\":\"http://cdn.shop.example/aea638cf-7510-45ea-bcd6-dcb14f44fa1f.png\"},"
                + "{\"name\":\"用户079\",\"url\":\"http://cdn.shop.example/84e7f6a1-4913-4bda-b804-e1b3be7a3ef8.png\"},"
                + "{\"name\":\"用户080\",\"url\":\"http://cdn.shop.example/0193a2ca-0843-4549-8e84-f78ea4379714.png\"},"
                + "{\"name\":\"用户081\",\"url\":\"http://cdn.shop.example/603a3cf7-2075-4a85-be22-87a9dbe16dfb.png\"},"
                + "{\"name\":\"用户082\",\"url\":\"http://cdn.shop.example/add93471-4ed7-4b7e-a234-305841f981dc.png\"},"
                + "{\"name\":\"用户083\",\"url\":\"http://cdn.shop.example/9850144e-6b54-44d4-97c9-4107ef11b608.png\"},"
                + "{\"name\":\"用户084\",\"url\":\"http://cdn.shop.example/2ba15237-d6b5-47b6-9873-aaf9a4693cd1.png\"},"
                + "{\"name\":\"用户085\",\"url\":\"http://cdn.shop.example/9751a272-e15b-4f0c-81f7-c79a8bcaaa95.png\"},"
                + "{\"name\":\"用户086\",\"url\":\"http://cdn.shop.example/9a60352a-a870-4882-b750-f67a76a91d0a.png\"},"
                + "{\"name\":\"用户087\",\"url\":\"http://cdn.shop.example/4d5c7bc2-3099-4862-8dff-b0ea973503fc.png\"},"
                + "{\"name\":\"用户088\",\"url\":\"http://cdn.shop.example/a4198c07-9032-4446-975e-e400b1e42830.png\"},"
                + "{\"name\":\"用户089\",\"url\":\"http://cdn.shop.example/a2e59fdb-eb91-4554-ac00-efd6fbd2deaa.png\"},"
                + "{\"name\":\"用户090\",\"url\":\"http://cdn.shop.example/4ee57bb9-f6b2-4d15-8bc1-09ca9844ee3a.png\"},"
                + "{\"name\":\"用户091\",\"url\":\"http://cdn.shop.example/951955c4-79c2-4086-bcd8-5d5838e3cdfd.png\"},"
                + "{\"name\":\"用户092\",\"url\":\"http://cdn.shop.example/1cf4d352-4da7-464f-9e14-bb1a74592944.png\"},"
                + "{\"name\":\"用户093\",\"url\":\"http://cdn.shop.example/af6e2b46-2749-40b2-be24-d918522f2046.png\"},"
                + "{\"name\":\"用户094\",\"url\":\"http://cdn.shop.example/8dd7fcad-54a2-4c51-b855-5f776012cd4e.png\"},"
                + "{\"name\":\"用户095\",\"url\":\"http://cdn.shop.example/045958f5-b293-44c7-97e3-6da0840866f9.png\"},"
                + "{\"name\":\"用户096\",\"url\":\"http://cdn.shop.example/246b1e7c-f507-4ac0-ab7a-aec1a5e8d930.png\"},"
                + "{\"name\":\"用户097\",\"url\":\"http://cdn.shop.example/8f068d25-f583-41e0-bad8-9bd5707b311c.png\"},"
                + "{\"name\":\"用户098\",\"url\":\"http://cdn.shop.example/4a296cc4-c9df-4e08-b8af-031ffbdc4064.png\"},"
                + "{\"name\":\"用户099\",\"url\":\"http://cdn.shop.example/c9aeb0e0-dafc-443b-bdc8-8a1509e98e6d.png\"},"
                + "{\"name\":\"用户100\",\"url\":\"http://cdn.shop.example/bf1a63f6-0c37-4bac-8e96-dbbd4c35dc6d.png\"},"
                + "{\"name\":\"用户101\",\"url\":\"http://cdn.shop.example/172a35a2-960d-458f-87f5-42f48b7b23c7.png\"},"
                + "{\"name\":\"用户102\",\"url\":\"http://cdn.shop.example/610d5773-8026-4111-ac28-da94813ad930.png\"},"
                + "{\"name\":\"用户103\",\"url\":\"http://cdn.shop.example/c4148f5a-d33e-4dd6-a2bd-ce154916c159.png\"},"
                + "{\"name\":\"用户104\",\"url\":\"http://cdn.shop.example/67aefb48-8cc0-4502-aa87-bf6b026e0ef3.png\"},"
                + "{\"name\":\"用户077\",\"url\":\"http://cdn.shop.example/bfc8765a-f6c9-4721-8c9a-404a727e275b.png\"},"
                + "{\"name\":\"用户106\",\"url\":\"http://cdn.shop.example/bf5c4017-0ac2-478d-a28e-9ba654c40b69.png\"},"
                + "{\"name\":\"用户107\",\"url\":\"http://cdn.shop.example/7b9c1099-f4a5-47d6-b832-20c95117a1bc.png\"},"
                + "{\"name\":\"用户108\",\"url\":\"http://cdn.shop.example/ff785536-c40a-441c-a370-f159230577b8.png\"},"
                + "{\"name\":\"用户109\",\"url\":\"http://cdn.shop.example/f9797552-9582-405e-8a30-f5597759a151.png\"},"
                + "{\"name\":\"用户110\",\"url\":\"http://cdn.shop.example/a45b7fd0-7c49-478a-83da-9fe2c218e54f.png\"},"
                + "{\"name\":\"用户111\",\"url\":\"http://cdn.shop.example/42d9cd67-b58d-49f7-8204-c01596f547a3.png\"},"
                + "{\"name\":\"用户112\",\"url\":\"http://cdn.shop.example/04735ca4-4621-48d7-bf35-4c692cc71f01.png\"},"
                + "{\"name\":\"用户113\",\"url\":\"http://cdn.shop.example/a666b758-40ae-4291-9dd2-d400fd661c10.png\"},"
                + "{\"name\":\"用户114\",\"url\":\"http://cdn.shop.example/865d51f6-d338-4935-ae2d-1d9127e39d77.png\"},"
                + "{\"name\":\"用户115\",\"url\":\"http://cdn.shop.example/0d8c8d95-7432-4e1a-9270-c2f16654fbe1.png\"},"
                + "{\"name\":\"用户116\",\"url\":\"http://cdn.shop.example/4401f9bd-7825-469b-aa08-522d95a92946.png\"},"
                + "{\"name\":\"用户117\",\"url\":\"http://cdn.shop.example/5c0b242e-f41b-4efa-9948-a901e8dfc020.png\"},"
                + "{\"name\":\"用户118\",\"url\":\"http://cdn.shop.example/aadfbd9a-3750-4261-ac7c-e85c3c7bec1c.png\"},"
                + "{\"name\":\"用户119\",\"url\":\"http://cdn.shop.example/f414e04c-8bc9-4992-9bc8-0c921ccd08f2.png\"},"
                + "{\"name\":\"用户120\",\"url\":\"http://cdn.shop.example/db4785b2-19c0-46d8-93fc-601c0f7a8e1c.png\"},"
                + "{\"name\":\"用户121\",\"url\":\"http://cdn.shop.example/3a0d9da7-8977-4970-8f20-fe0d2cdde028.png\"},"
                + "{\"name\":\"用户122\",\"url\":\"http://cdn.shop.example/a45b7fd0-7c49-478a-83da-9fe2c218e54f.png\"},"
                + "{\"name\":\"用户123\",\"url\":\"http://cdn.shop.example/7b9c1099-f4a5-47d6-b832-20c95117a1bc.png\"}"
                + "]", SignScrollEntity.class);
        if (mScrollDataList.size() <= 0 || null == mScrollDataList) {
            return;
        }

        List<CharSequence> nameList = new ArrayList<>();

        for (SignScrollEntity signScrollEntity : mScrollDataList) {
            // Math.random() in [0, 1) is scaled by 200.9, shifted by 10 and rounded, giving 10 to
            // 211; for example 0.5 gives 110.45, which rounds to 110. A fresh amount is drawn for
            // every entry each time the ticker is built.
            int mRandomMoney = (int) Math.round(Math.random() * 200.9 + 10.0);
            CharSequence mText = signScrollEntity.name + " 刚下了一笔订单，赚了" + mRandomMoney + "元。";
            SpannableString ss = new SpannableString(mText);
            // Only the name characters, from 0 to the name length, are painted red; the rest of
            // the sentence keeps the view's own color.
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, signScrollEntity.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameList.add(ss);
        }

        // The ticker cycles through every entry in list order.
        marqueeView.startWithList(nameList);
    }

    /**
     * Reads the arguments, finds and wires every view, binds each adapter to its list field, then
     * builds the banner and the list fragment.
     */
    protected void initView(View view) {
        // Arguments are read first because setBanner and setView, called at the end, depend on
        // type and on the views found below.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt("type");
            reCreate = mBundle.getBoolean("reCreate");
            categoryList = (List<CategoryHome>) mBundle.getSerializable("categoryList");
        }
        mBanner = (Banner) view.findViewById(R.id.banner);

        marqueeView = (MarqueeView)view.findViewById(R.id.marqueeView);
        // Must come after the marquee view is found, because the ticker method starts that view at
        // once.
        initMarqueeLayoutView();

        mBottomTabLayout = (BottomTabLayout) view.findViewById(R.id.mBottomTabLayout);
        // Both a first selection and a repeat selection of a store tab take the same path: login
        // without a token, otherwise the tab's destination.
        mBottomTabLayout.setOnTabChangeListener(new BottomTabLayout.OnTabChangeListener() {
            @Override
            public void onTabSelect(int position) {
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    redirectToWebView(position);
                }
            }

            @Override
            public void onTabSelected(int position) {
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    redirectToWebView(position);
                }
            }
        });


        // Each image string that setBanner supplies later is loaded through BannerImageLoader.
        mBanner.setImageLoader(new BannerImageLoader());
        //设置轮播动画
        mBanner.setBannerAnimation(ZoomOutSlideTransformer.class);
        // Banner taps come back to OnBannerClick with the image position.
        mBanner.setOnBannerListener(this);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.scrollableLayout);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        view.findViewById(R.id.more_arrow).setOnClickListener(this);
        // All five views share this fragment's onClick, which forwards to click and switches on
        // the view id.
        for (int id : new int[]{R.id.column1_layout, R.id.column2_layout, R.id.column3_layout, R.id.column4_layout, R.id.rl_banner})
            view.findViewById(id).setOnClickListener(this);

        rvRankToday = view.findViewById(R.id.rv_home_sel_rank_today);
        rvRankToday.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is bound to the goods list itself. getdata refills that same list and
        // then notifies, so goods must never be replaced by a new list.
        mHour24Adapter = new Hour24Adapter(goods);
        rvRankToday.setAdapter(mHour24Adapter);
        // A tap opens the detail screen with source SRC_HOURS; the item is taken from goods at the
        // tapped position, so goods and the adapter must stay in step.
        mHour24Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(mContext, "home_24hour");
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (goods.size() > 0) {
                        // This local type shadows the field, so the detail screen always receives
                        // "0" here.
                        String type = "0";
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("good", (Serializable) goods.get(position));
                        intent.putExtra("type", type);
                        intent.putExtra("src_type", "SRC_HOURS");
                        intent.putExtra("src_type_child", "");
                        startActivity(intent);
                    }
                }
            }
        });

        rv_new = (RecyclerView) view.findViewById(R.id.rv_new);
        layout_new = (RelativeLayout) view.findViewById(R.id.layout_new);
        rv_new.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mHomeNewUserItemAdapter = new HomeNewUserItemAdapter(mShopListBean);
        rv_new.setAdapter(mHomeNewUserItemAdapter);
        // The section header and each of its items behave alike: login without a token, the
        // new-user web page when isNew is 1, and otherwise nothing.
        layout_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "home_NewUser_Click");
                Intent intent;
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    intent = new Intent(mContext, LoginActivity.class);
                } else {
                    if (isNew == 1) {
                        intent = new Intent(mContext, WebViewActivity.class);
                        String newUser = TaoApplication.getDefaultSpString("newUser");
                        // When no newUser address is stored, the web screen opens with no webUrl
                        // extra.
                        if (!TextUtils.isEmpty(newUser)) {
                            intent.putExtra("webUrl", newUser);
                        }
                    } else {
                        // Logged-in users who are not new get no navigation.
                        intent = null;
                    }
                }
                if (intent != null) startActivity(intent);
            }
        });
        mHomeNewUserItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getActivity(), "home_NewUser_Click");
                Intent intent;
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    intent = new Intent(mContext, LoginActivity.class);
                } else {
                    if (isNew == 1) {
                        intent = new Intent(mContext, WebViewActivity.class);
                        String newUser = TaoApplication.getDefaultSpString("newUser");
                        if (!TextUtils.isEmpty(newUser)) {
                            intent.putExtra("webUrl", newUser);
                        }
                    } else {
                        intent = null;
                    }
                }
                if (intent != null) startActivity(intent);
            }
        });

        // Horizontal 9.9 strip; it starts empty and is filled by setData when home_9_9 returns.
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        shopList = new ArrayList<>();
        mHome9_9Adapter = new Home9_9Adapter(shopList);
        rv_list.setAdapter(mHome9_9Adapter);

        // The banner comes from stored data, so it can show before any request returns; setView
        // then sets up refresh and the list fragment.
        setBanner();
        setView();
    }

    /**
     * Sets up pull-to-refresh and the pager holding the single goods list fragment.
     */
    protected void setView() {
        // Refresh is wired first; its handler reads mFragments, which is created on the next line,
        // before any pull can begin.
        setupPullToRefresh();
        mFragments = new ArrayList<>();
        // The single list fragment gets the tab type and the shared ScrollableLayout, and it is
        // also registered below as that layout's current scrollable container.
        ItemFragment1_Hot listFragment = ItemFragment1_Hot.newInstance(type, "SRC_TYPE", "0");
        listFragment.setScrollableLayout(scrollableLayout);
        mFragments.add(listFragment);
        // Uses the child fragment manager, so the list fragment's lifecycle follows this fragment.
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments);
        pager.setAdapter(adapter);

        scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment1_Hot) mFragments.get(0));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存任何状态
    }

    /**
     * Dispatch target for every view that has this fragment as its click listener.
     */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.column1_layout:
                clickColumn(CLICK_9K9, "home_9k9");
                break;
            case R.id.column2_layout:
                clickColumn(CLICK_LARGE_AMOUNT, "home_pinpaidan");
                break;
            case R.id.column3_layout:
                clickColumn(CLICK_SIGN, "home_signred");
                break;
            case R.id.column4_layout:
                clickColumn(CLICK_MORNRING, "home_earlyred");
                break;

            case R.id.iv_receive_packet:
            case R.id.rl_banner:
                // Banner area: users with no stored profile go to login; logged-in users whose
                // stored rebate count is below 1 go to the order screen; everyone else gets no
                // action.
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                int count = TaoApplication.getSpInt("fanliCount");
                if (userInfo == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (count < 1) {
                        startActivity(new Intent(getActivity(), NewOrderActivity.class));
                    }
                }
                break;
            // The more arrow opens the full 24-hour screen behind the same token check.
            case R.id.more_arrow:
                MobclickAgent.onEvent(mContext, "home_24hour");
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), Hot24Activity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the banner from the JSON array stored under task_activity. An entry whose fromJson
     * returns false is dropped from the image list and from bannels together, so the two stay
     * aligned: with three objects where the second fails, both hold the first and third, and
     * banner position 1 maps to the third object.
     */
    private void setBanner() {
        String activity = TaoApplication.getDefaultSpString("task_activity");
        // An empty stored value, an empty array or any parse exception all hide the banner.
        if (!TextUtils.isEmpty(activity)) {
            try {
                JSONArray jsonArray = new JSONArray(activity);
                if (jsonArray.length() > 0) {
                    bannels = new ArrayList<>();
                    List<String> mPicList = new ArrayList<>();
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Bannel bannel = new Bannel();
                        boolean flag = bannel.fromJson(jsonObject);
                        if (flag) {
                            mPicList.add(bannel.getPic());
                            bannels.add(bannel);
                        }
                    }
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setImages(mPicList);
                    // Each slide shows for 5000 ms before the banner advances.
                    mBanner.setDelayTime(5000);
                    mBanner.start();
                } else {
                    mBanner.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                mBanner.setVisibility(View.GONE);
            }
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the refresh header with white and tab colors, decides when a pull may start, and
     * schedules the reload.
     */
    private void setupPullToRefresh() {
        MyPtrRefresherHeadView headerView = new MyPtrRefresherHeadView(getActivity());
        headerView.setHeaderParams(
                getContext().getResources().getColor(
                        R.color.white),
                getContext().getResources().getColor(
                        R.color.black_tab2));
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull may start only when the scrollable layout reports it can.
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Skips the refresh when the fragment is detached or the activity is closing. The
                // host must be a BaseActivity, because its handler schedules both delayed steps.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                //先结束刷新动画，再延迟加载数据
                ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the header after 300 ms, ahead of the reload at 500 ms, so the
                        // data requests start once the header is already closing.
                        mPtrFrame.refreshComplete();
                    }
                }, 300);
                ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
                    // After 500 ms, both the 24-hour strip and the list fragment at INDEX reload,
                    // the latter with mOrder.
                    @Override
                    public void run() {
                        //刷新24h排行榜数据
                        getdata();
                        ((ItemFragment1_Hot) mFragments.get(INDEX)).
                                loadDataFristTime(mOrder);
                    }
                }, 500);
            }
        });

        // Pulling meets a resistance of 1.7, and a refresh triggers once the pull reaches 1.2
        // times the header height.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // The frame takes 200 ms to spring back and 500 ms to close the header.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts on release rather than during the pull, and
        // the header stays in place while it runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * The type parameter shadows the field and is matched against the CLICK_ codes; the analytics
     * event is sent only when a name is given.
     */
    private void clickColumn(int type, String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            MobclickAgent.onEvent(getActivity(), eventName);
        }

        if (type == CLICK_9K9) {
            // The 9.9 screen receives the category list from the arguments.
            PoorBuyActivity.start(getActivity(), categoryList);
        } else if (type == CLICK_LARGE_AMOUNT) {
            // The large-coupon screen receives code 1 as its type, together with a title and the
            // API path it loads from.
            HomeNavInActivity.start(getActivity(), type, "大额优惠券", "v1/public/shop/coupon/activity/index/bigTicket");
        } else if (type == CLICK_SIGN) {
            SignInRedPacketActivity.Companion.start(getActivity());
        } else if (type == CLICK_MORNRING) {
            GoodMorningActivity.start(getActivity());
        }
    }

    /**
     * 获取24小时排行数据
     */
    private void getRankTodayData() {
        // Requests the newHome endpoint with os 0, type 0 and childType 20.
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        map.put("type", "0");
        map.put("childType", "20");
        HttpRequestUtil.doGet(getActivity(), "v1/public/shop/coupon/activity/index/newHome", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // The response is parsed from the callback object's string form.
                IndexNewHomeBean indexNewHomeBean = (IndexNewHomeBean) JsonUitl.stringToObject(
                        object.toString(), IndexNewHomeBean.class);
                // Status "1" replaces rankTodayGoods with the returned items plus one blank
                // MsgBean at the end, then notifies the 24-hour adapter; any other status leaves
                // the list as it was.
                if (TextUtils.equals(indexNewHomeBean.getStatus(), "1")) {
                    if (rankTodayGoods.size() > 0) {
                        rankTodayGoods.clear();
                    }
                    rankTodayGoods.addAll(indexNewHomeBean.getMsg());
                    rankTodayGoods.add(new IndexNewHomeBean.MsgBean());
                    mHour24Adapter.notifyDataSetChanged();
                }
            }

            // Failures and errors are ignored, and the previous list stays.
            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * Forwards every registered view tap to click.
     */
    @Override
    public void onClick(View v) {
        click(v);
    }

    @Override
    public void onResume() {
        // onResume and onPause pair page start and page end under the same name, home, for
        // analytics.
        super.onResume();
        MobclickAgent.onPageStart("home");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home");
    }

    /**
     * rootView is kept here, so the next onCreateView reuses it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The position indexes bannels directly, because setBanner builds the image list and bannels
     * in the same order.
     */
    @Override
    public void OnBannerClick(int position) {
        if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            if (bannels.size() > 0) {
                MobclickAgent.onEvent(getActivity(), "home_banner");
                ParseBannerJumpUtil2.jumpByBannerType(getContext(), bannels.get(position));
            }
        }
    }

    /**
     * Logs an analytics event for positions 0 to 4, then routes: 0 opens the shopping tab screen,
     * 2 opens the sign-in screen, and any other position opens the web link of the tab at that
     * index.
     */
    private void redirectToWebView(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(getActivity(), "home_5_tab_one");
                break;
            case 1:
                MobclickAgent.onEvent(getActivity(), "home_5_tab_two");
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "home_5_tab_three");
                break;
            case 3:
                MobclickAgent.onEvent(getActivity(), "home_5_tab_four");
                break;
            case 4:
                MobclickAgent.onEvent(getActivity(), "home_5_tab_five");
                break;
        }
        if (position == 0) {
            IntentUtils.openActivity(mContext, HomeTabTaoBaoActivity.class, null, null);
        } else if (position == 2) {
            IntentUtils.openActivity(mContext, SignActivity2.class);
        } else {
            // Tabs exist only after home_9_9 returns, so other positions do nothing before then; a
            // tab with an empty link also opens nothing.
            if (mBottomTabs != null && mBottomTabs.size() > 0) {
                BottomTab tab = mBottomTabs.get(position);
                String url = tab.getUrlLink();
                if (!TextUtils.isEmpty(url)) {
                    if (position == 2) {
                        WebViewActivity.start(mContext, url);
                    } else {
                        IntentUtils.redirectToWeb(mContext, url, tab.getTitle());
                    }
                }
            }
        }
    }


    /**
     * Appends rather than replaces, so repeated calls would grow both lists; in this flow it runs
     * once per view creation. A null response is ignored.
     */
    private void setData(Home9_9Info mHomeInfo) {
        if (mHomeInfo != null) {
            // shop_banner items go to the 9.9 strip.
            if (mHomeInfo.shop_banner != null && mHomeInfo.shop_banner.size() > 0) {
                shopList.addAll(mHomeInfo.shop_banner);
                mHome9_9Adapter.notifyDataSetChanged();
            }

            // Each non-null home_store entry becomes one tab with its title, image and link, and
            // null entries are skipped, so tab indexes count only non-null entries: for entries A,
            // null, B the tabs are A and B, and position 1 is B. The full list goes to the layout
            // after the loop.
            if (mHomeInfo.home_store != null && mHomeInfo.home_store.size() > 0) {
                for (int i = 0; i < mHomeInfo.home_store.size(); i++) {
                    Home9_9Info.HomeStoreBean mHomeStoreBean = mHomeInfo.home_store.get(i);
                    if (mHomeStoreBean != null) {
                        BottomTab mBottomTab = new BottomTab(mHomeStoreBean.title,
                                mUnSelectColor, mHomeStoreBean.picUrl);
                        mBottomTab.setTitle(mHomeStoreBean.title);
                        mBottomTab.setUrlLink(mHomeStoreBean.url);
                        mBottomTabs.add(mBottomTab);
                    }
                }
                mBottomTabLayout.setBottomTabData(mBottomTabs);
            }
        }
    }

    /**
     * Loads the 9.9 strip and the store tabs, sending sex, os 0 and the stored id and token.
     */
    private void home_9_9(int sex) {
        HttpParams params = new HttpParams();
        params.put("sex", sex);
        params.put("os", "0");
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/home", params, getActivity(),
                new DialogCallback<BaseResponse<Home9_9Info>>(null) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Home9_9Info>> response) {
                        OkLogger.e("------>" + String.valueOf(response.body().msg));
                        // A null msg is passed on, and setData ignores it.
                        setData(response.body().msg);
                    }

                    @Override
                    public void onError(Response<BaseResponse<Home9_9Info>> response) {
                        super.onError(response);
                        // Shows a short request-error toast after the default error handling.
                        ToastUtils.showShort("请求异常");
                    }
                });
    }

    /**
     * 获取24小时榜商品
     */
    public void getdata() {
        // Loads page 1 of goods for the tab type with filter and order fixed at 0; the token is
        // sent only when one is stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(1));
        map.put("filter", "0");
        map.put("order", "0");
        map.put("sex", TaoApplication.getDefaultSpString("sex"));
        // The version parameter is added only for the search endpoint; api keeps the new-goods
        // path, so it is not sent here.
        if ("v1/public/shop/coupon/serach".equals(api)) {
            map.put("version", "2");
        }
        HttpRequestUtil.get(getContext(), api, map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // The callback object is expected to be the JSON array itself.
                JSONArray jsonArray = (JSONArray) object;
                // An empty array leaves goods as they were.
                if (jsonArray.length() > 0) {
                    List<NewGoods> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewGoods good = new NewGoods();
                        // Objects whose fromJson returns false are dropped.
                        if (good.fromJson(jsonArray.optJSONObject(i))) {
                            list.add(good);
                        }
                    }
                    // A non-empty page replaces goods. An itemid that repeats within the page is
                    // shown once.
                    goods.clear();
                    for (NewGoods good : list) {
                        // Checked against goods as it is being rebuilt, so a page with itemids A,
                        // B, A yields A, B.
                        boolean alreadyHas = isAlreadyHas(good);
                        if (!alreadyHas) {
                            goods.add(good);
                        }
                    }
                    mHour24Adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onError(Throwable ex) {
                // Errors are logged by message, and failures are ignored.
                LogUtil.e(ex.getMessage());
            }
        });
    }

    /**
     * 数据是否已经有了
     */
    private boolean isAlreadyHas(NewGoods good) {
        // Scans all of goods, comparing itemid with equals, and returns true on any match; the
        // scan continues past a match, so each call costs one full pass.
        boolean flag = false;
        for (int j = 0; j < goods.size(); j++) {
            if (goods.get(j).getItemid().equals(good.getItemid())) {//有了
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Initialized at construction, so the list exists before initView binds mHour24Adapter to it.
     */
    private List<NewGoods> goods = new ArrayList<>();
    /**
     * Endpoint used by getdata; it also decides whether the version parameter is sent.
     */
    private String api = "v1/public/shop/coupon/index/new";
    Hour24Adapter mHour24Adapter;

    /**
     * 新人0元购商品
     */
    private void get0GoodsList() {

        // Requests the new-user zero-price data with the stored id and token.
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/zeroShop/new/user", params, getActivity(),
                new DialogCallback<BaseResponse<Goods0Info>>(null) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Goods0Info>> response) {
                        OkLogger.e("------>" + String.valueOf(response.body().msg));
                        if (response.body().msg != null) {
                            // isNew arrives as a string, and a non-numeric value makes parseInt
                            // throw.
                            isNew = Integer.parseInt(response.body().msg.isNew);
                            // New users see the zero-price section instead of the 9.9 strip, and
                            // everyone else sees the 9.9 strip, so after a successful response
                            // exactly one of the two is visible.
                            if (isNew == 1) {
                                layout_new.setVisibility(View.VISIBLE);
                                rv_list.setVisibility(View.GONE);
                                if (response.body().msg.shopList != null && response.body().msg.shopList.size() > 0) {
                                    // Appends at most the first four items: six items give
                                    // subList(0, 4), and two give subList(0, 2).
                                    mShopListBean.addAll(response.body().msg.shopList.subList(0,
                                            Math.min(4, response.body().msg.shopList.size())));
                                    mHomeNewUserItemAdapter.notifyDataSetChanged();
                                }
                            } else {
                                layout_new.setVisibility(View.GONE);
                                rv_list.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Without msg, the 9.9 strip is shown and the new-user section hidden.
                            rv_list.setVisibility(View.VISIBLE);
                            layout_new.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<Goods0Info>> response) {
                        // Errors get only the default handling, and both sections keep their
                        // current visibility.
                        super.onError(response);
                    }
                });
    }

}
