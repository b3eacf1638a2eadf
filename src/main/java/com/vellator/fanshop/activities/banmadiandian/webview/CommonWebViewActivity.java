/*
 * Hosts a web page and offers a coupon lookup when the page being loaded looks like a product
 * detail page. Such a URL is remembered and shows a tip and a find button. With a stored login
 * token, the button posts the URL and token to the coupon endpoint, and the reply fills
 * oneKeyFindInfo. It also replaces the find button with a share button and a coupon or buy button.
 * Loading any new page hides the share and buy buttons again, so they only appear after a
 * successful lookup for the current product.
 */
package com.vellator.fanshop.activities.banmadiandian.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.AliSdkWebViewProxyActivity;
import com.vellator.fanshop.activities.common.GoodsShareActivity;
import com.vellator.fanshop.activities.login.LoginActivity;
import com.vellator.fanshop.banmadiandian.base.BaseWebActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.Tool;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import xyz.bboylin.universialtoast.UniversalToast;

public class CommonWebViewActivity extends BaseWebActivity {

    private String resultUrl;
    private String title;
    private Button btn_tofind;
    private View mTip;
    private Button tv_share;
    private Button tv_null;
    private OneKeyFindInfo oneKeyFindInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        showBackwardView(true);
        initView();
    }

    private void initView() {
        mTip = findViewById(R.id.tip);
        btn_tofind = (Button) findViewById(R.id.btn_tofind);
        btn_tofind.setOnClickListener(this);
        tv_share = (Button) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        tv_null = (Button) findViewById(R.id.tv_null);
        tv_null.setOnClickListener(this);

    }

    @Override
    public String setPageTitle() {
        // Reads the title extra, and falls back to an empty string when it is missing or empty.
        title = getIntent().getStringExtra("title");
        return !TextUtils.isEmpty(title) ? title : "";
    }

    @Override
    public String getUrl() {
        return getIntent() != null ? getIntent().getStringExtra("webUrl") : "";

    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent() {
        return (ViewGroup) findViewById(R.id.container);
    }



    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {

        // Matching is a plain substring test on detail-page markers or item id parameters.
        // resultUrl changes only on a match, so on a non-matching page it keeps the last product
        // URL while the button is hidden.
        if(url.contains("https://detail") || url.contains("itemId=") || url.contains("http://detail")|| url.contains("item_id=")|| url.contains("travel-detail")){
            resultUrl = url;
            mTip.setVisibility(View.VISIBLE);
            btn_tofind.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.GONE);
            tv_null.setVisibility(View.GONE);

        }else{
            mTip.setVisibility(View.GONE);
            btn_tofind.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
            tv_null.setVisibility(View.GONE);

        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        OkLogger.e("onPageFinished------->" + url);
        // Runs before the base class handles the finished page.
        clearAD(view);
        super.onPageFinished(view, url);


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_tofind:
                String deftoken = TaoApplication.getDefaultSpString("token");



                // Without a token the user is sent to login; the lookup only runs when a token
                // exists and a product URL was captured.
                if(TextUtils.isEmpty(deftoken)){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    if (!TextUtils.isEmpty(resultUrl)) {
                        gethy(resultUrl);
                    }

                }

                break;
            case R.id.tv_null:
                if(oneKeyFindInfo!=null){
                    String url = oneKeyFindInfo.url;
                    if(!TextUtils.isEmpty(url)){
                        // Checks whether the app with the given package is installed. If it is,
                        // the link opens through showCommPopup. If not, the link loads in the
                        // proxy web activity and an "action.addhistory" broadcast is sent.
                        boolean installTalBao = Tool.checkIsAppInstall(this.getApplicationContext(),"com.taobao.taobao");
                        if(installTalBao){
                            showCommPopup(url,"");
                        }else {
                            Intent intent = new Intent(this, AliSdkWebViewProxyActivity.class);
                            intent.putExtra("webUrl",url);
                            startActivity(intent);
                            Intent intent1 = new Intent("action.addhistory");
                            this.sendBroadcast(intent1);
                        }
                    }
                }
                break;
            case R.id.tv_share:
                // Passes the numeric fields as strings, and backPoint travels under the key
                // "commission".
                Intent intent = new Intent(this, GoodsShareActivity.class);
                intent.putExtra("srcPoint", oneKeyFindInfo.srcPoint + "");
                intent.putExtra("coupon", oneKeyFindInfo.coupon + "");
                intent.putExtra("payPoint", oneKeyFindInfo.payPoint + "");
                intent.putExtra("itemId", oneKeyFindInfo.itemId);
                intent.putExtra("commission", oneKeyFindInfo.backPoint+"");
                startActivity(intent);
                break;
            default:

                break;
        }

    }

    /**
     * Does nothing for a null result. Otherwise the share label shows the formatted backPoint. The
     * second button reads, for example, "领5元券" when coupon is 5 (after DecimalFormatUtil
     * formatting), and "立即购买" when coupon is 0 or less.
     */
    private void setViewData(OneKeyFindInfo mOneKeyFindInfo) {
        if(mOneKeyFindInfo!=null){
            btn_tofind.setVisibility(View.GONE);
            tv_share.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.VISIBLE);

            tv_share.setText("分享赚"+"¥"+ DecimalFormatUtil.getInstanse().c(mOneKeyFindInfo.backPoint));
            if(mOneKeyFindInfo.coupon>0){
                tv_null.setText("领"+DecimalFormatUtil.getInstanse().c(mOneKeyFindInfo.coupon)+"元券");
            }else {
                tv_null.setText("立即购买");
            }
        }


    }

    /**
     * Fetches the coupon data for the captured product URL through a DialogCallback. The reply's
     * msg is stored before setViewData uses it, because the share and buy clicks read the stored
     * copy. On failure an error toast is shown and the buttons stay as they were.
     */
    private void gethy(String url) {
        HttpParams params = new HttpParams();
        params.put("url", url);
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/shop/coupon/getHy", params, this, new DialogCallback<BaseResponse<OneKeyFindInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<OneKeyFindInfo>> response) {
                oneKeyFindInfo = response.body().msg;
                setViewData(response.body().msg);
            }

            @Override
            public void onError(Response<BaseResponse<OneKeyFindInfo>> response) {
                super.onError(response);
                UniversalToast.makeText(CommonWebViewActivity.this,"请求异常", Toast.LENGTH_SHORT).showError();

            }
        });
    }
}
