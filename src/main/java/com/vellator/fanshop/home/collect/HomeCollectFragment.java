/*
 * Shows the user's saved goods with pull-to-refresh, a manage mode for selecting and deleting
 * several of them, and a recommendation pager that is built once the list first has items. doHttp
 * asks the presenter for the list; onHomeCollectDataResult refills collects and switches between
 * pager and empty view, and onDeleteIdsResult removes the deleted items locally. The fragment and
 * HomeCollectFragmentAdapter share the same collects list, so changes here only show after
 * notifyDataSetChanged. Manage mode lives in two places that must agree: isChoseState here and the
 * showManage flag on the first item, which is the only place the adapter looks.
 */
package com.vellator.fanshop.home.collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.api.ShopHoursDeleteApi;
import com.vellator.fanshop.api.ShopHoursListApi;
import com.vellator.fanshop.bean.ShopHoursListBean;
import com.vellator.fanshop.fragments.ItemFragment1;
import com.vellator.fanshop.home.BaseRxFragment;
import com.vellator.fanshop.home.ranking.RankingActivity;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeCollectFragment
        extends BaseRxFragment<HomeCollectFragmentContract.VListener, HomeCollectFragmentPresenter>
        implements HomeCollectFragmentContract.VListener, View.OnClickListener {
    TextView toolbarTitle;
    TextView toolbarManage;

    RecyclerView mRecyclerView;
    PtrClassicFrameLayout mPtrFrame;
    ImageView likeTitle;
    ViewPager pager;
    ScrollableLayout scrollableLayout;

    FrameLayout removeLayout;
    TextView tvRemove;

    FrameLayout mNullFrameLayout;

    /**
     * Same list object the adapter renders, so it is only ever changed in place (clear, addAll,
     * remove); assigning a new list would leave the adapter showing the old one.
     */
    List<ShopHoursListBean.MsgBean> collects = new ArrayList<>();
    /**
     * Holds at most one recommendation fragment, added the first time addFragment builds the
     * pager.
     */
    List<Fragment> mFragments = new ArrayList<>();

    HomeCollectFragmentAdapter adapter;

    /**
     * Kept in step with showManage on the first item, so a refresh can put the manage flag back
     * onto the new first item.
     */
    boolean isChoseState = false;// false 为非管理状态   true 为管理状态

    public static HomeCollectFragment newInstance() {
        HomeCollectFragment fragment = new HomeCollectFragment();
        return fragment;
    }

    public HomeCollectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarManage = view.findViewById(R.id.toolbar_manage);
        mRecyclerView = view.findViewById(R.id.rv_order);

        mPtrFrame = view.findViewById(R.id.swipe_container);

        likeTitle = view.findViewById(R.id.tv_fragment_collect_like_title);
        pager = view.findViewById(R.id.vp_fragment_collect_fragment_container);
        scrollableLayout = view.findViewById(R.id.scroll_scrollable_layout);

        removeLayout = view.findViewById(R.id.fl_fragment_collect_remove_layout);
        tvRemove = view.findViewById(R.id.tv_fragment_collect_remove);

        mNullFrameLayout = view.findViewById(R.id.fl_empty_view_layout);

        view.findViewById(R.id.tv_empty_view_layout_look_other).setOnClickListener(this);

        tvRemove.setOnClickListener(this);
        toolbarManage.setOnClickListener(this);
        toolbarTitle.setText(getString(R.string.collect));
        likeTitle.setImageResource(R.mipmap.ic_collect_like_title);


        setupPullToRefresh();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter receives the collects reference itself, not a copy of its contents.
        adapter = new HomeCollectFragmentAdapter(getActivity(), collects);
        mRecyclerView.setAdapter(adapter);

        // On first creation collects is empty, so the empty view shows until the first result
        // arrives; if the view is rebuilt, it reflects the items already held.
        if (collects.size() == 0) {
            mNullFrameLayout.setVisibility(View.VISIBLE);
        } else {
            mNullFrameLayout.setVisibility(View.GONE);
        }


        adapter.setOnItemClickLitener((itemView, position, type) -> {

            // "1" comes from rows in normal mode and opens the goods detail with the item's id and
            // itemId; "0" comes from rows in manage mode and flips that item's selection, then
            // redraws so its marker changes.
            switch (type[0]) {
                case "1":
                    GoodsDetailActivity.start(getActivity(), collects.get(position).getId(), collects.get
                            (position).getItemId(), "SRC_HOURS", "");
                    break;
                case "0":
                    ShopHoursListBean.MsgBean collect = collects.get(position);
                    boolean chose = collect.isChose();

                    if (chose) {
                        collect.setChose(false);
                    } else {
                        collect.setChose(true);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        });

        // Requested last, after the adapter is attached, so the result callback has an adapter to
        // notify.
        doHttp();
    }

    private void setupPullToRefresh() {
        MyPtrRefresherHeadView headerView = new MyPtrRefresherHeadView(getActivity());

        headerView.setHeaderParams(getResources().getColor(R.color.white), getResources().getColor(R.color
                .black_tab2));

        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // An empty list can always be pulled down; otherwise the pull is allowed only when
                // scrollableLayout.canPtr() agrees.
                return (collects.size() == 0) ? true : scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a fixed 1000 ms the header is closed first and only then is the list
                // requested, so the network call runs after the refresh indicator is gone.
                frame.postDelayed(() -> {
                    //头部动画执行完成之后，再调用本方法，加载数据，更新View
                    mPtrFrame.refreshComplete(); //下拉刷新动画结束，mPtrFrame 本身的方法

                    doHttp();
                }, 1000);
            }
        });

        //调节刷新时需要滚动的距离
        mPtrFrame.setResistance(1.7f);

        // 触发刷新时移动的位置为下拉控件高度的1.2倍
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);

        // 刷新结束回弹延迟
        mPtrFrame.setDurationToClose(200);

        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void doHttp() {
        // Either value stays null when its preference is empty, and null is what ShopHoursListApi
        // then receives.
        String token = null;
        String id = null;

        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            token = TaoApplication.getDefaultSpString("token");
        }

        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("id"))) {
            id = TaoApplication.getDefaultSpString("id");
        }

        presenter.getHomeCollectData(getActivity(), new ShopHoursListApi(id, token, "0"));
    }

    private void addFragment() {
        // The recommendation pager is built once per view. Later successful loads keep the same
        // fragment and adapter.
        if (pager.getAdapter() == null) {
            // If the view is rebuilt, the pager adapter is null again but mFragments still holds
            // the earlier fragment, so it is reused rather than a second one being added.
            if (mFragments.size() == 0) {
                mFragments.add(ItemFragment1.newInstance(0,
                        "v1/public/shop/coupon/recommend", "SRC_RECOMM", ""));
            }
            ((ItemFragment1) mFragments.get(0)).setScrollableLayout(scrollableLayout);

            BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments);
            pager.setAdapter(adapter);

            // Registers the recommendation fragment as the scrollable child, the one
            // scrollableLayout consults when it decides whether pull-to-refresh may start.
            scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment1) mFragments.get(0));
        }
    }

    @Override
    protected HomeCollectFragmentPresenter createPresenter() {
        // Stores the presenter in the field as well as returning it, so doHttp and onClick can use
        // it.
        presenter = new HomeCollectFragmentPresenter(this);
        return presenter;
    }

    @Override
    public void onHomeCollectDataResult(ShopHoursListBean shopHoursListBean) {
        // Only status "1" is handled; any other status leaves the list, the pager and the empty
        // view as they were.
        if (TextUtils.equals(shopHoursListBean.getStatus(), "1")) {
            // The list is cleared before the size check, so an empty result empties the screen
            // rather than keeping the old items.
            collects.clear();

            if (shopHoursListBean.getMsg().size() > 0) {
                pagerDisplayControl(true);
                addFragment();

                // 管理状态下刷新后，由首条目继续携带显示管理的标记
                if (isChoseState) {
                    // The flag goes onto the incoming first item before addAll, so the adapter
                    // sees manage mode as soon as it redraws the new data.
                    shopHoursListBean.getMsg().get(0).setShowManage(true);
                }
                collects.addAll(shopHoursListBean.getMsg());
            } else {
                pagerDisplayControl(false);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteIdsResult(boolean isDelete) {
        if (isDelete) {
            // 本地遍历列表移除已选中的条目，并清除SP中对应的收藏标记
            for (int i = 0; i < collects.size(); i++) {
                if (collects.get(i).isChose()) {
                    // Clears the per-item boolean preference keyed by the item's id.
                    TaoApplication.setSpBoolean(collects.get(i).getId(), false);

                    collects.remove(i);

                    // Stepping back after a removal rechecks the item that slid into slot i; e.g.
                    // with slots 1 and 2 chosen, removing 1 moves the old 2 into slot 1, and i--
                    // followed by i++ visits it again.
                    i--;
                }
            }
            // Leaves manage mode after a delete; if nothing is left, manageDisplayControl switches
            // to the empty view.
            manageDisplayControl(View.GONE, false, "管理");
            adapter.notifyDataSetChanged();
        } else {
            // On failure the list, the selections and manage mode stay as they were, so the user
            // can retry.
            ShowToast.show("删除失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_manage:
                // Manage mode can only be toggled while there are items.
                if (collects != null && collects.size() > 0) {
                    // The mode is read from the button label, so the literal labels passed to
                    // manageDisplayControl must equal R.string.manage and its counterpart for the
                    // toggle to switch back and forth.
                    if (TextUtils.equals(toolbarManage.getText(), getString(R.string.manage))) {
                        manageDisplayControl(View.VISIBLE, true, "完成");
                        adapter.notifyDataSetChanged();
                    } else {
                        manageDisplayControl(View.GONE, false, "管理");
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.tv_empty_view_layout_look_other:
                RankingActivity.start(getActivity());
                break;
            case R.id.tv_fragment_collect_remove:
                // 拼接删除条目的ID
                StringBuffer sbIds = new StringBuffer();

                // Builds a comma-joined id list from the selected items, e.g. ids 12 and 15 give
                // "12,15," and the substring below drops the trailing comma to send "12,15".
                for (int i = 0; i < collects.size(); i++) {

                    if (collects.get(i).isChose()) {
                        String id = collects.get(i).getId();
                        sbIds.append(id + ",");
                    }
                }

                // With nothing selected no delete request is sent.
                if (sbIds.length() > 0) {
                    presenter.postDeleteIds(getActivity(), new ShopHoursDeleteApi(sbIds.substring
                            (0, sbIds.length() - 1)));
                }
                break;
        }
    }

    /**
     * Shows the recommendation pager and its title with the empty view hidden, or the reverse.
     */
    private void pagerDisplayControl(boolean canDisplay) {
        if (canDisplay) {
            pager.setVisibility(View.VISIBLE);
            likeTitle.setVisibility(View.VISIBLE);

            mNullFrameLayout.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.GONE);
            likeTitle.setVisibility(View.GONE);

            mNullFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the showManage flag on the first item because that is the only item the adapter reads
     * it from. Leaving manage mode also clears every selection, so none carry over into the next
     * time manage mode is entered. With an empty list it only switches to the empty view.
     */
    private void manageDisplayControl(int removeLayoutVisibility, boolean isChoseState, String
            toolbarText) {
        removeLayout.setVisibility(removeLayoutVisibility);

        this.isChoseState = isChoseState;
        toolbarManage.setText(toolbarText);

        if (collects.size() > 0) {
            collects.get(0).setShowManage(isChoseState);

            if (!isChoseState) {
                for (ShopHoursListBean.MsgBean collect : collects) {
                    if (collect.isChose()) {
                        collect.setChose(false);
                    }
                }
            }
        } else {
            pagerDisplayControl(false);
        }
    }

}
