/*
 * Lists goods that can be bought with coins and runs the exchange for a tapped item. onCreate
 * builds the list and then requests it from the server. Tapping a row fetches the user's address
 * and shows it in an AddressDialog. When that dialog's listener fires, exchange posts the chosen
 * itemId. Every request sends the userId and token read through TaoApplication.getDefaultSpString.
 * The list mJinBiInfo is the same instance the adapter holds, so appending to it and notifying the
 * adapter refreshes the rows.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.makemoney.AddressInfo;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.callback.FanPanCallBackListener;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.banmadiandian.widgets.AddressDialog;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;
import com.flyco.animation.BounceEnter.BounceTopEnter;

import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

public class JinBiHuanActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to JinbiAdapter in initView, so getShopList fills it in
     * place and never replaces it.
     */
    private List<JinBiInfo> mJinBiInfo;
    private JinbiAdapter mJinbiAdapter;
    /**
     * The view is inflated against the RecyclerView's parent only to resolve layout params;
     * attachToRoot is false, so it is not added to the hierarchy here.
     */
    View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinbi_goods);
        initToolBar("金币兑换");
        // initView must run before getShopList, because the success callback writes into
        // mJinBiInfo and notifies mJinbiAdapter, and initView creates both.
        initView();
        getShopList();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJinBiInfo = new ArrayList<>();
        mJinbiAdapter = new JinbiAdapter(mJinBiInfo);
        mRecyclerView.setAdapter(mJinbiAdapter);
        errorView = getLayoutInflater().inflate(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent(), false);
        mJinbiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This ignores taps while the list is still empty. Because the adapter wraps this
                // same list, position indexes mJinBiInfo directly.
                if (mJinBiInfo != null && mJinBiInfo.size() > 0) {
                    getAddressRequest(mJinBiInfo.get(position).itemId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void getShopList() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        // The response's msg field carries the payload, which here is the whole item list.
        GenericNetWorkManager.get("v1/public/activity/userDaySign/shop/list", params, this, new DialogCallback<BaseResponse<List<JinBiInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<JinBiInfo>>> response) {
                OkLogger.e("------>" + response.body().msg);
                // A null msg leaves the list as it was. Results are appended rather than replaced,
                // so each successful call adds rows after any existing ones.
                if (response.body().msg != null) {
                    mJinBiInfo.addAll(response.body().msg);
                    mJinbiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<JinBiInfo>>> response) {
                super.onError(response);
                UniversalToast.makeText(JinBiHuanActivity.this, "请求异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * itemId is final so the dialog listener created below can pass it on to exchange.
     */
    private void getAddressRequest(final String itemId) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/users/get/user/address", params, this, new DialogCallback<BaseResponse<AddressInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<AddressInfo>> response) {
                OkLogger.e("------>" + response.body().msg);
                // With no address in msg, no dialog is built and only a toast is shown.
                if (response.body().msg != null) {
                    AddressInfo mAddressInfo = response.body().msg;
                    // Only the addr field of the address is handed to the dialog.
                    AddressDialog mAddressDialog = new AddressDialog(JinBiHuanActivity.this, mAddressInfo.addr);
                    mAddressDialog.onCreateView();
                    mAddressDialog.setUiBeforShow();
                    mAddressDialog.showAnim(new BounceTopEnter());
                    // Because both are false, neither a touch outside the dialog nor the back key
                    // dismisses it.
                    mAddressDialog.setCanceledOnTouchOutside(false);
                    mAddressDialog.setCancelable(false);
                    if (mAddressDialog != null && !mAddressDialog.isShowing()) {
                        mAddressDialog.show();
                    }
                    // The listener is registered through a static method on AddressDialog. Its
                    // changeButtonStatus callback starts the exchange for the itemId of the row
                    // the user tapped.
                    AddressDialog.FanPanCallBackListener(new FanPanCallBackListener() {
                        @Override
                        public void changeButtonStatus() {
                            exchange(itemId);
                        }

                    });
                } else {
                    ToastUtils.showShort("收货人信息为空");
                }
            }

            @Override
            public void onError(Response<BaseResponse<AddressInfo>> response) {
                super.onError(response);
                ToastUtils.showShort("请求异常");
            }
        });
    }

    /**
     * This POSTs the item with the user's credentials. Success only shows a toast and logs, and
     * the list is not reloaded, so the row's state label stays unchanged until the activity
     * fetches the list again.
     */
    private void exchange(String itemId) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("itemId", itemId);
        GenericNetWorkManager.post("v1/public/activity/userDaySign/shop/exchange", params, this, new DialogCallback<BaseResponse<String>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                ToastUtils.showShort("兑换成功");
                OkLogger.e("------>" + response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                UniversalToast.makeText(JinBiHuanActivity.this, "兑换失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
