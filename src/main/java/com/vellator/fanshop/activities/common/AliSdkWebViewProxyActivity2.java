package com.vellator.fanshop.activities.common;

/**
 * A Taobao page of the user's own (extra type; 1: the shopping cart), shown as its goods pages are.
 */
public class AliSdkWebViewProxyActivity2 extends AliSdkWebViewProxyActivity {

    private static final String CART_URL = "https://h5.m.taobao.com/mlapp/cart.html";

    @Override
    protected String pageUrl() {
        return getIntent().getIntExtra("type", 0) == 1 ? CART_URL : null;
    }

    @Override
    public String setPageTitle() {
        return getIntent().getIntExtra("type", 0) == 1 ? "购物车" : "";
    }
}
