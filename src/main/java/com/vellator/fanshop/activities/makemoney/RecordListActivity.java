/*
 * Base for record lists fed by a single endpoint. A subclass supplies the title, the endpoint, the
 * adapter and a parse step, and onCreate wires the toolbar, loading view, divider, adapter and
 * pull-to-refresh before the first loadData. Each load replaces datas with the parsed non-null
 * items, notifies the adapter and ends any refresh. A pull calls loadData again, and loading more
 * is refused.
 */
package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.fanshop.views.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A titled list of the user's records from one endpoint, as the server orders them; a pull
 * reloads the whole list.
 */
public abstract class RecordListActivity<T> extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mBGARefreshLayout;
    private LoadingView mLoadingView;
    /**
     * Subclass adapters are built over this same list, so it is only cleared and refilled, never
     * reassigned.
     */
    protected final List<T> datas = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    protected abstract String title();

    protected abstract String api();

    /**
     * Called once in onCreate; the adapter must read from datas so that loadData's changes show.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    /** The record of one item of the answer, or null when it can't be read. */
    protected abstract T parse(JSONObject json);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        initToolBar(title());
        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        mLoadingView.a(0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, 0, 1, getResources().getColor(R.color.divider)));
        // createAdapter runs inside this onCreate, so it can't rely on anything a subclass sets up
        // after calling super.onCreate.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.layout_recycleview);
        mBGARefreshLayout.setRefreshViewHolder(new DefineBAGRefreshView(this, false, true));
        mBGARefreshLayout.setDelegate(this);
        loadData();
    }

    private void loadData() {
        HttpRequestUtil.get(this, api(), new HashMap<String, String>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // The answer is cast to JSONArray; an element that isn't an object reaches parse
                // as null, so parse must handle a null argument.
                JSONArray array = (JSONArray) object;
                datas.clear();
                for (int i = 0; i < array.length(); i++) {
                    T record = parse(array.optJSONObject(i));
                    if (record != null) {
                        datas.add(record);
                    }
                }
                adapter.notifyDataSetChanged();
                // An empty result, including one where every item failed to parse, shows the 暂无数据
                // state.
                if (datas.isEmpty()) {
                    mLoadingView.a(1, "暂无数据", getResources().getDrawable(R.mipmap.no_record));
                } else {
                    mLoadingView.a(3);
                }
                mBGARefreshLayout.endRefreshing();
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
                // A failure shows the server message and then reuses onError, so both paths end
                // the refresh indicator; the previous rows stay in place.
                onError(null);
            }

            @Override
            public void onError(Throwable ex) {
                mLoadingView.a(3);
                mBGARefreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false refuses load-more, because the whole list comes from one request.
        return false;
    }
}
