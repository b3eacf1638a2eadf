/*
 * Makes the poster in a fixed order: it reads the goods description, then the share link, then
 * fetches the picture, then draws the poster. Each step starts the next from its success callback,
 * and a failed request stops the chain through Answer. The poster field stays null until
 * drawPoster has saved the file. Both the share button and the share callback depend on it, so
 * sharing works only after the whole chain has run.
 */
package com.vellator.fanshop.activities.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.google.zxing.WriterException;
import com.vellator.fanshop.R;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.QRCodeUtil;
import com.vellator.fanshop.utils.ScreenCopy;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.utils.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * Share poster of a goods: its first picture, title and prices with the QR code of its share link,
 * drawn as the goods detail screen draws its poster, then shared as an image. The goods comes as
 * good (with goodId), or as itemId with the amounts srcPoint, coupon and payPoint; commission is
 * what sharing earns.
 */
public class GoodsShareActivity extends ShareBaseActivity {

    private NewGoods good;
    private String id;
    private String itemId;
    private String commission;
    private ImageView ivPoster;
    private File poster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_share);
        initToolBar("分享商品");
        Intent intent = getIntent();
        good = (NewGoods) intent.getSerializableExtra("good");
        // A "good" extra wins over the goodId and itemId extras. Without it, both ids come from
        // the extras and may be null.
        id = good != null ? good.getId() : intent.getStringExtra("goodId");
        itemId = good != null ? good.getItemid() : intent.getStringExtra("itemId");
        commission = intent.getStringExtra("commission");
        ivPoster = (ImageView) findViewById(R.id.iv_poster);
        TextView tvShare = (TextView) findViewById(R.id.tv_share);
        tvShare.setText("分享赚¥" + commission);
        tvShare.setOnClickListener(v -> {
            // Tapping before the poster is saved does nothing.
            if (poster != null) {
                shareGoodsStyle(this, commission);
            }
        });
        // The panel from shareGoodsStyle passes the picked platform here, and the poster file is
        // shared as an image.
        initShare(media -> doShare(this, poster, media));
        // The dialog is closed either by drawPoster or by Answer.onFail.
        showLoadingDialog("正在生成海报");
        loadGoods();
    }

    private HashMap<String, String> goodsParams() {
        HashMap<String, String> map = new HashMap<>();
        // Null ids are sent as empty strings. Both requests use these same parameters.
        map.put("id", id == null ? "" : id);
        map.put("itemId", itemId == null ? "" : itemId);
        map.put("os", "0");
        return map;
    }

    /** The goods' title and pictures (v1/public/shop/desc), then its share link. */
    private void loadGoods() {
        HttpRequestUtil.get(this, "v1/public/shop/desc", goodsParams(), new Answer() {
            @Override
            public void onSuc(Object object) {
                String pic = null;
                String title = good != null ? good.getTitle() : "";
                try {
                    // The "desc" field holds JSON as text, so it is parsed again before walking
                    // down to item_info.
                    JSONObject itemInfo = new JSONObject(((JSONObject) object).optString("desc"))
                            .optJSONObject("tae_item_detail_get_response").optJSONObject("data")
                            .optJSONObject("item_info");
                    JSONArray pics = itemInfo.optJSONObject("pics").optJSONArray("string");
                    // The loop stops at the first picture whose URL has no ".gif": for ["a.gif",
                    // "b.jpg", "c.jpg"] it picks b.jpg.
                    for (int i = 0; pics != null && i < pics.length() && pic == null; i++) {
                        if (!pics.optString(i).contains(".gif")) {
                            pic = pics.optString(i);
                        }
                    }
                    if (!TextUtils.isEmpty(itemInfo.optString("title"))) {
                        title = itemInfo.optString("title");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The goods icon stands in when the description gave no picture. Without a good,
                // pic can stay null, and the chain still goes on.
                if (pic == null && good != null) {
                    pic = good.getIcon();
                }
                loadShareUrl(pic, title);
            }
        });
    }

    private void loadShareUrl(final String pic, final String title) {
        HttpRequestUtil.get(this, "v1/shop/share", goodsParams(), new Answer() {
            @Override
            public void onSuc(Object object) {
                final String shareUrl = ((JSONObject) object).optString("shareUrl");
                // drawPoster runs in the image loader's callback, once the bitmap (or null) is
                // there.
                ImageLoader.getInstance().getBitmapFromCache(GoodsShareActivity.this, pic,
                        bitmap -> drawPoster(bitmap, title, shareUrl));
            }
        });
    }

    private void drawPoster(Bitmap bitmap, String title, String shareUrl) {
        closeLoadingDialog();
        // The dialog is already closed here, so a failure only shows a toast. A finishing screen
        // gets no poster.
        if (bitmap == null || isFinishing()) {
            ToastUtil.makeText(this, "海报生成失败").show();
            return;
        }
        Intent intent = getIntent();
        // The amounts come from the good if there is one; otherwise from the string extras, where
        // a missing or empty extra counts as 0.
        double srcPoint = good != null ? good.getSrcPoint() : amount(intent.getStringExtra("srcPoint"));
        double coupon = good != null ? good.getCouponPoint() : amount(intent.getStringExtra("coupon"));
        double payPoint = good != null ? good.getPayPoint() : amount(intent.getStringExtra("payPoint"));
        int width = getResources().getDisplayMetrics().widthPixels;
        // The picture is scaled to the screen width and keeps its aspect ratio: an 800×1000 bitmap
        // on a 1080 px wide screen is 1350 px tall.
        int picHeight = (int) (width * bitmap.getHeight() * 1f / bitmap.getWidth());

        View view = View.inflate(this, R.layout.layout_screen_goodsshare, null);
        ImageView imgPic = (ImageView) view.findViewById(R.id.imgPic);
        imgPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, picHeight));
        imgPic.setImageBitmap(bitmap);
        ((TextView) view.findViewById(R.id.txt_transpant_way)).setText("包邮");
        ((TextView) view.findViewById(R.id.txt_goods_title)).setText(title);
        ((TextView) view.findViewById(R.id.txt_goods_priceAfterDiscount))
                .setText("￥" + DecimalFormatUtil.getInstanse().getOneDecimal(payPoint));
        ((TextView) view.findViewById(R.id.txt_goods_price_tag)).setText("原价：");
        TextView txtSrc = (TextView) view.findViewById(R.id.txt_goods_price_origin);
        txtSrc.setText("¥" + DecimalFormatUtil.getInstanse().c(srcPoint));
        txtSrc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (good != null) {
            // Monthly sales are used when they are not zero; otherwise total sales. From 10000 up
            // the figure is shown in 万: 12345 passes 1.2345 to getOneDecimal.
            int sale = good.getMonthSale() == 0 ? (int) good.getSale() : good.getMonthSale();
            ((TextView) view.findViewById(R.id.txt_goods_month)).setText(String.format("销量 %s",
                    sale >= 10000 ? DecimalFormatUtil.getInstanse().getOneDecimal(sale / 10000.0) + "万" : sale + ""));
        }
        ((TextView) view.findViewById(R.id.txt_quan)).setText("券");
        ((TextView) view.findViewById(R.id.txt_quan_value)).setText("￥" + DecimalFormatUtil.getInstanse().c(coupon));
        ((TextView) view.findViewById(R.id.tv_quanhou)).setText("券后价");
        // If the QR code cannot be made, the code image stays empty, but the poster is still drawn
        // and saved.
        try {
            ((ImageView) view.findViewById(R.id.imgCode)).setImageBitmap(QRCodeUtil.createQRImage(shareUrl, 800, 800, 2));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The layout is drawn at screen width and at the picture height plus 185 dp for the text
        // and code under the picture.
        Bitmap posterBitmap = ScreenCopy.takeScreenShot(view, width, picHeight + DisplayUtil.dp2px(185), -1);
        if (posterBitmap != null) {
            // Saving sets poster, which turns on the share button. A null screenshot leaves poster
            // null, so sharing stays off.
            poster = Tool.saveMyBitmap("goodShare.jpg", "oneshop_pic", posterBitmap, 100);
            ivPoster.setImageBitmap(posterBitmap);
        }
    }

    /**
     * Text that is not a number makes parseDouble throw NumberFormatException.
     */
    private static double amount(String value) {
        return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    /** A request of this screen: failures close the loading dialog and say so. */
    private abstract class Answer implements IApiCallback {
        @Override
        public void onFail(int code, String msg) {
            closeLoadingDialog();
            ToastUtil.makeText(GoodsShareActivity.this, TextUtils.isEmpty(msg) ? "加载商品异常，请稍后重试！" : msg).show();
        }

        @Override
        public void onError(Throwable ex) {
            onFail(0, null);
        }
    }
}
