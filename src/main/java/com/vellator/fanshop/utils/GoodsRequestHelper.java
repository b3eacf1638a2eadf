package com.vellator.fanshop.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.activities.makemoney.GoodsGroupActivity;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads a goods list page by page for a list screen (ItemFragmentRank) and opens an item when it
 * is tapped. The screen gives the request (api, type, childType, key, order) and the source tags
 * of the clicks (srcType, srcTypeChild), and shows what the GoodsRequestCallback tells it.
 * <p>
 * A page is a GET of the api with type, childType, key, order and page (from 1); the answer's
 * msg is the goods array itself or an object with the array under "list". An empty first page
 * means no data; an empty later page ends the list.
 */
public class GoodsRequestHelper {

    /**
     * What a list screen shows. Every call comes on the main thread; onRequestOver ends each
     * request, whatever its outcome.
     */
    public abstract static class GoodsRequestCallback {
        /** All goods loaded so far, after a page arrived. */
        public abstract void onSuccess(List<NewGoods> goods);

        public abstract void onRequestOver();

        /** The first page is empty. */
        public abstract void onNodata();

        /** Goods are on screen: hide the loading/empty state. */
        public abstract void onLoadingViewGONE();

        /** A reload starts: drop the items on screen. */
        public abstract void onClearItems();

        /** The first page could not be fetched for want of a network. */
        protected abstract void onNoNetwork();

        /** A later page is empty: there are no more goods. */
        protected abstract void onNomoreData();
    }

    private final Activity activity;
    private GoodsRequestCallback callback;

    private int type;
    private String childType = "";
    private String srcType = "";
    private String srcTypeChild = "";
    private String api = "";
    private String key = "";
    private String order = "0";

    private final List<NewGoods> goods = new ArrayList<>();
    private int page = 1;
    private boolean canLoading = true;
    private boolean loading;
    // counts reloads, so that the answer to a request of an earlier list is dropped
    private int generation;

    public GoodsRequestHelper(Activity activity) {
        this.activity = activity;
    }

    public void setGoodsRequestCallback(GoodsRequestCallback callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChildType(String childType) {
        this.childType = childType == null ? "" : childType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType == null ? "" : srcType;
    }

    public void setSrcTypeChild(String srcTypeChild) {
        this.srcTypeChild = srcTypeChild == null ? "" : srcTypeChild;
    }

    public void setApi(String api) {
        this.api = api == null ? "" : api;
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public void setOrder(String order) {
        this.order = TextUtils.isEmpty(order) ? "0" : order;
    }

    /** Whether another page may be asked for: the list hasn't ended and no request is running. */
    public boolean getCanloading() {
        return canLoading && !loading;
    }

    /** Starts over: drops the loaded goods and asks for page 1. */
    public void loadDataFristTime() {
        generation++;
        page = 1;
        canLoading = true;
        goods.clear();
        if (callback != null) {
            callback.onClearItems();
        }
        loading = false;
        loadData();
    }

    /** Asks for the next page, unless the list has ended or a request is running. */
    public void loadData() {
        if (!canLoading || loading) {
            return;
        }
        loading = true;
        final int requested = page;
        final int listGeneration = generation;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("childType", childType);
        params.put("key", key);
        params.put("order", order);
        params.put("page", String.valueOf(requested));
        params.put("os", "0");
        HttpRequestUtil.get(activity, api, params, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                if (listGeneration != generation) {
                    return; // answer for a list that was reloaded meanwhile
                }
                loading = false;
                List<NewGoods> pageGoods = parse(object);
                if (pageGoods.isEmpty()) {
                    canLoading = false;
                    if (callback != null) {
                        if (requested == 1) {
                            callback.onNodata();
                        } else {
                            callback.onNomoreData();
                        }
                    }
                } else {
                    goods.addAll(pageGoods);
                    page = requested + 1;
                    if (callback != null) {
                        callback.onSuccess(new ArrayList<>(goods));
                        callback.onLoadingViewGONE();
                    }
                }
                if (callback != null) {
                    callback.onRequestOver();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (listGeneration != generation) {
                    return;
                }
                loading = false;
                ShowToast.show(msg);
                if (callback != null) {
                    if (goods.isEmpty()) {
                        callback.onNodata();
                    }
                    callback.onRequestOver();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (listGeneration != generation) {
                    return;
                }
                loading = false;
                LogUtil.e("goods page " + requested + ": " + ex);
                if (callback != null) {
                    if (goods.isEmpty()) {
                        callback.onNoNetwork();
                    } else {
                        ShowToast.show("网络连接存在问题");
                    }
                    callback.onRequestOver();
                }
            }
        });
    }

    private static List<NewGoods> parse(Object msg) {
        JSONArray array = null;
        if (msg instanceof JSONArray) {
            array = (JSONArray) msg;
        } else if (msg instanceof JSONObject) {
            array = ((JSONObject) msg).optJSONArray("list");
        }
        List<NewGoods> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                NewGoods good = new NewGoods();
                if (good.fromJson(array.optJSONObject(i))) {
                    list.add(good);
                }
            }
        }
        return list;
    }

