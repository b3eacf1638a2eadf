/*
 * Lists the user's saved items above a recommendation pager, with pull-to-refresh. onCreate builds
 * the views, the refresh header and a single ItemFragment1 page. loadDataFristTime then clears any
 * old rows, and getData requests the saved list. Each parsed entry is appended to dataList, its
 * shop id is flagged true in TaoApplication storage, and a new MyColloectionAdapter is bound to
 * dataList. Tapping a row's TextView deletes the row through delectCollection, and any other view
 * opens its detail page. A delete that succeeds clears the stored flag and removes the matching
 * row from dataList, which the adapter shares.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.adapters.BaseFragmentAdapter;
import com.vellator.fanshop.adapters.recyclerView.DefaultAdapter;
import com.vellator.fanshop.adapters.recyclerView.MyColloectionAdapter;
import com.vellator.fanshop.entities.Collection;
import com.vellator.fanshop.fragments.ItemFragment1;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectionActivity extends ShareBaseActivity {

    /**
     * Created on the first non-empty response and afterwards only appended to or trimmed. The
     * adapter is built on this same list, so edits here show after notifyDataSetChanged.
     */
    List<Collection> dataList;
    List<Fragment> mFragments;
    RecyclerView mRecyclerView;
    /**
     * Null until the first non-empty response. loadDataFristTime touches it only when dataList is
     * already set, and both are set in the same callback.
     */
    MyColloectionAdapter adapter;
    View emptyView;
    private PtrClassicFrameLayout mPtrFrame;
    ScrollableLayout scrollableLayout;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoloection);

        initToolBar("我的收藏");

        initView();

        loadDataFristTime();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_order);
        emptyView = findViewById(R.id.ll_empty);

        mPtrFrame = findViewById(R.id.rotate_header_list_view_frame);

        pager = (ViewPager) findViewById(R.id.vp_order);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);

        setView();
    }
    /**
     * The handler asks scrollableLayout whether a pull may start, so a refresh begins only when
     * canPtr allows it.
     */
    private void setupPullToRefresh() {
        MyPtrRefresherHeadView header = new MyPtrRefresherHeadView(MyCollectionActivity.this);
        header.setHeaderParams(getResources().getColor(R.color.white), getResources().getColor(R.color.black_tab2));
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The header closes after 300 ms, and only at 500 ms does the first fragment
                // reload with the argument "0"; getData is not called from here.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                    }
                }, 300);

                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((ItemFragment1)mFragments.get(0)).loadDataFristTime("0");
                    }
                }, 500);
            }
        });

        // A resistance of 1.7 slows the header against the finger. Refresh fires once the pull
        // reaches 1.2 times the header height, and with setPullToRefresh(false) it fires on
        // release rather than during the drag.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void setView() {
        setupPullToRefresh();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        int divideWidht = DisplayUtil.dp2px(8);
        // Rows are separated by an 8 dp gap in the background colour, converted to pixels with
        // dp2px.
        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(this, 0, divideWidht, getResources().getColor(R.color.background));

        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mFragments = new ArrayList<>();
        // The pager holds this one page, which is handed the recommend endpoint and the SRC_RECOMM
        // tag.
        ItemFragment1 fragment = ItemFragment1.newInstance(0, "v1/public/shop/coupon/recommend","SRC_RECOMM","");
        fragment.setScrollableLayout(scrollableLayout);
        mFragments.add(fragment);
        BaseFragmentAdapter mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments);
        pager.setAdapter(mAdapter);
        // The cast back to ItemFragment1 matches because that is the only fragment added above.
        scrollableLayout.getHelper().setCurrentScrollableContainer((ItemFragment1)mFragments.get(0));
    }

    private void loadDataFristTime() {
        // On the first call dataList is null, so clearing happens only on later calls.
        if (dataList != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    public void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));

        HttpRequestUtil.get(this, "v1/shop/hours/list", map, new IApiCallback() {

            @Override
            public void onSuc(Object object) {
                // The body of this endpoint is cast to a JSONArray, while the delete call below
                // expects a JSONObject.
                JSONArray jsons = (JSONArray) object;
                if (jsons != null) {
                    if (jsons.length() > 0) {

                        List<Collection> list = new ArrayList<>();
                        Collection collection;
                        for (int i = 0; i < jsons.length(); i++) {
                            collection = new Collection();
                            if (collection.fromJson(jsons.optJSONObject(i))) {
                                list.add(collection);

                                //每收藏一个，更新缓存
                                TaoApplication.setSpBoolean(collection.getShopId(), true);
                            }
                        }

                        // dataList is kept across calls and grown with addAll, so new rows follow
                        // whatever is already there; loadDataFristTime is what empties it first.
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }

                        dataList.addAll(list);

                        // Every non-empty response builds a new adapter and listener that replace
                        // the old ones.
                        adapter = new MyColloectionAdapter(MyCollectionActivity.this, dataList);
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                                // The click position indexes dataList directly, so it has to match
                                // the adapter's order over the same list.
                                if (view != null) {
                                    if (view instanceof TextView) {
                                        if (dataList.size() > 0) {
                                            if (dataList.get(position) != null)
                                                delectCollection(dataList.get(position).getShopId(), position);
                                        }
                                    } else {
                                        Intent intent = new Intent(MyCollectionActivity.this, GoodsDetailActivity.class);
                                        intent.putExtra("id", dataList.get(position).getShopId());
                                        intent.putExtra("itemId", dataList.get(position).getId());
                                        // Detail pages opened from here carry SRC_HOURS with an
                                        // empty child type.
                                        intent.putExtra("src_type", "SRC_HOURS");
                                        intent.putExtra("src_type_child", "");
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                        emptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty array, a null body, a failure and an error all show the empty
                        // view and hide the list; only the error is logged.
                        emptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                emptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e(ex.getMessage());
                emptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * goodId is the row's shop id. The callback finds the row again by matching that id rather
     * than by position, so the matching row is removed even if the list shifted while the request
     * was pending.
     */
    private void delectCollection(String goodId, final int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));

        // The id sent to the delete endpoint is the shop id, the same key under which the stored
        // boolean is kept.
        map.put("id", goodId);

        HttpRequestUtil.get(this, "v1/shop/hours/delete", map, new IApiCallback() {

            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // A null body counts as no change: the row stays and the flag is not cleared.
                if (jsonObject != null) {

                    //cancel storedProperty
                    TaoApplication.setSpBoolean(goodId, false);

                    // Removes the row with this shop id, then redraws the whole list.
                    // Removing the last item switches to the empty view.
                    for (int i = 0; i < dataList.size(); i++) {
                        // If two rows share a shop id, only the first is removed, because the loop
                        // breaks after one match.
                        if (TextUtils.equals(goodId, dataList.get(i).getShopId())) {
                            dataList.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();

                    if (dataList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure keeps the row and only shows the server message.
                ShowToast.show(msg);
            }

            // An error is logged and shown, and the row and its stored flag stay as they were.
            @Override
            public void onError(Throwable ex) {
                LogUtil.e(ex.getMessage());
                ShowToast.show("删除失败");
            }
        });
    }
}
