/*
 * Shows one product's detail page, loaded from either a serialized product or an id in the
 * launching intent. Header views are filled at once from any passed product. The description
 * request then feeds handlerJson, which fills the banner, detail pictures, recommendations, coupon
 * and commission text and shop scores, and builds the product from the coupon data when only an id
 * was given. Section heights measured after layout set both the tab scroll targets and the tab
 * highlight chosen in onScrollChanged, which also fades the title bar. Buying and sharing need a
 * stored login token; sharing renders an offscreen poster with a QR code.
 */
package com.vellator.fanshop.activities.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;
import code.realya.imageloader.listener.IGetBitmapListener;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.banmadiandian.goods.ShopDetailsActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.activities.home.SearchCategoryActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.adapters.GoodDetailPicAdapter;
import com.vellator.fanshop.adapters.recyclerView.DefaultAdapter;
import com.vellator.fanshop.adapters.recyclerView.NewGoodsAdapter2;
import com.vellator.fanshop.entities.Bannel;
import com.vellator.fanshop.entities.GoodsDesc;
import com.vellator.fanshop.entities.NewGoods;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.listener.MyClickListerner;
import com.vellator.fanshop.loader.BannerImageLoader;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.QRCodeUtil;
import com.vellator.fanshop.utils.ScreenCopy;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToastUtil;
import com.vellator.fanshop.utils.Tool;
import com.vellator.fanshop.views.MyScrollView;
import com.vellator.fanshop.views.SpacesItemDecoration;
import com.vellator.fanshop.views.dialog.BaseDialog;
import com.vellator.fanshop.views.dialog.MultiFuncDialog;
import com.vellator.fanshop.views.easypop.EasyPopup;
import com.vellator.okgo.utils.OkLogger;
import com.google.zxing.WriterException;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailActivity extends ShareBaseActivity implements View.OnClickListener, MyScrollView.ScrollViewListener, OnBannerListener {
    /**
     * Broadcast action registered in registerReceiver; the receiver uses intents with this action
     * to refresh the detail picture list as pictures arrive.
     */
    private String action = "action_add_pic_detail";

    /**
     * Opens the screen by id instead of a serialized product, so onCreate finds no "good" extra.
     * initData then fetches by id, and handlerJson builds the product from the coupon block. The
     * extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, String id, String itemId,
                             String srcType, String srcTypeChild) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("itemId", itemId);
        intent.putExtra("src_type", srcType);
        intent.putExtra("src_type_child", srcTypeChild);
        context.startActivity(intent);
    }

    /**
     * Product being shown. It is null when the screen was opened through start(), until
     * handlerJson builds it from the coupon data. Share, buy and shop-detail actions do nothing
     * while it is null.
     */
    NewGoods good;
    /**
     * Item id sent with the description request; it becomes an empty string when no extra was
     * given and is replaced by good's item id when a product was passed.
     */
    String itemId;
    /**
     * Collected flag, read from shared preferences under the product id; shoucangGood flips it and
     * stores it again after a successful call.
     */
    boolean isSC;

    private MyScrollView scrollView;

    private LinearLayout scrollLayout;
    private LinearLayout llGood;
    private LinearLayout llGoodDetail;
    private LinearLayout linear_quan;

    private RecyclerView recyclerView;

    private TextView txt_price;
    private TextView txt_goods_youhuiqian;
    private TextView txt_goods_title;

    private TextView txt_goods_month;
    private TextView tvGoodPriceTag;

    TextView txt_goods_youhuiqian_datelimit;


    TextView text_shopName;
    TextView textGoodDescription;
    TextView textMaijiaFuwu;
    TextView textWuliuFuwu;
    TextView textLookShopDetail;

    ListView listView;

    GoodDetailPicAdapter goodDetailPicAdapter;

    RadioButton tvGood;
    RadioButton tvDetail;
    RadioButton tvRecommond;

    private LinearLayout ll_state;

    RadioGroup rgLocationFlag;

    /**
     * Measured pixel heights of the first and the detail section, set by getViewHeight. Tab clicks
     * and onScrollChanged both use them as scroll boundaries, so they are 0 until the first layout
     * pass.
     */
    int llGoodHeight;
    int llGoodDetailHeight;

    ImageView img_back0;
    private TextView txt_src;
    private Button btn_top;
    ImageView img_jiucuo0;
    private ImageView tvMall;
    private TextView tv_upgrade;
    private TextView tv_pre_money;

    View viewCursor;
    /**
     * Layout params of the tab underline; changeViewByIndex makes a fresh object on each switch so
     * alignment rules from the previous tab are not kept.
     */
    RelativeLayout.LayoutParams params_viewCursor;

    private TextView tv_buy;

    RelativeLayout relative;
    private RelativeLayout rlTitle;

    private FrameLayout loading;

    /**
     * Set by the receiver once the number of picture broadcasts equals the description's detail
     * picture count; the detail-height layout listener checks it before its removal call.
     */
    boolean canRemoveListener;

    ImageView iv_shop;
    ImageView imgShop;

    /**
     * Shop fields parsed from the "sell" block; the shop-detail click only proceeds when all three
     * score strings are non-empty.
     */
    String shopIcon;
    String shopTitle;
    String itemScore;
    String serverScore;
    String deliveryScore;
    String mallType, srcType, srcTypeChild;
    private EasyPopup menuPop;


    /**
     * Picture broadcasts received so far, compared with the description's detail picture count.
     */
    private int dizhengCount = 0;

    /**
     * Banner entries whose URL has no ".gif". createPicAndShare uses the first one as the poster
     * image, so sharing does nothing until at least one such picture has loaded.
     */
    private List<Bannel> bannels;
    public Banner mBanner;
    private String type;
    private GoodsDesc goodsDesc;

    /**
     * Each matching broadcast raises the counter and redraws the detail list so new images get
     * laid out. Broadcasts that arrive before the adapter exists are neither counted nor shown.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(action)) {
                if (goodDetailPicAdapter != null) {
                    dizhengCount++;
                    LogUtil.e("goodsDesc.getMobiledescinfos():" + dizhengCount);
                    goodDetailPicAdapter.notifyDataSetChanged();
                    // handlerJson sets goodsDesc before it creates the adapter, so goodsDesc is
                    // set whenever this branch runs.
                    if (goodsDesc.getDetailPicSize() == dizhengCount) {
                        canRemoveListener = true;
                    }
                }

            }
        }
    };
    String goodId;
    /**
     * Click wrapper for the buy and coupon views; its onMyClick sends them to the same click
     * method as the plain listeners.
     */
    MyClickListerner myClickListerner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail3);
        myClickListerner = new MyClickListerner(this) {
            @Override
            public void onMyClick(View v) {
                click(v);
            }
        };


        // Either a serialized product or an id is expected; with neither, the screen backs out and
        // shows a data-error toast.
        good = (NewGoods) getIntent().getSerializableExtra("good");
        goodId = getIntent().getStringExtra("id");
        mallType = getIntent().getStringExtra("mall");
        srcType = getIntent().getStringExtra("src_type");
        srcTypeChild = getIntent().getStringExtra("src_type_child");
        if (good == null && TextUtils.isEmpty(goodId)) {
            onBackPressed();
            ShowToast.show("数据有误");
        }
        // Set to an empty string so the description request gets a value for itemId even when no
        // extra was passed.
        itemId = getIntent().getStringExtra("itemId");
        if (TextUtils.isEmpty(itemId)) {
            itemId = "";
        }

        /**
         * 是否收藏
         */
        isSC = TaoApplication.getSpBoolean(good != null ? good.getId() : goodId);

        // The loading overlay stays visible until the description request succeeds, fails or
        // errors.
        loading = (FrameLayout) findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        // Must exist before the description arrives, because handlerJson appends banner entries to
        // it.
        bannels = new LinkedList<>();

        type = getIntent().getStringExtra("type");
        // initView must run before initData, because the request callbacks write into the views it
        // looks up.
        initView();

        initData();

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver();

        // The share callback needs a product and a stored token. Without a token it opens login
        // instead of sharing.
        initShare(new Callback() {
            @Override
            public void doAction(SHARE_MEDIA share_media) {
                if (good != null) {
                    String token = TaoApplication.getDefaultSpString("token");
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        sharePic(share_media);
                    }
                }
            }
        });

    }

    /**
     * Looks up every view and sets the tab underline to 30 by 3 dp along the bottom. Then it sets
     * up the grid and banner, selects tab 0, schedules height measurement, fills the header from
     * any passed product and wires the click listeners.
     */
    private void initView() {
        relative = (RelativeLayout) findViewById(R.id.relative);
        img_back0 = (ImageView) findViewById(R.id.img_back0);
        tvMall = (ImageView) findViewById(R.id.tv_mall);
        img_jiucuo0 = (ImageView) findViewById(R.id.img_jiucuo0);
        viewCursor = (View) findViewById(R.id.viewCursor);
        params_viewCursor = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(30), DisplayUtil.dp2px(3));
        params_viewCursor.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewCursor.setLayoutParams(params_viewCursor);
        txt_price = (TextView) findViewById(R.id.txt_goods_priceAfterDiscount);
        txt_src = (TextView) findViewById(R.id.txt_goods_price_origin);
        txt_goods_youhuiqian = (TextView) findViewById(R.id.txt_goods_youhuiqian);
        txt_goods_title = (TextView) findViewById(R.id.txt_goods_title);
        txt_goods_month = (TextView) findViewById(R.id.txt_goods_month);
        txt_goods_youhuiqian_datelimit = (TextView) findViewById(R.id.txt_goods_youhuiqian_datelimit);
        imgShop = (ImageView) findViewById(R.id.imgShop);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        text_shopName = (TextView) findViewById(R.id.text_shopName);
        textLookShopDetail = (TextView) findViewById(R.id.textLookShopDetail);
        textLookShopDetail.setOnClickListener(this);
        textGoodDescription = (TextView) findViewById(R.id.textGoodDescription);
        textMaijiaFuwu = (TextView) findViewById(R.id.textMaijiaFuwu);
        textWuliuFuwu = (TextView) findViewById(R.id.textWuliuFuwu);
        listView = (ListView) findViewById(R.id.listview_detail);
        findViewById(R.id.tv_gohome).setOnClickListener(this);
        tv_buy = (TextView) findViewById(R.id.txt_buy_now);
        scrollView = (MyScrollView) findViewById(R.id.scrollview);
        scrollView.setScrollViewListener(this);
        scrollLayout = (LinearLayout) findViewById(R.id.ll_good_detail_scroll_layout);
        btn_top = (Button) findViewById(R.id.btn_to_top);
        llGood = (LinearLayout) findViewById(R.id.llGood);
        llGoodDetail = (LinearLayout) findViewById(R.id.llGoodDetail);
        linear_quan = (LinearLayout) findViewById(R.id.linear_quan);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The grid is set up before the later steps; its adapter is only attached when
        // recommendations arrive.
        setRecycleView();

        rgLocationFlag = (RadioGroup) findViewById(R.id.rg_goods_detail_title_location_flag);
        tvGood = (RadioButton) findViewById(R.id.tv_good);
        tvDetail = (RadioButton) findViewById(R.id.tv_detail);
        tvRecommond = (RadioButton) findViewById(R.id.tv_recomand);
        tvGoodPriceTag = findViewById(R.id.txt_goods_price_tag);

        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tv_upgrade = findViewById(R.id.tv_upgrade);
        tv_pre_money = findViewById(R.id.tv_pre_money);
        ll_state = findViewById(R.id.ll_state);
        findViewById(R.id.iv_fanyong).setOnClickListener(this);
        mBanner = (Banner) findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.setOnBannerListener(this);

        // The popup is built once here and shown later by showPop from the menu icon.
        initPop();
        changeViewByIndex(0);
        getViewHeight();
        setViewData();
        setClickListerner();
    }

    /**
     * Builds the top-right popup menu. Its three entries open search with type 0, open the
     * error-report dialog and open the inherited share panel.
     */
    private void initPop() {
        menuPop = EasyPopup.create()
                .setContext(this)
                .setContentView(R.layout.layout_good_detail_right_pop)
                .setAnimationStyle(R.style.RightTopPopAnim)
                .setOnViewListener(view -> {
                    view.findViewById(R.id.ll_good_detail_pop_search).setOnClickListener(v -> {
                        Intent intent = new Intent(GoodsDetailActivity.this, SearchCategoryActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    });
                    view.findViewById(R.id.ll_good_detail_pop_correct).setOnClickListener(v -> {
                        showJiucuoDialg();
                    });
                    view.findViewById(R.id.ll_good_detail_pop_share).setOnClickListener(v -> mShareAction.open());
                })
                .setFocusAndOutsideEnable(true)
                .apply();
    }

    /**
     * Requests the description endpoint with the product id (from good or the intent id), the item
     * id, the stored user id and os "0". Success hands the JSON to handlerJson; success, failure
     * and error all hide the loading overlay.
     */
    private void initData() {
        String id;
        if (good != null) {
            id = good.getId();
        } else {
            id = goodId;
        }
        // When a product object was passed, its item id replaces the intent extra.
        itemId = good != null ? good.getItemid() : itemId;
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", TaoApplication.getDefaultSpString("id"));
        map.put("id", id);
        map.put("itemId", itemId);
        map.put("os", "0");
        HttpRequestUtil.get(this, "v1/public/shop/desc", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = ((JSONObject) object);
                handlerJson(jsonObject);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFail(int code, String msg) {
                loading.setVisibility(View.GONE);
                // A failure shows the server message, or a generic loading-error toast when the
                // message is empty.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.makeText(GoodsDetailActivity.this, msg).show();
                } else {
                    ToastUtil.makeText(GoodsDetailActivity.this, "加载商品异常，请稍后重试！").show();
                }
            }

            @Override
            public void onError(Throwable ex) {
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The offsets come from the anchor size. x is 20 dp minus half the anchor width, and y is half
     * the gap between the title bar height and the anchor height. For example, a 40 dp anchor in a
     * 44 dp bar gives x 0 and y 2 dp, in pixels.
     */
    private void showPop(View view) {
        int offsetX = DisplayUtil.dp2px(20) - (view.getWidth() / 2);
        int offsetY = (relative.getHeight() - view.getHeight()) / 2;
        menuPop.showAtAnchorView(view, 2, 4, offsetX, offsetY);
    }

    /**
     * Two-column grid whose manager refuses vertical scrolling. All items are laid out inside the
     * outer scroll view, so only the page scrolls.
     */
    private void setRecycleView() {
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.good_spacing);
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(2, spacingInPixels, false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * The buy and coupon entries go through myClickListerner and the rest through the activity's
     * onClick; both paths end in click().
     */
    private void setClickListerner() {
        img_back0.setOnClickListener(this);
        img_jiucuo0.setOnClickListener(this);
        tv_buy.setOnClickListener(myClickListerner);
        tvGood.setOnClickListener(this);
        tvRecommond.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        findViewById(R.id.llLingquan).setOnClickListener(myClickListerner);
        btn_top.setOnClickListener(this);
    }

    /**
     * Records section heights once layout has happened. The first listener removes itself after
     * one pass. The second stores the detail height on every layout while pictures keep growing
     * that section, and only makes its removal call once canRemoveListener is true.
     */
    private void getViewHeight() {
        final ViewTreeObserver observer = llGood.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llGoodHeight = llGood.getMeasuredHeight();
                LogUtil.e("llGood:" + llGoodHeight);
                llGood.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        final ViewTreeObserver observer2 = llGoodDetail.getViewTreeObserver();
        observer2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llGoodDetailHeight = llGoodDetail.getMeasuredHeight();
                if (canRemoveListener) {
                    llGood.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Fills the header from good and does nothing when good is null. handlerJson calls it again
     * after building the product from the coupon data.
     */
    private void setViewData() {
        if (good != null) {
            txt_goods_title.setText(good.getTitle());
            txt_price.setText(DecimalFormatUtil.getInstanse().c(good.getPayPoint()));
            txt_src.setText("¥" + DecimalFormatUtil.getInstanse().c(good.getSrcPoint()));
            // The original price is drawn struck through, with anti-aliasing kept on.
            txt_src.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            txt_goods_youhuiqian.setText(DecimalFormatUtil.getInstanse().getInteger(good.getCouponPoint()) + "元优惠券");
            tv_pre_money.setText("赚:¥" +
                    (DecimalFormatUtil.getInstanse().c(good.getBackPoint())));
            // Total sales are used when monthly sales are 0.
            String monthSalesStr;
            if (good.getMonthSale() == 0) {
                monthSalesStr = String.valueOf(good.getSale());
            } else {
                monthSalesStr = String.valueOf(good.getMonthSale());
            }

            // The threshold checks monthly sales, not the chosen string. Values of 10000 or more
            // are divided by 10000, formatted by getOneDecimal and suffixed with the ten-thousand
            // character, so 12345 becomes 1.2345 before formatting. Large total sales shown
            // because monthly sales are 0 are not scaled.
            if (good.getMonthSale() >= 10000) {
                monthSalesStr = DecimalFormatUtil.getInstanse().getOneDecimal(
                        Double.parseDouble(monthSalesStr) / 10000) + "万";
            }
            txt_goods_month.setText(String.format("销量 %s", monthSalesStr));

            // Role id 1 sets the global normal-user flag. Normal users get the original price in
            // the span and others get the back point, in bold at 1.4 times size.
            TaoApplication.IS_NORMAL_USER = TaoApplication.getSpInt("roleId") == 1;
            SpannableString priceSpan;
            if (TaoApplication.IS_NORMAL_USER) {
                priceSpan = new SpannableString(DecimalFormatUtil.getInstanse().c(good.getSrcPoint()));
            } else {
                priceSpan = new SpannableString(DecimalFormatUtil.getInstanse().c(good.getBackPoint()));
            }
            priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, priceSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new RelativeSizeSpan(1.4f), 0, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A stored level of 0 or 1 gets an upgrade prompt showing the up-point commission; any
            // other level, or no stored level, hides the prompt row. A non-numeric level makes
            // parseInt throw.
            String levelStr = TaoApplication.getDefaultSpString("level");
            if (!TextUtils.isEmpty(levelStr)) {
                int level = Integer.parseInt(levelStr);
                if (level == 0) {
                    tv_upgrade.setText("现在升级白金VIP，最高可得佣金 ¥"
                            + DecimalFormatUtil.getInstanse().c(
                            good.getUpPoint()) + " 元");
                } else if (level == 1) {
                    tv_upgrade.setText("现在升级黑卡合伙人，最高可得佣金 ¥"
                            + DecimalFormatUtil.getInstanse().c(
                            good.getUpPoint()) + " 元");
                } else {
                    ll_state.setVisibility(View.GONE);
                }
            } else {
                ll_state.setVisibility(View.GONE);
            }
            // Mall flag 1 selects one pair of platform icons and price label; any other value
            // selects the other pair.
            if (good.getMall() == 1) {
                tvMall.setImageResource(R.mipmap.goods_tianmao);
                iv_shop.setImageResource(R.mipmap.tianmao);
                tvGoodPriceTag.setText("天猫价 ");
            } else {
                tvMall.setImageResource(R.mipmap.goods_taobao);
                iv_shop.setImageResource(R.mipmap.taobao);
                tvGoodPriceTag.setText("淘宝价 ");
            }
        }
    }

    /**
     * Parses the description response. The nested desc, tj, fanxian and sell blocks each arrive as
     * JSON strings and are parsed on their own; a parse failure leaves that block null and skips
     * its step. The order matters: desc fills goodsDesc first, and the fanxian step reads its
     * title. The tj, fanxian and sell steps only run when desc parses into an object.
     */
    private void handlerJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            String desc = jsonObject.optString("desc");
            if (!TextUtils.isEmpty(desc)) {
                JSONObject descJson = null;
                try {
                    descJson = new JSONObject(desc);
                } catch (Exception e) {
                }
                if (descJson != null) {
                    goodsDesc = new GoodsDesc();
                    if (goodsDesc.fromJson(this, descJson)) {
                        if (goodsDesc.getItem_info() != null) {
                            List<String> pics = goodsDesc.getItem_info().getPics();
                            // Gif URLs are left out of bannels, which feeds the share poster. The
                            // banner itself still gets the full list, gifs included, and rotates
                            // every 4000 ms.
                            if (pics.size() > 0) {
                                for (int i = 0; i < pics.size(); i++) {
                                    if (!pics.get(i).contains(".gif")) {//去掉 gif图片赋值
                                        Bannel banner = new Bannel();
                                        banner.setPic(pics.get(i));
                                        bannels.add(banner);
                                    }
                                }
                            }
                            mBanner.setImages(pics);
                            mBanner.setDelayTime(4000);
                            mBanner.start();
                        }

                        if (goodsDesc.getMobiledescinfos() != null) {
                            LogUtil.e("goodsDesc.getMobiledescinfos():" + goodsDesc.getMobiledescinfos().size());
                            // Creating the adapter is what lets the picture broadcast receiver
                            // start counting.
                            goodDetailPicAdapter = new GoodDetailPicAdapter(this, goodsDesc.getMobiledescinfos());
                            listView.setAdapter(goodDetailPicAdapter);
                        }
                        if (!TextUtils.isEmpty(goodsDesc.getItem_info().getTitle())) {
                            txt_goods_title.setText(goodsDesc.getItem_info().getTitle());
                        }
                    }
                    // Each recommendation is kept only if NewGoods.fromJson accepts it; the
                    // section is hidden when the array is missing or empty.
                    String tjStr = jsonObject.optString("tj");
                    LogUtil.e("tj:" + tjStr);
                    JSONArray recommendArray = null;
                    try {
                        recommendArray = new JSONArray(tjStr);
                    } catch (Exception e) {
                    }
                    if (recommendArray != null && recommendArray.length() > 0) {
                        linear_quan.setVisibility(View.VISIBLE);
                        List<NewGoods> list = new ArrayList<>();
                        for (int i = 0; i < recommendArray.length(); i++) {
                            NewGoods good = new NewGoods();
                            if (good.fromJson(recommendArray.optJSONObject(i))) {
                                list.add(good);
                            }
                        }
                        NewGoodsAdapter2 adapter = new NewGoodsAdapter2(GoodsDetailActivity.this, list);
                        recyclerView.setAdapter(adapter);
                        // Tapping a TextView inside an item shares that product. Tapping anything
                        // else opens a new detail screen for it, tagged with the recommendation
                        // source and type "0".
                        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                                final NewGoods good = (NewGoods) o;
                                if (good != null) {
                                    if (view instanceof TextView) {
                                        shareGood(good);
                                    } else {
                                        String type = "0";
                                        Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
                                        intent.putExtra("good", good);
                                        intent.putExtra("type", type);
                                        intent.putExtra("src_type", "SRC_RECOMM");
                                        intent.putExtra("src_type_child", "");
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        linear_quan.setVisibility(View.GONE);
                    }

                    // Coupon and commission block. It refreshes the up point and reapplies the
                    // same level rule as setViewData; the catch leaves the screen as it was on any
                    // failure inside.
                    String fanxianStr = jsonObject.optString("fanxian");
                    JSONObject fanxianJson = null;
                    try {
                        fanxianJson = new JSONObject(fanxianStr);
                        this.good.setUpPoint(fanxianJson.optDouble("upPoint"));
                        String levelStr = TaoApplication.getDefaultSpString("level");
                        if (!TextUtils.isEmpty(levelStr)) {
                            int level = Integer.parseInt(levelStr);
                            if (level == 0) {
                                tv_upgrade.setText("现在升级白金VIP，最高可得佣金 ¥"
                                        + DecimalFormatUtil.getInstanse().c(
                                        this.good.getUpPoint()) + " 元");
                            } else if (level == 1) {
                                tv_upgrade.setText("现在升级黑卡合伙人，最高可得佣金 ¥"
                                        + DecimalFormatUtil.getInstanse().c(
                                        this.good.getUpPoint()) + " 元");
                            } else {
                                ll_state.setVisibility(View.GONE);
                            }
                        } else {
                            ll_state.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    // Start and end dates are shown as the server sends them, joined with a dash.
                    if (fanxianJson != null) {
                        String startDate = fanxianJson.optString("startDate");
                        String endDate = fanxianJson.optString("endDate");
                        txt_goods_youhuiqian_datelimit.setText("使用期限：" + startDate + " - " + endDate);

                        // When the screen was opened by id only, the product is built from this
                        // block: id, title, price points, sales, item id, mall flag and back
                        // point. setViewData then fills the header. Otherwise only the description
                        // title, if present, replaces the product title.
                        if (this.good == null) {
                            this.good = new NewGoods();
                            this.good.setId(goodId);
                            if (goodsDesc.getItem_info() != null && !TextUtils.isEmpty(goodsDesc.getItem_info().getTitle())) {
                                this.good.setTitle(goodsDesc.getItem_info().getTitle());
                            }
                            this.good.setUpPoint(fanxianJson.optDouble("upPoint"));
                            this.good.setCouponPoint(fanxianJson.optDouble("couponPoint"));
                            this.good.setSrcPoint(fanxianJson.optDouble("srcPoint"));
                            this.good.setPayPoint(fanxianJson.optDouble("payPoint"));
                            this.good.setMonthSale(fanxianJson.optInt("sale"));
                            this.good.setItemid(fanxianJson.optString("itemId"));
                            this.good.setMall(fanxianJson.optInt("mall"));
                            this.good.setBackPoint(fanxianJson.optDouble("backPoint"));
                            setViewData();
                        } else if (goodsDesc.getItem_info() != null && !TextUtils.isEmpty(goodsDesc.getItem_info().getTitle())) {
                            this.good.setTitle(goodsDesc.getItem_info().getTitle());
                        }

                    }

                    // The shop data sits under shop_get_response and then shop; a missing nested
                    // object throws inside the try and leaves the shop section unfilled.
                    String sellStr = jsonObject.optString("sell");
                    JSONObject sellJson = null;
                    try {
                        sellJson = new JSONObject(sellStr);
                    } catch (Exception e) {
                    }
                    if (sellJson != null) {
                        try {
                            JSONObject shopJson = sellJson.optJSONObject("shop_get_response").optJSONObject("shop");
                            shopIcon = shopJson.optString("pic_path");
                            // A logo path that does not start with "http" gets a fixed URL prefix
                            // so it can be loaded.
                            if (!TextUtils.isEmpty(shopIcon) && !shopIcon.startsWith("http")) {
                                shopIcon = "http://logo.taobao.com/shop-logo" + shopIcon;
                            }
                            shopTitle = shopJson.optString("nick");
                            itemScore = shopJson.optJSONObject("shop_score").optString("item_score").trim();
                            serverScore = shopJson.optJSONObject("shop_score").optString("service_score").trim();
                            deliveryScore = shopJson.optJSONObject("shop_score").optString("delivery_score").trim();
                            // Shop info is shown only when all three scores are present, because
                            // getResourceId parses each score as a number.
                            if (!TextUtils.isEmpty(itemScore) && !TextUtils.isEmpty(serverScore) && !TextUtils.isEmpty(deliveryScore)) {
                                setShopInfo();
                            }
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }
    }

    /**
     * Loads the shop logo with the same placeholder for loading and error, writes the three score
     * lines and puts a level icon to the right of each.
     */
    private void setShopInfo() {
        ImageLoader.getInstance().displayImage(this, shopIcon, imgShop, R.mipmap.default_good_detail_img, R.mipmap.default_good_detail_img);
        text_shopName.setText(shopTitle);
        textGoodDescription.setText("宝贝描述：" + itemScore);
        textMaijiaFuwu.setText("卖家服务：" + serverScore);
        textWuliuFuwu.setText("物流服务：" + deliveryScore);

        textGoodDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(itemScore), 0);
        textMaijiaFuwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(serverScore), 0);
        textWuliuFuwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(deliveryScore), 0);
    }

    /**
     * A score of 4.8 or more maps to the high icon, 4.5 up to below 4.8 to the flat icon, and
     * anything lower to the low icon. For example, 4.9 gives high, 4.6 gives flat and 4.2 gives
     * low. A non-numeric score throws NumberFormatException.
     */
    private int getResourceId(String levelString) {
        float level = Float.parseFloat(levelString);
        return level >= 4.8f ? R.mipmap.img_shop_store_level_hight
                : (level >= 4.5f && level < 4.8f ? R.mipmap.img_shop_store_level_flat : R.mipmap.img_shop_store_level_low);
    }

    /**
     * The filter holds only the single action from the action field.
     */
    private void registerReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(action);
        registerReceiver(mainReceiver, mFilter);
    }

    /**
     * Shared click handler for the screen, chosen by view id.
     */
    private void click(View v) {
        switch (v.getId()) {
            case R.id.btn_to_top:
                LogUtil.e("smooth to top");
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.img_back0:
                finish();
                break;
            case R.id.img_jiucuo0:
                showPop(v);
                break;
            case R.id.iv_fanyong://点击返佣图标
                // Opens the commission rules page in the common web view.
                IntentUtils.openActivity(GoodsDetailActivity.this, CommonWebViewActivity.class,
                        "webUrl", "http://sweb.example/app/rules/MaidRule.html");
                break;
            // Coupon and buy-now behave the same way: login when no token is stored, otherwise a
            // click-URL request with the product id under key "id".
            case R.id.llLingquan:
                String token = TaoApplication.getDefaultSpString("token");
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    getShowPageUrl("v1/shop/click", "id");
                }
                break;
            case R.id.textLookShopDetail:
                // Shop details need all three scores, so they only open after the sell block has
                // parsed. The item id, mall flag, icon, title and scores are passed as extras.
                if (!TextUtils.isEmpty(itemScore) && !TextUtils.isEmpty(serverScore) && !TextUtils.isEmpty(deliveryScore)) {
                    if (good != null) {
                        Intent mIntent = new Intent(this, ShopDetailsActivity.class);
                        mIntent.putExtra("itemId", good.getItemid());
                        mIntent.putExtra("mall", good.getMall());
                        mIntent.putExtra("shopIcon", shopIcon);
                        mIntent.putExtra("shopTitle", shopTitle);
                        mIntent.putExtra("itemScore", itemScore);
                        mIntent.putExtra("serverScore", serverScore);
                        mIntent.putExtra("deliveryScore", deliveryScore);
                        startActivity(mIntent);
                    }
                } else {
                    ToastUtils.showShort("暂无店铺信息");
                }
                break;
            case R.id.textShare:
                // The share screen gets the product, the intent id and the back point as
                // commission, or "0.0" when there is no product.
                String token1 = TaoApplication.getDefaultSpString("token");
                if (TextUtils.isEmpty(token1)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GoodsShareActivity.class);
                    intent.putExtra("good", good);
                    intent.putExtra("goodId", goodId);
                    intent.putExtra("commission", good != null ? good.getBackPoint() + "" : "0.0");
                    startActivity(intent);
                }
                break;
            // Scrolls to the first section's height minus 50 dp. onScrollChanged uses the same
            // boundary to pick the tab, so the two must change together.
            case R.id.tv_detail:
                scrollView.smoothScrollTo(0, llGoodHeight - DisplayUtil.dp2px(50));
                break;
            case R.id.tv_gohome:
                finish();
                break;
            case R.id.tv_good:
                scrollView.smoothScrollTo(0, 0);
                break;
            case R.id.tv_recomand:
                // Scrolls to the sum of both section heights minus 50 dp, which is where
                // onScrollChanged switches to the third tab.
                scrollView.smoothScrollTo(0, llGoodDetailHeight + llGoodHeight - DisplayUtil.dp2px(50));
                break;
            case R.id.txt_buy_now:
                String token2 = TaoApplication.getDefaultSpString("token");
                if (TextUtils.isEmpty(token2)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    getShowPageUrl("v1/shop/click", "id");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        click(v);
    }

    /**
     * Asks the server for a share URL using good's id and the stored user id, then builds and
     * shares the poster; failures and errors are ignored. The share callback only calls this when
     * good is set.
     */
    private void sharePic(final SHARE_MEDIA share_media) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", good.getId());
        map.put("userId", TaoApplication.getDefaultSpString("id"));
        HttpRequestUtil.get(this, "v1/shop/share", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = ((JSONObject) object);
                createPicAndShare(share_media, jsonObject.optString("shareUrl"));
            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * Builds the share poster from the first non-gif banner picture, fetched from the image cache,
     * and does nothing when there is none. The picture height is scaled to the screen width: an
     * 800 by 600 bitmap on a 1080 px screen gives 1080 * 600 / 800 = 810 px.
     */
    private void createPicAndShare(final SHARE_MEDIA share_media, final String codeUrl) {
        if (bannels != null && bannels.size() > 0) {
            showLoadingDialog("正在打开分享");
            String pic = bannels.get(0).getPic();
            ImageLoader.getInstance().getBitmapFromCache(this, pic, new IGetBitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    closeLoadingDialog();
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int pix = getResources().getDisplayMetrics().widthPixels;
                        int pic_bitmap_height = (int) (pix * height * 1f / (width * 1f));
                        /**
                         * 直接拿界面生成二维码图
                         */
                        View view = View.inflate(GoodsDetailActivity.this, R.layout.layout_screen_goodsshare, null);
                        ImageView imgPic = (ImageView) view.findViewById(R.id.imgPic);
                        imgPic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pic_bitmap_height));
                        imgPic.setImageBitmap(bitmap);
                        // Product text on the poster: price through getOneDecimal, the raw
                        // original price struck through, sales with the same ten-thousand rule as
                        // setViewData, and the coupon value.
                        if (good != null) {
                            TextView translapt = (TextView) view.findViewById(R.id.txt_transpant_way);
                            translapt.setText("包邮");
                            TextView title = (TextView) view.findViewById(R.id.txt_goods_title);
                            title.setText(good.getTitle());
                            TextView txt_price = (TextView) view.findViewById(R.id.txt_goods_priceAfterDiscount);
                            txt_price.setText("￥" + DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint()));

                            TextView oldPrice = (TextView) view.findViewById(R.id.txt_goods_price_tag);
                            oldPrice.setText("原价：");

                            TextView txt_src = (TextView) view.findViewById(R.id.txt_goods_price_origin);
                            txt_src.setText("¥" + good.getSrcPoint());
                            txt_src.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            TextView txt_goods_month = (TextView) view.findViewById(R.id.txt_goods_month);

                            String monthSalesStr;
                            if (good.getMonthSale() == 0) {
                                monthSalesStr = String.valueOf(good.getSale());
                            } else {
                                monthSalesStr = String.valueOf(good.getMonthSale());
                            }

                            if (good.getMonthSale() >= 10000) {
                                monthSalesStr = DecimalFormatUtil.getInstanse()
                                        .getOneDecimal(
                                                Double.parseDouble(monthSalesStr)
                                                        / 10000)
                                        + "万";
                            }

                            txt_goods_month.setText(String.format("销量 %s", monthSalesStr));
                            TextView txt_quan = (TextView) view.findViewById(R.id.txt_quan);
                            txt_quan.setText("券");
                            TextView txt_quan_value = (TextView) view
                                    .findViewById(R.id.txt_quan_value);
                            txt_quan_value.setText("￥" + good.getCouponPoint());
                            TextView tv_quanhou = (TextView) view.findViewById(R.id.tv_quanhou);
                            tv_quanhou.setText("券后价");
                        }

                        ImageView imgCode = (ImageView) view.findViewById(R.id.imgCode);
                        LogUtil.e(codeUrl);
                        // QRCodeUtil builds an 800 by 800 image of the share URL; a
                        // WriterException leaves it null, and the share stops with a log line.
                        Bitmap qrBitmap = null;
                        try {
                            qrBitmap = QRCodeUtil.createQRImage(codeUrl, 800, 800, 2);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        if (qrBitmap != null) {
                            imgCode.setImageBitmap(qrBitmap);
                            // The offscreen layout is rendered at screen width and picture height
                            // plus 185 dp for the text and QR area; for example, 810 px plus 185
                            // dp.
                            int bgW = getResources().getDisplayMetrics().widthPixels;
                            int bgH = pic_bitmap_height + DisplayUtil.dp2px(185);
                            Bitmap createBit = ScreenCopy.takeScreenShot(view, bgW, bgH, -1);
                            if (createBit != null) {
                                // Unless the shareByUmeng preference is on, the inherited share
                                // text and URL are cleared so only the image goes out.
                                if (!TaoApplication.getSpBoolean("shareByUmeng")) {
                                    shareContent = "";
                                    targetUrl = "";
                                }
                                // The rendered bitmap is saved through Tool.saveMyBitmap at
                                // quality 100, and the file goes to the inherited doShare.
                                File mFile = Tool.saveMyBitmap("goodShare.jpg", "oneshop_pic", createBit, 100);
                                doShare(GoodsDetailActivity.this, mFile, share_media);
                            } else {
                                LogUtil.e("createBit==null");
                            }
                        } else {
                            LogUtil.e("bit_ercode==null");
                        }
                    }
                }
            });
        }
    }

    /**
     * Error-report dialog built from the jiucuos string array. The chosen index is sent as type,
     * together with os, the product id and the token when one is stored. Only success gives the
     * user feedback.
     */
    private void showJiucuoDialg() {
        MultiFuncDialog multiFuncDialog = new MultiFuncDialog(this, "", getResources()
                .getStringArray(R.array.jiucuos), new BaseDialog.SureCallback() {
            @Override
            public void sure(int which, Bundle extras) {

                HashMap<String, String> map = new HashMap<>();
                map.put("os", "0");
                if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                    map.put("token", TaoApplication.getDefaultSpString("token"));
                }
                map.put("id", good != null ? good.getId() : goodId);
                map.put("type", String.valueOf(which));
                HttpRequestUtil.get(GoodsDetailActivity.this, "v1/public/shop/error", map, new IApiCallback() {
                    @Override
                    public void onSuc(Object object) {
                        ShowToast.show("谢谢您的反馈，我们将尽快处理");
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onError(Throwable ex) {

                    }
                });
            }
        });
        multiFuncDialog.show();
    }


    /**
     * Sends an add or delete request depending on isSC. On success it flips isSC and stores it
     * under good's id, so good must be set by then.
     */
    private void shoucangGood() {
        HashMap<String, String> map = new HashMap<>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
            map.put("token", TaoApplication.getDefaultSpString("token"));
        }
        map.put("id", good != null ? good.getId() : goodId);
        String api = "v1/shop/hours/add";
        if (isSC) {
            api = "v1/shop/hours/delete";
        }
        HttpRequestUtil.get(this, api, map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = ((JSONObject) object);
                LogUtil.e(jsonObject.toString());
                if (jsonObject != null) {
                    isSC = !isSC;
                    TaoApplication.setSpBoolean(good.getId(), isSC);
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


    /**
     * Requests the purchase URL and does nothing when good is null. With id_key "itemId" the item
     * id is sent instead of the product id, and the same value also goes under itemId. The noquan
     * endpoint adds type 1, and the source fields fall back to empty strings.
     */
    private void getShowPageUrl(String api, String id_key) {
        if (good != null) {
            String id = good.getId();
            if ("itemId".equals(id_key)) {
                id = good.getItemid();
            }
            UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.getId();
            }

            HashMap<String, String> map = new HashMap<>();
            map.put(id_key, id);
            map.put("itemId", id);
            if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token"))) {
                map.put("token", TaoApplication.getDefaultSpString("token"));
            }
            map.put("os", "0");
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }
            map.put("userId", userId);

            if ("v1/shop/click/noquan".equals(api)) {
                map.put("type", "1");
            }
            map.put("src", TextUtils.isEmpty(srcType) ? "" : srcType);
            map.put("srcValue", TextUtils.isEmpty(srcTypeChild) ? "" : srcTypeChild);

            HttpRequestUtil.get(this, api, map, new IApiCallback() {
                @Override
                public void onSuc(Object object) {
                    JSONObject jsonObject = ((JSONObject) object);
                    if (jsonObject != null) {
                        String url = jsonObject.optString("url");
                        String message = jsonObject.optString("message");
                        // On success the refreshUser and getIncomeData preferences are set to 0.
                        // If the given app package is installed, the inherited popup shows the URL
                        // and message; otherwise the in-app web proxy opens with the URL, product
                        // and source.
                        TaoApplication.setSpLong("refreshUser", 0);
                        TaoApplication.setSpLong("getIncomeData", 0);
                        boolean installTalBao = Tool.checkIsAppInstall(getApplicationContext(), "com.taobao.taobao");
                        if (installTalBao) {
                            showCommPopup(url, message);
                        } else {
                            Intent intent = new Intent(GoodsDetailActivity.this,
                                    AliSdkWebViewProxyActivity.class);
                            intent.putExtra("webUrl", url);
                            intent.putExtra("good", good);
                            intent.putExtra("src_type", srcType);
                            intent.putExtra("src_type_child", srcTypeChild);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    // Failures are logged and shown as a short toast; errors are only logged.
                    OkLogger.e("onFail---------------->" + msg);
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onError(Throwable ex) {
                    OkLogger.e("onError---------------->" + ex.getMessage());
                }
            });
        }
    }


    /**
     * Fades the title bar with scroll: alpha = 255 * oldy / totalHight, so 64 of 256 gives 63. The
     * background becomes white at that alpha, and the tab text is tinted with it. Below 128 the
     * icons with backgrounds fade out at 255 - 2 * alpha, so 63 gives 129. From 128 up the plain
     * icons fade in at (alpha - 128) * 2, so 200 gives 144. At alpha 0 the bar is hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setBgAlphaChange(int oldy, float totalHight) {
        float percent = Math.abs(oldy) / Math.abs(totalHight);
        int alpha = (int) (255 * percent);
        relative.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        for (int i = 0; i < rlTitle.getChildCount(); i++) {
            View child = rlTitle.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) child;
                radioButton.setTextColor(Color.argb(alpha, 113, 75, 30));
            }
        }

        if (alpha < 128) {
            img_back0.setImageAlpha(255 - (alpha * 2));
            img_jiucuo0.setImageAlpha(255 - (alpha * 2));
            img_back0.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.button_back_with_bg));
            img_jiucuo0.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_good_detail_top_menu_with_bg));
        } else {
            img_back0.setImageAlpha((alpha - 128) * 2);
            img_jiucuo0.setImageAlpha((alpha - 128) * 2);
            img_back0.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.back_down));
            img_jiucuo0.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_good_detail_top_menu));
        }

        if (alpha == 0) {
            rlTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 滚动监听
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onScrollChanged(View scrollView, int x,
                                int y, int oldx, int oldy) {
        // isUp is true when y grows; equal values leave it false.
        boolean isUp = false;
        if (oldy < y) {
            isUp = true;
        } else if (oldy > y) {
            isUp = false;
        }
        // The fade range is the header height minus the title height, converted to dp, and the
        // scroll y is converted to dp to match. Within the range the bar shows and fades by
        // position. Beyond it, only when y is still growing, the bar is forced to full opacity, so
        // a fling past the range still ends opaque.
        float title_height = getResources().getDimension(R.dimen.dp_44);
        float head_height = getResources().getDimension(R.dimen.dp_300);
        float totalHight = DisplayUtil.px2dip(head_height - title_height);
        int yIf = DisplayUtil.px2dip(Math.abs(y));
        if (yIf <= totalHight) {
            rlTitle.setVisibility(View.VISIBLE);
            setBgAlphaChange(yIf, totalHight);
        } else if (yIf > totalHight && isUp) {
            setBgAlphaChange((int) totalHight, totalHight);
        }

        // Past 30 dp, the active tab is picked from the same boundaries the tab clicks scroll to.
        if (y > DisplayUtil.dp2px(30)) {
            if (y < llGoodHeight - DisplayUtil.dp2px(50)) {
                changeViewByIndex(0);
            } else if (y >= llGoodHeight - DisplayUtil.dp2px(50)
                    && y < llGoodDetailHeight + llGoodHeight - DisplayUtil.dp2px(50)) {
                changeViewByIndex(1);
            } else {
                changeViewByIndex(2);
            }

        }
        // The back-to-top button shows from 800 px of scroll onward.
        if (y < 800) {
            btn_top.setVisibility(View.GONE);
        } else {
            btn_top.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 改变索引位置
     */
    private void changeViewByIndex(int index) {
        // Highlights the chosen tab in red and the other two in the darker colour. The cursor sits
        // left with a dp_5 margin for tab 0, centred for tab 1, and right with a dp_5 margin for
        // tab 2.
        switch (index) {
            case 0:
                tvGood.setTextColor(getResources().getColor(R.color.red_FA5A5A));
                tvDetail.setTextColor(getResources().getColor(R.color.black_714B1E));
                tvRecommond.setTextColor(getResources().getColor(R.color.black_714B1E));
                params_viewCursor = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(30),
                        DisplayUtil.dp2px(3));
                params_viewCursor.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params_viewCursor.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                viewCursor.setLayoutParams(params_viewCursor);
                break;
            case 1:
                tvGood.setTextColor(getResources().getColor(R.color.black_714B1E));
                tvDetail.setTextColor(getResources().getColor(R.color.red_FA5A5A));
                tvRecommond.setTextColor(getResources().getColor(R.color.black_714B1E));
                params_viewCursor = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(30),
                        DisplayUtil.dp2px(3));
                params_viewCursor.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params_viewCursor.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewCursor.setLayoutParams(params_viewCursor);
                break;
            case 2:
                tvGood.setTextColor(getResources().getColor(R.color.black_714B1E));
                tvDetail.setTextColor(getResources().getColor(R.color.black_714B1E));
                tvRecommond.setTextColor(getResources().getColor(R.color.red_FA5A5A));
                params_viewCursor = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(30),
                        DisplayUtil.dp2px(3));
                params_viewCursor.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params_viewCursor.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params_viewCursor.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                viewCursor.setLayoutParams(params_viewCursor);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scrollView.setFocusableInTouchMode(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards results to the share SDK so its share flows can finish; any exception it
            // throws is swallowed.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made from onCreate.
        unregisterReceiver(mainReceiver);
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    protected void onStart() {
        // Autoplay is tied to onStart and onStop, so the banner only rotates while the screen is
        // visible.
        super.onStart();
        //开始轮播
        mBanner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stopAutoPlay();
    }
}
