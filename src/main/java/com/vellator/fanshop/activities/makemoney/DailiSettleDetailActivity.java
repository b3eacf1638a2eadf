/*
 * Shows the agent's settlement commission records in a pull-to-refresh list. initView wires the
 * RecyclerView to a WalletDetailAdapter backed by datas and makes the first request. Each refresh
 * waits 500ms, clears datas and refetches the whole list from v1/public/agent/list, and
 * handlerJson turns the returned array into row maps. Loading more is turned off, so every row
 * comes from that single request.
 */
package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.WalletDetailAdapter;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.fanshop.views.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailiSettleDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    RecyclerView mRecyclerView;
    BGARefreshLayout mBGARefreshLayout;
    private LoadingView mLoadingView;

    private WalletDetailAdapter adapter;
    /**
     * Shared with the adapter by reference: rows are added to or cleared from this list and the
     * adapter is then notified, so the list object must not be replaced.
     */
    private List<Object> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        initToolBar("结算佣金");
        initView();
    }

    private void initView() {
        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        mLoadingView.a(0);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_order);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.layout_recycleview);
        setBgaRefreshLayout();
        mBGARefreshLayout.setDelegate(this);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this,
                0, 1, getResources().getColor(R.color.divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        datas = new ArrayList<>();
        adapter = new WalletDetailAdapter(datas, 1);
        mRecyclerView.setAdapter(adapter);
        loadDataFristTime();
    }

    private void setBgaRefreshLayout() {
        DefineBAGRefreshView defineBAGRefreshView =
                new DefineBAGRefreshView(this, false, true);
        defineBAGRefreshView.setSpringDistanceScale(20);
        defineBAGRefreshView.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(defineBAGRefreshView);
    }

    /**
     * Clears the rows before requesting, so a refresh replaces the list instead of appending to
     * it. The token is sent only when one is stored, and every callback path ends the refresh
     * animation.
     */
    private void loadDataFristTime() {
        datas.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        HttpRequestUtil.get(this, "v1/public/agent/list", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONArray jsonArray = (JSONArray) object;
                handlerJson(jsonArray);
            }

            @Override
            public void onFail(int code, String msg) {
                mLoadingView.a(3);
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                }
            }

            @Override
            public void onError(Throwable ex) {
                mLoadingView.a(3);
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                }
            }
        });

    }

    /**
     * Maps each element to title, date (taken from createDate) and point, which is the award with
     * a leading '+'. For example, award 5.00 gives +5.00, and a missing award gives just +. An
     * empty array shows the empty state with the no_record image, and a null array adds no rows.
     */
    private void handlerJson(JSONArray jsonArray) {
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                mLoadingView.a(3);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", jsonObject.optString("title"));
                    map.put("date", jsonObject.optString("createDate"));
                    String point = jsonObject.optString("award");
                    map.put("point", "+" + point);
                    datas.add(map);
                }
                adapter.notifyDataSetChanged();
            } else {
                mLoadingView.a(1, "暂无数据", getResources().getDrawable(R.mipmap.no_record));
            }

        } else {
            mLoadingView.a(3);
        }
        if (mBGARefreshLayout != null) {
            mBGARefreshLayout.endRefreshing();
        }
    }

    //刷新列表
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload starts 500ms after the pull, posted on mHandler from the base class.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFristTime();
            }
        }, 500);
    }

    //加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, since no paging is
        // requested.
        return false;
    }
}
