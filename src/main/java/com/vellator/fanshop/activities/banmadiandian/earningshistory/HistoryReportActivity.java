/*
 * Lists past monthly earnings reports. initViews creates an empty list and hands that same
 * instance to HistoryReportAdapter. getHistoryReport then fetches "v1/userIncome/report/list" and
 * appends the rows into that list before notifying the adapter. A null or empty payload shows the
 * error_sales_card layout as the empty view instead. initViews must run before the request,
 * because the callback uses both the list and the adapter.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

public class HistoryReportActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private HistoryReportAdapter mHistoryReportAdapter;
    /**
     * Shared by reference with the adapter; rows appear only after it is changed and
     * notifyDataSetChanged is called.
     */
    private List<EarningsHistoryInfo> mEarningsHistoryInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_report);
        initToolBar("历史月报");
        initViews();
        getHistoryReport();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv);
        // Created before the adapter so that the adapter wraps this exact instance.
        mEarningsHistoryInfoList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mHistoryReportAdapter = new HistoryReportAdapter(mEarningsHistoryInfoList);
        mRecyclerView.setAdapter(mHistoryReportAdapter);
    }

    private void getHistoryReport() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/userIncome/report/list", params, this, new DialogCallback<BaseResponse<List<EarningsHistoryInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<EarningsHistoryInfo>>> response) {
                // A null msg and a zero-size list both take the empty-view branch.
                if (response.body().msg != null && response.body().msg.size() > 0) {
                    // addAll appends without clearing; the request runs once, from onCreate, so
                    // rows are not duplicated.
                    mEarningsHistoryInfoList.addAll(response.body().msg);
                    mHistoryReportAdapter.notifyDataSetChanged();
                } else {
                    // The empty view is attached to the RecyclerView's parent ViewGroup.
                    mHistoryReportAdapter.setEmptyView(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent());
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<EarningsHistoryInfo>>> response) {
                // On failure no empty view is set, so the list stays blank and only the error
                // toast is shown.
                super.onError(response);
                UniversalToast.makeText(HistoryReportActivity.this, "请求异常", Toast.LENGTH_SHORT).showError();
            }
        });

    }
}
