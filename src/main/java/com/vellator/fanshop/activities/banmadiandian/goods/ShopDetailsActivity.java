/*
 * Shows one shop's header above a list of goods for the same item. The shop name, icon, platform
 * badge and three scores arrive as intent extras and fill a header view; the goods come from a
 * request keyed by itemId. onCreate fixes the order: read the extras, build the list and header,
 * then send the request. The callback appends results into myShopDetailsInfoList, which
 * ShopGoodsItemAdapter renders, or shows an error view when nothing returns. Tapping a row opens
 * its detail page.
 */
package com.vellator.fanshop.activities.banmadiandian.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import code.realya.imageloader.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.GoodsDetailActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

import xyz.bboylin.universialtoast.UniversalToast;

/**
 * 商家店铺相同宝贝
 */

public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    private ShopGoodsItemAdapter mShopGoodsItemAdapter;
    private List<ShopDetailsInfo> myShopDetailsInfoList;
    View errorView;
    /**
     * Defaults to -1 when the extra is absent; only 1 picks the tianmao badge, and every other
     * value picks the taobao one.
     */
    int mall;
    String itemId;
    String shopIcon;
    String shopTitle;
    String itemScore;
    String serverScore;
    String deliveryScore;
    /**
     * Header views, found in addHeadView and filled by setShopInfo.
     */
    ImageView iv_shop;
    TextView text_shopName;
    ImageView imgShop;
    TextView textGoodDescription;
    TextView textMaijiaFuwu;
    TextView textWuliuFuwu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_member);
        initToolBar("商家店铺");
        // Hides the btn_topay button of the reused activity_my_member layout on this page.
        findViewById(R.id.btn_topay).setVisibility(View.GONE);
        // The extras must be read first, because initView builds the header and setShopInfo reads
        // these fields.
        hanlderIntent();
        initView();
        // Runs after initView because the callback writes into the list and adapter it creates.
        shopDetailList(itemId);
    }

    private void hanlderIntent() {
        // If this block is skipped, mall stays 0 and the strings stay null.
        if(getIntent() != null){
            mall = getIntent().getIntExtra("mall",-1);
            itemId = getIntent().getStringExtra("itemId");
            shopIcon = getIntent().getStringExtra("shopIcon");
            shopTitle = getIntent().getStringExtra("shopTitle");
            itemScore = getIntent().getStringExtra("itemScore");
            serverScore = getIntent().getStringExtra("serverScore");
            deliveryScore = getIntent().getStringExtra("deliveryScore");
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myShopDetailsInfoList = new ArrayList<>();
        mShopGoodsItemAdapter = new ShopGoodsItemAdapter(myShopDetailsInfoList);
        mRecyclerView.setAdapter(mShopGoodsItemAdapter);
        errorView = getLayoutInflater().inflate(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent(), false);
        mShopGoodsItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (myShopDetailsInfoList.size() > 0) {
                    GoodsDetailActivity.start(ShopDetailsActivity.this, myShopDetailsInfoList.get(position).id,
                            myShopDetailsInfoList.get(position).itemId,"SRC_HOURS", "");
                }
            }
        });
        addHeadView();
    }

    private void addHeadView() {
        // The header is inflated against the RecyclerView's parent for layout params only, then
        // handed to the adapter as its header.
        View headView = getLayoutInflater().inflate(R.layout.layout_shop_detail_head, (ViewGroup) mRecyclerView.getParent(), false);
        imgShop = (ImageView) headView.findViewById(R.id.imgShop);
        iv_shop = (ImageView) headView.findViewById(R.id.iv_shop);
        text_shopName = (TextView) headView.findViewById(R.id.text_shopName);
        textGoodDescription = (TextView) headView.findViewById(R.id.textGoodDescription);
        textMaijiaFuwu = (TextView) headView.findViewById(R.id.textMaijiaFuwu);
        textWuliuFuwu = (TextView) headView.findViewById(R.id.textWuliuFuwu);
        // setShopInfo needs the views found above, so it runs after them and before the header is
        // added.
        setShopInfo();
        mShopGoodsItemAdapter.addHeaderView(headView);
    }

    private void setShopInfo() {
        ImageLoader.getInstance().displayImage(this, shopIcon, imgShop, R.mipmap.default_img, R.mipmap.default_img);
        text_shopName.setText(shopTitle);
        if(mall == 1){
            iv_shop.setImageResource(R.mipmap.tianmao);
        }else{
            iv_shop.setImageResource(R.mipmap.taobao);
        }
        textGoodDescription.setText("宝贝描述："+itemScore);
        textMaijiaFuwu.setText("卖家服务："+serverScore);
        textWuliuFuwu.setText("物流服务："+deliveryScore);
        // Each score gets a right-side level icon chosen by getResourceId; the zeros leave the
        // other three sides without a drawable.
        textGoodDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(itemScore), 0);
        textMaijiaFuwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(serverScore), 0);
        textWuliuFuwu.setCompoundDrawablesWithIntrinsicBounds(0, 0, getResourceId(deliveryScore), 0);
    }

    /**
     * Maps a score string to a level icon. A score of 4.8 or above gives the high icon, 4.5 up to
     * below 4.8 gives the flat one, and anything lower gives the low one; for example "4.9" gives
     * high, "4.6" flat and "4.4" low. Float.parseFloat throws on null or non-numeric text, so each
     * score extra must hold a number string.
     */
    private int getResourceId(String levelString){
        float level = Float.parseFloat(levelString);
        if(level >= 4.8f){
            return R.mipmap.img_shop_store_level_hight;
        }else if(level >= 4.5f && level < 4.8f){
            return R.mipmap.img_shop_store_level_flat;
        }else{
            return R.mipmap.img_shop_store_level_low;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Sends userId and token from default preferences plus the itemId read from the intent.
     */
    private void shopDetailList(String itemId) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("itemId", itemId);
        GenericNetWorkManager.get("v1/public/shop/same/list", params, this, new DialogCallback<BaseResponse<List<ShopDetailsInfo>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<ShopDetailsInfo>>> response) {
                OkLogger.e("------>" + String.valueOf(response.body().msg));
                // Goods are appended only for a non-null, non-empty list. Otherwise errorView
                // becomes the adapter's empty view, and setHeaderAndEmpty(true) lets the shop
                // header stay visible alongside it.
                if(response.body().msg != null && response.body().msg.size() > 0){
                    myShopDetailsInfoList.addAll(response.body().msg);
                    mShopGoodsItemAdapter.notifyDataSetChanged();
                }else{
                    mShopGoodsItemAdapter.setHeaderAndEmpty(true);
                    mShopGoodsItemAdapter.setEmptyView(errorView);
                    mShopGoodsItemAdapter.notifyItemInserted(1);
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<ShopDetailsInfo>>> response) {
                // Runs DialogCallback's own error handling, then shows a request-failure toast.
                super.onError(response);
                UniversalToast.makeText(ShopDetailsActivity.this, "请求异常", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
