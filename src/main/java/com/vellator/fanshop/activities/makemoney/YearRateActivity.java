/*
 * Explains the user's annualized rate: it shows the rate cached in the "mineInfo" object as text
 * and in MyYearRateView, and draws a five-axis polygon in GraphicsPolygonView from scores fetched
 * from the server. onCreate reads myRate first, then builds the views, then starts two requests:
 * one fills the inherited targetUrl, title and shareContent fields, the other supplies the polygon
 * data. One loading dialog opened in getShareData covers both requests. The buttons broadcast a
 * tab-change action and close, open the share panel, or start YaohongbaoActivity.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.common.ShareBaseActivity;
import com.vellator.fanshop.constant.Constants;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.LogUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.GraphicsPolygonView;
import com.vellator.fanshop.views.MyYearRateView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YearRateActivity extends ShareBaseActivity implements View.OnClickListener {

    private TextView mTvBuyGood;
    private TextView mTvShare;
    private TextView mTvWave;
    private TextView mTvInvitation;
    /**
     * Stays 0 unless mineInfo holds a non-empty yearRate; a non-numeric value makes
     * Float.parseFloat throw in onCreate.
     */
    float myRate;
    private String yearRate;
    private GraphicsPolygonView graphicsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearrate);

        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (null != userInfo && (!TextUtils.isEmpty(userInfo.getYearRate()))) {
            myRate = Float.parseFloat(userInfo.getYearRate());
        }
        initToolBar("了解年化利率");
        // initView must follow the myRate assignment because it copies myRate into the text view
        // and the rate view.
        initView();
        getShareData();
        getYearRateData();
    }

    private void initView() {
        TextView tv_myrate = (TextView) findViewById(R.id.tv_myrate);
        tv_myrate.setText(DecimalFormatUtil.getInstanse().b(myRate) + "%");
        MyYearRateView myYearRateView = (MyYearRateView) findViewById(R.id.MyYearRateView);
        myYearRateView.setYearRate(myRate);
        myYearRateView.setView();
        graphicsView = (GraphicsPolygonView) findViewById(R.id.graphics_view);

        mTvBuyGood = (TextView) findViewById(R.id.tv_buy_good);
        mTvShare = (TextView) findViewById(R.id.tv_share_app);
        mTvWave = (TextView) findViewById(R.id.tv_wave);
        mTvInvitation = (TextView) findViewById(R.id.tv_invitation);
        mTvBuyGood.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvWave.setOnClickListener(this);
        mTvInvitation.setOnClickListener(this);
    }

    /**
     * Returns "1" when myRate lies in the half-open range [start, end), else "0"; for example
     * myRate 3.5 with (3, 4) gives "1" and with (4, 5) gives "0".
     */
    private String getYearRateStatus(int start, int end) {
        if (myRate >= start && myRate < end) {
            return 1 + "";
        }
        return 0 + "";
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.tv_buy_good:
                // Broadcasts the tab-change action with no extras and closes this screen.
                sendBroadcast(new Intent("com.vellator.fanshop.action.CHANGE_TAB"));
                finish();
                break;
            case R.id.tv_share_app:
                // Initializes the Umeng SDK on each tap before building the share panel; the
                // callback forwards the chosen platform to doShare.
                UMConfigure.init(this, Constants.UM_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, Constants.UM_PUSH);
                initShare(new Callback() {
                    @Override
                    public void doAction(SHARE_MEDIA share_media) {
                        doShare(YearRateActivity.this, share_media);
                    }
                });
                iconResourceId = R.mipmap.ic_launcher;
                mShareAction.open();
                break;
            case R.id.tv_wave:
                Intent intent = new Intent(this, YaohongbaoActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void getShareData() {
        // Both requests start together. Each closes this dialog on every outcome.
        showLoadingDialog("正在加载");

        HashMap<String, String> params = new HashMap<>();
        HttpRequestUtil.get(this, "v1/public/userInvite/qr/url", params, new IApiCallback() {
            @Override
            public void onSuc(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                LogUtil.e(jsonObject.toString());

                // The link comes from the response, while the title and text are fixed strings.
                targetUrl = jsonObject.optString("link");
                title = "邀请你加入斑马点点！先领券，再购物，更划算";
                shareContent = "复制宝贝标题，在斑马点点搜索就可以领高额优惠券啦";

                closeLoadingDialog();
            }

            @Override
            public void onFail(int status, String err) {
                ShowToast.show(err);
                closeLoadingDialog();
            }

            @Override
            public void onError(Throwable ex) {
                closeLoadingDialog();
            }
        });
    }

    private void getYearRateData() {
        HashMap<String, String> params = new HashMap<>();
        HttpRequestUtil.get(this, "v1/users/mr/desc", params, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // Closes the shared dialog before parsing, so nothing thrown below can leave it
                // open.
                closeLoadingDialog();

                JSONObject jsonObject = (JSONObject) object;
                // Three parallel lists, one entry per axis in the same order: scaled value,
                // displayed text and label.
                final List<Float> point_value = new ArrayList<>();
                final List<String> original_value = new ArrayList<>();
                final List<String> point_name = new ArrayList<>();


                //好友邀请
                String invite = jsonObject.optString("invite");
                point_name.add("好友邀请");
                // Each axis maps a raw score to 0.3 + (score % 70) / 100, so non-negative scores
                // land in [0.3, 1.0) and an empty field gives 0.3. For example "85" gives 85 % 70
                // = 15, then 0.15, so 0.45; "70" wraps to 0.3. The shown text is the unscaled
                // score passed through DecimalFormatUtil's f, or "0.00" when empty. optString
                // returns "" for a missing key, so absent fields take the empty path, while
                // non-numeric text makes Float.valueOf throw.
                point_value.add(TextUtils.isEmpty(invite) ? 0.3f : (0.3f + (Float.valueOf(invite) % 70 / 100)));
                original_value.add(TextUtils.isEmpty(invite) ? "0.00" : DecimalFormatUtil.getInstanse().f(Double.valueOf(invite)));

                //购物行为
                String shopCount = jsonObject.optString("shopCount");
                point_name.add("购物行为");
                point_value.add(TextUtils.isEmpty(shopCount) ? 0.3f : (0.3f + (Float.valueOf(shopCount) % 70 / 100)));
                original_value.add(TextUtils.isEmpty(shopCount) ? "0.00" : DecimalFormatUtil.getInstanse().f(Double.valueOf(shopCount)));

                //使用频率
                String use = jsonObject.optString("use");
                point_name.add("使用频率");
                point_value.add(TextUtils.isEmpty(use) ? 0.3f : (0.3f + (Float.valueOf(use) % 70 / 100)));
                original_value.add(TextUtils.isEmpty(use) ? "0.00" : DecimalFormatUtil.getInstanse().f(Double.valueOf(use)));

                //消费能力
                String shopPoint = jsonObject.optString("shopPoint");
                point_name.add("消费能力");
                point_value.add(TextUtils.isEmpty(shopPoint) ? 0.3f : (0.3f + (Float.valueOf(shopPoint) % 70 / 100)));
                original_value.add(TextUtils.isEmpty(shopPoint) ? "0.00" : DecimalFormatUtil.getInstanse().f(Double.valueOf(shopPoint)));


                //分享频率
                String share = jsonObject.optString("share");
                point_name.add("分享频率");
                point_value.add(TextUtils.isEmpty(share) ? 0.3f : (0.3f + (Float.valueOf(share) % 70 / 100)));
                original_value.add(TextUtils.isEmpty(share) ? "0.00" : DecimalFormatUtil.getInstanse().f(Double.valueOf(share)));


                // Drawing is posted to the UI thread, and the null check skips it if the view was
                // not found in the layout.
                YearRateActivity.this.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (null != graphicsView) {
                                    graphicsView.setPointValue(point_value);
                                    graphicsView.setOriginalValue(original_value);
                                    graphicsView.setPointName(point_name);
                                    // The center text uses the raw float, so 3.5 shows as "3.5%",
                                    // unlike tv_myrate, which goes through DecimalFormatUtil's b.
                                    graphicsView.setCenterValue(myRate + "%");
                                    graphicsView.setCenterValue2("年化利率");
                                    graphicsView.draw();
                                }
                            }
                        }
                );

            }

            @Override
            public void onFail(int status, String err) {
                // On failure the polygon is never drawn; the server message is toasted and the
                // shared dialog closed.
                ShowToast.show(err);
                closeLoadingDialog();
            }

            @Override
            public void onError(Throwable ex) {
                closeLoadingDialog();
            }
        });
    }
}
