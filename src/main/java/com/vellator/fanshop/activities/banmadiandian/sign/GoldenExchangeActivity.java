/*
 * Shows the user's gold balance and its rough yuan value, lets the user pick one of four fixed
 * exchange tiers in a two-column grid, and sends the chosen tier's yuan amount to the exchange
 * endpoint. The tier list mJinBiInfo is shared with GoldenExchangeAdapter, which holds the
 * selected index. The exchange button and the success path both use that index to look up a tier
 * in the list. On success the local goldenCount is reduced, both labels are redrawn through
 * goldenSub and a close event is posted on EventBus. The header button opens
 * GoldenExchangeRecordActivity.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.utils.DisplayUtil;
import com.vellator.fanshop.views.RoundImageView;
import com.vellator.fanshop.views.SpacesItemDecoration;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.vellator.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币兑换页面
 */
public class GoldenExchangeActivity extends BaseActivity {
    /**
     * Holds the four tiers added in onCreate, in grid order, so an index from the adapter's
     * selected position maps straight to a tier here.
     */
    private List<GoldenExchange> mJinBiInfo = new ArrayList<>();
    private GoldenExchangeAdapter mJinbiAdapter;
    private RecyclerView mRecyclerView;
    View errorView;

    private RoundImageView roundImageView;
    private TextView tvGolden;
    private TextView tv_money;
    /**
     * Balance read from the launching Intent's goldenCount extra, 0 when absent. It is lowered
     * locally after each successful exchange rather than fetched again.
     */
    private int goldenCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_exchange);
        EventBus.getDefault().register(this);
        initToolBar("金币兑换");
        text_other.setVisibility(View.VISIBLE);
        text_other.setText("兑换记录");
        goldenCount = getIntent().getIntExtra("goldenCount", 0);
        initView();
        // The tiers are fixed gold-to-yuan pairs: 3000 to 1, 15000 to 5, 88888 to 30 and 138888 to
        // 50. Their add order below decides their grid position.
        GoldenExchange goldenExchange = new GoldenExchange();
        goldenExchange.setGolden(3000);
        goldenExchange.setMoney(1);
        goldenExchange.setIsSelected(0);
        GoldenExchange goldenExchange1 = new GoldenExchange();
        goldenExchange1.setGolden(15000);
        goldenExchange1.setMoney(5);
        goldenExchange1.setIsSelected(0);

        GoldenExchange goldenExchange2 = new GoldenExchange();
        goldenExchange2.setGolden(88888);
        goldenExchange2.setMoney(30);
        goldenExchange2.setIsSelected(0);


        GoldenExchange goldenExchange3 = new GoldenExchange();
        goldenExchange3.setGolden(138888);
        goldenExchange3.setMoney(50);
        goldenExchange3.setIsSelected(0);


        mJinBiInfo.add(goldenExchange);
        mJinBiInfo.add(goldenExchange1);
        mJinBiInfo.add(goldenExchange2);
        mJinBiInfo.add(goldenExchange3);
        roundImageView = (RoundImageView) findViewById(R.id.rlv_head);
        tvGolden = (TextView) findViewById(R.id.tv_golden_count);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tvGolden.setText(goldenCount + "");
        // The estimate uses the first tier's rate of 3000 gold per yuan, cut by goldenSub. For
        // example, 10000 gold gives 3.3333333333333335, shown as 约3.333元.
        tv_money.setText("约" + goldenSub((goldenCount * 1.0) / (3000) + "") + "元");
        String headUrl = TaoApplication.getDefaultSpString("headPic");
        // Loads the avatar from the URL saved under headPic, passing default_head for both
        // fallback image slots.
        ImageLoader.getInstance().displayImage(this, headUrl, roundImageView, R.mipmap.default_head, R.mipmap.default_head);
        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the money of whichever tier the adapter has selected. The index is 0 until
                // the user taps, so an untouched page exchanges the 3000-gold tier.
                doExchangeGolden(mJinBiInfo.get(mJinbiAdapter.getmSelectedPos()).getMoney() + "");
            }
        });
        text_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GoldenExchangeActivity.this, GoldenExchangeRecordActivity.class));
            }
        });
    }

    /**
     * Receives MessageEvent on the main thread, including the closeFanPaiDialog event this
     * activity posts itself. The body does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        SpacesItemDecoration decoration = new SpacesItemDecoration(2, DisplayUtil.dp2px(15), false);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mJinbiAdapter = new GoldenExchangeAdapter(mJinBiInfo);
        mRecyclerView.setAdapter(mJinbiAdapter);
        errorView = getLayoutInflater().inflate(R.layout.error_sales_card, (ViewGroup) mRecyclerView.getParent(), false);
        mJinbiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // setmSelectedPos only stores the index, so the whole list is refreshed to move
                // the highlight to the tapped cell.
                mJinbiAdapter.setmSelectedPos(position);
                mJinbiAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * money is the tier's yuan value as text.
     */
    private void doExchangeGolden(final String money) {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("money", money);
        // Sends the user id and token from stored preferences together with the tier's money.
        GenericNetWorkManager.get(
                "v1/users/coin/exchange/money",
                params,
                this,
                new DialogCallback<BaseResponse>(GoldenExchangeActivity.this) {

                    @Override
                    public void onSuccess(Response<BaseResponse> response) {
                        OkLogger.e("------>" + response.body().msg);
                        // Status 0 is the failure branch here. msg is parsed as a JSON object and
                        // its errorMsg is shown, or a generic retry toast appears when errorMsg is
                        // missing or empty. A msg that fails to parse is only printed, with no
                        // toast.
                        if (response.body().status == 0) {
                            String msg = String.valueOf(response.body().msg);
                            JSONObject answer = null;
                            try {
                                answer = new JSONObject(msg);
                                String error = answer.optString("errorMsg");
                                if (TextUtils.isEmpty(error)) {
                                    ToastUtils.showShort("兑换异常请稍后重试");
                                } else {
                                    ToastUtils.showShort(error);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Any non-zero status posts closeFanPaiDialog before msg is checked,
                            // so the event goes out even when the failure toast below is shown.
                            EventBus.getDefault().post(new MessageEvent("closeFanPaiDialog"));
                            if (response.body().msg != null) {//兑换成功
                                // Remaining gold is goldenCount minus the tier's gold. For example,
                                // 20000 gold with the 5-yuan tier leaves 5000, shown as "约1.666元".
                                goldenCount -= mJinBiInfo.get(mJinbiAdapter.getmSelectedPos()).getGolden();
                                String golden = (goldenCount * 1.0 / 3000) + "";
                                tv_money.setText("约" + goldenSub(golden) + "元");
                                tvGolden.setText(goldenCount + "");

                                String successSignStr = String.valueOf(response.body().msg);
                                // The server's msg is shown as the success text.
                                ToastUtils.showShort(successSignStr);
                            } else {
                                ToastUtils.showShort("兑换失败请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse> response) {
                        super.onError(response);
                        ToastUtils.showShort("请求异常");
                    }
                });
    }


    /*去对小数点之后三位数如果超过保留三位，如果没有超过保留原字符串*/

    private String goldenSub(String den) {
        // Truncates rather than rounds. It splits at the first dot and keeps the integer part, the
        // dot and at most three fraction digits. For example, 1.6666666666666667 becomes 1.666,
        // while 0.0 stays 0.0 because its fraction has only one digit.
        int one = den.indexOf(".");
        String str = den.substring(one + 1);
        String str2 = den.substring(0, one + 1);

        String str1 = "";
        if (str.length() > 3) {
            str1 = str.substring(0, 3);
        } else {
            str1 = str;
        }

        return str2 + str1;
    }
}
