/*
 * Shows one tab's page of sales orders: the tab title picks a state code, a single request fetches
 * page 1, and the result fills a RecyclerView through SalesOrderAdapter. getInstance must create
 * the fragment so the title reaches loadData. loadData sends the request and sets up the list and
 * adapter. The success callback clears the shared list, then hands it new rows or switches the
 * page's state view to an empty layout.
 */
package com.vellator.fanshop.activities.banmadiandian.saleorder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.banmadiandian.base.BasePageFragment;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

public class SalesOrderFragment extends BasePageFragment {

    /**
     * Tab title; it decides which state code is requested. It is also kept in the arguments so it
     * can be restored.
     */
    private String mTitles;
    /**
     * Backing list shared with the adapter; it is changed in place and never replaced after
     * loadData.
     */
    private List<SalesOrderInfo> mSalesOrderInfoList;
    private RecyclerView mRecyclerView;
    private SalesOrderAdapter mSalesOrderAdapter;

    public static SalesOrderFragment getInstance(String mTitles) {
        SalesOrderFragment mSalesOrderFragment = new SalesOrderFragment();
        Bundle args = new Bundle();
        args.putString("title", mTitles);
        mSalesOrderFragment.setArguments(args);
        // The field is set directly as well as stored in arguments. loadData falls back to the
        // arguments when the field is null, as it is in a fragment the system recreated with its
        // no-arg constructor.
        mSalesOrderFragment.mTitles = mTitles;
        return mSalesOrderFragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_sales_order;
    }

    @Override
    public void initView(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rlv);
    }

    @Override
    protected void loadData() {
        if (mTitles == null && getArguments() != null) {
            mTitles = getArguments().getString("title");
        }
        // The title maps to a state code: "全部" sends 1, "待返佣" sends 2, and any other title sends
        // 3. Each request asks for page 1 with payType -1.
        if (mTitles.equals("全部")) {
            getOrderList(1, -1, 1);
        } else if (mTitles.equals("待返佣")) {
            getOrderList(2, -1, 1);
        } else {
            getOrderList(3, -1, 1);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSalesOrderInfoList = new ArrayList<>();
        mSalesOrderAdapter = new SalesOrderAdapter(mSalesOrderInfoList);
        mRecyclerView.setAdapter(mSalesOrderAdapter);
        mSalesOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the return text was registered as a child click view, so this is the
                    // only id that can arrive here. It opens a fixed help page in the common web
                    // view.
                    case R.id.tv_return:
                        IntentUtils.openActivity(getContext(), CommonWebViewActivity.class, "webUrl", "http://web.shop.example/bmdd/My_bm_ios/ques2.html");
                        break;
                }
            }
        });
    }

    private void setSalesOrderData(List<SalesOrderInfo> mInfoList) {
        // Both null and an empty list show the error_sales_card layout as the empty state.
        // Otherwise the rows are appended and the whole adapter is refreshed.
        if (mInfoList != null && mInfoList.size() > 0) {
            mSalesOrderInfoList.addAll(mInfoList);
            mSalesOrderAdapter.notifyDataSetChanged();
        } else {
            mStateView.setEmptyResource(R.layout.error_sales_card);
            mStateView.showEmpty();
        }
    }

    /**
     * Sends the token, the user id (read through TaoApplication.getDefaultSpString under the keys
     * "token" and "id"), the state, payType and page as query parameters to v1/shop/order/list.
     */
    private void getOrderList(int state,int payType, int page) {
        HttpParams params = new HttpParams();
        params.put("token", TaoApplication.getDefaultSpString("token"),  new boolean[0]);
        params.put("userId", TaoApplication.getDefaultSpString("id"),  new boolean[0]);
        params.put("state", state,  new boolean[0]);
        params.put("payType", payType,  new boolean[0]);
        params.put("page", page,  new boolean[0]);

        GenericNetWorkManager.get("v1/shop/order/list", params, getActivity(), new DialogCallback<BaseResponse<List<SalesOrderInfo>>>(getActivity()) {
            @Override
            public void onSuccess(Response<BaseResponse<List<SalesOrderInfo>>> response) {
                // Clearing first makes each response replace the list instead of adding to it. The
                // order list is read from the response's msg field.
                mSalesOrderInfoList.clear();
                setSalesOrderData(response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponse<List<SalesOrderInfo>>> response) {
                super.onError(response);
                // After the callback's own error handling, a short toast tells the user the
                // request failed.
                UniversalToast.makeText(getContext(), "请求异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
