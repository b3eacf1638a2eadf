/*
 * Builds an item-detail model from a JSON response: the title, sale flag, start and picture URLs
 * go into Item_info, and the mobile description fragments go into a list of Mobiledescinfo.
 * fromJson needs an Activity as its Context, because it reads the screen width to size each
 * fragment, checks whether the Activity is finishing, and asks the ImageLoader cache for each
 * fragment's bitmap. Each bitmap that comes back rewrites that fragment's height so the picture
 * keeps its aspect ratio at full screen width, and then sends an action_add_pic_detail broadcast
 * so receivers can re-read getMobiledescinfos.
 */
package com.vellator.fanshop.entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import code.realya.imageloader.ImageLoader;
import code.realya.imageloader.listener.IGetBitmapListener;

import com.vellator.fanshop.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDesc extends BaseEntity {

    /**
     * fromJson does not fill type, shop_coupon, desc_info or cart_support; they change only
     * through their setters.
     */
    private String type;
    private String request_id;
    private String shop_coupon;
    private Desc_info desc_info;
    private String cart_support;
    private Item_info item_info;
    private List<Mobiledescinfo> mobiledescinfos;
    /**
     * Counts every desc_fragment entry, including entries with empty content that are left out of
     * mobiledescinfos, so it can be larger than that list's size.
     */
    private int detailPicSize;

    @Override
    public boolean fromJson(final Context context, JSONObject jsonObject) {
        boolean isOk = false;
        if (jsonObject != null) {
            JSONObject object = jsonObject.optJSONObject("tae_item_detail_get_response");
            // Without the top-level response object nothing is parsed, and every field keeps its
            // previous value.
            if (object == null) {
                return false;
            }
            request_id = object.optString("request_id");
            JSONObject object0 = object.optJSONObject("data");

            item_info = new Item_info();
            JSONObject object01 = object0.optJSONObject("item_info");
            item_info.setIn_sale(object01.optString("in_sale"));
            List<String> list = new ArrayList<>();
            JSONObject object02 = object01.optJSONObject("pics");
            JSONArray array = object02.optJSONArray("string");
            // A missing or empty string array leaves pics as an empty list rather than null.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            }
            item_info.setPics(list);
            item_info.setStart(object01.optString("start"));
            item_info.setSub_title(object01.optString("sub_title"));
            item_info.setTitle(object01.optString("title"));
            // A new list is made on each call, so fragments from an earlier parse are dropped.
            mobiledescinfos = new LinkedList<>();
            JSONObject object2 = object0.optJSONObject("mobile_desc_info");
            if (object2 != null) {
                JSONObject object3 = object2.optJSONObject("desc_list");
                JSONArray array2 = object3.optJSONArray("desc_fragment");
                if (array2 != null) {
                    detailPicSize = array2.length();
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject object4 = array2.optJSONObject(i);
                        String url = object4.optString("content");
                        // Fragments whose content is missing or empty are skipped, so list indices
                        // can differ from desc_fragment indices.
                        if (!TextUtils.isEmpty(url)) {
                            Mobiledescinfo mobileDesc1 = new Mobiledescinfo();
                            mobileDesc1.setContent(url);
                            int width = context.getResources().getDisplayMetrics().widthPixels;
                            mobileDesc1.setPicWidth(width);
                            mobileDesc1.setPicHeight(width);//先给一个默认值，待获取图片时再重新设置
                            mobileDesc1.setLabel(object4.optString("label"));
                            mobiledescinfos.add(mobileDesc1);
                        }
                    }
                    for (int i = 0; i < mobiledescinfos.size(); i++) {
                        // The cast requires the Context to be an Activity, or it throws
                        // ClassCastException. Returning false here stops partway: item_info and
                        // the fragment list are already set, and loads for earlier indices have
                        // already been requested.
                        if (((Activity) context).isFinishing()) {
                            LogUtil.e("Activity isFinishing");
                            return false;
                        }
                        String url = mobiledescinfos.get(i).getContent();
                        // A final copy of i, which the callback uses to find the fragment to
                        // resize.
                        final int finalI = i;
                        ImageLoader.getInstance().getBitmapFromCache(context, url, new IGetBitmapListener() {
                            @Override
                            public void onBitmap(Bitmap bitmap) {
                                if (bitmap != null) {
                                    int picWidth = bitmap.getWidth();
                                    int picHeight = bitmap.getHeight();
                                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                                    // Scales the picture to screen width and keeps its ratio. With
                                    // a 1080-pixel screen and a 750x1500 bitmap, 1080 * 1500 / 750
                                    // gives 2160. The float math keeps integer division from
                                    // truncating the ratio.
                                    int realHeight = (int) (screenWidth * picHeight * 1.0f / (picWidth * 1.0f));
                                    mobiledescinfos.get(finalI).setPicHeight(realHeight);
                                    // Sent once for each resized picture, not once per parse.
                                    Intent intent = new Intent("action_add_pic_detail");
                                    context.sendBroadcast(intent);
                                }
                            }
                        });
                    }
                }
            }

            // True is returned whether or not any bitmap callback has run yet, so some heights may
            // still be the square placeholder.
            isOk = true;
        }

        return isOk;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getShop_coupon() {
        return shop_coupon;
    }

    public void setShop_coupon(String shop_coupon) {
        this.shop_coupon = shop_coupon;
    }

    public Desc_info getDesc_info() {
        return desc_info;
    }

    public void setDesc_info(Desc_info desc_info) {
        this.desc_info = desc_info;
    }

    public String getCart_support() {
        return cart_support;
    }

    public void setCart_support(String cart_support) {
        this.cart_support = cart_support;
    }

    public Item_info getItem_info() {
        return item_info;
    }

    public void setItem_info(Item_info item_info) {
        this.item_info = item_info;
    }

    public List<Mobiledescinfo> getMobiledescinfos() {
        return mobiledescinfos;
    }

    public void setMobiledescinfos(List<Mobiledescinfo> mobiledescinfos) {
        this.mobiledescinfos = mobiledescinfos;
    }

    public int getDetailPicSize() {
        return detailPicSize;
    }

    public void setDetailPicSize(int detailPicSize) {
        this.detailPicSize = detailPicSize;
    }
}
