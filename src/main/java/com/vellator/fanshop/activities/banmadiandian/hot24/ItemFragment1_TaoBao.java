/*
 * Shows a two-column grid of goods fetched page by page from the recommended-shop endpoint, with
 * pull-to-refresh and load-more driven by BGARefreshLayout. onCreateView inflates and caches the
 * root view once, and initView reads the fragment arguments before setView wires the list, the
 * go-top button and item clicks. onActivityCreated starts the first load through
 * loadDataFristTime, which resets page, isCanLoding2 and the goods list before getData requests a
 * page and appends it in its callback. Tapping an item's TextView fills the host
 * ShareBaseActivity's share fields. Tapping elsewhere goes through itemClick, which opens a group
 * or detail screen, or calls getShowPageUrl to fetch a link and open it in Taobao or an in-app web
 * view.
 */
package com.vellator.fanshop.activities.banmadiandian.hot24;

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
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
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
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * description：每个列表页
 */
public class ItemFragment1_TaoBao extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate,
        ScrollableHelper.ScrollableContainer {

    /**
     * True only when the current onCreateView call inflated a new root view, so onActivityCreated
     * does not reload a cached view.
     */
    boolean isOnCreateView;
    /**
     * Gate for getData. The reset loaders and any non-empty page set it true; an empty page sets
     * it false.
     */
    boolean isCanLoding2;
    /**
     * The type, childType, id, key and order fields come from the arguments in initView. Ids
     * absent from the bundle are read as null, except key and order, which get defaults there.
     */
    int type = 0;
    String childType = "";
    String id = "";
    String key = "";
    String order = "0";
    RecyclerView mRecyclerView;
    BGARefreshLayout mBGARefreshLayout;
    ImageView iv_go_top;
    private NewGoodsAdapter2 adapter;
    /**
     * Next page to request. It starts at 1 and grows by one after every successful response,
     * including an empty one.
     */
    int page = 1;
    /**
     * Backing list for the adapter, which receives this list at construction. It is changed in
     * place and the adapter is notified after each change.
     */
    private List<NewGoods> goods = new ArrayList<>();
    String api = "";
    /**
     * When true, onActivityCreated skips the automatic first load, so the host must call one of
     * the loadDataFristTime methods.
     */
    private boolean dontLoadData = false;
    private String filter="0";
    private View rootView;
    public String srcType;
    private String srcTypeChild;
    /**
     * Passed to DefineBAGRefreshView in setBgaRefreshLayoutRefreshView, so it must be read from
     * the arguments first.
     */
    private boolean canRefresh;
    private LoadingView mLoadingView;

    /**
     * Optional outer scroll container. When set, the go-top button also scrolls it back to 0,0.
     */
    ScrollableLayout mScrollableLayout;

    public void setScrollableLayout(ScrollableLayout mScrollableLayout) {
        this.mScrollableLayout = mScrollableLayout;
    }

    /**
     * Uses the fixed api "v1/public/shop/coupon/index/new". childType is not stored, so initView
     * reads it as null.
     */
    public static ItemFragment1_TaoBao newInstance(int type, String srcType, String srcTypeChild) {
        ItemFragment1_TaoBao fragment = new ItemFragment1_TaoBao();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", "v1/public/shop/coupon/index/new");
        args.putString("src_type", srcType);
        args.putString("src_type_child", srcTypeChild);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the three-argument factory, but stores the caller's api. An empty api makes initView
     * fall back to "v1/public/shop/coupon/index".
     */
    public static ItemFragment1_TaoBao newInstance(int type, String api, String srcType, String srcTypeChild) {
        ItemFragment1_TaoBao fragment = new ItemFragment1_TaoBao();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", api);
        args.putString("src_type", srcType);
        args.putString("src_type_child", srcTypeChild);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that stores childType alongside api and the two source tags.
     */
    public static ItemFragment1_TaoBao newInstance(int type, String childType, String api, String srcType, String srcTypeChild) {
        ItemFragment1_TaoBao fragment = new ItemFragment1_TaoBao();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", api);
        args.putString("childType", childType);
        args.putString("src_type", srcType);
        args.putString("src_type_child", srcTypeChild);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in rootView. A later call reuses it and skips all wiring and
        // initView.
        if (rootView == null) {
            isOnCreateView = true;
            // Inflating with a null root means any layout params on the layout's root element are
            // ignored.
            rootView = inflater.inflate(R.layout
                            .fragment_order_list_sb_aa,
                    null);

            // The search bar opens SearchCategoryActivity with type 0.
            rootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });
            TextView fanyong = rootView.findViewById(R.id.fanyong);
            fanyong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commission rules page in CommonWebViewActivity under the "webUrl"
                    // extra.
                    IntentUtils.openActivity(mContext, CommonWebViewActivity.class, "webUrl", "http://sweb.shop.example/rules/MaidRule.html");
                }
            });
            ((TextView) rootView.findViewById(R.id.txt_title)).setText("淘宝");
            ImageView mImageView = rootView.findViewById(R.id.img_back);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back image finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
            initView(rootView);
        } else {
            isOnCreateView = false;
        }
        // A cached view may still be attached to the previous container, and Android throws
        // IllegalStateException when a view with a parent is added again. It is detached here
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The popup is rebuilt on every call, including when the cached view is returned.
        commonPopup = new CommonPopup.Builder(getActivity()).build();
        return rootView;
    }

    /**
     * Reads arguments with fallbacks: a null key becomes "", an empty api becomes
     * "v1/public/shop/coupon/index", and an empty order becomes "0". Booleans absent from the
     * bundle read as false. A null bundle leaves the field initializers in place.
     */
    private void initView(View contextView) {

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt("type");
            id = mBundle.getString("id");
            childType = mBundle.getString("childType");
            key = mBundle.getString("key");
            if (key == null) {
                key = "";
            }
            api = mBundle.getString("api");
            if (TextUtils.isEmpty(api)) {
                api = "v1/public/shop/coupon/index";
            }
            order = mBundle.getString("order");
            if (TextUtils.isEmpty(order)) {
                order = "0";
            }
            canRefresh = mBundle.getBoolean("canRefresh");
            dontLoadData = mBundle.getBoolean("dontLoadData");
            srcType = mBundle.getString("src_type");
            srcTypeChild = mBundle.getString("src_type_child");
        }

        mLoadingView = new LoadingView(contextView.findViewById(R.id.list_empty_frame));
        mRecyclerView = (RecyclerView) contextView.findViewById(R.id.rv_order);
        mBGARefreshLayout = (BGARefreshLayout) contextView.findViewById(R.id.id_refresh_layout);
        // Must run after canRefresh is read above, because the refresh header is built from it.
        setBgaRefreshLayoutRefreshView();
        iv_go_top = (ImageView) contextView.findViewById(R.id.iv_go_top);
        setView();
    }

    private void setBgaRefreshLayoutRefreshView() {
        // Spring scale 20 and a 200 ms top animation set how the pull header moves.
        DefineBAGRefreshView defineBAGRefreshView = new DefineBAGRefreshView(getContext(), true, canRefresh);
        defineBAGRefreshView.setSpringDistanceScale(20);
        defineBAGRefreshView.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(defineBAGRefreshView);
    }

    private void setView() {

        mLoadingView.a(0);
        mBGARefreshLayout.setDelegate(this);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.good_spacing);
        // Two columns, matching the span count of 2 given to SpacesItemDecoration so spacing lines
        // up with the grid.
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        final SpacesItemDecoration itemDecoration = new SpacesItemDecoration(2, spacingInPixels, false);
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
                // The button is first shown, then hidden again if position 0 is still visible. It
                // therefore appears only after the first item scrolls off.
                iv_go_top.setVisibility(View.VISIBLE);
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    iv_go_top.setVisibility(View.GONE);
                } else {
                    iv_go_top.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the inner list and, if present, the outer ScrollableLayout, then hides
                // the button until the next scroll.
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
            public void onClick(View view, RecyclerView.ViewHolder holder, Object o, final int position) {
                if (view instanceof TextView) {
                    // a TextView in the item is the share button
                    if (getContext() instanceof ShareBaseActivity) {
                        // The share path runs only when the hosting context is a
                        // ShareBaseActivity. Otherwise a TextView tap does nothing.
                        final ShareBaseActivity shareBaseActivity = (ShareBaseActivity) getContext();
                        if (shareBaseActivity != null) {
                            shareBaseActivity.initShare(new ShareBaseActivity.Callback() {
                                @Override
                                public void doAction(SHARE_MEDIA share_media) {
                                    shareBaseActivity.doShare(getActivity(), share_media);
                                }
                            });
                            // Base share link from preferences. Query parameters are appended only
                            // when a user object is stored.
                            String codeUrl = TaoApplication.getDefaultSpString("share_shop_url");
                            // Guards against a position left over from a list that was cleared by
                            // a reload.
                            if (position < goods.size()) {
                                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                                if (userInfo != null) {
                                    // For base "u", shop id 12, pid "p" and stored id "7", the
                                    // link becomes "u?shopId=12&pid=p&userId=7".
                                    codeUrl += "?shopId=" + goods.get(position).getId() + "&pid=" + userInfo.getPid() + "&userId=" + TaoApplication.getDefaultSpString("id");
                                }
                                // Pay and source prices are formatted to one decimal and combined
                                // by StringUtil into a prefix for the goods title.
                                String discountPrice = DecimalFormatUtil.getInstanse().
                                        getOneDecimal(goods.get(position).getPayPoint());
                                String originalPrice = DecimalFormatUtil.getInstanse().
                                        getOneDecimal(goods.get(position).getSrcPoint());

                                String title = StringUtil.getShareGoodsTitle(discountPrice, originalPrice);

                                shareBaseActivity.title = title + goods.get(position).getTitle();
                                shareBaseActivity.shareContent = goods.get(position).getTitle();

                                shareBaseActivity.targetUrl = codeUrl;
                                shareBaseActivity.iconUrl = goods.get(position).getIcon();

                                NewGoods newGoods = goods.get(position);
                                // The back point is turned into a string by concatenating it with
                                // "".
                                shareBaseActivity.shareGoodsStyle(getActivity(), newGoods.getBackPoint() + "");
                            }
                        }
                    }
                } else {
                    // Any non-TextView view in the item routes through itemClick with the adapter
                    // position.
                    itemClick(position);
                }
            }
        });
    }

    /**
     * Order "3" toggles direction: from "0" it becomes "3", a second "3" gives "-3", and a third
     * gives "3" again. Any other value is stored as given. The list and page are then reset before
     * fetching.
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
        if (goods != null) {
            goods.clear();
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    /**
     * Does not clear the list or re-enable isCanLoding2. Old items stay until a non-empty first
     * page replaces them, and nothing is fetched if loading was stopped by an earlier empty page.
     */
    public void loadDataFristTime(String order, String childType) {
        page = 1;
        this.childType = childType;
        this.order = order;
        getData();
    }

    /**
     * Full reset: page 1, loading enabled, list emptied and adapter notified before the request,
     * so the grid is blank while waiting.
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


    /**
     * Nothing is requested while isCanLoding2 is false. The request always sends order "0" and
     * the current page. The order, api, childType and key fields are not part of it.
     */
    public void getData() {
        if (!isCanLoding2) {
            LogUtil.e("不能继续加载");
            return;
        }

        // userId and token come from default preferences, not from the stored user object.
        HttpParams params=new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("order", "0");
        params.put("page", page);
        GenericNetWorkManager.get("v1/public/shop/coupon/recommShop", params, getActivity(), new DialogCallback<BaseResponse<List<NewGoods>>>(null) {

            @Override
            public void onSuccess(Response<BaseResponse<List<NewGoods>>> response) {
                OkLogger.e("recommShop(------>"+response.body());
                // A non-empty first page replaces the whole list; later pages append to it.
                List<NewGoods> mNewGood = response.body().msg;
                if (mNewGood.size() > 0) {
                    if (page == 1) goods.clear();
                    goods.addAll(mNewGood);
                    adapter.notifyDataSetChanged();
                    if (mNewGood.size() < 0) {
                        isCanLoding2 = false;
                    } else {
                        isCanLoding2 = true;
                    }
                    if (mLoadingView != null) {
                        mLoadingView.a(3);
                    }
                } else {
                    // An empty page stops further loading. On page 1 it sets the empty state; on a
                    // later page it toasts that there is no more data.
                    isCanLoding2 = false;
                    if (page == 1) {
                        if (mLoadingView != null) {
                            mLoadingView.a(1);
                        }
                    } else {
                        ShowToast.show("没有更多数据了");
                        if (mLoadingView != null) {
                            mLoadingView.a(3);
                        }
                    }
                }
                // Increments even after an empty page. If page 3 comes back empty, page becomes 4,
                // but isCanLoding2 is false, so nothing is sent until a reset sets page back to 1.
                page++;
                // Both indicators end because the request may have started from a pull or from
                // load-more.
                if (null != mBGARefreshLayout) {
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<NewGoods>>> response) {
                // page and isCanLoding2 stay unchanged, so the next load-more retries the same
                // page.
                super.onError(response);
                ToastUtils.showShort("请求异常");
                if (null != mBGARefreshLayout) {
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }
                if (mLoadingView != null) {
                    mLoadingView.a(3);
                }
            }
        });
    }


    /**
     * Opens the URL in AliSdkWebViewProxyActivity with the source tags, then finishes the host
     * activity.
     */
    public void gotoTaobao(String url) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Intent intent = new Intent(getActivity(), AliSdkWebViewProxyActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("src_type", srcType);
        intent.putExtra("src_type_child", srcTypeChild);
        startActivity(intent);
        getActivity().finish();
    }

    private boolean isAlreadyHas(NewGoods good) {
        boolean alreadyHas = false;
        for (int j = 0; j < goods.size(); j++) {
            if (goods.get(j).getItemid().equals(good.getItemid())) {
                alreadyHas = true;
            }
        }
        return alreadyHas;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only on a fresh inflate, so returning to a cached view keeps its list and page.
        if (isOnCreateView && !dontLoadData) {
            loadDataFristTime();
        }
    }


    /**
     * Routing order: id "0" goes to getShowPageUrl; a positive groupId opens GoodsGroupActivity; a
     * positive couponPoint opens GoodsDetailActivity, except for the search api with an empty
     * openid; anything else goes to getShowPageUrl. For example, id "5", groupId 0 and couponPoint
     * 10 on a non-search api opens the detail screen.
     */
    public void itemClick(int position) {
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
                if ("v1/public/shop/coupon/serach".equals(api) && TextUtils.isEmpty(good.getOpenid())) {
                    getShowPageUrl(good);
                } else {
                    // This local shadows the type field and is always "0".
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

    // 打开商品页面
    private void getShowPageUrl(final NewGoods good) {
        // Stops if the host is gone, since the dialog and requests below need a live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        // Without a stored user object, every activity is finished and login is opened instead of
        // the product page.
        if (userInfo == null) {
            AppManager.finishAllActivity();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        ((BaseActivity) getActivity()).showLoadingDialog("正在打开页面");
        // couponPoint is sent only when positive. A missing user id, srcType or srcTypeChild is
        // sent as an empty string rather than omitted.
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", good.getItemid());
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        map.put("os", "0");
        if (good.getCouponPoint() > 0) {
            map.put("couponPoint", String.valueOf(good.getCouponPoint()));
        }
        String userId = userInfo.getId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        map.put("userId", userId);
        map.put("src", TextUtils.isEmpty(srcType) ? "" : srcType);
        map.put("srcValue", TextUtils.isEmpty(srcTypeChild) ? "" : srcTypeChild);
        // A null JSON result leaves the dialog closed but opens nothing.
        HttpRequestUtil.get(getContext(), "v1/shop/click/noquan", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if ((BaseActivity) getActivity() != null) {
                    ((BaseActivity) getActivity()).closeLoadingDialog();
                }
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject != null) {
                    final String url = jsonObject.optString("url");
                    String message = jsonObject.optString("message");
                    TaoApplication.setSpLong("refreshUser", 0L);
                    TaoApplication.setSpLong("getIncomeData", 0L);
                    // If the Taobao package is installed, the host shows its popup with the url
                    // and message. Otherwise the url and goods open in the in-app proxy web view,
                    // which also receives the source tags.
                    boolean installTalBao = Tool.checkIsAppInstall(getActivity(), "com.taobao.taobao");
                    if (installTalBao) {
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
            }

            @Override
            public void onFail(int code, String msg) {
                // Shows the server's message and closes the loading dialog.
                ToastUtil.makeText(getActivity(), msg).show();
                if ((BaseActivity) getActivity() != null) {
                    ((BaseActivity) getActivity()).closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Only logs the message and closes the dialog; the user sees no toast.
                LogUtil.e(ex.getMessage());
                if ((BaseActivity) getActivity() != null) {
                    ((BaseActivity) getActivity()).closeLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Needs a BaseActivity host, whose mHandler runs the full reset 500 ms after the pull
        // starts.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFristTime();
            }
        }, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, so it does not
        // stay in the loading-more state.
        if (isCanLoding2) {
            getData();
        }
        return isCanLoding2;
    }

    @Override
    public View getScrollableView() {
        // Gives the ScrollableLayout helper the list so the outer layout can tell when the inner
        // list is at its top.
        return mRecyclerView;
    }

    private void recommShop(){
        HttpParams params=new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("order", "0");
        params.put("page", 1);
        GenericNetWorkManager.get("v1/public/shop/coupon/recommShop", params, getActivity(), new DialogCallback<String>(null) {

            @Override
            public void onSuccess(Response<String> response) {
               OkLogger.e("recommShop(------>"+response.body().toString());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");

            }
        });
    }

}
