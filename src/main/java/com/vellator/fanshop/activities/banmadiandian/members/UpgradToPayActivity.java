package com.vellator.fanshop.activities.banmadiandian.members;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import xyz.bboylin.universialtoast.UniversalToast;

public class UpgradToPayActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_topay;
    private ImageView imgHead,iv_member_type,iv_huangguan;
    private TextView tv_nickname,tv_text,tv_money;
    /**
     * Must be set before setData and onClick, which both call equals on it.
     */
    private String type;
    private UserInfo userInfo;
    private WebView web_view;
    private int level;
    /**
     * Price in yuan shown on screen; it stays 0 when no level branch in setData matches, for
     * example "sj" with level 2.
     */
    private int level_money = 0;
    /**
     * Last order returned by payForWX; the polling handler reads its order_id.
     */
    private WxPayInfo mWxPayInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_to_pay);
        initToolBar("升级续费");
        handlerIntent();
        initView();
        setData();
    }

    private void handlerIntent() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
    }

    private void initView() {
        imgHead=(ImageView)findViewById(R.id.imgHead);
        iv_member_type=(ImageView)findViewById(R.id.iv_member_type);
        iv_huangguan=(ImageView)findViewById(R.id.iv_huangguan);
        tv_nickname=(TextView)findViewById(R.id.tv_nickname);
        tv_text=(TextView)findViewById(R.id.tv_text);
        tv_money=(TextView)findViewById(R.id.tv_money);
        btn_topay=(Button)findViewById(R.id.btn_topay);
        btn_topay.setOnClickListener(this);
        web_view=(WebView)findViewById(R.id.web_view);
        // JavaScript is enabled so the loaded payment page can run its scripts and redirect to the
        // WeChat link.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isHandler = false;
                // Only WeChat pay links are sent out as an ACTION_VIEW intent, and returning true
                // stops the WebView from loading that scheme itself. Other URLs get the default
                // result, false, so the WebView loads them normally.
                if (url.startsWith("weixin://wap/pay?"))
                {
                    isHandler = true;
                    //启动 微信客户端
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Throws ActivityNotFoundException if no installed app handles the link;
                    // onClick only checks for WeChat before the order is requested.
                    startActivity(intent);
                } else {
                    isHandler = super.shouldOverrideUrlLoading(view, url);
                }
                return isHandler;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private void setData() {
        userInfo= (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo!=null){
            // Parsed the same way as on the membership page; a non-numeric level string throws
            // NumberFormatException.
            level = Integer.parseInt(userInfo.getLevel());
            String headPic = TaoApplication.getDefaultSpString("headPic");
            ImageLoader.getInstance().displayImage(this, headPic, imgHead,R.mipmap.default_head,R.mipmap.default_head);
            tv_nickname.setText(userInfo.getNickname());
            // Upgrade mode: level 0 is charged 29 and level 1 is charged 188. Renewal mode:
            // tv_text is hidden, level 1 is charged 29 and level 2 is charged 188. For example,
            // renewing at level 1 shows "¥29" and the button reads "确认支付¥29".
            if (type.equals("sj")){
                if (level==0){
                    level_money=29;
                    iv_member_type.setImageResource(R.mipmap.level_1);
                    iv_huangguan.setImageResource(R.mipmap.anniuhuangjin1);
                    tv_text.setText("您已获得升级白金VIP资格");
                    tv_money.setText("¥"+level_money);
                    btn_topay.setText("确认支付¥"+level_money);
                }else if (level==1){
                    level_money=188;
                    iv_member_type.setImageResource(R.mipmap.level_2);
                    iv_huangguan.setImageResource(R.mipmap.anniuhuangjin2);
                    tv_text.setText("您已获得升级黑卡合伙资格");
                    tv_money.setText("¥"+level_money);
                    btn_topay.setText("确认支付¥"+level_money);
                }
            }else{
                tv_text.setVisibility(View.GONE);
                if (level==1){
                    level_money=29;
                    iv_member_type.setImageResource(R.mipmap.level_2);
                    iv_huangguan.setImageResource(R.mipmap.anniuhuangjin1);
                    tv_money.setText("¥"+level_money);
                    btn_topay.setText("确认支付¥"+level_money);
                }else if (level==2){
                    level_money=188;
                    iv_member_type.setImageResource(R.mipmap.level_2);
                    iv_huangguan.setImageResource(R.mipmap.anniuhuangjin1);
                    tv_money.setText("¥"+level_money);
                    btn_topay.setText("确认支付¥"+level_money);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topay:
                // With WeChat missing, the method returns before disabling the button or sending
                // any request.
                if (!checkWXInstalled()){ //没安装微信
                    ShowToast.show("您还没有安装微信,无法使用此功能");
                    return;
                }
                // Disabled before the request so repeated taps cannot start duplicate orders.
                // payForWX turns it back on only when the request fails or no URL comes back.
                btn_topay.setEnabled(false);
                // Upgrade mode sends 105 for level 0 and 106 for any other level. Renewal mode
                // sends 105 for level 1 and 106 for level 2, and sends no request for other
                // levels.
                if (type.equals("sj")){
                    if (level==0){ //支付白金升级
                        payForWX(105);
                    }else { //支付黑卡合伙
                        payForWX(106);
                    }
                }else {
                    if (level==1){
                        payForWX(105);
                    }else if (level==2){//合伙人续费
                        payForWX(106);
                    }
                }
                break;
        }
    }

    //去支付
    private void payForWX(int itemId){
        // Requests a WeChat H5 order for itemId. Only a non-empty code_url is loaded; a null msg
        // or empty URL enables the pay button again.
        HttpParams params=new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token",TaoApplication.getDefaultSpString("token"));
        // The fixed "os" value is sent with every request, including the result query.
        params.put("os","0");
        params.put("itemId",itemId);
        GenericNetWorkManager.get("v1/public/wx/h/pay", params, UpgradToPayActivity.this, new DialogCallback<BaseResponse<WxPayInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<WxPayInfo>> response) {
                mWxPayInfo = response.body().msg;
                if (mWxPayInfo != null && !TextUtils.isEmpty(mWxPayInfo.code_url)) {
                    web_view.loadUrl(mWxPayInfo.code_url);
                } else {
                    btn_topay.setEnabled(true);
                }
            }
            @Override
            public void onError(com.vellator.okgo.model.Response<BaseResponse<WxPayInfo>> response) {
                super.onError(response);
                btn_topay.setEnabled(true);
                // Every request failure shows the "成长值不足" toast, whatever the actual cause.
                UniversalToast.makeText(UpgradToPayActivity.this,"成长值不足", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //查询支付结果
    private void queryPayResult(String order_id){
        // Sends the order id and token to the same path that payForWX calls. A successful reply is
        // only logged.
        HttpParams params=new HttpParams();
        params.put("orderId", order_id);
        params.put("token",TaoApplication.getDefaultSpString("token"));
        params.put("os","0");
        GenericNetWorkManager.get("v1/public/wx/h/pay", params, UpgradToPayActivity.this, new DialogCallback<BaseResponse<String>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                OkLogger.e("------>"+String.valueOf(response.body()));
            }
            @Override
            public void onError(com.vellator.okgo.model.Response<BaseResponse<String>> response) {
                super.onError(response);
               ToastUtils.showShort("请求异常");
            }
        });
    }


    @SuppressWarnings("WeakerAccess")
    Handler mHandlerOwn = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
               queryPayResult(mWxPayInfo.order_id);
                mHandlerOwn.sendEmptyMessageDelayed(10, 5000);
            }
        }
    };


    /**
     * 检查微信是否安装
     * @return true 为已安装
     */
    public boolean checkWXInstalled() {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        // Asks the UMeng share SDK whether the WeChat client is installed on the device.
        return (umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN));
    }
}