    /**
     * A tap on the item at position: without login it opens login; a tap on a text view of the item
     * (its share button) shares the goods when the screen can share; any other tap opens the
     * goods: id "0" → its Taobao link, a goods group → the group, a coupon → the goods detail,
     * otherwise → its Taobao link.
     */
    public void adapterItemClick(View view, int position) {
        if (activity == null || activity.isFinishing() || position < 0 || position >= goods.size()) {
            return;
        }
        if (TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        NewGoods good = goods.get(position);
        if (view instanceof TextView && activity instanceof ShareBaseActivity) {
            share((ShareBaseActivity) activity, good);
            return;
        }
        if ("0".equals(good.getId())) {
            openLink(good);
        } else if (good.getGroupId() > 0) {
            Intent intent = new Intent(activity, GoodsGroupActivity.class);
            intent.putExtra("id", good.getGroupId());
            intent.putExtra("src_type", srcType);
            intent.putExtra("src_type_child", srcTypeChild);
            activity.startActivity(intent);
        } else if (good.getCouponPoint() > 0) {
            Intent intent = new Intent(activity, GoodsDetailActivity.class);
            intent.putExtra("good", good);
            intent.putExtra("type", "0");
            intent.putExtra("src_type", srcType);
            intent.putExtra("src_type_child", srcTypeChild);
            activity.startActivity(intent);
        } else {
            openLink(good);
        }
    }

    /** Fills the share card of a goods (its link with the user's ids, price title, icon) and opens the share panel. */
    public static void share(final ShareBaseActivity shareActivity, NewGoods good) {
        String codeUrl = TaoApplication.getDefaultSpString("share_shop_url");
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {
            codeUrl += "?shopId=" + good.getId() + "&pid=" + userInfo.getPid()
                    + "&userId=" + TaoApplication.getDefaultSpString("id");
        }
        String discountPrice = DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint());
        String originalPrice = DecimalFormatUtil.getInstanse().getOneDecimal(good.getSrcPoint());
        shareActivity.title = StringUtil.getShareGoodsTitle(discountPrice, originalPrice) + good.getTitle();
        shareActivity.shareContent = good.getTitle();
        shareActivity.targetUrl = codeUrl;
        shareActivity.iconUrl = good.getIcon();
        shareActivity.initShare(new ShareBaseActivity.Callback() {
            @Override
            public void doAction(SHARE_MEDIA share_media) {
                shareActivity.doShare(shareActivity, share_media);
            }
        });
        shareActivity.shareGoodsStyle(shareActivity, "" + good.getBackPoint());
    }

    /**
     * Asks the server for the goods' (commission) link, then opens it: in the Taobao popup when
     * Taobao is installed, otherwise in the in-app web view. Without a stored user, every screen is
     * closed and login opens.
     */
    private void openLink(final NewGoods good) {
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo == null) {
            AppManager.finishAllActivity();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        final BaseActivity base = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (base != null) {
            base.showLoadingDialog("正在打开页面");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("itemId", good.getItemid());
        params.put("os", "0");
        if (good.getCouponPoint() > 0) {
            params.put("couponPoint", String.valueOf(good.getCouponPoint()));
        }
        params.put("src", srcType);
        params.put("srcValue", srcTypeChild);
        HttpRequestUtil.get(activity, "v1/shop/click/noquan", params, new IApiCallback() {
            @Override
            public void onSuc(Object data) {
                if (activity.isFinishing()) return;
                if (base != null) {
                    base.closeLoadingDialog();
                }
                if (!(data instanceof JSONObject)) return;
                JSONObject json = (JSONObject) data;
                String url = json.optString("url");
                // a click may earn a commission: refresh the user and income on the next visit
                TaoApplication.setSpLong("refreshUser", 0);
                TaoApplication.setSpLong("getIncomeData", 0);
                if (base != null && Tool.checkIsAppInstall(activity, "com.taobao.taobao")) {
                    base.showCommPopup(url, json.optString("message"));
                } else {
                    Intent intent = new Intent(activity, AliSdkWebViewProxyActivity.class);
                    intent.putExtra("webUrl", url);
                    intent.putExtra("good", good);
                    intent.putExtra("src_type", srcType);
                    intent.putExtra("src_type_child", srcTypeChild);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (base != null) {
                    base.closeLoadingDialog();
                }
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                if (base != null) {
                    base.closeLoadingDialog();
                }
                ShowToast.show("网络连接存在问题");
            }
        });
    }
}
