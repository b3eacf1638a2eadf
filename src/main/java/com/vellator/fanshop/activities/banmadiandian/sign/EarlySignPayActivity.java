/*
 * Pays the entry fee for the morning challenge: one tap sends the apply request and reads the
 * response status. Status 0 is a failure whose msg is parsed as JSON for an errorMsg to toast. Any
 * other status with a non-null msg toasts that msg, returns RESULT_OK to the caller and closes the
 * screen, which makes EarlySignActivity reload its detail.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.gyf.barlibrary.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class EarlySignPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_sign_pay);
        initToolBar("早起挑战");

        findViewById(R.id.iv_early_sign_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMorningSignPay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    private void getMorningSignPay() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/activity/morning/apply", params, this, new DialogCallback<BaseResponse<String>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // On status 0 the screen stays open and no result is set, so the caller sees no
                // RESULT_OK.
                if (response.body().status == 0) {
                    String json = String.valueOf(response.body().msg);
                    try {
                        // If msg is not a JSON object the parse throws and no toast appears. An
                        // empty errorMsg falls back to the generic retry text.
                        JSONObject object = new JSONObject(json);
                        String msg = object.optString("errorMsg");
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort("支付异常请稍后重试");
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.body().msg != null) {
                    ToastUtils.showShort(String.valueOf(response.body().msg));
                    setResult(RESULT_OK);
                    finish();
                }
                if (response.body().status == 1) {
                }
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                // The error body can be null, for example when no response arrived, so the generic
                // retry text is shown instead.
                if (response.body() != null)
                    ToastUtils.showShort(response.body().msg);
                else
                    ToastUtils.showShort("支付异常请稍后重试");
            }
        });
    }
}
