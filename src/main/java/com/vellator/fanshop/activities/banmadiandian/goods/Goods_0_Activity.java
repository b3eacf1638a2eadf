/*
 * Shows the newcomer zero-price goods page. onCreate wires the list, rules button and countdown,
 * then requests the goods once. The callback starts the countdown from the server's timeDiff and
 * appends the goods into mShopListBean, the list Goods0Adapter renders; when nothing comes back it
 * shows an error view instead. Tapping a row sends a signed-out user to login and a signed-in one
 * to the detail page. onResume and onPause report page start and end to analytics.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.widgets.RulesDialog;
import com.vellator.fanshop.views.countdownview.CountdownView;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

public class Goods_0_Activity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private Goods0Adapter mGoods0Adapter;
    private List<Goods0Info.ShopListBean> mShopListBean;
    /**
     * Inflated once in initView and attached as the adapter's empty view only when the response
     * has no goods.
     */
    View errorView;
    private CountdownView countdownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_0_goods);
        initToolBar("新人专享福利");
        // initView must run before get0GoodsList, because the callback writes to the list, adapter
        // and countdown view it creates.
        initView();
        get0GoodsList();

    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mShopListBean = new ArrayList<>();
        mGoods0Adapter = new Goods0Adapter(mShopListBean);
        mRecyclerView.setAdapter(mGoods0Adapter);
        findViewById(R.id.guize).setOnClickListener(this);
        countdownView = (CountdownView) findViewById(R.id.countdown);
        // Passing the parent with attachToRoot false gives the view layout params from the
        // RecyclerView's parent without adding it there.
        errorView = getLayoutInflater().inflate(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent(), false);
        mGoods0Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(Goods_0_Activity.this, "get_0");
                // The token stored in default preferences is the signed-in check; with no token
                // the user goes to login and never reaches the detail page.
                if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    Intent intent = new Intent(Goods_0_Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // position indexes mShopListBean directly, which matches rows because this
                    // adapter is given no header.
                    if (mShopListBean != null && mShopListBean.size() > 0) {
                        Intent intent = new Intent(Goods_0_Activity.this, GoodsDetailActivity.class);
                        // id is an int and is sent as a string extra, so 42 becomes "42".
                        intent.putExtra("id", mShopListBean.get(position).id + "");
                        intent.putExtra("itemId", mShopListBean.get(position).itemId);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guize:
                RulesDialog rulesDialog = new RulesDialog(this);
                rulesDialog.show();
                break;
        }
    }

    private void get0GoodsList() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/zeroShop/new/user", params, this, new DialogCallback<BaseResponse<Goods0Info>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<Goods0Info>> response) {
                OkLogger.e("------>" + String.valueOf(response.body().msg));
                // Goods are shown only when msg and its shopList exist and the list has at least
                // one entry.
                if (response.body().msg != null && response.body().msg.shopList != null && response.body().msg.shopList.size() > 0) {
                    if (response.body().msg.timeDiff == 0) {   //没有获取到时间差、默认三天
                        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 milliseconds, which is three days.
                        long defaultTime = 3 * 24 * 60 * 60 * 1000L;
                        countdownView.start(defaultTime);
                    } else {
                        countdownView.start(response.body().msg.timeDiff);
                    }
                    // This appends rather than replaces; the request runs once per onCreate, so
                    // the list starts empty.
                    mShopListBean.addAll(response.body().msg.shopList);
                    mGoods0Adapter.notifyDataSetChanged();
                } else {
                    mGoods0Adapter.setHeaderAndEmpty(true);
                    mGoods0Adapter.setEmptyView(errorView);
                    mGoods0Adapter.notifyItemInserted(1);
                }

            }

            @Override
            public void onError(Response<BaseResponse<Goods0Info>> response) {
                // Runs DialogCallback's own error handling before the toast.
                super.onError(response);
                UniversalToast.makeText(Goods_0_Activity.this, "请求异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //新人0元购页面
        MobclickAgent.onPageStart("Goods_0_Activity");
    }

    @Override
    public void onPause() {
        super.onPause();
        //新人0元购页面
        MobclickAgent.onPageEnd("Goods_0_Activity");
    }
}
