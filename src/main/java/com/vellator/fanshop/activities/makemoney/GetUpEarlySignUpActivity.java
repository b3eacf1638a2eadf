/*
 * Signs the user up for tomorrow's early-rise challenge and takes payment either from the account
 * balance or through WeChat. setView binds the views, preselects a payment method from the cached
 * balance and calls initDridData, which fills a one-item product grid and preselects its first
 * entry into product_id and selectPoint. The pay button disables itself and calls pay for a
 * balance charge, or payByWX, which loads the returned payment page into a WebView and starts
 * polling the order every 5 seconds through mHandlerOwn. Both success paths broadcast the sign-up
 * action and close the screen, and request failures in pay and payByWX re-enable the button.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.GetUpSignPayGridAdapter;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 打卡报名
 */
public class GetUpEarlySignUpActivity extends BaseActivity implements View.OnClickListener {
    TextView tvMyYue;
    UserInfo userInfo;
    LinearLayout llPayWithYue, llPayWithWX;
    GridView gridView;
    /**
     * imgSelect1 marks the balance option and imgSelect2 the WeChat option, as set in
     * paymentDisplayControl.
     */
    ImageView imgSelect1, imgSelect2;//暂时最多两种支付

    /**
     * Values held in payType; it starts at 0, but setView always sets one of these before any
     * click can arrive.
     */
    static final int TYPE_YUE = 1;
    static final int TYPE_WX = 2;
    View textPay;

    List<HashMap<String, Object>> dataList;
    WebView web_view;
    /**
     * product_id and selectPoint are set from the grid; order_id is set by payByWX and read by the
     * polling handler.
     */
    String product_id;//选择商品id
    String order_id;//微信支付订单id
    int selectPoint;//已选中余额
    int payType = 0;

