package com.vellator.fanshop.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.constant.URLPath;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.SynchronousOrderListener;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Syncs the Taobao orders of the user: while the Taobao account is logged in through the Alibaba
 * login, it has the server take in that account's orders (v1/shop/order/upload with the bound
 * "taobaoId"; the answer's "count" tells how many new orders came in). One sync runs at a time.
 * The listener (a screen, held weakly) hears synchronousStart when a sync starts and
 * synchronousResult(whether new orders came in) when it ends.
 */
public class OrderUtil {

    private static OrderUtil instance;

    private final Context context;
    private WeakReference<SynchronousOrderListener> listener = new WeakReference<>(null);
    private boolean syncing;

    private OrderUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OrderUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OrderUtil(context);
        }
        return instance;
    }

    public void setSynchronousOrderListener(SynchronousOrderListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /** Syncs the account's orders now (nothing without the Taobao login or while a sync runs). */
    public void getOrderList() {
        sync(null);
    }

    /**
     * Syncs the account's orders of one day (a ToolDate day key); once it succeeded, the
     * preference day + "uploadOrderData" is set, which keeps the profile from asking again that day.
     */
    public void getTaoBaoDataList(String day) {
        sync(day);
    }

    private void sync(final String day) {
        AlibcLogin login = AlibcLogin.getInstance();
        if (syncing || login == null || !login.isLogin()) {
            return;
        }
        syncing = true;
        SynchronousOrderListener start = listener.get();
        if (start != null) {
            start.synchronousStart();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("taobaoId", TaoApplication.getDefaultSpString("taobaoId"));
        params.put("os", "0");
        if (!TextUtils.isEmpty(day)) {
            params.put("date", day);
        }
        HttpRequestUtil.post(context, URLPath.ORDER_UPLOAD, params, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                int count = object instanceof JSONObject ? ((JSONObject) object).optInt("count") : 0;
                if (!TextUtils.isEmpty(day)) {
                    TaoApplication.setSpBoolean(day + "uploadOrderData", true);
                }
                if (count > 0) {
                    // new orders change the income: refresh user and income on the next visit
                    TaoApplication.setSpLong("refreshUser", 0);
                    TaoApplication.setSpLong("getIncomeData", 0);
                }
                finish(count > 0);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.e("order sync: " + msg);
                finish(false);
            }

            @Override
            public void onError(Throwable ex) {
                LogUtil.e("order sync: " + ex);
                finish(false);
            }
        });
    }

    private void finish(boolean haveNewOrders) {
        syncing = false;
        SynchronousOrderListener result = listener.get();
        if (result != null) {
            result.synchronousResult(haveNewOrders);
        }
    }
}
