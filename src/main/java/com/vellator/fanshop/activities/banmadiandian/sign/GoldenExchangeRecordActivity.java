/*
 * Lists the user's past gold exchanges page by page in a pull-to-refresh list. initView loads page
 * 1 at startup. Pull-to-refresh resets page to 1 and reloads, and load-more asks for the next page
 * only while isMore is true. Each successful response ends both loading states, replaces or
 * extends mJinBiInfo, advances page and redraws the adapter that shares that list.
 * getScrollableView exposes the list to ScrollableHelper.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.ScrollableHelper;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币兑换记录
 */
public class GoldenExchangeRecordActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, ScrollableHelper.ScrollableContainer {
    private List<GoldenExchangeBean> mJinBiInfo = new ArrayList<>();
    private GoldenExchangeRecordAdapter mJinbiAdapter;
    private RecyclerView mRecyclerView;
    View errorView;

    BGARefreshLayout mBGARefreshLayout;
    /**
     * 是否可以加载更多
     */
    private boolean isMore;
    /**
     * The first request from initView and pull-to-refresh send 1, which clears the list first;
     * load-more sends the next page, which is appended.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_exchange_record);
        initToolBar("兑换记录");
        initView();
    }

    private void initView() {
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.begin_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_exchange_record);

        setBgaRefreshLayout();
        mBGARefreshLayout.setDelegate(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(this, 0, 1, getResources().getColor(R.color.divider));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mJinbiAdapter = new GoldenExchangeRecordAdapter(mJinBiInfo);
        mRecyclerView.setAdapter(mJinbiAdapter);
        errorView = getLayoutInflater().inflate(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent(), false);

        // The first load runs with page still at 1.
        doExchangeGolden();
    }

    private void setBgaRefreshLayout() {
        DefineBAGRefreshView refreshModel = new DefineBAGRefreshView(
                GoldenExchangeRecordActivity.this, true, true);
        // Sets a spring distance scale of 20 and a 200 ms header animation for the pull gesture.
        refreshModel.setSpringDistanceScale(20);
        refreshModel.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(refreshModel);
    }

    private void doExchangeGolden() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("page", page + "");
        GenericNetWorkManager.get(
                "v1/users/coin/exchange/list",
                params,
                this,
                new DialogCallback<BaseResponse<List<GoldenExchangeBean>>>(GoldenExchangeRecordActivity.this) {

                    @Override
                    public void onSuccess(Response<BaseResponse<List<GoldenExchangeBean>>> response) {
                        OkLogger.e("------>" + String.valueOf(response.body().msg));
                        // Both loading indicators are stopped, whichever gesture started the
                        // request, before the body is checked.
                        mBGARefreshLayout.endLoadingMore();
                        mBGARefreshLayout.endRefreshing();
                        // A null msg leaves the list, page and isMore untouched, but the adapter
                        // is still notified.
                        if (response.body().msg != null) {

                            if (page == 1) {
                                mJinBiInfo.clear();
                                // Page 1 sets isMore to true even when it returns no rows, so one
                                // more load-more request is still allowed.
                                isMore = true;
                                mJinBiInfo.addAll(response.body().msg);
                            } else {
                                List<GoldenExchangeBean> msg = response.body().msg;
                                if (msg != null && msg.size() > 0) {
                                    mJinBiInfo.addAll(msg);
                                    isMore = true;
                                } else {
                                    // An empty or null later page stops further load-more, and
                                    // page still advances below.
                                    isMore = false;
                                }
                            }
                            // Advances after any non-null response, empty pages included. For
                            // example, the first load asks for 1 and page becomes 2. A load-more
                            // then gets rows for 2 and page becomes 3. An empty page 3 sets isMore
                            // false and page becomes 4.
                            page++;
                        }
                        mJinbiAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<GoldenExchangeBean>>> response) {
                        super.onError(response);
                        mBGARefreshLayout.endLoadingMore();
                        mBGARefreshLayout.endRefreshing();
                        ToastUtils.showShort("请求异常");
                    }
                });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        page =1 ;
        doExchangeGolden();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns isMore so the refresh layout knows whether a load was started. When isMore is
        // false, no request is sent.
        if (isMore)
            doExchangeGolden();
        return isMore;
    }


    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