    /**
     * Message 10 queries the order and queues itself again 5000 ms later. Because the next poll is
     * queued before the asynchronous query answers, the success callback's removeMessages(10)
     * cancels it. Polling stops only there, in onDestroy, or briefly in payByWX before a new chain
     * starts.
     */
    Handler mHandlerOwn = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    queryPayResult(order_id);
                    mHandlerOwn.sendEmptyMessageDelayed(10, 5000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getup_early_tosign);
        initToolBar("早起挑战");
        // setView reads this cached user without a null check, so the cache must hold it before
        // this screen opens.
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        setView();
    }

    private void setView() {
        llPayWithYue = (LinearLayout) findViewById(R.id.llPayWithYue);
        tvMyYue = (TextView) findViewById(R.id.tvMyYue);
        tvMyYue.setText("斑马点点余额(" + DecimalFormatUtil.getInstanse().b(userInfo.getAvailable()) + ")");
        llPayWithWX = (LinearLayout) findViewById(R.id.llPayWithWX);
        gridView = (GridView) findViewById(R.id.gridView);
        imgSelect1 = (ImageView) findViewById(R.id.imgSelect1);
        imgSelect2 = (ImageView) findViewById(R.id.imgSelect2);
        // A balance of at least 1 preselects the balance method, otherwise WeChat; for example, a
        // balance of 0 opens with WeChat selected.
        if (userInfo.getAvailable() >= 1) {
            paymentDisplayControl(true);
        } else {
            paymentDisplayControl(false);
        }
        llPayWithYue.setOnClickListener(this);
        llPayWithWX.setOnClickListener(this);
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isSuc;
                // WeChat payment URLs are handed to the system with ACTION_VIEW, and returning
                // true keeps the WebView from loading them itself; all other URLs get the default
                // handling.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    isSuc = true;
                } else
                    isSuc = super.shouldOverrideUrlLoading(view, url);
                return isSuc;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        textPay = findViewById(R.id.textPay);
        textPay.setOnClickListener(this);
        TextView txt_version = (TextView) findViewById(R.id.txt_version);
        txt_version.setText("参与明天");
        //字体颜色
        SpannableString ss0 = new SpannableString("8:00-11:00");
        ss0.setSpan(new RelativeSizeSpan(1.1f), 0, ss0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss0.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, ss0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_version.append(ss0);
        SpannableString ss = new SpannableString("\n早起分钱挑战");
        ss.setSpan(new RelativeSizeSpan(1.2f), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_tab)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_version.append(ss);
        initDridData();
    }

    /**
     * Builds the grid's only product: count is the amount compared with the balance when paying,
     * and id is sent as product_id.
     */
    private void initDridData() {
        dataList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item;
        item = new HashMap<String, Object>();
        item.put("count", 1);
        item.put("id", 102);
        item.put("tag", "牛刀小试");
        dataList.add(item);
        gridView.setNumColumns(1);
        final GetUpSignPayGridAdapter getUpSignPayGridAdapter = new GetUpSignPayGridAdapter(this, dataList, DisplayUtil.dp2px(60));
        gridView.setAdapter(getUpSignPayGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getUpSignPayGridAdapter.setSelect(position);
                product_id = dataList.get(position).get("id").toString();
                selectPoint = Integer.parseInt(dataList.get(position).get("count").toString());
            }
        });
        //默认取第一个
        product_id = dataList.get(0).get("id").toString();
        selectPoint = Integer.parseInt(dataList.get(0).get("count").toString());
    }

    public boolean checkWXInstalled() {
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPayWithWX:
                paymentDisplayControl(false);
                break;
            case R.id.llPayWithYue:
                paymentDisplayControl(true);
                break;
            case R.id.textPay:
                // The balance is checked locally first; with a balance of 0 and selectPoint 1 the
                // toast shows and the button stays enabled. Disabling the button before each
                // request blocks a second tap while a request is pending.
                if (payType == TYPE_YUE) {
                    if (userInfo.getAvailable() < selectPoint) {
                        ShowToast.show("您的余额不足");
                    } else {
                        textPay.setEnabled(false);
                        pay();
                    }
                } else {
                    if (!checkWXInstalled())
                        ShowToast.show("您还没有安装微信,无法使用此功能");
                    else {
                        textPay.setEnabled(false);
                        payByWX();
                    }
                }
                break;
        }
    }

    private void paymentDisplayControl(boolean isBalance) {
        if (isBalance) {
            ImageLoader.getInstance().displayImage(this, R.mipmap.daka_pay_select, imgSelect1);
            ImageLoader.getInstance().displayImage(this, R.mipmap.daka_pay_normal, imgSelect2);
            payType = TYPE_YUE;
        } else {
            ImageLoader.getInstance().displayImage(this, R.mipmap.daka_pay_normal, imgSelect1);
            ImageLoader.getInstance().displayImage(this, R.mipmap.daka_pay_select, imgSelect2);
            payType = TYPE_WX;
        }
    }

    private void pay() {
        // With no product selected nothing is sent and the button is only re-enabled.
        if (TextUtils.isEmpty(product_id)) {
            textPay.setEnabled(true);
        } else {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("product_id", product_id);
            if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
                map.put("token", TaoApplication.getDefaultSpString("token"));
            map.put("os", "0");
            map.put("version", "1");
            HttpRequestUtil.get(GetUpEarlySignUpActivity.this, "v1/user/morning/add", map, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    if (jsonObject != null) {
                        // A positive point value is subtracted from both available and allCount,
                        // then the user is stored back under the key it was read from and the
                        // balance label is refreshed.
                        int point = jsonObject.optInt("point");
                        if (point > 0) {
                            userInfo.setAvailable(userInfo.getAvailable() - point);
                            userInfo.setAllCount(userInfo.getAllCount() - point);
                            TaoApplication.setObject("mineInfo", userInfo);
                            tvMyYue.setText("斑马点点余额(" + DecimalFormatUtil.getInstanse().b(userInfo.getAvailable()) + ")");
                        }
                        ShowToast.show("报名成功");
                        sendBroadcast(new Intent("com.vellator.action.signsuc"));
                        finish();
                    }
                    // Runs after finish() as well, and also when the body is null.
                    textPay.setEnabled(true);
                }

                @Override
                public void onFail(int code, String msg) {
                    ShowToast.show(msg);
                    textPay.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex) {
                    LogUtil.e(ex.getMessage());
                    textPay.setEnabled(true);
                }
            });
        }
    }

    private void payByWX() {
        if (TextUtils.isEmpty(product_id)) {
            textPay.setEnabled(true);
        } else {
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("product_id", product_id);
            if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
                map.put("token", TaoApplication.getDefaultSpString("token"));
            map.put("os", "0");
            map.put("version", "1");
            map.put("userId", TaoApplication.getDefaultSpString("id"));
            HttpRequestUtil.get(GetUpEarlySignUpActivity.this, "v1/public/wx/h/pay", map, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    if (jsonObject != null) {
                        String code_url = jsonObject.optString("code_url");
                        // Payment starts only with a non-empty code_url. Earlier polls are removed
                        // before the new one is queued, so repeated taps leave a single polling
                        // chain.
                        if (!TextUtils.isEmpty(code_url)) {
                            showLoadingDialog("正在请求支付");
                            order_id = jsonObject.optString("order_id");
                            web_view.loadUrl(code_url);
                            mHandlerOwn.removeMessages(10);
                            mHandlerOwn.sendEmptyMessageDelayed(10, 5000);
                        }
                    }
                    // The button comes back 1200 ms later whether or not payment started.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textPay.setEnabled(true);
                        }
                    }, 1200);
                }

                @Override
                public void onFail(int code, String msg) {
                    ShowToast.show(msg);
                    textPay.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex) {
                    LogUtil.e(ex.getMessage());
                    textPay.setEnabled(true);
                }
            });
        }
    }

    /**
     * Any non-null body counts as paid. A failed query only shows its message, and polling goes on
     * until the activity is destroyed.
     */
    private void queryPayResult(String order_id) {
        final HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));
        map.put("os", "0");
        map.put("orderId", order_id);
        HttpRequestUtil.get(this, "v1/public/wx/h/query", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject != null) {
                    ShowToast.show("微信支付成功");
                    mHandlerOwn.removeMessages(10);
                    sendBroadcast(new Intent("com.vellator.action.signsuc"));
                    finish();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs when the user leaves for the payment app; the dialog closes and the button is
        // re-enabled, but polling continues because only onDestroy removes it.
        closeLoadingDialog();
        textPay.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued poll so no query is sent after the activity is destroyed.
        mHandlerOwn.removeMessages(10);
    }
}
