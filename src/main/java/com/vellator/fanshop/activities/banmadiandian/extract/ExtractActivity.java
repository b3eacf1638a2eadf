/*
 * Withdrawal screen: it shows the balance from the user info cached under "mineInfo", checks the
 * WeChat name, the amount and that balance, then sends a withdraw request. The request carries the
 * stored user id and token, the device IMEI and the stored wxOpenId as the account. A reply with
 * status 1 opens ExtractHistoryActivity and closes this screen. Any other status shows the
 * server's error text. A "withdraw all" control copies the whole balance into the amount field.
 */
package com.vellator.fanshop.activities.banmadiandian.extract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.banmadiandian.base.BaseErrorMsg;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.GsonConvertUtil;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.DevicesUtils;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.bboylin.universialtoast.UniversalToast;

public class ExtractActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTotalMoney;
    private EditText et_wx_name;
    private EditText et_money;
    /**
     * Read once in setViewData; stays null when nothing is cached, and both the withdraw and
     * fill-all branches then refuse with a toast.
     */
    private UserInfo userInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extract);
        initToolBar("提现");
        // text_other is not declared here but inherited from BaseActivity; its tap opens the
        // withdrawal history.
        text_other.setText("提现记录");
        text_other.setOnClickListener(this);
        // Must run after setContentView, since findViewById only finds views once the layout is
        // inflated.
        initViews();
    }

    private void initViews() {
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total);
        et_wx_name = (EditText) findViewById(R.id.et_wx_name);
        et_money = (EditText) findViewById(R.id.et_money);
        setViewData();
    }

    private void setViewData() {
        // When no object is cached, the balance text keeps whatever the layout shows.
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {
            mTvTotalMoney.setText("¥ " + userInfo.getAvailable());
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tixian:
                // Checks run in order (name, amount, balance); the first one that fails shows a
                // toast and returns, so no request is sent.
                if (TextUtils.isEmpty(et_wx_name.getEditableText().toString())){
                    ToastUtils.showLong("请输入微信名称");
                    return;
                }
                if (TextUtils.isEmpty(et_money.getText().toString())){
                    ToastUtils.showLong("请输入提现金额");
                    return;
                }
                // Zero and negative balances are both rejected.
                if (userInfo == null || userInfo.getAvailable() == 0 || userInfo.getAvailable() < 0) {
                    ToastUtils.showLong("无可提现金额");
                    return;
                }
                // The stored WeChat open id becomes the request's account, and the typed name
                // becomes accountName.
                String wxOpenId = TaoApplication.getDefaultSpString("wxOpenId");
                String wxName = et_wx_name.getEditableText().toString();
                // Sent as the raw typed text, with no numeric parsing here.
                String totalMoney = et_money.getText().toString();
                toWithdraws(wxOpenId,wxName,totalMoney);
                break;
            case R.id.ll_state:
                // The web view activity receives the page address under the extra key "webUrl".
                IntentUtils.openActivity(this, CommonWebViewActivity.class, "webUrl", "http://sweb.shop.example/app/bmdd/My_bm_ios/unliquidated.html");
                break;
            case R.id.text_other:
                startActivity(new Intent(this, ExtractHistoryActivity.class));
                break;
            case R.id.tv_all:
                // Filling in the full amount also requires a name first, the same as a real
                // withdrawal.
                if (TextUtils.isEmpty(et_wx_name.getEditableText().toString())) {
                    ToastUtils.showLong("请输入微信名称");
                    return;
                }
                if (userInfo == null || userInfo.getAvailable() == 0 || userInfo.getAvailable() < 0) {
                    ToastUtils.showLong("暂无可提现金额");
                    return;
                }
                // Puts the balance, as text from String.valueOf, into the amount field so the user
                // can then press withdraw.
                String totalMoneyAll = String.valueOf(userInfo.getAvailable());
                et_money.setText(totalMoneyAll);
                break;
        }
    }

    /**
     * 兑换提现
     *
     * @param account     账号
     * @param accountName 账号名称
     * @param money       金额
     */
    private void toWithdraws(String account, String accountName, String money) {
        // userId and token come from default shared preferences; imei is read from the device
        // through DevicesUtils.
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("imei", DevicesUtils.getImei(this));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("account", account);
        params.put("accountName", accountName);
        params.put("money", money);
        GenericNetWorkManager.get("v1/userOrder/withdraws", params, this, new DialogCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                OkLogger.e("------>" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // optInt yields 0 when "status" is missing, so such replies take the error
                    // branch.
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtils.showLong("提现成功");
                        startActivity(new Intent(ExtractActivity.this, ExtractHistoryActivity.class));
                        // finish() removes this form from the back stack, so Back from the history
                        // screen does not return to it.
                        finish();
                    } else {
                        // The same body is parsed a second time with Gson and is expected to hold
                        // msg.errorMsg.
                        BaseErrorMsg mBaseErrorMsg = GsonConvertUtil.fromJson(response.body(), BaseErrorMsg.class);
                        ToastUtils.showLong(mBaseErrorMsg.msg.errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Runs DialogCallback's own error handling before showing the generic failure
                // toast.
                super.onError(response);
                UniversalToast.makeText(ExtractActivity.this, "请求异常", Toast.LENGTH_SHORT).showError();
            }
        });
    }
}
