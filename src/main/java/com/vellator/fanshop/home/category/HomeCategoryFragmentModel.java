package com.vellator.fanshop.home.category;

import android.content.Context;

import com.vellator.fanshop.api.ShopTypeListApi;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.ShowToast;

import java.util.HashMap;

public class HomeCategoryFragmentModel implements HomeCategoryFragmentContract.MListener {

    private HomeCategoryFragmentContract.PMListener pmListener;

    public HomeCategoryFragmentModel(HomeCategoryFragmentContract.PMListener pmListener) {
        this.pmListener = pmListener;
    }

    @Override
    public void getHomeCategoryData(Context context, ShopTypeListApi api) {
        HashMap<String, String> paramsMap = new HashMap<>();

        // Requests the shop-type list with no parameters, and the api argument is not used.
        // A failure or error is shown as a toast, and the screen stays without tabs.
        HttpRequestUtil.doGet(context, "v1/public/shop/coupon/shopTypeList", paramsMap, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // Passes the raw response text on; the presenter does the JSON parsing.
                pmListener.onHomeCategoryDataResult(object.toString());
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                ShowToast.show("网络连接存在问题");
            }
        });


    }


    private void doHttp() {

    }
}
