/*
 * Shows a two-column grid of goods loaded page by page from a recommended-shop endpoint, with
 * pull-to-refresh and load-more driven by BGARefreshLayout callbacks. A newInstance factory stores
 * arguments that initView reads before building the list, refresh header and adapter.
 * onActivityCreated then starts the first load, but only when the view was freshly inflated.
 * getData shares page, isCanLoding2 and the goods list with the loadDataFristTime variants, which
 * reset them before fetching. Item taps are routed by login state and item fields to login,
 * sharing, a group page, a detail page, or a server-resolved link.
 */
package com.vellator.fanshop.banmadiandian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.GoodsGroupActivity;
import com.vellator.fanshop.adapters.recyclerView.DefaultAdapter;
import com.vellator.fanshop.adapters.recyclerView.NewGoodsAdapter2;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.fragments.BaseFragment;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.AppManager;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.StringUtil;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.utils.Tool;
import com.vellator.fanshop.views.ScrollableHelper;
import com.vellator.fanshop.views.ScrollableLayout;
import com.vellator.fanshop.views.SpacesItemDecoration;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.fanshop.views.dialog.CommonPopup;
import com.vellator.fanshop.views.loadingView.LoadingView;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 淘宝卷商品列表
 */
public class ItemFragment1_Hot extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate, ScrollableHelper.ScrollableContainer {

    private View rootView;
    private LoadingView mLoadingView;
    int type = 0;
    String childType = "";
    String id = "";
    String key = "";


    private NewGoodsAdapter2 adapter;
    String order = "0";
    /**
     * 1-based page number for the next getData request; it is incremented after every successful
     * response, including empty ones, but not after errors.
     */
    int page = 1;
    /**
     * Read from the "canRefresh" argument and passed to the refresh header; false when the
     * argument is absent.
     */
    private boolean canRefresh;
    /**
     * Shared by reference with the adapter, so it is only changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<NewGoods> goods = new ArrayList<>();
    RecyclerView mRecyclerView;
    BGARefreshLayout mBGARefreshLayout;
    String api = "";
    /**
     * Gate for getData and load-more: the full resets set it true, an empty page sets it false,
     * and while false getData returns without a request.
     */
    boolean isCanLoding2;
    /**
     * When true the first automatic load in onActivityCreated is skipped, leaving loading to an
     * explicit loadDataFristTime call.
     */
    private boolean dontLoadData = false;
    /**
     * True only on the onCreateView call that inflated rootView, so a reused view does not trigger
     * a second first load.
     */
    boolean isOnCreateView;
    public String srcType;//统计
    private String srcTypeChild;//统计
    private String filter = "0";

