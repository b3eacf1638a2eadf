/*
 * Shows the full list of VIP payment records, with pull-to-refresh. The list starts from the extra
 * passed by MyMemberActivity. onCreate then asks the server again right away, and each swipe
 * repeats the same request. A non-empty result replaces the list contents in place. An empty
 * result stops the spinner and shows an empty layout instead.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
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

/**
 * @des 付费记录
 */
public class MyMemberPayHistoryActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * The adapter is bound to this instance, so recordList must change it in place and never
     * reassign it.
     */
    private List<MyMemberInfo>myMemberInfoList;
    private MemberHistoryAdapter mMemberHistoryAdapter;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymember_pay_history);
        initToolBar("付费记录");
        // Default empty list; handlerIntent replaces it with the passed list whenever an Intent is
        // present.
        this.myMemberInfoList=new ArrayList<>();
        // Must run before initView so the adapter is built over the same list that recordList
        // later clears and refills.
        handlerIntent();
        initView();
        recordList();
    }


    private void initView() {
        mRecyclerView=(RecyclerView)findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMemberHistoryAdapter = new MemberHistoryAdapter(myMemberInfoList);
        mRecyclerView.setAdapter(mMemberHistoryAdapter);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the same request, and the success or error path stops the
                // spinner.
                recordList();
            }
        });
    }

    private void handlerIntent() {
        if (getIntent() != null) {
            // Unchecked cast of the ArrayList that MyMemberActivity put under this key.
            myMemberInfoList = (List<MyMemberInfo>) getIntent().getSerializableExtra("myMemberInfoList");
        }
    }



    private void recordList() {
        HttpParams params=new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token",TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/vip/record/list", params, MyMemberPayHistoryActivity.this, new DialogCallback<BaseResponse<List<MyMemberInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<MyMemberInfo>>> response) {
                if (response.body().msg.size()>0){
                    // Clearing before addAll means repeated refreshes replace the records instead
                    // of duplicating them.
                    myMemberInfoList.clear();
                    myMemberInfoList.addAll(response.body().msg);
                    mMemberHistoryAdapter.notifyDataSetChanged();
                    // The first load comes from onCreate, not a swipe, so the spinner may not be
                    // showing here.
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }else {
                    swipeRefresh.setRefreshing(false);
                    // The empty view is shown only when the server returns no records; on error
                    // the old list stays.
                    mMemberHistoryAdapter.setEmptyView(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent());
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<MyMemberInfo>>> response) {
                super.onError(response);
                // Shows a short "request error" toast and stops the spinner so the user can swipe
                // again.
                ToastUtils.showShort("请求异常");
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
