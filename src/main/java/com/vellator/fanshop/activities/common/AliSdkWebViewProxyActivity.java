/*
 * First hands the page from pageUrl() to the Alibaba trade SDK. getUrl() returns null, so the base
 * web activity loads nothing by itself, and the web view shows the page only from the SDK's
 * failure callback. A trade that succeeds sends an order-update broadcast. pageUrl() is the single
 * point where subclasses choose the page, and it is read once, in onCreate.
 */
package com.vellator.fanshop.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTradeResult;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.banmadiandian.base.BaseWebActivity;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.utils.DecimalFormatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The Taobao page of a goods (extras webUrl, good, src_type, src_type_child): handed to the Alibaba
 * trade SDK first; when the SDK can't show it, the page opens in this screen's own web view. With
 * the goods known, a bar offers sharing it.
 */
public class AliSdkWebViewProxyActivity extends BaseWebActivity {

    private NewGoods good;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_proxy);
        // Without a "good" extra, as when a subclass opens the cart, the share bar is neither
        // shown nor given a listener, so onClick never runs with good null.
        good = (NewGoods) getIntent().getSerializableExtra("good");
        if (good != null) {
            TextView share = (TextView) findViewById(R.id.tv_share);
            share.setText("分享赚¥" + DecimalFormatUtil.getInstanse().c(good.getBackPoint()));
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(this);
        }
        // Subclasses may return null here. The SDK still gets the null page, and the fallback then
        // loads nothing.
        showTradePage(pageUrl());
    }

    /** The page to open. */
    protected String pageUrl() {
        return getIntent().getStringExtra("webUrl");
    }

    private void showTradePage(final String url) {
        // Both source extras go to the SDK as they are, null included when the caller left them
        // out.
        Map<String, String> exParams = new HashMap<>();
        exParams.put("src", getIntent().getStringExtra("src_type"));
        exParams.put("srcValue", getIntent().getStringExtra("src_type_child"));
        AlibcTrade.show(this, new AlibcPage(url), new AlibcShowParams(OpenType.Native, false),
                new AlibcTaokeParams(), exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        // The broadcast lets other screens that listen for ACTION_UPDATE_ORDER
                        // refresh their order data.
                        sendBroadcast(new Intent(TaoApplication.ACTION_UPDATE_ORDER));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The web view comes from the base class and may not be there yet, and a
                        // null url has nothing to load, so both are checked before the fallback.
                        if (mWebView != null && url != null) {
                            mWebView.loadUrl(url);
                        }
                    }
                });
    }

    @Override
    public String setPageTitle() {
        return "";
    }

    /** Nothing opens before the SDK has answered. */
    @Override
    public String getUrl() {
        return null;
    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent() {
        // The base class puts its web view in this container, so activity_ali_proxy must contain
        // R.id.container.
        return (ViewGroup) findViewById(R.id.container);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            Intent intent = new Intent(this, GoodsShareActivity.class);
            intent.putExtra("good", good);
            intent.putExtra("goodId", good.getId());
            // Commission is passed as text; GoodsShareActivity shows it as it comes, after "分享赚¥".
            intent.putExtra("commission", good.getBackPoint() + "");
            startActivity(intent);
        }
    }
}
