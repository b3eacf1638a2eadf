/*
 * Shows a wallet ledger list whose kind, header and endpoint all follow the day argument. initView
 * reads the arguments and looks up the views, setView builds the list, its adapter and a header
 * from the cached user info, and getJsonData starts the first load. Every load empties the shared
 * datas list, fetches one JSON array and lets handlerJson append rows: ExchangeRecord objects for
 * day 4, or title, point and date maps otherwise. Pull-to-refresh repeats that load after a
 * half-second delay posted on the host activity's handler.
 */
package com.vellator.fanshop.fragments.makemoney;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.WalletDetailAdapter;
import com.vellator.fanshop.entities.ExchangeRecord;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.fragments.MyBaseFragment;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.fanshop.views.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletDetailFragment extends MyBaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mRecyclerView;
    /**
     * Row list shared with WalletDetailAdapter; it is assigned once in setView and afterwards only
     * cleared and appended in place, so the adapter sees each change after notifyDataSetChanged.
     */
    private List<Object> datas;
    private WalletDetailAdapter adapter;
    private LoadingView mLoadingView;
    private int page = 1;
    private boolean canLoadMore = true;
    BGARefreshLayout mBGARefreshLayout;
    /**
     * 1: 可用余额 2: 可用收益 3: 花钱存款 4: 提现记录
     */
    int day = 0;

    String tag;
    private TextView tv_ab;
    private TextView txt_can_use;
    private TextView txt_tixian;

    /**
     * The ledger type and tag go into the arguments Bundle, so both are restored when the system
     * recreates the fragment.
     */
    public static WalletDetailFragment newInstance(int day, String tag) {
        WalletDetailFragment fragment = new WalletDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("day", day);
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getRootView() {
        return View.inflate(getContext(), R.layout.fragment_order_list, null);
    }

    @Override
    protected void initView() {
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        Bundle mBundle = getArguments();
        day = mBundle.getInt("day");
        tag = mBundle.getString("tag");

        mBGARefreshLayout = (BGARefreshLayout) getViewById(R.id.mBGARefreshLayout);
        mLoadingView = new LoadingView(getViewById(R.id.list_empty_frame));
        mRecyclerView = (RecyclerView) getViewById(R.id.rv_order);

    }

    @Override
    protected void setView() {
        setBgaRefreshLayout();
        mBGARefreshLayout.setDelegate(this);
        datas = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(getContext(), 0, 1, getContext().getResources().getColor(R.color.divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        // The adapter has to exist before setHeader runs below, because setHeader hands its header
        // view to this adapter.
        adapter = new WalletDetailAdapter(datas, day);

        mRecyclerView.setAdapter(adapter);

        setHeader(mRecyclerView);

        mLoadingView.a(0);

    }

    @Override
    protected void getJsonData() {
        loadDataFristTime();

    }

    /**
     * Inflates the summary header and fills it from the UserInfo cached in TaoApplication under
     * "mineInfo"; for day 1 to 4 its getters are called directly, so that object must already be
     * stored.
     */
    private void setHeader(RecyclerView view) {
        UserInfo info = (UserInfo) TaoApplication.getObject("mineInfo");
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_wallet_detail_head, view, false);
        tv_ab = (TextView) headerView.findViewById(R.id.tv_ab);
        if (day == 1) {
            tv_ab.setText("可用余额");
        } else if (day == 2) {
            tv_ab.setText("可用收益");
        } else if (day == 3) {
            tv_ab.setText("花钱存款");
        }
        // The unit suffix is added only for the money ledgers; for day 4 and above the label is
        // replaced by the withdrawal-count title, so the day 4 header reads as a count.
        if (day < 4) {
            tv_ab.append("(元)");
        } else {
            tv_ab.setText("提现笔数");
        }

        txt_can_use = (TextView) headerView.findViewById(R.id.txt_can_use);
        // Days 1 and 3 format their amounts through DecimalFormatUtil method b and day 2 through
        // method a, while day 4 shows the raw exchange count; any other day leaves the layout's
        // text as it is.
        switch (day) {
            case 1:
                txt_can_use.setText(DecimalFormatUtil.getInstanse().b(info.getAvailable()));
                break;
            case 2:
                txt_can_use.setText(DecimalFormatUtil.getInstanse().a(info.getAllCount()));
                break;
            case 3:
                txt_can_use.setText(DecimalFormatUtil.getInstanse().b(info.getFanliAvailable()));
                break;
            case 4:
                txt_can_use.setText(String.valueOf(info.getExchangeCount()));
                break;
        }


        txt_tixian = (TextView) headerView.findViewById(R.id.txt_tixian);
        txt_tixian.setOnClickListener(this);
        // The withdraw button shows only on the available-balance ledger; its click is handled in
        // onClick.
        if (day == 1) {
            txt_tixian.setVisibility(View.VISIBLE);
        } else {
            txt_tixian.setVisibility(View.GONE);
        }


        adapter.setHeaderView(headerView);
    }

    private void setBgaRefreshLayout() {

        DefineBAGRefreshView refreshViewHolder = new DefineBAGRefreshView(getContext(), false, true);

        refreshViewHolder.setSpringDistanceScale(20.0f);
        refreshViewHolder.setTopAnimDuration(200);

        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }


    /**
     * Restarts from page 1 and empties the list before fetching; both the first load and
     * pull-to-refresh come through here.
     */
    private void loadDataFristTime() {
        page = 1;
        if (datas != null) {
            datas.clear();
            adapter.notifyDataSetChanged();
        }
        getMyIncomeData();
    }


    private void getMyIncomeData() {
        if (datas != null) {
            datas.clear();
            adapter.notifyDataSetChanged();
        }

        // Endpoint by day: 4 reads withdrawal records, 3 the shop list, and 1, 2 or any other
        // value the task list; the request carries no parameters.
        String url = "v1/task/list";
        if (day == 4) {
            //提现;
            url = "v1/userOrder/list_withdraws";
        } else if (day == 3) {
            url = "v1/task/shop/list";
        }

        LogUtil.e("" + url);
        HashMap<String, String> map = new HashMap<>();
        HttpRequestUtil.get(getContext(), url, map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // The success payload is cast straight to JSONArray, so each of these endpoints
                // must answer with an array.
                JSONArray json = (JSONArray) object;
                LogUtil.e("json:" + json.toString());
                handlerJson(json);
                // The refresh and load-more indicators are stopped only after the rows have been
                // appended.
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                }
                mBGARefreshLayout.endLoadingMore();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure shows the server's message, while an error below only logs it; both
                // stop the refresh indicators.
                ShowToast.show(msg);
                mLoadingView.a(3);
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e(ex.getMessage());
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }
                mLoadingView.a(3);
            }
        });
    }

    /**
     * Appends one row per array element: for day 4 an ExchangeRecord, kept only when its fromJson
     * returns true, otherwise a map with the keys title, point and date.
     */
    private void handlerJson(JSONArray json) {
        if (json != null) {
            if (json.length() > 0) {
                mLoadingView.a(3);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObject = json.optJSONObject(i);
                    if (day == 4) {
                        ExchangeRecord withdrawItem = new ExchangeRecord();
                        if (withdrawItem.fromJson(jsonObject)) {
                            datas.add(withdrawItem);
                        }
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("title", jsonObject.optString("name"));
                        if (day != 1 && day != 2) {
                            // For day 3 the point is formatted through DecimalFormatUtil method b
                            // and gains a + unless negative, since a negative number already
                            // carries its minus sign; a missing point reads as NaN, which is not
                            // below 0 and so also gets +.
                            if (jsonObject.optDouble("point") < 0) {
                                map.put("point", "" + DecimalFormatUtil.getInstanse().b(jsonObject.optDouble("point")));

                            } else {
                                map.put("point", "+" + DecimalFormatUtil.getInstanse().b(jsonObject.optDouble("point")));
                            }
                        } else {
                            // For days 1 and 2 the point text is kept as the server sent it and
                            // only gains + when its numeric value is not negative; for example
                            // "12.50" becomes "+12.50" and "-3" stays "-3".
                            String entryValue = jsonObject.optString("point");
                            if (jsonObject.optDouble("point") < 0) {
                                map.put("point", "" + entryValue);
                            } else {
                                map.put("point", "+" + entryValue);
                            }
                        }
                        map.put("date", jsonObject.optString("date"));
                        datas.add(map);
                    }
                }

                adapter.notifyDataSetChanged();

            } else {
                // An empty array shows the no-record picture with the no-data message.
                mLoadingView.a(1, "暂无数据", getResources().getDrawable(R.mipmap.no_record));
            }
        } else {
            mLoadingView.a(3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Skips the reload when the host is gone, because the delayed task runs on the host
        // activity's handler; the cast also requires the host to be a BaseActivity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        ((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFristTime();

            }
        }, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (canLoadMore) {
        }

        return canLoadMore;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_tixian:
                ((BaseActivity) getActivity()).gotoExchange();
                break;
        }
    }
}
