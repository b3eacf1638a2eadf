/*
 * Shows an earnings summary with two sources of figures. The current-month figures come from the
 * object cached in TaoApplication under "mineInfo". The next-month estimate is fetched from
 * "v1/userIncome/report/date". onCreate binds every view in initView first, then fills the current
 * month and finally starts the request, because both steps write into those bound views. A
 * pull-to-refresh only repeats the request, so the cached current-month values are not reloaded
 * until the screen is recreated. The "明细" text opens MingXiActivity, and onClick routes three
 * other ids.
 */
package com.vellator.fanshop.activities.banmadiandian.earningshistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.CommonWebViewActivity;
import com.vellator.fanshop.activities.banmadiandian.webview.IntentUtils;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

import xyz.bboylin.universialtoast.UniversalToast;

public class EarningsHistoryActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tv_todayIncome;//今日预估收益
    private TextView tv_totalIncome;//总有效收益
    private TextView tv_availabel;//待结算团队收益
    private TextView tv_money;//可提现
    private TextView tv_used;//提现中
    private TextView tv_never_expext;//参与提现总额
    private TextView tv_next_money;//下月预估总收益
    private TextView tv_next_used;//自购省赚收益
    private TextView tv_never_expext2;//分享赚收益
    private TextView tv_member_add;//新增会员
    private TextView tv_member_normal;//普通会员
    /**
     * Cached copy read from TaoApplication; it stays null when nothing is cached under "mineInfo".
     */
    private UserInfo userInfo;//首页信息
    /**
     * Spinner state must be cleared in both request callbacks, or it keeps spinning after a pull.
     */
    private SwipeRefreshLayout swipe_home_profile_refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings_record);
        initToolBar("收益记录");
        // text_other is not declared in this class; here it is turned into a "明细" entry that opens
        // the team earnings detail list.
        text_other = (TextView) findViewById(R.id.text_other);
        text_other.setText("明细");
        text_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(EarningsHistoryActivity.this, MingXiActivity.class);
                startActivity(mIntent);
            }
        });
        // Must run before setCurrentMonthViewData and getReportDate, which would otherwise call
        // setText on unbound fields.
        initView();
        mImmersionBar.
                statusBarColor("#FF151616").
                navigationBarColor(R.color.black).
                statusBarDarkFont(false).
                init();
        setCurrentMonthViewData();
        getReportDate();

    }

    private void initView() {
        swipe_home_profile_refresh_layout = (SwipeRefreshLayout)
                findViewById(R.id.swipe_home_profile_refresh_layout);
        // A pull gesture calls onRefresh, which only repeats getReportDate.
        swipe_home_profile_refresh_layout.setOnRefreshListener(this);
        tv_todayIncome = (TextView) findViewById(R.id.tv_todayIncome);
        tv_totalIncome = (TextView) findViewById(R.id.tv_totalIncome);
        tv_availabel = (TextView) findViewById(R.id.tv_availabel);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_never_expext = (TextView) findViewById(R.id.tv_never_expext);
        tv_next_money = (TextView) findViewById(R.id.tv_next_money);
        tv_next_used = (TextView) findViewById(R.id.tv_next_used);
        tv_never_expext2 = (TextView) findViewById(R.id.tv_never_expext2);
        tv_member_add = (TextView) findViewById(R.id.tv_member_add);
        tv_member_normal = (TextView) findViewById(R.id.tv_member_normal);
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_extract://立即提取
                gotoExtract();
                break;
            case R.id.tv_history_report://历史月报
                Intent mIntent = new Intent(this, HistoryReportActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_label://参与提现？
                IntentUtils.openActivity(EarningsHistoryActivity.this, CommonWebViewActivity.class, "webUrl", "http://sweb.shop.example/app/bmdd/My_bm_ios/WithdrawExp.html");
                break;
        }
    }

    //本月数据
    public void setCurrentMonthViewData() {
        // If nothing is cached, the cast yields null and every current-month view keeps its layout
        // text.
        userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {
            // Appending "" turns the getter's value into a String, so setText treats it as text
            // rather than as a resource id.
            tv_todayIncome.setText(userInfo.getCurrTotalPoint() + "");
            tv_totalIncome.setText(userInfo.getExpectPointThis() + "");
            tv_availabel.setText(userInfo.getExpextVipPoint() + "");
            tv_money.setText(userInfo.getAvailable() + "");
            tv_used.setText(userInfo.getUsed());
            tv_never_expext.setText(userInfo.getUnSettlePoint() + "");
        }
    }

    //下月预估
    private void setNextMonthReport(EarningsHistoryInfo mEarningsHistoryInfo) {
        if (mEarningsHistoryInfo != null) {
            // A double prints in Java's default form, so 12.5 shows "12.5" and 3 shows "3.0"; a
            // null inviteCount or normalCount shows "null".
            tv_next_money.setText(mEarningsHistoryInfo.totalPoint + "");
            tv_next_used.setText(mEarningsHistoryInfo.shopPoint + "");
            tv_never_expext2.setText(mEarningsHistoryInfo.vipPoint + "");
            tv_member_add.setText(mEarningsHistoryInfo.inviteCount + "");
            tv_member_normal.setText(mEarningsHistoryInfo.normalCount + "");
        }
    }

    //获取下月预估数据
    private void getReportDate() {
        HttpParams params = new HttpParams();
        // userId and token come from the default shared preferences and are sent as query
        // parameters with every request.
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/userIncome/report/date", params, this, new DialogCallback<BaseResponse<EarningsHistoryInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<EarningsHistoryInfo>> response) {
                // The payload sits in msg; a null msg leaves the five next-month views unchanged
                // because setNextMonthReport checks for null.
                setNextMonthReport(response.body().msg);
                swipe_home_profile_refresh_layout.setRefreshing(false);
            }

            @Override
            public void onError(Response<BaseResponse<EarningsHistoryInfo>> response) {
                // The base handler runs first, then the same message is shown twice, once through
                // ToastUtils and once as an error-style UniversalToast.
                super.onError(response);
                ToastUtils.showShort("请求异常");
                UniversalToast.makeText(EarningsHistoryActivity.this, "请求异常", Toast.LENGTH_SHORT).showError();
                swipe_home_profile_refresh_layout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        getReportDate();
    }
}
