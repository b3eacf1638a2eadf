/*
 * Pages through the hot-goods endpoint into a two-column grid. loadPage sends the request, and its
 * callback either replaces the list (page 1) or appends to it, records the page reached, and calls
 * onOver to release the loading flag and stop both refresh animations. Pull-to-refresh reloads
 * page 1 and load-more asks for page + 1. Tapping an item opens the goods detail, or the login
 * screen when no token is stored.
 */
package com.vellator.fanshop.activities.banmadiandian.hot24;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.banmadiandian.adapter.Hour24Adapter;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The whole 24-hour hot list whose first goods the home page shows, page by page.
 */
public class Hot24Activity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * The adapter holds this list by reference, so edits here followed by notifyDataSetChanged are
     * what update the grid.
     */
    private final List<NewGoods> goods = new ArrayList<>();
    private Hour24Adapter mAdapter;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Last page that returned any entries. It only moves forward on a non-empty answer, so an
     * empty or failed page is asked for again next time.
     */
    private int page = 1;
    /**
     * Set false once a page comes back empty, and set back to true by any later load that returns
     * entries.
     */
    private boolean canLoadMore = true;
    /**
     * Stops a second load-more while one is in flight. It is set in loadPage and cleared in onOver
     * on success, failure and error alike.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot24);
        initToolBar("24小时热销榜");
        mRefreshLayout = findViewById(R.id.bga_hot24);
        mRefreshLayout.setRefreshViewHolder(new DefineBAGRefreshView(this, true, true));
        mRefreshLayout.setDelegate(this);
        RecyclerView recyclerView = findViewById(R.id.rv_hot24);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new Hour24Adapter(goods);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    startActivity(new Intent(Hot24Activity.this, LoginActivity.class));
                } else if (position < goods.size()) {
                    Intent intent = new Intent(Hot24Activity.this, GoodsDetailActivity.class);
                    intent.putExtra("good", goods.get(position));
                    intent.putExtra("type", "0");
                    intent.putExtra("src_type", "SRC_HOURS");
                    intent.putExtra("src_type_child", "");
                    startActivity(intent);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(final int requested) {
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        map.put("type", "0");
        map.put("page", String.valueOf(requested));
        map.put("filter", "0");
        map.put("order", "0");
        map.put("sex", TaoApplication.getDefaultSpString("sex"));
        HttpRequestUtil.get(this, "v1/public/shop/coupon/index/new", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                if (isFinishing()) return;
                // The list is cleared only when the answer arrives, so the old goods stay visible
                // while page 1 reloads.
                if (requested == 1) {
                    goods.clear();
                }
                // An answer that is not a JSONArray is treated as an empty page, which also ends
                // load-more.
                JSONArray array = object instanceof JSONArray ? (JSONArray) object : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    NewGoods good = new NewGoods();
                    // Items that fromJson rejects are skipped, so a page can add fewer goods than
                    // array.length(); canLoadMore still counts the raw entries.
                    if (good.fromJson(array.optJSONObject(i))) {
                        goods.add(good);
                    }
                }
                canLoadMore = array.length() > 0;
                if (canLoadMore) {
                    // Example: from page 3, asking for page 4 and getting 0 entries leaves page at
                    // 3, clears canLoadMore and shows the no-more toast. An empty page 1 shows no
                    // toast.
                    page = requested;
                } else if (requested > 1) {
                    ShowToast.show("没有更多数据了");
                }
                mAdapter.notifyDataSetChanged();
                onOver();
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
                onOver();
            }

            @Override
            public void onError(Throwable ex) {
                ShowToast.show("网络连接存在问题");
                onOver();
            }
        });
    }

    private void onOver() {
        loading = false;
        // Both are ended because the same callback serves refresh and load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadPage(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout that no load started.
        if (!canLoadMore || loading) return false;
        loadPage(page + 1);
        return true;
    }
}
