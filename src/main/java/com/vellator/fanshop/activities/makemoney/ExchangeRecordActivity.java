package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.WalletDetailAdapter;
import com.vellator.fanshop.entities.ExchangeRecord;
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

/**
 * The user's exchange (withdraw) applications of v1/userOrder/list_withdraws, newest as the server
 * orders them; a pull reloads the whole list.
 */
public class ExchangeRecordActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mBGARefreshLayout;
    private LoadingView mLoadingView;
    private final List<Object> datas = new ArrayList<>();
    private WalletDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        initToolBar("兑换记录");
        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        mLoadingView.a(0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_order);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CustomDividerItemDecoration(this, 0, 1, getResources().getColor(R.color.divider)));
        adapter = new WalletDetailAdapter(datas, 4);
        recyclerView.setAdapter(adapter);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.layout_recycleview);
        mBGARefreshLayout.setRefreshViewHolder(new DefineBAGRefreshView(this, false, true));
        mBGARefreshLayout.setDelegate(this);
        loadData();
    }

    private void loadData() {
        HttpRequestUtil.get(this, "v1/userOrder/list_withdraws", new HashMap<String, String>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONArray array = (JSONArray) object;
                datas.clear();
                for (int i = 0; i < array.length(); i++) {
                    ExchangeRecord record = new ExchangeRecord();
                    if (record.fromJson(array.optJSONObject(i))) {
                        datas.add(record);
                    }
                }
                adapter.notifyDataSetChanged();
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
        return false;
    }
}
