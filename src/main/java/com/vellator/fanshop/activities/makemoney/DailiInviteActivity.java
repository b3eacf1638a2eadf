/*
 * Builds swipeable invitation posters and shares the one on screen. onCreate sizes the posters to
 * the screen at a 750:1334 ratio and sets up the ViewPager. getShareData then requests the invite
 * link, the QR target and a list of backgrounds, each taken from a local PNG cache or downloaded.
 * getPagerView lays out the avatar, the order-count and income text and a QR code on each
 * background, snapshots that layout and returns a page. viewList and shareFileList grow together,
 * so a pager index also picks the matching snapshot. The share buttons set shareType and open the
 * share panel, whose callback runs sharePic on the current page.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;
import code.realya.imageloader.listener.IGetBitmapListener;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.ScanPicActivity;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.adapters.MyPagerAdapter;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.BitmapSampling;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.DrawableUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.MD52;
import com.vellator.fanshop.utils.QRCodeUtil;
import com.vellator.fanshop.utils.ScreenCopy;
import com.vellator.fanshop.utils.Tool;
import com.vellator.fanshop.utils.URLParser;
import com.vellator.fanshop.views.RoundImageView;
import com.google.zxing.WriterException;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailiInviteActivity extends ShareBaseActivity implements View.OnClickListener {


    /**
     * Snapshots of each finished poster at full W×H size. Entry i is the image for pager page i:
     * getPagerView adds a snapshot only when it returns a page, and its callers add every page it
     * returns to viewList.
     */
    List<Bitmap> shareFileList;
    List<View> viewList;
    MyPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Page height for a pager image: screen width minus 130dp, scaled by 1334/750.
     */
    int viewPager_H;
    /**
     * Poster size in pixels: W is the screen width and H = W × 1334 / 750, e.g. a width of 1080
     * gives 1920.96, truncated to 1920.
     */
    int W;
    int H;

    int SharePicW;
    int SharePicH;

    /**
     * Filled by getShareData before any page is built. codeUrl is encoded into every poster's QR
     * code, and shareLink becomes the target URL for link shares.
     */
    String codeUrl;
    String shareLink;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; getPagerView retries the lookup if it is still null and leaves out the
        // order count if it stays null.
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        setContentView(R.layout.activity_daili_invite);
        initToolBar("邀请好友");
        W = getResources().getDisplayMetrics().widthPixels;
        H = (int) (W * 1334f / 750);
        SharePicW = W;
        SharePicH = H;
        // initView must run before getShareData, because the response handler adds to viewList,
        // shareFileList and the adapter and moves viewPager.
        initView();
        getShareData();
        // The share panel opened from onClick reports the chosen platform here, and sharePic then
        // shares the current page.
        initShare(new Callback() {
            @Override
            public void doAction(SHARE_MEDIA share_media) {
                sharePic(share_media);
            }
        });
    }


    private void initView() {
        // Visible page width is the screen width less 130dp, while the pager gets 50dp margins on
        // each side, so the pager is 30dp wider than its page image. Height keeps the 750:1334
        // ratio, e.g. 1080px at density 3 gives 1080−390 = 690 and 690×1334/750 = 1227.28,
        // truncated to 1227.
        int imgCodeBg_W = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(130);
        viewPager_H = (int) (imgCodeBg_W * 1334f / 750);

        LinearLayout viewPagerContainer = (LinearLayout) findViewById(R.id.llRoot);
        // Touches anywhere on the root layout, including the margins outside the pager, are
        // forwarded to the pager, so swipes there also change pages.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps up to three pages on either side of the current one attached while swiping.
        viewPager.setOffscreenPageLimit(3);
        LinearLayout.LayoutParams params_viewPager = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPager_H);

        params_viewPager.leftMargin = DisplayUtil.dp2px(50);
        params_viewPager.rightMargin = DisplayUtil.dp2px(50);
        viewPager.setLayoutParams(params_viewPager);
        viewList = new ArrayList<>();
        shareFileList = new ArrayList<>();
        pagerAdapter = new MyPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        TextView textShareLink = (TextView) findViewById(R.id.textShareLink);
        textShareLink.setBackgroundDrawable(DrawableUtil.getGradientDrawable(this, 5, 0xFFFCC131, 0, 0));
        textShareLink.setOnClickListener(this);
        findViewById(R.id.textSharePic).setOnClickListener(this);
    }

    /**
     * Counts the entries getShareData has handled: cached, downloaded (with or without a bitmap)
     * or skipped for an empty pic. The dialog closes and page 1 is selected once the count reaches
     * the number of entries minus one, e.g. with 3 entries after the second is counted.
     */
    int sucCount = 0;

    /**
     * Requests the invite data and builds one page per usable entry in pics. Cached files under
     * Constants.SDPATH/tqb_daili, named by the MD52 code of the pic URL, are decoded and added
     * during the loop. Other images are fetched through ImageLoader, saved under that name and
     * added in their callbacks, so pages appear in completion order rather than array order.
     */
    private void getShareData() {
        showLoadingDialog("正在加载");
        HashMap<String, String> map = new HashMap<>();
        HttpRequestUtil.get(this, "v1/public/userInvite/qr/url", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                LogUtil.e(jsonObject.toString());
                shareLink = jsonObject.optString("link");
                codeUrl = jsonObject.optString("url");
                final JSONArray jsonArray = jsonObject.optJSONArray("pics");
                // With no pics array, or an empty one, no page is built and only the dialog is
                // closed.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final String pic = jsonArray.optJSONObject(i).optString("pic");
                        if (!TextUtils.isEmpty(pic)) {
                            // The cache name comes from the URL, so the same URL maps to the same
                            // PNG on later visits.
                            final String fileName = MD52.GetMD5Code(pic);
                            final String color = jsonArray.optJSONObject(i).optString("color");
                            final String colorHigh = jsonArray.optJSONObject(i).optString("colorHigh");
                            if (!TextUtils.isEmpty(fileName)) {
                                File file = new File(Constants.SDPATH + "tqb_daili", fileName + ".png");
                                if (file != null && file.exists()) {
                                    sucCount++;
                                    View view = getPagerView(BitmapFactory.decodeFile(file.getAbsolutePath()), color, colorHigh);
                                    if (view != null) {
                                        viewList.add(view);
                                        pagerAdapter.notifyDataSetChanged();
                                    }
                                    if (sucCount >= jsonArray.length() - 1) {
                                        viewPager.setCurrentItem(1);
                                        closeLoadingDialog();
                                    }
                                } else {
                                    try {
                                        ImageLoader.getInstance().getBitmapFromCache(DailiInviteActivity.this, pic, new IGetBitmapListener() {
                                            @Override
                                            public void onBitmap(Bitmap bitmap) {
                                                // Counted even when bitmap is null, so a failed
                                                // download still moves the count toward closing the
                                                // dialog; it just adds no page.
                                                sucCount++;
                                                if (bitmap != null) {
                                                    // Saving under fileName lets the next visit take the
                                                    // cached branch above.
                                                    Tool.saveMyBitmap(fileName, "tqb_daili", bitmap, 100);
                                                    View view = getPagerView(bitmap, color, colorHigh);
                                                    if (view != null) {
                                                        viewList.add(view);
                                                        pagerAdapter.notifyDataSetChanged();
                                                    } else {
                                                        LogUtil.e("");
                                                    }

                                                }
                                                if (sucCount >= jsonArray.length() - 1) {
                                                    viewPager.setCurrentItem(1);
                                                    closeLoadingDialog();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        } else {
                            // An entry with an empty pic still counts toward the closing
                            // threshold.
                            sucCount++;
                            if (sucCount >= jsonArray.length() - 1) {
                                viewPager.setCurrentItem(1);
                                closeLoadingDialog();
                            }
                        }
                    }
                } else {
                    closeLoadingDialog();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure or error no page is built; only the dialog is closed.
                closeLoadingDialog();
            }

            @Override
            public void onError(Throwable ex) {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Returns the last '/'-separated segment of the parsed base URL. Returns null when compile
     * returns null or parsing throws UnsupportedEncodingException.
     */
    private String getPicNameByUrl(String url) {
        String s = null;
        URLParser urlParser;
        try {
            urlParser = URLParser.fromURL(url).compile();
            if (urlParser == null) return s;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
        String[] arr = urlParser.getBaseUrl().split("/");
        s = arr[arr.length - 1];
        return s;
    }

    /**
     * Lays out a W×H poster off screen on the given background, renders it to a bitmap and returns
     * a tappable page showing that bitmap at pager size. color and colorHigh must be strings
     * Color.parseColor accepts, or it throws IllegalArgumentException. Returns null when the QR
     * image or the snapshot is null, and then nothing is added to shareFileList.
     */
    private View getPagerView(Bitmap bitmap, String color, String colorHigh) {
        RelativeLayout rl_body = new RelativeLayout(this);
        rl_body.setBackgroundDrawable(new BitmapDrawable(bitmap));
        rl_body.setLayoutParams(new ViewGroup.LayoutParams(W, H));

        // Positions below are fractions of the poster on an 82 by 142 grid, so they scale with W
        // and H; e.g. W=1080 gives an avatar 1080×17/82 = 223.9, truncated to 223px wide.
        int imgHeadWidth = (int) (W * 17f / 82);//头像尺寸
        {
            RoundImageView imgHead = new RoundImageView(this);
            rl_body.addView(imgHead);
            imgHead.setType(0);
            imgHead.setBorderWidth(2);
            imgHead.setBorderColor(0xFFFFFFFF);
            RelativeLayout.LayoutParams params_imgHead = new RelativeLayout.LayoutParams(imgHeadWidth, imgHeadWidth);
            params_imgHead.topMargin = (int) (H * 101f / 142);
            params_imgHead.leftMargin = (int) (W * 3f / 82);
            imgHead.setLayoutParams(params_imgHead);
            // The avatar image is set only when a stored head picture path exists; otherwise the
            // round view stays empty.
            if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("userHeadPicPath"))) {
                imgHead.setImageURI(Uri.parse(TaoApplication.getDefaultSpString("userHeadPicPath")));
            }
        }

        ImageView imgCode = new ImageView(this);
        rl_body.addView(imgCode);
        int codeWidth = (int) (W * 21f / 82);
        RelativeLayout.LayoutParams params_imgCode = new RelativeLayout.LayoutParams(codeWidth, codeWidth);
        params_imgCode.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_imgCode.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_imgCode.rightMargin = (int) (W * 2f / 82);
        params_imgCode.bottomMargin = (int) (H * 1f / 142);
        imgCode.setLayoutParams(params_imgCode);

        {
            LinearLayout ll1 = new LinearLayout(this);
            ll1.setOrientation(LinearLayout.VERTICAL);
            rl_body.addView(ll1);
            RelativeLayout.LayoutParams params_ll1 = new RelativeLayout.LayoutParams(-1, -1);
            params_ll1.topMargin = (int) (H * 99f / 142);
            params_ll1.leftMargin = (int) (W * 23f / 82);
            ll1.setLayoutParams(params_ll1);


            TextView textView3 = new TextView(this);
            ll1.addView(textView3);
            textView3.setTextColor(Color.parseColor(color));
            textView3.setTextSize(18);
            textView3.setMaxLines(2);
            textView3.setText("我通过" + getString(R.string.app_name) + "在淘宝天猫\n购买了");
            if (userInfo == null) {
                userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
            }
            if (userInfo != null) {
                SpannableString ss0;
                // The order count shown is at least 1, e.g. a stored count of 0 displays 1.
                ss0 = new SpannableString(String.valueOf((userInfo.getFanliCount() > 1 ? userInfo.getFanliCount() : 1)));
                ss0.setSpan(new StyleSpan(Typeface.BOLD), 0, ss0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss0.setSpan(new RelativeSizeSpan(1.3f), 0, ss0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss0.setSpan(new ForegroundColorSpan(Color.parseColor(colorHigh)), 0, ss0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView3.append(ss0);
            }
            textView3.append("单");
            Space space = new Space(this);
            space.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtil.dp2px(2)));
            ll1.addView(space);

            TextView textView3_0 = new TextView(this);
            ll1.addView(textView3_0);
            textView3_0.setText("一年就有");
            if (userInfo != null) {

                // The yearly figure is today's income times 365, and values up to 10 show "10.0":
                // 0.02 × 365 = 7.3 shows 10.0, while 0.05 × 365 = 18.25 goes through the
                // formatter.
                double todayIncome = TaoApplication.getSpFloat("todayIncome") * 365.0;
                SpannableString ss1;
                ss1 = new SpannableString(todayIncome > 10 ? DecimalFormatUtil.getInstanse().a(todayIncome) : "10.0");
                ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new RelativeSizeSpan(1.3f), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor(colorHigh)), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView3_0.append(ss1);
            }
            textView3_0.append("元利息进账哦~");
            textView3_0.setTextColor(Color.parseColor(color));
            textView3_0.setTextSize(18);
            textView3_0.setMaxLines(2);
        }

        Bitmap bit_ercode = null;
        try {

            // Only WriterException is caught; when it is thrown, bit_ercode stays null and no page
            // is returned.
            bit_ercode = QRCodeUtil.createQRImage(codeUrl, 800, 800, 2);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bit_ercode != null) {
            imgCode.setImageBitmap(bit_ercode);
            // The poster is captured as a W×H bitmap, and that bitmap, not the layout, is what
            // gets shown, saved and shared.
            Bitmap bit = ScreenCopy.takeScreenShot(rl_body, W, H);
            if (bit != null) {
                shareFileList.add(bit);
                LinearLayout layout = new LinearLayout(this);
                layout.setGravity(Gravity.CENTER);
                final RoundImageView rootImage = new RoundImageView(this);
                rootImage.setType(1);
                rootImage.setBorderRadius(0);
                rootImage.setScaleType(ImageView.ScaleType.FIT_XY);
                rootImage.setImageBitmap(bit);
                // Uses the same width and height as computed in initView, so the image fills the
                // page with the poster ratio kept.
                LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(130), viewPager_H);
                rootImage.setLayoutParams(params_img);
                layout.addView(rootImage);
                final Bitmap finalBit = bit;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap saves the snapshot over the fixed file myscanpic.jpg and opens it
                        // in ScanPicActivity; nothing opens if saving gives null or no file.
                        File file = Tool.saveMyBitmap("myscanpic.jpg", "tqb_daili", finalBit, 100);
                        if (file != null && file.exists()) {
                            Intent intent = new Intent(DailiInviteActivity.this, ScanPicActivity.class);
                            intent.putExtra("image", file.getAbsolutePath());
                            startActivity(intent);
                        }
                    }
                });
                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The saved name uses the pager's current index. Returning false leaves
                        // the long press unconsumed, so the tap handler also runs when the finger
                        // lifts.
                        int index = viewPager.getCurrentItem();
                        Tool.saveMyBitmapToPic("invitation" + index, finalBit, 100);
                        return false;
                    }
                });
                return layout;
            }
        }
        return null;
    }

    /**
     * Set by onClick just before the share panel opens, and read by sharePic once a platform is
     * chosen.
     */
    int shareType = 0;//1分享链接，2分享图片

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textShareLink:
                shareType = 1;
                mShareAction.open();
                break;
            case R.id.textSharePic:
                shareType = 2;
                mShareAction.open();
                break;

        }
    }

    private void downImageToNative(final String imageUrl, final String name) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    showLoadingDialog();
                    TaoApplication.getDefaultSpString("share_qr");
                    BitmapSampling.downImage(imageUrl, name);
                    closeLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Shares the snapshot for the current page. It saves the snapshot over myShareQRCode.jpg,
     * takes text from getRandomContent, and sets the target to shareLink for a link share
     * (shareType 1), otherwise clears it. Does nothing when no snapshot exists at the current
     * index, e.g. before any page loaded, or when the file could not be written.
     */
    private void sharePic(SHARE_MEDIA share_media) {
        int index = viewPager.getCurrentItem();
        if (index >= 0 && index < shareFileList.size()) {
            Bitmap bit = shareFileList.get(index);
            File mFile = Tool.saveMyBitmap("myShareQRCode.jpg", "oneshop_pic", bit, 100);
            if (mFile != null && mFile.exists()) {
                shareContent = getRandomContent();
                if (shareType == 1) {
                    targetUrl = shareLink;
                } else {
                    targetUrl = "";
                }
                doShare(this, mFile, share_media);
            }
        }


    }
}
