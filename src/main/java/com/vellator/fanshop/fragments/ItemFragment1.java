/*
 * Shows a two-column, paged goods list fetched from its api, using the arguments' type, childType,
 * id and key and the current order. onCreateView builds the view once and reuses it, and
 * onActivityCreated starts the first load. Pull-to-refresh, load-more and the public reload
 * methods all go through loadDataFristTime and getData, which share page, generation, loading and
 * isCanLoding2. A tap opens login, a share, a group page or a goods detail, or opens the goods'
 * outside link fetched from v1/shop/click/noquan.
 */
package com.vellator.fanshop.fragments;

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
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.AppManager;
import com.vellator.fanshop.utils.GoodsRequestHelper;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generic two-column goods list: pages of the goods of its api for the type, childType, id and key
 * of its arguments, in the order last asked for.
 */
public class ItemFragment1 extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate, ScrollableHelper.ScrollableContainer {

    /**
     * For this api, getData also sends "version" "2", and itemClick treats the list as search
     * results.
     */
    private static final String SEARCH_API = "v1/public/shop/coupon/serach";

    private View rootView;
    private LoadingView mLoadingView;
    /**
     * Defaults that initView replaces from the arguments. id, childType and key may become null
     * there, and getData treats null the same as empty by leaving the parameter out.
     */
    int type = 0;
    String childType = "";
    String id = "";
    String key = "";
    String order = "0";
    String api = "";
    /**
     * The next page to request. It only advances after a page comes back with goods, so after an
     * error load-more asks for the same page again.
     */
    int page = 1;
    // counts reloads, so that the answer to a request of an earlier list is dropped
    private int generation;
    /**
     * False once a page came back empty, which stops further paging until the next reload. loading
     * is true while a request is out, so a second getData is refused.
     */
    boolean isCanLoding2;
    private boolean loading;
    /**
     * True only when this onCreateView inflated a new view. onActivityCreated uses it to load data
     * the first time, and not when the kept view is returned again.
     */
    boolean isOnCreateView;
    private boolean canRefresh;
    /**
     * From the arguments. When set, the automatic first load is skipped and the list stays empty
     * until loadDataFristTime is called.
     */
    private boolean dontLoadData;
    private String srcType;
    private String srcTypeChild;
    private String fromType;
    private NewGoodsAdapter2 adapter;
    /**
     * The same list object the adapter shows. It is cleared and filled in place, so the adapter
     * only sees changes after notifyDataSetChanged.
     */
    private List<NewGoods> goods = new ArrayList<>();
    RecyclerView mRecyclerView;
    BGARefreshLayout mBGARefreshLayout;
    ImageView iv_go_top;
    ScrollableLayout mScrollableLayout;

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        mScrollableLayout = scrollableLayout;
    }

    /**
     * Uses the "new" index api. initView falls back to a different index api only when none is
     * given.
     */
    public static ItemFragment1 newInstance(int type, String srcType, String srcTypeChild) {
        return newInstance(type, "v1/public/shop/coupon/index/new", srcType, srcTypeChild);
    }

    public static ItemFragment1 newInstance(int type, String api, String srcType, String srcTypeChild) {
        ItemFragment1 fragment = new ItemFragment1();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", api);
        args.putString("src_type", srcType);
        args.putString("src_type_child", srcTypeChild);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view re-creation, so initView and the adapter set-up run only once per
        // fragment instance.
        if (rootView == null) {
            isOnCreateView = true;
            rootView = inflater.inflate(R.layout.fragment_order_list_sb, null);
            initView(rootView);
        } else {
            isOnCreateView = false;
        }
        // A view can have only one parent, so the kept view is detached from its old container
        // before it is returned for a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // A new popup for each view creation; BaseFragment dismisses it in onDestroy.
        commonPopup = new CommonPopup.Builder(getActivity()).build();
        return rootView;
    }

    private void initView(View contextView) {
        // Reads any order and childType that loadDataFristTime(order, childType) stored in the
        // arguments before the view existed.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt("type");
            id = mBundle.getString("id");
            childType = mBundle.getString("childType");
            key = mBundle.getString("key");
            api = mBundle.getString("api");
            if (TextUtils.isEmpty(api)) api = "v1/public/shop/coupon/index";
            // Missing or empty order falls back to "0", the same default loadDataFristTime
            // applies.
            order = mBundle.getString("order");
            if (TextUtils.isEmpty(order)) order = "0";
            canRefresh = mBundle.getBoolean("canRefresh");
            dontLoadData = mBundle.getBoolean("dontLoadData");
            srcType = mBundle.getString("src_type");
            srcTypeChild = mBundle.getString("src_type_child");
            fromType = mBundle.getString("from_type");
        }
        mLoadingView = new LoadingView(contextView.findViewById(R.id.list_empty_frame));
        mRecyclerView = contextView.findViewById(R.id.rv_order);
        mBGARefreshLayout = contextView.findViewById(R.id.rl_modulename_refresh);
        DefineBAGRefreshView refreshViewHolder = new DefineBAGRefreshView(getContext(), true, canRefresh);
        refreshViewHolder.setSpringDistanceScale(20);
        refreshViewHolder.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        iv_go_top = contextView.findViewById(R.id.iv_go_top);
        setView();
    }

    private void setView() {
        // State 0 before any data. getData later sets 1 for an empty first page and 3 in every
        // other outcome.
        mLoadingView.setState(0);
        mBGARefreshLayout.setDelegate(this);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.good_spacing);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, spacingInPixels, false));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The go-top button shows once the first item has scrolled out of view and hides
                // again at the top.
                iv_go_top.setVisibility(manager.findFirstVisibleItemPosition() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                iv_go_top.setVisibility(View.GONE);
                if (mScrollableLayout != null) {
                    // When a host set an outer ScrollableLayout, that layout is also scrolled back
                    // so its header returns.
                    mScrollableLayout.scrollTo(0, 0);
                }
            }
        });

        adapter = new NewGoodsAdapter2(getContext(), goods);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Without a stored token, any tap opens login instead.
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (view instanceof TextView) {
                    // a text view of the item is its share button
                    if (getContext() instanceof ShareBaseActivity && position < goods.size()) {
                        GoodsRequestHelper.share((ShareBaseActivity) getContext(), goods.get(position));
                    }
                } else {
                    itemClick(position);
                }
            }
        });
    }

    /**
     * Reloads from page 1 sorted by order ("0" default, "1" sales, "2" newest, "3"/"-3" price up/down,
     * "4" coupon).
     */
    public void loadDataFristTime(String order) {
        // Before the view exists, the childType comes from the arguments, so a value stored by an
        // earlier call is kept instead of being reset. For example, ("1","5") followed by ("2")
        // before the view stores order "2" with childType "5".
        loadDataFristTime(order, adapter == null && getArguments() != null
                ? getArguments().getString("childType", childType) : childType);
    }

    /**
     * Reloads from page 1 with this order and childType. Before the page has its view, both are
     * kept for its first load.
     */
    public void loadDataFristTime(String order, String childType) {
        // adapter stays null until setView has run. The values are parked in the arguments for
        // initView, and the reload is left to onActivityCreated.
        if (adapter == null) {
            if (getArguments() != null) {
                getArguments().putString("order", order);
                getArguments().putString("childType", childType);
            }
            return;
        }
        // An empty or null order becomes "0".
        this.order = TextUtils.isEmpty(order) ? "0" : order;
        this.childType = childType;
        loadDataFristTime();
    }

    public void loadDataFristTime() {
        // Does nothing before the view exists, so a refresh or a call from the host cannot touch
        // the list yet.
        if (adapter == null) return;
        // Bumping generation makes any answer still due for the earlier list drop itself. loading
        // is cleared so this first page is not refused because of that older request.
        generation++;
        page = 1;
        isCanLoding2 = true;
        loading = false;
        // The old items are cleared and shown as gone before the request, not when it returns.
        goods.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        // Refused while a request is out, or after the last page has come back empty.
        if (!isCanLoding2 || loading) {
            LogUtil.e("不能继续加载");
            return;
        }
        loading = true;
        // Captured so the callback works with the page and list it was sent for, even if a reload
        // has changed the fields in the meantime.
        final int requested = page;
        final int listGeneration = generation;
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("os", "0");
        params.put("type", type);
        if (!TextUtils.isEmpty(childType)) params.put("childType", childType);
        if (!TextUtils.isEmpty(id)) params.put("id", id);
        if (!TextUtils.isEmpty(key)) params.put("key", key);
        params.put("order", order);
        params.put("filter", "0");
        params.put("sex", TaoApplication.getDefaultSpString("sex"));
        params.put("page", requested);
        if (SEARCH_API.equals(api)) params.put("version", "2");

        GenericNetWorkManager.get(api, params, getActivity(), new DialogCallback<BaseResponse<List<NewGoods>>>(null) {
            @Override
            public void onSuccess(Response<BaseResponse<List<NewGoods>>> response) {
                // An answer for an older list is dropped without touching loading, which now
                // belongs to the newer request.
                if (listGeneration != generation) return;
                loading = false;
                List<NewGoods> mNewGood = response.body().msg;
                if (mNewGood != null && mNewGood.size() > 0) {
                    for (NewGoods good : mNewGood) {
                        // Goods whose itemid is already shown are skipped. For example, a page 2
                        // of 10 goods, 2 of which were on page 1, adds 8.
                        if (!isAlreadyHas(good)) goods.add(good);
                    }
                    adapter.notifyDataSetChanged();
                    // Computed from the requested page, so a successful page 1 sets page to 2.
                    page = requested + 1;
                    mLoadingView.setState(3);
                } else {
                    // An empty or missing list ends paging. On page 1 it shows the empty state; on
                    // a later page it shows a "no more data" toast and keeps the list.
                    isCanLoding2 = false;
                    if (requested == 1) {
                        mLoadingView.setState(1);
                    } else {
                        ShowToast.show("没有更多数据了");
                        mLoadingView.setState(3);
                    }
                }
                // Ends both the refresh and the load-more animations, whichever one started the
                // request.
                endLoading();
            }

            @Override
            public void onError(Response<BaseResponse<List<NewGoods>>> response) {
                super.onError(response);
                // super.onError still runs for a stale answer; only this list's state updates are
                // skipped.
                if (listGeneration != generation) return;
                loading = false;
                ToastUtils.showShort("请求异常");
                mLoadingView.setState(3);
                endLoading();
            }
        });
    }

    private void endLoading() {
        mBGARefreshLayout.endRefreshing();
        mBGARefreshLayout.endLoadingMore();
    }

    private boolean isAlreadyHas(NewGoods good) {
        for (NewGoods had : goods) {
            // A linear scan, so each added page costs the shown count times the page size in
            // comparisons.
            if (had.getItemid().equals(good.getItemid())) return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only when this call built a new view and the arguments did not ask to skip the
        // first load.
        if (isOnCreateView && !dontLoadData) {
            loadDataFristTime();
        }
    }

    /**
     * Id "0" opens the goods' link, a goods group its group page, a coupon the goods detail (except
     * search results without openid, which open their link), anything else its link.
     */
    public void itemClick(int position) {
        // Guards against a position that no longer exists after a reload.
        if (position < 0 || position >= goods.size()) return;
        NewGoods good = goods.get(position);
        // Counts as search when the api is the search api or the argument from_type is
        // "fromSearch".
        boolean fromSearch = SEARCH_API.equals(api) || "fromSearch".equals(fromType);
        if ("0".equals(good.getId())) {
            getShowPageUrl(good);
        } else if (good.getGroupId() > 0) {
            Intent intent = new Intent(getActivity(), GoodsGroupActivity.class);
            intent.putExtra("id", good.getGroupId());
            intent.putExtra("src_type", srcType);
            intent.putExtra("src_type_child", srcTypeChild);
            startActivity(intent);
        } else if (good.getCouponPoint() > 0 && !(fromSearch && TextUtils.isEmpty(good.getOpenid()))) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            intent.putExtra("good", good);
            intent.putExtra("type", "0");
            intent.putExtra("src_type", srcType);
            intent.putExtra("src_type_child", srcTypeChild);
            startActivity(intent);
        } else {
            getShowPageUrl(good);
        }
    }

    private void getShowPageUrl(final NewGoods good) {
        // Stops if the fragment is detached or its activity is finishing.
        if (null == getActivity() || getActivity().isFinishing()) return;
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (null == userInfo) {
            // With no cached user info, every activity is closed and login is opened.
            AppManager.finishAllActivity();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        ((BaseActivity) getActivity()).showLoadingDialog("正在打开页面");
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", good.getItemid());
        params.put("os", "0");
        // couponPoint is sent only when positive.
        if (good.getCouponPoint() > 0) {
            params.put("couponPoint", String.valueOf(good.getCouponPoint()));
        }
        params.put("userId", TextUtils.isEmpty(userInfo.getId()) ? "" : userInfo.getId());
        params.put("src", TextUtils.isEmpty(srcType) ? "" : srcType);
        params.put("srcValue", TextUtils.isEmpty(srcTypeChild) ? "" : srcTypeChild);
        HttpRequestUtil.get(getContext(), "v1/shop/click/noquan", params, new IApiCallback() {
            @Override
            public void onSuc(Object data) {
                if (null == getActivity() || getActivity().isFinishing()) return;
                BaseActivity activity = (BaseActivity) getActivity();
                activity.closeLoadingDialog();
                // A reply that is not a JSONObject only closes the dialog and opens nothing.
                if (!(data instanceof JSONObject)) return;
                JSONObject jsonObject = (JSONObject) data;
                String url = jsonObject.optString("url");
                TaoApplication.setSpLong("refreshUser", 0);
                TaoApplication.setSpLong("getIncomeData", 0);
                // With the Taobao app installed, the host's popup shows the link and message.
                // Otherwise the link opens in the in-app web page, together with the goods and the
                // source.
                if (Tool.checkIsAppInstall(activity, "com.taobao.taobao")) {
                    activity.showCommPopup(url, jsonObject.optString("message"));
                } else {
                    Intent intent = new Intent(activity, AliSdkWebViewProxyActivity.class);
                    intent.putExtra("webUrl", url);
                    intent.putExtra("good", good);
                    intent.putExtra("src_type", srcType);
                    intent.putExtra("src_type_child", srcTypeChild);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(int errorId, String msg) {
                if (getActivity() == null) return;
                ToastUtil.makeText(getActivity(), msg).show();
                ((BaseActivity) getActivity()).closeLoadingDialog();
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e(ex.getMessage());
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).closeLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reloads through the host's handler after 500 ms; the host must be a BaseActivity.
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
        // Returns false when paging has ended or a request is already out, so the layout does not
        // enter its load-more state.
        if (!isCanLoding2 || loading) return false;
        getData();
        return true;
    }

    @Override
    public View getScrollableView() {
        // The view the outer ScrollableLayout checks to decide where the list's scrolling begins.
        return mRecyclerView;
    }
}
