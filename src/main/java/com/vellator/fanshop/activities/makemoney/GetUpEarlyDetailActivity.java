/*
 * Shows the user's morning-challenge record: on creation it requests a score summary and an entry
 * list from the server, animates four totals into text views and fills a RecyclerView with the
 * entries that parse. A pull-down refresh waits 500 ms, clears the shown list and repeats the same
 * request, and each successful response builds a new adapter over the shared dataList. Every
 * callback path ends the refresh layout's spinner through stopLoad. Loading more is declined, so
 * only the pull-down gesture fetches data. A floating button appears once the list rests past its
 * first row and jumps back to the top.
 */
package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.recyclerView.DefaultAdapter;
import com.vellator.fanshop.adapters.recyclerView.ZhanjiAdapter;
import com.vellator.fanshop.entities.ZhanjiObj;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.CustomEvaluator;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.fanshop.views.bgarefresh.DefineBAGRefreshView;
import com.vellator.fanshop.views.loadingView.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUpEarlyDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Created together in the first non-empty response, so adapter is non-null whenever dataList
     * is; loadDataFristTime depends on that.
     */
    ZhanjiAdapter adapter;
    List<ZhanjiObj> dataList;
    RecyclerView mRecyclerView;

    TextView tvTouruPoint, tvShouruPoint, tvJoinCount, tvSuccount;
    BGARefreshLayout mBGARefreshLayout;
    ImageView iv_go_top;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getup_detail);
        initToolBar("我的战绩");
        img_back.setImageResource(R.drawable.button_back);
        initView();
        // Views must be bound before the request starts, because its callback writes to the text
        // views, the RecyclerView and mLoadingView.
        loadDataFristTime();
    }

    private void initView() {
        tvTouruPoint = (TextView) findViewById(R.id.tvTouruPoint);
        tvShouruPoint = (TextView) findViewById(R.id.tvShouruPoint);
        tvJoinCount = (TextView) findViewById(R.id.tvJoinCount);
        tvSuccount = (TextView) findViewById(R.id.tvSuccount);
        mLoadingView = new LoadingView(findViewById(R.id.list_empty_frame));
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_order);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.brlMain);
        // Must follow the lookup of mBGARefreshLayout, since it installs the header view on that
        // layout.
        setBgaRefreshLayoutRefreshView();
        iv_go_top = (ImageView) findViewById(R.id.iv_go_top);
        setView();
    }

    private void setView() {
        mLoadingView.a(0);
        mBGARefreshLayout.setDelegate(this);
        // Final because the scroll listener below reads the last visible position from it.
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this, 0, 1, getResources().getColor(R.color.divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 加入滚动监听，方便返回顶部
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is recomputed only when scrolling stops. A last visible position
                // below 1 (0, or -1 for an empty list) hides the button, so a one-row list never
                // shows it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    if (lastVisibleItem < 1) {
                        iv_go_top.setVisibility(View.GONE);
                    } else {
                        iv_go_top.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
                // Hidden directly because the listener above reacts only to scroll-state changes.
                iv_go_top.setVisibility(View.GONE);
            }
        });
    }

    private void loadDataFristTime() {
        // getData appends to dataList, so without this clear each refresh would show every entry
        // twice.
        if (dataList != null) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    public void getData() {
        // The token is sent only when a non-empty one is stored.
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));
        HttpRequestUtil.get(this, "v1/user/morning/score", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject != null) {
                    JSONObject scoreObject = jsonObject.optJSONObject("score");
                    if (scoreObject != null) {
                        // Missing keys give NaN for the two doubles and 0 for the two ints, and
                        // these values are passed on as they are.
                        double allPoint = scoreObject.optDouble("allPoint");
                        double awardPoint = scoreObject.optDouble("awardPoint");
                        int allCount = scoreObject.optInt("allCount");
                        int awardCount = scoreObject.optInt("awardCount");
                        setViewData(allPoint, awardPoint, allCount, awardCount);
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // An absent or empty list shows the empty state with its message and image,
                    // but the totals above are still animated if the score object exists.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<ZhanjiObj> list = new ArrayList<ZhanjiObj>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ZhanjiObj zhanjiObj = new ZhanjiObj();
                            // Entries for which fromJson returns false are dropped, so the list
                            // can be shorter than the array.
                            boolean isSuc = zhanjiObj.fromJson(jsonArray.optJSONObject(i));
                            if (isSuc)
                                list.add(zhanjiObj);
                        }
                        if (dataList == null)
                            dataList = new ArrayList<ZhanjiObj>();
                        dataList.addAll(list);
                        // A new adapter is attached on every load with entries, replacing the one
                        // that loadDataFristTime notified.
                        adapter = new ZhanjiAdapter(GetUpEarlyDetailActivity.this, dataList);
                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, RecyclerView.ViewHolder holder, Object itemData, int position) {
                                // Only taps on a TextView inside a row raise the toast.
                                if (view != null && view instanceof TextView) {
                                    ShowToast.show("查看详情");
                                }
                            }
                        });
                        mLoadingView.a(3);
                    } else {
                        mLoadingView.a(1, "暂无任何战绩", getResources().getDrawable(R.mipmap.icon_zhanji_nodata));
                    }
                } else
                    mLoadingView.a(3);
                stopLoad();
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
                stopLoad();
                mLoadingView.a(3);
            }

            @Override
            public void onError(Throwable ex) {
                stopLoad();
                mLoadingView.a(3);
            }
        });
    }

    /**
     * Ends both the header and the footer state, so the layout is left idle whichever gesture
     * started the request.
     */
    private void stopLoad() {
        if (mBGARefreshLayout != null) {
            mBGARefreshLayout.endRefreshing();
            mBGARefreshLayout.endLoadingMore();
        }
    }

    private void setBgaRefreshLayoutRefreshView() {
        // 设置下拉刷新和上拉加载更多的风格
        DefineBAGRefreshView bgaRefreshView = new DefineBAGRefreshView(this, false, true);
        bgaRefreshView.setSpringDistanceScale(20f);
        bgaRefreshView.setTopAnimDuration(200);
        mBGARefreshLayout.setRefreshViewHolder(bgaRefreshView);
    }

    private void setViewData(double allPoint, double awardPoint, int allCount, int awardCount) {
        // Each counter animates from 0 up to its value; the point totals are narrowed from double
        // to float for the float variant.
        CustomEvaluator.floatNumberTimer(tvTouruPoint, 0, (float) allPoint, 2);
        CustomEvaluator.floatNumberTimer(tvShouruPoint, 0, (float) awardPoint, 2);
        CustomEvaluator.intNumberTimer(tvJoinCount, 0, allCount);
        CustomEvaluator.intNumberTimer(tvSuccount, 0, awardCount);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The reload starts 500 ms after the pull, on the handler inherited from BaseActivity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFristTime();
            }
        }, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false declines load-more, so pulling up never fetches another page.
        return false;
    }
}
