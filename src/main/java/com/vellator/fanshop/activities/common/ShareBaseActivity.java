package com.vellator.fanshop.activities.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.utils.QRCodeUtil;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.utils.Tool;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.Random;

/**
 * Base of the screens that share. A screen (or one of its pages) first builds the share panel with
 * {@link #initShare(Callback)}; the panel ({@link #mShareAction}, opened with open()) hands the
 * platform the user picks to that callback, which fills the public share fields and calls one of
 * the doShare methods: a link card, or an image file.
 */
public class ShareBaseActivity extends BaseActivity {

    /**
     * Picked platform of the share panel.
     */
    public interface Callback {
        void doAction(SHARE_MEDIA share_media);
    }

    /**
     * Told when a share went through.
     */
    public interface OnShareSuc {
        void shareSuc(SHARE_MEDIA platform);
    }

    public String title = "";
    public String shareContent = "";
    public String targetUrl = "";
    /**
     * Picture of a link card: iconUrl when set, otherwise iconResourceId, otherwise the app icon.
     */
    public String iconUrl = "";
    public int iconResourceId;

    public ShareAction mShareAction;

    private Callback mCallback;
    private OnShareSuc mOnShareSuc;

    /**
     * Builds the share panel whose platforms go to the callback.
     */
    public void initShare(Callback callback) {
        mCallback = callback;
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (mCallback != null) {
                            mCallback.doAction(share_media);
                        }
                    }
                });
    }

    /**
     * Shares a link card: targetUrl with title, shareContent and the card picture. Without a
     * target URL the title and text go out as plain text.
     */
    public void doShare(Activity activity, SHARE_MEDIA share_media) {
        mOnShareSuc = null;
        ShareAction action = new ShareAction(activity).setPlatform(share_media).setCallback(shareListener);
        if (!TextUtils.isEmpty(targetUrl)) {
            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);
            web.setDescription(shareContent);
            web.setThumb(cardImage(activity));
            action.withMedia(web);
        } else {
            action.withText(title + shareContent);
        }
        action.share();
    }

    /**
     * Shares an image file. With a target URL the file is the picture of a link card to it;
     * without one the image itself goes out, with shareContent as its text when there is any.
     */
    public void doShare(Activity activity, File file, SHARE_MEDIA share_media) {
        doShare(activity, file, share_media, null);
    }

    /**
     * Like {@link #doShare(Activity, File, SHARE_MEDIA)}; onShareSuc hears of a successful share.
     */
    public void doShare(Activity activity, File file, SHARE_MEDIA share_media, OnShareSuc onShareSuc) {
        mOnShareSuc = onShareSuc;
        UMImage image = new UMImage(activity, file);
        ShareAction action = new ShareAction(activity).setPlatform(share_media).setCallback(shareListener);
        if (!TextUtils.isEmpty(targetUrl)) {
            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);
            web.setDescription(shareContent);
            web.setThumb(image);
            action.withMedia(web);
        } else {
            action.withMedia(image);
            if (!TextUtils.isEmpty(shareContent)) {
                action.withText(shareContent);
            }
        }
        action.share();
    }

    /** Opens the share poster of a goods. */
    public void shareGood(NewGoods good) {
        Intent intent = new Intent(this, GoodsShareActivity.class);
        intent.putExtra("good", good);
        intent.putExtra("goodId", good.getId());
        intent.putExtra("commission", good.getBackPoint() + "");
        startActivity(intent);
    }

    /**
     * Share panel of a goods item: shows what sharing earns (commission in yuan) above the
     * platforms; the picked one goes to the callback of {@link #initShare(Callback)}.
     */
    public void shareGoodsStyle(Activity activity, String commission) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bases_share_goods_style);
        TextView tvEarn = (TextView) dialog.findViewById(R.id.share_goods_earn);
        tvEarn.setText("分享赚 ¥" + commission);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SHARE_MEDIA media = null;
                int id = v.getId();
                if (id == R.id.share_goods_weixin) {
                    media = SHARE_MEDIA.WEIXIN;
                } else if (id == R.id.share_goods_circle) {
                    media = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (id == R.id.share_goods_qq) {
                    media = SHARE_MEDIA.QQ;
                }
                if (media != null && mCallback != null) {
                    mCallback.doAction(media);
                }
            }
        };
        dialog.findViewById(R.id.share_goods_weixin).setOnClickListener(listener);
        dialog.findViewById(R.id.share_goods_circle).setOnClickListener(listener);
        dialog.findViewById(R.id.share_goods_qq).setOnClickListener(listener);
        dialog.findViewById(R.id.share_goods_cancel).setOnClickListener(listener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * One of the share texts the server's start config gives ("share_hbs", a JSON array of texts),
     * picked at random; "" when there is none.
     */
    public String getRandomContent() {
        String texts = TaoApplication.getDefaultSpString("share_hbs");
        if (TextUtils.isEmpty(texts)) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(texts);
            if (array.length() == 0) {
                return "";
            }
            return array.optString(new Random().nextInt(array.length()));
        } catch (JSONException e) {
            // A single text rather than a list.
            return texts;
        }
    }

    /**
     * Share poster of the red-packet activities: the activity's share picture saved at path with a
     * QR code of the user's red-packet invite link (shareHbUrl with the user's id) at the bottom
     * centre, saved as an image file.
     *
     * @return the poster file, or null when the picture or the link is missing
     */
    public File createShareHBQrcode(String path) {
        String link = TaoApplication.getDefaultSpString("shareHbUrl");
        Bitmap background = BitmapFactory.decodeFile(path);
        if (TextUtils.isEmpty(link) || background == null) {
            return null;
        }
        link += (link.contains("?") ? "&" : "?") + "userId=" + TaoApplication.getDefaultSpString("id");
        Bitmap poster = background.copy(Bitmap.Config.ARGB_8888, true);
        int size = poster.getWidth() * 3 / 10;
        Bitmap qr;
        try {
            qr = QRCodeUtil.createQRImage(link, size, size, 1);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(poster);
        canvas.drawBitmap(qr, (poster.getWidth() - size) / 2f, poster.getHeight() - size - poster.getWidth() / 16f, null);
        return Tool.saveMyBitmap("shareHBQrcode.jpg", "oneshop_pic", poster, 100);
    }

    private UMImage cardImage(Activity activity) {
        if (!TextUtils.isEmpty(iconUrl)) {
            return new UMImage(activity, iconUrl);
        }
        if (iconResourceId != 0) {
            return new UMImage(activity, iconResourceId);
        }
        return new UMImage(activity, R.mipmap.ic_launcher);
    }

    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            closeLoadingDialog();
            ToastUtil.makeText(ShareBaseActivity.this, "分享成功").show();
            if (mOnShareSuc != null) {
                mOnShareSuc.shareSuc(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            closeLoadingDialog();
            ToastUtil.makeText(ShareBaseActivity.this, "分享失败").show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            closeLoadingDialog();
            ToastUtil.makeText(ShareBaseActivity.this, "分享取消").show();
        }
    };
}
