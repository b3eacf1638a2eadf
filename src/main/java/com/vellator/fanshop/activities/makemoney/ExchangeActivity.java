/*
 * Lets the user withdraw available balance. onCreate reads the stored pay type once into zfb. That
 * flag then decides the title, whether the account field shows, where the account comes from and
 * the payType sent. onClick checks the form against the cached mineInfo balance and only then
 * calls exchange, which submits the request and, on success, refreshes the user and moves to the
 * record list.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.ShowToast;

import java.util.HashMap;

/**
 * Exchanges (withdraws) available balance through v1/userOrder/withdraws: to an Alipay account the
 * user types when the server's "pay_type" is "zfb", otherwise to the bound WeChat (wxOpenId).
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAccount;
    private EditText etName;
    private EditText etMoney;
    /**
     * Fixed at creation from the stored "pay_type"; only the exact string "zfb" selects Alipay, so
     * a missing or different value means WeChat.
     */
    private boolean zfb;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrc_activity_exchange);
        zfb = "zfb".equals(TaoApplication.getDefaultSpString("pay_type"));
        initToolBar(zfb ? "兑换到支付宝" : "兑换到微信");
        text_other.setText("兑换记录");
        text_other.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        etAccount = (EditText) findViewById(R.id.et_account);
        etName = (EditText) findViewById(R.id.et_name);
        etMoney = (EditText) findViewById(R.id.et_money);
        // For WeChat the account is the stored wxOpenId, so the account field is hidden and the
        // name field asks for the WeChat real name.
        if (!zfb) {
            etAccount.setVisibility(View.GONE);
            etName.setHint("微信实名");
        }
        // A snapshot read once here; onClick checks amounts against it, and a null profile shows a
        // balance of 0 and blocks every submit.
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        ((TextView) findViewById(R.id.tv_available)).setText("可兑换余额(元)\n"
                + DecimalFormatUtil.getInstanse().b(userInfo == null ? 0 : userInfo.getAvailable()));
    }

    @Override
    public void onClick(View v) {
        // The toolbar link only navigates; every other click routed here runs the submit checks
        // below.
        if (v.getId() == R.id.text_other) {
            startActivity(new Intent(this, ExchangeRecordActivity.class));
            return;
        }
        String account = zfb ? etAccount.getText().toString().trim() : TaoApplication.getDefaultSpString("wxOpenId");
        String name = etName.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        double amount;
        // Text that won't parse, such as "abc", becomes 0 and fails the amount check below instead
        // of throwing.
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // Only the first failing check is shown; e.g. with 10.5 available, entering 12 passes the
        // earlier checks and shows the insufficient-balance toast.
        if (TextUtils.isEmpty(account)) {
            ShowToast.show(zfb ? "请输入支付宝账号" : "请先绑定微信");
        } else if (TextUtils.isEmpty(name)) {
            ShowToast.show("请输入真实姓名");
        } else if (amount <= 0) {
            ShowToast.show("请输入兑换金额");
        } else if (userInfo == null || amount > userInfo.getAvailable()) {
            ShowToast.show("可兑换余额不足");
        } else {
            // The trimmed text is sent as typed, not the parsed number, so "5.50" reaches the
            // server unchanged.
            exchange(account, name, money);
        }
    }

    private void exchange(String account, String accountName, String money) {
        HashMap<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("accountName", accountName);
        map.put("money", money);
        map.put("payType", zfb ? "zfb" : "wx");
        showLoadingDialog("正在提交");
        HttpRequestUtil.get(this, "v1/userOrder/withdraws", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                closeLoadingDialog();
                ShowToast.show("兑换申请已提交");
                // The cached user is refreshed before this screen is replaced by the record list.
                refreshUser(null);
                startActivity(new Intent(ExchangeActivity.this, ExchangeRecordActivity.class));
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                closeLoadingDialog();
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                closeLoadingDialog();
                ShowToast.show("网络连接存在问题");
            }
        });
    }
}