    ImageView iv_go_top;
    /**
     * Optional outer container; stays null unless setScrollableLayout is called, which is why the
     * go-top handler checks it.
     */
    ScrollableLayout mScrollableLayout;


    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        mScrollableLayout = scrollableLayout;
    }

    /**
     * Stores a fixed api value; api only affects item routing in itemClick, not the list request.
     */
    public static ItemFragment1_Hot newInstance(int type, String src_type, String src_type_child) {
        ItemFragment1_Hot fragment = new ItemFragment1_Hot();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", "v1/public/shop/coupon/index/new");
        args.putString("src_type", src_type);
        args.putString("src_type_child", src_type_child);
        fragment.setArguments(args);
        return fragment;
    }

    public static ItemFragment1_Hot newInstance(int type, String api, String src_type, String src_type_child) {
        ItemFragment1_Hot fragment = new ItemFragment1_Hot();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", api);
        args.putString("src_type", src_type);
        args.putString("src_type_child", src_type_child);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the other factories but also stores childType; isHead is not written into the
     * arguments.
     */
    public static ItemFragment1_Hot newInstance(int type, String childType, String api, String src_type, String src_type_child, boolean isHead) {
        ItemFragment1_Hot fragment = new ItemFragment1_Hot();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", api);
        args.putString("childType", childType);
        args.putString("src_type", src_type);
        args.putString("src_type_child", src_type_child);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initView and its listeners run once
        // per fragment instance.
        if (rootView == null) {
            isOnCreateView = true;
            rootView = inflater.inflate(R.layout.fragment_order_list_sb, null);
            initView(rootView);
        } else {
            isOnCreateView = false;
        }
        // A reused rootView may still be attached to the previous container, and a View with a
        // parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        commonPopup = new CommonPopup.Builder(getActivity()).build();

        return rootView;
    }

    private void initView(View contextView) {
        // Missing arguments leave the field defaults; getBoolean yields false for absent keys.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt("type");
            id = mBundle.getString("id");
            childType = mBundle.getString("childType");
            key = mBundle.getString("key");
            if (key == null) key = "";
            api = mBundle.getString("api");
            // An absent api falls back to the index endpoint, and an absent order falls back to
            // "0".
            if (TextUtils.isEmpty(api)) api = "v1/public/shop/coupon/index";
            order = mBundle.getString("order");
            if (TextUtils.isEmpty(order)) order = "0";
            canRefresh = mBundle.getBoolean("canRefresh");
            dontLoadData = mBundle.getBoolean("dontLoadData");
            srcType = mBundle.getString("src_type");
            srcTypeChild = mBundle.getString("src_type_child");
        }

        mLoadingView = new LoadingView(contextView.findViewById(R.id.list_empty_frame));
        mRecyclerView = contextView.findViewById(R.id.rv_order);
        mBGARefreshLayout = contextView.findViewById(R.id.rl_modulename_refresh);

        // Must run after the arguments are read, because the header is built with the canRefresh
        // value.
        setBgaRefreshLayoutRefreshView();

        iv_go_top = contextView.findViewById(R.id.iv_go_top);
        setView();
    }

    private void setView() {

        mLoadingView.setState(0);

        mBGARefreshLayout.setDelegate(this);

        // The decoration is given the same column count (2) as the grid so spacing lines up with
        // the spans.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.good_spacing);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(2, spacingInPixels, false);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                ItemFragment1_Hot.this.iv_go_top.setVisibility(View.VISIBLE);
                manager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // The go-top button is hidden only while the first item is visible; any other
                // first position shows it.
                if (firstVisibleItemPosition == 0) {
                    ItemFragment1_Hot.this.iv_go_top.setVisibility(View.GONE);
                } else {
                    ItemFragment1_Hot.this.iv_go_top.setVisibility(View.VISIBLE);
                }
            }
        });
        // Scrolls both the list and, if set, the outer container to the top, since scrolling only
        // the list would leave the header collapsed.
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                iv_go_top.setVisibility(View.GONE);
                if (mScrollableLayout != null) {
                    mScrollableLayout.scrollTo(0, 0);
                }
            }
        });


        adapter = new NewGoodsAdapter2(getContext(), goods);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(final View view, RecyclerView.ViewHolder holder, Object o, final int position) {
                // An empty stored token sends the user to login; otherwise a tap on a TextView
                // shares the item and any other view opens it.
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);

                } else if (view instanceof TextView) {
                    if (getContext() instanceof ShareBaseActivity) {
                        final ShareBaseActivity shareBaseActivity = (ShareBaseActivity) getContext();
                        if (shareBaseActivity != null) {
                            // The share callback forwards the chosen platform to doShare on the
                            // same host activity.
                            shareBaseActivity.initShare(new ShareBaseActivity.Callback() {
                                @Override
                                public void doAction(SHARE_MEDIA share_media) {
                                    shareBaseActivity.doShare(getActivity(), share_media);
                                }

                            });
                            String codeUrl = TaoApplication.getDefaultSpString("share_shop_url");
                            // Guards against a position outside the list, for example after a
                            // refresh cleared goods.
                            if (position < goods.size()) {

                                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                                if (null != userInfo) {
                                    // With a stored user, a base URL "U" becomes
                                    // "U?shopId=<id>&pid=<pid>&userId=<stored id>"; without one
                                    // the bare URL is shared.
                                    codeUrl += "?shopId=" + goods.get(position).getId()
                                            + "&pid=" + userInfo.getPid() + "&userId=" + TaoApplication.getDefaultSpString("id");
                                }
                                // Both prices are formatted to one decimal and combined by
                                // StringUtil into a title prefix placed before the item title.
                                String discountPrice = DecimalFormatUtil.getInstanse().getOneDecimal(goods.get(position).getPayPoint());
                                String originalPrice = DecimalFormatUtil.getInstanse().getOneDecimal(goods.get(position).getSrcPoint());

                                String title = StringUtil.getShareGoodsTitle(discountPrice, originalPrice);

                                shareBaseActivity.title = title + goods.get(position).getTitle();
                                shareBaseActivity.shareContent = goods.get(position).getTitle();
                                shareBaseActivity.targetUrl = codeUrl;
                                shareBaseActivity.iconUrl = goods.get(position).getIcon();

                                NewGoods newGoods = goods.get(position);
                                // The item's back point is passed as text to pick the share
                                // layout.
                                shareBaseActivity.shareGoodsStyle(getActivity(), "" + newGoods.getBackPoint());

                            }

                        }

                    }
                } else {
                    // Non-TextView taps, such as the card itself, take the navigation path.
                    itemClick(position);

                }
            }
        });
    }

    private void setBgaRefreshLayoutRefreshView() {
        DefineBAGRefreshView refreshViewHolder = new DefineBAGRefreshView(getContext(), true, canRefresh);
        // Header tuning: spring distance scale 20 and a 200 ms top animation.
        refreshViewHolder.setSpringDistanceScale(20);
        refreshViewHolder.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Passing "3" flips the sign on repeat calls: from "0" it becomes "3", then "-3", then "3"
     * again; any other value is stored as given.
     */
    public void loadDataFristTime(String order) {

        if ("3".equals(order)) {
            if ("3".equals(this.order)) {
                this.order = "-3";
            } else {
                this.order = "3";
            }
        } else {
            this.order = order;
        }
        page = 1;
        isCanLoding2 = true;
        // Clearing before the request lets the empty list show while page 1 loads.
        if (goods != null) {
            goods.clear();
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    /**
     * Unlike the other variants this keeps the current list and leaves isCanLoding2 as it is, so
     * getData still returns early if the last page was empty.
     */
    public void loadDataFristTime(String order, String childType) {

        page = 1;
        this.childType = childType;
        this.order = order;
        getData();
    }

    /**
     * Full reset: back to page 1, loading re-enabled, list emptied, then the first page is
     * fetched.
     */
    public void loadDataFristTime() {
        page = 1;
        isCanLoding2 = true;
        if (goods != null) {
            goods.clear();
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    public void getData() {
        // Prevents requests after an empty page until a reset sets the gate again.
        if (!isCanLoding2) {
            LogUtil.e("不能继续加载");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"), new boolean[0]);
        params.put("token", TaoApplication.getDefaultSpString("token"), new boolean[0]);
        // Only page and the stored user id and token vary; order is always sent as "0".
        params.put("order", "0", new boolean[0]);
        params.put("page", page, new boolean[0]);

        GenericNetWorkManager.get("v1/public/shop/coupon/recommShop", params, getActivity(), new DialogCallback<BaseResponse<List<NewGoods>>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<List<NewGoods>>> response) {
                OkLogger.e("recommShop(------>" + String.valueOf(response.body()));
                List<NewGoods> mNewGood = response.body().msg;

                // A non-empty page is appended, while an empty one closes the gate and shows state
                // 1 only when it is the first page.
                if (mNewGood.size() > 0) {
                    // On page 1 the old items are dropped so a refresh response replaces the list
                    // instead of extending it.
                    if (page == 1) {
                        goods.clear();
                    }
                    goods.addAll(mNewGood);

                    adapter.notifyDataSetChanged();

                    if (mNewGood.size() < 0) {
                        isCanLoding2 = false;
                    } else {
                        isCanLoding2 = true;
                    }
                    if (mLoadingView != null) {
                        mLoadingView.setState(3);
                    }

                } else {
                    isCanLoding2 = false;
                    if (page == 1) {
                        if (mLoadingView != null) {
                            mLoadingView.setState(1);
                        }

                    } else {
                        // A later empty page keeps the existing items and just tells the user
                        // there is no more data.
                        ShowToast.show("没有更多数据了");

                        if (mLoadingView != null) {
                            mLoadingView.setState(3);
                        }
                    }

                }
                // Advancing even after an empty page is harmless because the closed gate blocks
                // further loads until a reset sets page back to 1.
                page++;
                // Both indicators are ended because the same request serves pull-to-refresh and
                // load-more.
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }


            }

            @Override
            public void onError(Response<BaseResponse<List<NewGoods>>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }
                if (mLoadingView != null) {
                    mLoadingView.setState(3);
                }
            }
        });

    }


    /**
     * Opens the URL in the web view activity with the tracking values, then finishes the host
     * activity so back does not return to it.
     */
    public void gotoTaobao(String url) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Intent intent = new Intent(getActivity(), AliSdkWebViewProxyActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("src_type", srcType);
        intent.putExtra("src_type_child", srcTypeChild);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Linear scan comparing item ids; it continues past the first match and returns true if any
     * stored item has the same id.
     */
    private boolean isAlreadyHas(NewGoods good) {
        boolean already_has = false;
        for (int j = 0; j < goods.size(); j++) {
            if (goods.get(j).getItemid().equals(good.getItemid())) {
                already_has = true;
            }
        }
        return already_has;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only after a fresh inflation and when loading was not disabled by argument.
        if (isOnCreateView) {
            if (!dontLoadData) {
                loadDataFristTime();
            }
        }
    }


    /**
     * Routing order: id "0" resolves a link; a positive group id opens the group page; a positive
     * coupon opens details; everything else resolves a link.
     */
    public void itemClick(final int position) {
        MobclickAgent.onEvent(mContext, "home_guess_love");
        // An out-of-range position, such as a stale tap after the list was cleared, is ignored.
        if (position >= 0 && position < goods.size()) {
            final NewGoods good = goods.get(position);

            if ("0".equals(good.getId())) {
                getShowPageUrl(good);
            } else if (good.getGroupId() > 0) {
                Intent intent = new Intent(getActivity(), GoodsGroupActivity.class);
                intent.putExtra("id", good.getGroupId());
                intent.putExtra("src_type", srcType);
                intent.putExtra("src_type_child", srcTypeChild);
                startActivity(intent);
            } else if (good.getCouponPoint() > 0) {
                // On the search endpoint, coupon items without an openid still resolve a link
                // instead of opening details.
                if ("v1/public/shop/coupon/serach".equals(api) && TextUtils.isEmpty(good.getOpenid())) {
                    getShowPageUrl(good);
                } else {
                    String type = "0";
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("good", good);
                    intent.putExtra("type", type);
                    intent.putExtra("src_type", srcType);
                    intent.putExtra("src_type_child", srcTypeChild);
                    startActivity(intent);


                }
            } else {
                getShowPageUrl(good);

            }

        }
    }

    /**
     * Without stored user info every activity is finished and login is opened; otherwise a loading
     * dialog is shown and the click endpoint is called to get the link to open.
     */
    private void getShowPageUrl(final NewGoods good) {
        if (null == getActivity() || getActivity().isFinishing()) return;
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (null == userInfo) {
            AppManager.finishAllActivity();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            ((BaseActivity) getActivity()).showLoadingDialog("正在打开页面");

            HashMap<String, String> params = new HashMap<>();
            params.put("itemId", good.getItemid());
            // The token is sent only when one is stored; empty user id and tracking values are
            // sent as "".
            if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
                params.put("token", TaoApplication.getDefaultSpString("token"));
            params.put("os", "0");
            // couponPoint is included only for items with a positive coupon value.
            if (good.getCouponPoint() > 0) {
                params.put("couponPoint", String.valueOf(good.getCouponPoint()));
            }
            String userId = userInfo.getId();
            if (TextUtils.isEmpty(userId)) userId = "";
            params.put("userId", userId);
            params.put("src", TextUtils.isEmpty(srcType) ? "" : srcType);
            params.put("srcValue", TextUtils.isEmpty(srcTypeChild) ? "" : srcTypeChild);

            HttpRequestUtil.get(getContext(), "v1/shop/click/noquan", params, new IApiCallback() {
                @Override
                public void onSuc(Object data) {
                    // The response can arrive after the activity is gone, so it is dropped in that
                    // case before touching the dialog.
                    if (null == getActivity() || getActivity().isFinishing()) return;
                    if ((BaseActivity) getActivity() != null) {
                        ((BaseActivity) getActivity()).closeLoadingDialog();
                    }

                    JSONObject jsonObject = (JSONObject) data;
                    if (jsonObject == null) return;
                    String url = jsonObject.optString("url");
                    String message = jsonObject.optString("message");
                    // Both stored values are zeroed after a successful click.
                    TaoApplication.setSpLong("refreshUser", 0);
                    TaoApplication.setSpLong("getIncomeData", 0);
                    // If the app with that package name is installed, the URL and message go to
                    // the host's popup; otherwise the URL opens in the in-app web view along with
                    // the item.
                    boolean isInstall = Tool.checkIsAppInstall(getActivity(), "com.taobao.taobao");
                    if (isInstall) {
                        ((BaseActivity) getActivity()).showCommPopup(url, message);
                    } else {
                        Intent intent = new Intent(getActivity(), AliSdkWebViewProxyActivity.class);
                        intent.putExtra("webUrl", url);
                        intent.putExtra("good", good);
                        intent.putExtra("src_type", srcType);
                        intent.putExtra("src_type_child", srcTypeChild);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFail(int errorId, String msg) {
                    // Both failure paths close the loading dialog so it does not stay on screen.
                    ToastUtil.makeText(getActivity(), msg).show();
                    if ((BaseActivity) getActivity() != null) {
                        ((BaseActivity) getActivity()).closeLoadingDialog();
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    LogUtil.e(ex.getMessage());
                    if ((BaseActivity) getActivity() != null) {
                        ((BaseActivity) getActivity()).closeLoadingDialog();
                    }
                }
            });
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFristTime();

            }
        }, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isCanLoding2) {
            getData();
        }
        // Returning the gate tells the layout whether load-more is in progress; false means no
        // load-more was started.
        return isCanLoding2;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * 推荐
     */
    private void recommShop() {

        // Requests page 1 from the same endpoint as getData but reads the body as a String and
        // only logs it, changing no fields.
        com.vellator.okgo.model.HttpParams params = new com.vellator.okgo.model.HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"), new boolean[0]);
        params.put("token", TaoApplication.getDefaultSpString("token"), new boolean[0]);
        params.put("order", "0", new boolean[0]);
        params.put("page", 1, new boolean[0]);
        GenericNetWorkManager.get("v1/public/shop/coupon/recommShop", params, getActivity(), new DialogCallback<String>(null) {
            @Override
            public void onSuccess(com.vellator.okgo.model.Response<String> response) {
                OkLogger.e("recommShop(------>" + response.body().toString());

            }

            @Override
            public void onError(com.vellator.okgo.model.Response<String> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });

    }

}
