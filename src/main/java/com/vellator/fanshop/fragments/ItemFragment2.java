/*
 * Shows a paged goods list in a two-column grid. Rows of the normal view type sit two to a row,
 * and every other view type takes a full row. newInstance packs the settings into the arguments,
 * and initView copies them into a GoodsRequestHelper. That helper runs the requests and reports
 * back through its callback, which fills the adapter, stops the refresh spinners and switches the
 * loading view. The root view is inflated once and reused, and only the creation that inflated it
 * starts the first load. Pull-down refresh reloads after a delay, and reaching the end asks the
 * helper for the next page.
 */
package com.vellator.fanshop.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.RankGoodsAdapter;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.utils.GoodsRequestHelper;
import com.vellator.fanshop.views.ScrollableHelper;
import com.vellator.fanshop.views.ScrollableLayout;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.fanshop.views.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranked goods list of one category (type) of a ranking screen: the first three as wide rows,
 * the rest two to a row, paged through GoodsRequestHelper.
 */
public class ItemFragment2 extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate, ScrollableHelper.ScrollableContainer {

    private View rootView;
    /**
     * True only on the onCreateView call that inflated the root view. onActivityCreated reads it
     * so that a view created again does not reload the list.
     */
    private boolean isOnCreateView;
    private RecyclerView mRecyclerView;
    private BGARefreshLayout mBGARefreshLayout;
    private ImageView iv_go_top;
    private LoadingView mLoadingView;
    private RankGoodsAdapter adapter;
    private GoodsRequestHelper goodsRequestHelper;
    /**
     * Optional outer layout, which may stay null. The go-to-top button scrolls it back to the top
     * as well.
     */
    private ScrollableLayout mScrollableLayout;

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        mScrollableLayout = scrollableLayout;
    }

    public static ItemFragment2 newInstance(int type, String api, String order, String childType,
                                            String srcType, String srcTypeChild) {
        // Defaults: the list has no pull-down refresh of its own, and loading more pages is on.
        return newInstance(type, api, order, childType, false, true, srcType, srcTypeChild);
    }

    /**
     * @param canRefresh   whether the list has its own pull-down refresh (false under a screen that
     *                     refreshes it)
     * @param canLoadMore  whether further pages load at the end of the list
     */
    public static ItemFragment2 newInstance(int type, String api, String order, String childType,
                                            boolean canRefresh, boolean canLoadMore,
                                            String srcType, String srcTypeChild) {
        ItemFragment2 fragment = new ItemFragment2();
        Bundle args = new Bundle();
        // These keys are read back in initView. The two source keys use "src_type" spelling, not
        // the parameter names.
        args.putInt("type", type);
        args.putString("api", api);
        args.putString("order", order);
        args.putString("childType", childType);
        args.putBoolean("canRefresh", canRefresh);
        args.putBoolean("canLoadMore", canLoadMore);
        args.putString("src_type", srcType);
        args.putString("src_type_child", srcTypeChild);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept for the life of the fragment instance, so the loaded list and its
        // scroll position survive when the view is destroyed and created again.
        if (rootView == null) {
            isOnCreateView = true;
            rootView = inflater.inflate(R.layout.fragment_order_list, null);
            initView(rootView);
        } else {
            isOnCreateView = false;
        }
        // A kept view may still be attached to its old parent. A view can have only one parent, so
        // it must be detached before the container adds it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        Bundle args = getArguments();
        // The callback below drives this view with numbered states: 1 when there is no data, 3
        // when it should be hidden, and 4 when there is no network.
        mLoadingView = new LoadingView(view.findViewById(R.id.list_empty_frame));
        mRecyclerView = view.findViewById(R.id.rv_order);
        mBGARefreshLayout = view.findViewById(R.id.pull_refresh_root);
        iv_go_top = view.findViewById(R.id.iv_go_top);

        // The refresh view takes the load-more flag first, then the refresh flag.
        DefineBAGRefreshView refreshView = new DefineBAGRefreshView(getContext(),
                args.getBoolean("canLoadMore"), args.getBoolean("canRefresh"));
        refreshView.setSpringDistanceScale(20);
        refreshView.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(refreshView);
        mBGARefreshLayout.setDelegate(this);
        // A tap on the no-network state reloads the first page and keeps the current order.
        mLoadingView.setOnClickCallbackWhenNoNet(new LoadingView.OnClickCallbackWhenNoNet() {
            @Override
            public void click() {
                loadDataFristTime(null);
            }
        });

        adapter = new RankGoodsAdapter(mContext, new ArrayList<NewGoods>(), "");
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        // With two spans, a TYPE_NORMAL item gets 1 span, so two items share a row. Any other view
        // type gets 2 spans and fills a row alone.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == RankGoodsAdapter.TYPE_NORMAL ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll event. The button shows once position 0 is no longer
                // the first visible item.
                iv_go_top.setVisibility(manager.findFirstVisibleItemPosition() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                // The button is hidden at once rather than left to the scroll listener. The outer
                // layout is then scrolled to the top too, so content above the list shows again.
                iv_go_top.setVisibility(View.GONE);
                if (mScrollableLayout != null) {
                    mScrollableLayout.scrollTo(0, 0);
                }
            }
        });

        // The helper must be fully set up here, before onActivityCreated triggers the first load
        // through it.
        goodsRequestHelper = new GoodsRequestHelper(getActivity());
        goodsRequestHelper.setType(args.getInt("type"));
        goodsRequestHelper.setApi(args.getString("api"));
        goodsRequestHelper.setOrder(args.getString("order"));
        goodsRequestHelper.setChildType(args.getString("childType"));
        goodsRequestHelper.setSrcType(args.getString("src_type"));
        goodsRequestHelper.setSrcTypeChild(args.getString("src_type_child"));
        adapter.setOnItemClickListener(new RankGoodsAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Item clicks are handled by the helper by position, not by the clicked object.
                goodsRequestHelper.adapterItemClick(view, position);
            }
        });
        goodsRequestHelper.setGoodsRequestCallback(new GoodsRequestHelper.GoodsRequestCallback() {
            @Override
            public void onSuccess(List<NewGoods> goods) {
                adapter.setData(goods);
            }

            @Override
            public void onRequestOver() {
                // Both spinners are ended so that whichever one is running stops, whether a
                // refresh or a next-page request just finished.
                mBGARefreshLayout.endRefreshing();
                mBGARefreshLayout.endLoadingMore();
            }

            @Override
            public void onNodata() {
                mLoadingView.showState(1);
            }

            @Override
            public void onLoadingViewGONE() {
                mLoadingView.showState(3);
            }

            @Override
            public void onClearItems() {
                // The footer is removed along with the items, so a "no more data" footer from an
                // earlier load does not stay after a reload.
                adapter.removeFooterView();
                adapter.clearDates();
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onNoNetwork() {
                mLoadingView.showState(4);
            }

            @Override
            protected void onNomoreData() {
                // The footer is inflated against the RecyclerView without attaching it, so it gets
                // the RecyclerView's layout parameters.
                adapter.setFooterView(LayoutInflater.from(getContext())
                        .inflate(R.layout.view_list_bottom, mRecyclerView, false));
            }
        });
    }

    /**
     * Reloads the list from its first page in this order (null keeps the current one).
     */
    public void loadDataFristTime(String order) {
        // Calls that arrive before initView has run find no helper and are ignored.
        if (goodsRequestHelper == null) return;
        if (order != null) {
            goodsRequestHelper.setOrder(order);
        }
        goodsRequestHelper.loadDataFristTime();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is true only for the creation that inflated the view, so a view created again keeps
        // its list instead of reloading.
        if (isOnCreateView) {
            loadDataFristTime(null);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The handler belongs to the host activity, so the reload is skipped when the fragment is
        // detached or the activity is finishing. The cast requires the host to be a BaseActivity.
        // The reload starts 500 ms later.
        if (getActivity() == null || getActivity().isFinishing()) return;
        ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFristTime(null);
            }
        }, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the refresh layout whether a next-page load started. When the
        // helper says no more loading is possible, no request is made and false is returned.
        boolean canLoad = goodsRequestHelper.getCanloading();
        if (canLoad) {
            goodsRequestHelper.loadData();
        }
        return canLoad;
    }

    @Override
    public View getScrollableView() {
        // This is the view handed to the outer scrollable layout for this page. It is null until
        // the view has been created.
        return mRecyclerView;
    }
}
