/*
 * Lists team earnings detail entries with the same pattern as HistoryReportActivity, but requests
 * "v1/userIncome/userPoint/list". It reuses the activity_history_report layout and hides tv_label2
 * there. initViews shares one list between this activity and MingXiAdapter. The callback appends
 * rows to that list or shows the error_sales_card empty view.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

/*
*团队收益明细
* */
public class MingXiActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private MingXiAdapter mMingXiAdapter;
    private List<MingxXiInfo> mMingxXiInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_report);
        // Must follow setContentView, since findViewById returns views only from the inflated
        // layout.
        findViewById(R.id.tv_label2).setVisibility(View.GONE);
        initToolBar("团队收益明细");

        initViews();
        getMingXiList();
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rlv);
        // The same instance is passed to MingXiAdapter, so appending to it is how rows reach the
        // screen.
        mMingxXiInfoList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMingXiAdapter = new MingXiAdapter(mMingxXiInfoList);
        mRecyclerView.setAdapter(mMingXiAdapter);
    }

    private void getMingXiList() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/userIncome/userPoint/list", params, this, new DialogCallback<BaseResponse<List<MingxXiInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<MingxXiInfo>>> response) {
                // A null or zero-size msg both lead to the empty view.
                if (response.body().msg != null && response.body().msg.size() > 0) {
                    mMingxXiInfoList.addAll(response.body().msg);
                    mMingXiAdapter.notifyDataSetChanged();
                } else {
                    // Attached to the RecyclerView's parent, as in HistoryReportActivity.
                    mMingXiAdapter.setEmptyView(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent());
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<MingxXiInfo>>> response) {
                // No empty view on failure; only the error toast appears.
                super.onError(response);
                UniversalToast.makeText(MingXiActivity.this, "请求异常", Toast.LENGTH_SHORT).showError();
            }
        });
    }
}
