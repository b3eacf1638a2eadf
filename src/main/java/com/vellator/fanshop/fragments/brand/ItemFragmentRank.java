/*
 * Shows goods in a two-column grid inside a pull-to-refresh layout and passes all loading to a
 * GoodsRequestHelper. newInstance packs the settings into the fragment arguments. On the first
 * onCreateView, initView reads those arguments and builds the views and the adapter, then
 * initGoodsHelper gives the helper the same settings. onActivityCreated starts the first load only
 * for a freshly inflated view. The helper's callbacks fill the adapter, stop the refresh and
 * load-more animations, and switch the LoadingView state. Pull-down reloads from the first page
 * after a 500 ms delay, and pull-up asks the helper whether another page may load.
 */
package com.vellator.fanshop.fragments.brand;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.RankGoodsAdapter;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.fragments.BaseFragment;
import com.vellator.fanshop.utils.GoodsRequestHelper;
import com.vellator.fanshop.views.ScrollableHelper;
import com.vellator.fanshop.views.ScrollableLayout;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.fanshop.views.dialog.CommonPopup;
import com.vellator.fanshop.views.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ItemFragmentRank extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ScrollableHelper.ScrollableContainer {

    /**
     * These defaults are overwritten in initView whenever arguments exist; key and order fall back
     * to "" and "0" there when their argument is missing.
     */
    int type = 0;
    String childType = "40";
    String id = "";
    String key = "";
    String order = "0";
    int page = 1;
    String api = "";
    /**
     * When true, onActivityCreated skips the automatic first load, so the owner must call
     * loadDataFristTime itself.
     */
    private boolean dontLoadData = false;
    private GridLayoutManager mLayoutManager;
    private LoadingView mLoadingView;
    private RankGoodsAdapter adapter;
    private boolean canRefresh;
    private String srcType;
    private String srcTypeChild;
    private String filter = "0";
    RecyclerView mRecyclerView;
    ImageView iv_go_top;
    BGARefreshLayout mBGARefreshLayout;
    private String topColor;
    ScrollableLayout mScrollableLayout;
    /**
     * True only when onCreateView inflated a new view. If the cached rootView is reused, it stays
     * false, so onActivityCreated does not reload data that is already shown.
     */
    boolean isOnCreateView;
    private int tabIndex;

    /**
     * Optional outer layout. When it is set, the go-top button also scrolls it back to 0,0.
     */
    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.mScrollableLayout = scrollableLayout;
    }
    private String fromType;

    /**
     * Every value goes into the arguments Bundle so it survives fragment re-creation. Keys such as
     * "key", "order", "canRefresh" and "dontLoadData" are not set here, so initView falls back to
     * their defaults.
     */
    public static ItemFragmentRank newInstance(int type, String childType, String api, String srcType, String srcTypeChild, String fromType, int index, String topBgColor) {
        ItemFragmentRank fragment = new ItemFragmentRank();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("api", api);
        args.putInt("index", index);
        args.putString("childType", childType);
        args.putString("src_type", srcType);
        args.putString("from_type", fromType);
        args.putString("src_type_child", srcTypeChild);
        args.putString("top_color", topBgColor);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so initView, and with it the adapter and helper
        // setup, runs once per fragment instance.
        if (rootView == null) {
            isOnCreateView = true;
            rootView = inflater.inflate(R.layout.fragment_order_list, null);
            initView(rootView);
        } else {
            isOnCreateView = false;
        }
        // A reused rootView may still be attached to its old container, and a view with a parent
        // cannot be returned for attachment again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);

        commonPopup = new CommonPopup.Builder(getActivity())
                .build();

        return rootView;
    }

    private void initView(View contextView) {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt("type");
            id = mBundle.getString("id");
            childType = mBundle.getString("childType");
            fromType = mBundle.getString("from_type");
            topColor = mBundle.getString("top_color");
            key = mBundle.getString("key");
            if (key == null) {
                key = "";
            }
            api = mBundle.getString("api");
            // An empty or missing api argument falls back to this fixed endpoint path before it is
            // passed to the helper.
            if (TextUtils.isEmpty(api)) {
                api = "v1/public/shop/coupon/index";
            }

            order = mBundle.getString("order");
            if (TextUtils.isEmpty(order)) {
                order = "0";
            }
            // Defaults to true when absent. It must be read before setBgaRefreshLayoutRefreshView,
            // which passes it to the refresh view.
            canRefresh = mBundle.getBoolean("canRefresh", true);
            dontLoadData = mBundle.getBoolean("dontLoadData");
            srcType = mBundle.getString("src_type");
            srcTypeChild = mBundle.getString("src_type_child");
            tabIndex = mBundle.getInt("index");
        }
        mLoadingView = new LoadingView(contextView.findViewById(R.id.list_empty_frame));
        mRecyclerView = contextView.findViewById(R.id.rv_order);
        mBGARefreshLayout = contextView.findViewById(R.id.pull_refresh_root);
        setBgaRefreshLayoutRefreshView();

        iv_go_top = contextView.findViewById(R.id.iv_go_top);

        List<NewGoods> goods = new ArrayList<>();
        // The adapter starts with an empty list. It has to exist before setView, because the span
        // lookup and setAdapter both use it.
        adapter = new RankGoodsAdapter(mContext, goods, topColor);
        setView();
        initGoodsHelper();
    }

    private void setView() {
        mLoadingView.setOnClickCallbackWhenNoNet(new LoadingView.OnClickCallbackWhenNoNet() {
            @Override
            public void click() {
                if (goodsRequestHelper != null) {
                    goodsRequestHelper.loadDataFristTime();
                }
            }
        });
        mBGARefreshLayout.setDelegate(this);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.background));
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // View types 1 and 3 fill both columns of a row, and type 2 or any other type takes one
        // column. For example, an item of type 3 gets span 2 and sits alone on its row, while two
        // type-2 items share a row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = adapter.getItemViewType(position);

                switch (itemType) {
                    case 2:
                        return 1;
                    case 1:
                    case 3:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(onScrollListener);
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                iv_go_top.setVisibility(View.GONE);
                if (mScrollableLayout!=null){
                    mScrollableLayout.scrollTo(0,0);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RankGoodsAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view,
                                RecyclerView.ViewHolder childViewHolder, Object object, int position) {
                // Clicks are passed on by adapter position; the helper decides what to open.
                goodsRequestHelper.adapterItemClick(view, position);
            }
        });
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so the layout manager is told the list starts idle.
        mRecyclerView.getLayoutManager().onScrollStateChanged(0);
    }

    GoodsRequestHelper goodsRequestHelper;

    /**
     * Copies the parsed arguments into the helper. It runs after the adapter is created because
     * every callback below works on the adapter or on views built in initView.
     */
    private void initGoodsHelper() {
        goodsRequestHelper = new GoodsRequestHelper(getActivity());
        goodsRequestHelper.setType(type);
        goodsRequestHelper.setChildType(childType);
        goodsRequestHelper.setSrcType(srcType);
        goodsRequestHelper.setApi(api);
        goodsRequestHelper.setKey(key);
        goodsRequestHelper.setOrder(order);
        goodsRequestHelper.setSrcTypeChild(srcTypeChild);
        goodsRequestHelper.setGoodsRequestCallback(new GoodsRequestHelper.GoodsRequestCallback() {
            @Override
            public void onSuccess(List<NewGoods> goods) {
                adapter.setData(goods);
            }

            @Override
            public void onRequestOver() {
                // Both the refresh and load-more animations are stopped, because the same callback
                // ends either kind of request.
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onNodata() {
                if (mLoadingView != null) {
                    // onNodata, onLoadingViewGONE and onNoNetwork each pass their own state number
                    // to the LoadingView. The null checks guard against callbacks arriving before
                    // the views exist.
                    mLoadingView.showState(1);
                }
            }

            @Override
            public void onLoadingViewGONE() {
                if (mLoadingView != null) {
                    mLoadingView.showState(3);
                }
            }

            @Override
            public void onClearItems() {
                // The adapter is notified right after clearing so the grid does not keep drawing
                // the removed items.
                adapter.clearDates();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onNoNetwork() {
                if (mLoadingView != null) {
                    mLoadingView.showState(4);
                }
            }

            @Override
            protected void onNomoreData() {
                // The footer is inflated against the RecyclerView without attaching it, so the
                // adapter owns it. loadDataFristTime removes it again before a reload.
                View footer = LayoutInflater.from(getContext()).inflate(R.layout.view_list_bottom, mRecyclerView, false);
                adapter.setFooterView(footer);
            }
        });
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            /**
             * 判断显示-----回到顶部
             */
            iv_go_top.setVisibility(View.VISIBLE);
            mLayoutManager.findLastVisibleItemPosition();
            // The go-top button is hidden only while the item at position 0 is the first visible
            // item, and shown at any other scroll position.
            int firstIndex = mLayoutManager.findFirstVisibleItemPosition();
            if (firstIndex == 0) {
                iv_go_top.setVisibility(View.GONE);
            } else {
                iv_go_top.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setBgaRefreshLayoutRefreshView() {
        DefineBAGRefreshView defineBAGRefreshView = new DefineBAGRefreshView(getContext(), true, canRefresh);
        defineBAGRefreshView.setSpringDistanceScale(20.0F);
        defineBAGRefreshView.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(defineBAGRefreshView);
    }

    /**
     * Removes any end-of-list footer left by an earlier load before asking the helper to start
     * again from the first page. Calls made before initView are ignored because adapter and helper
     * are still null.
     */
    public void loadDataFristTime() {
        if (adapter != null) {
            adapter.removeFooterView();
        }
        if (goodsRequestHelper != null) {
            goodsRequestHelper.loadDataFristTime();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only for a freshly inflated view, and only when the arguments did not ask to skip
        // loading.
        if (isOnCreateView && !dontLoadData) {
            loadDataFristTime();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Returns when the fragment has no live activity. Otherwise the host is cast to
        // BaseActivity, so the fragment must be hosted by one, and the reload is posted on its
        // handler 500 ms later.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.removeFooterView();
                }
                loadDataFristTime();
            }
        }, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The helper decides whether another page is available. A request is made only when it
        // says yes, and the same answer is returned to the refresh layout.
        boolean isCanLoading = goodsRequestHelper.getCanloading();
        if (isCanLoading && goodsRequestHelper != null) {
            goodsRequestHelper.loadData();
        }
        return isCanLoading;
    }

    /**
     * Gives the ScrollableLayout the list it uses to coordinate nested scrolling.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    private List<NewGoods> rankList = new ArrayList<>();

}
