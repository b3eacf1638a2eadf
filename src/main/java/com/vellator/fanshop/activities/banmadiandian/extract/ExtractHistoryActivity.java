/*
 * Withdrawal history: it requests list_withdraws with the stored user id and token and shows the
 * returned records in a RecyclerView through ExtractHistoryAdapter. Pull-to-refresh repeats the
 * same request. The adapter and setViewData share mExtractListInfoList: each reply replaces its
 * contents in place, or shows an empty view when no records come back.
 */
package com.vellator.fanshop.activities.banmadiandian.extract;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

public class ExtractHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefresh;
    /**
     * The same list instance is handed to the adapter and never reassigned; it is only cleared and
     * refilled, so the adapter sees every update.
     */
    private List<ExtractListInfo> mExtractListInfoList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ExtractHistoryAdapter mExtractHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymember_pay_history);
        initToolBar("提现记录");
        initView();
        // initView must run before the request, because the callbacks use swipeRefresh,
        // mRecyclerView and the adapter.
        getList_Withdraws();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mExtractHistoryAdapter = new ExtractHistoryAdapter(mExtractListInfoList);
        mRecyclerView.setAdapter(mExtractHistoryAdapter);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList_Withdraws();
            }
        });
    }

    private void setViewData(List<ExtractListInfo> mList) {
        // Clearing first makes a refresh replace the rows instead of appending duplicates.
        mExtractListInfoList.clear();
        // A null or empty list stops the spinner and shows the error_sales_card layout as the
        // empty view.
        if (mList != null && mList.size() > 0) {
            mExtractListInfoList.addAll(mList);
            mExtractHistoryAdapter.notifyDataSetChanged();
            // The spinner is only active after a pull; the first load in onCreate does not start
            // it.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        } else {
            swipeRefresh.setRefreshing(false);
            mExtractHistoryAdapter.setEmptyView(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent());
        }
    }

    /**
     * 兑换列表
     */
    private void getList_Withdraws() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/userOrder/list_withdraws", params, this, new DialogCallback<BaseResponse<List<ExtractListInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<ExtractListInfo>>> response) {
                OkLogger.e("------>" + response.body().msg);
                // The record list travels in the response's msg field; concatenating it above logs
                // each record through ExtractListInfo.toString.
                setViewData(response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponse<List<ExtractListInfo>>> response) {
                super.onError(response);
                // On failure the spinner is stopped and the rows from the previous successful load
                // stay on screen.
                swipeRefresh.setRefreshing(false);
                UniversalToast.makeText(ExtractHistoryActivity.this, "请求异常", Toast.LENGTH_SHORT).showError();
            }
        });
    }

}
