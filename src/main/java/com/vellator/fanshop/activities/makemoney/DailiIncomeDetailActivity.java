/*
 * Shows an agent's earnings page. Three monthly figures come from the UserInfo object cached under
 * "mineInfo". Today's and yesterday's order counts and commissions come from a GET to
 * "v1/public/agent/profit", which runs again on each pull-to-refresh. Each figure goes to
 * CustomEvaluator with a start of zero and its target value. Tapping a label opens a SureDialog
 * that explains that figure, two links open the settlement and exchange-record screens, and a
 * banner shown only when "agent_url" and "agent_picture" are both stored opens that URL in
 * WebViewActivity.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.realya.imageloader.ImageLoader;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.activities.common.WebViewActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.CustomEvaluator;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.views.MyPtrRefresherHeadView;
import com.vellator.fanshop.views.MyScrollView;
import com.vellator.fanshop.views.dialog.SureDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Listens for its own clicks and scroll changes, so onClick dispatches every tappable view by id.
 */
public class DailiIncomeDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.ScrollViewListener {

    PtrClassicFrameLayout mPtrFrame;
    TextView textSettlementIncomeLastMonth;
    TextView textExpectIncomeThisMonth;
    TextView textExpectIncomeLastMonth;
    TextView textPayCountToday;
    TextView textExpectCommissionToday;
    TextView textPayCountYesterday;
    TextView textExpectCommissionYesterday;
    TextView textJumpJiesuan;
    TextView textJumpExchangeRec;
    MyScrollView scrollView;
    int scrollY = 0;
    ImageView ivAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daili_income);
        initToolBar("代理收益");
        // initView must run before getDailiData and setViewData because both write into the text
        // views it looks up; setView then wires the click handlers and pull-to-refresh.
        initView();
        getDailiData();
        setView();
        setViewData();
    }

    private void initView() {
        mPtrFrame = findViewById(R.id.ptr_layout);
        textSettlementIncomeLastMonth = findViewById(R.id.textSettlementIncomeLastMonth);
        textExpectIncomeThisMonth = findViewById(R.id.textExpectIncomeThisMonth);
        textExpectIncomeLastMonth = findViewById(R.id.textExpectIncomeLastMonth);
        textPayCountToday = findViewById(R.id.textPayCountToday);
        textExpectCommissionToday = findViewById(R.id.textExpectCommissionToday);
        textPayCountYesterday = findViewById(R.id.textPayCountYesterday);
        textExpectCommissionYesterday = findViewById(R.id.textExpectCommissionYesterday);
        textJumpJiesuan = findViewById(R.id.textJumpJiesuan);
        textJumpExchangeRec = findViewById(R.id.textJumpExchangeRec);
        scrollView = findViewById(R.id.myScrollView);
        ivAgent = findViewById(R.id.iv_agent);
        ivAgent.setOnClickListener(this);
        String agentUrl = TaoApplication.getDefaultSpString("agent_url");
        String agentPicture = TaoApplication.getDefaultSpString("agent_picture");
        // If either stored value is empty the banner is hidden, so it cannot be tapped without a
        // URL to open.
        if (!TextUtils.isEmpty(agentUrl) && !TextUtils.isEmpty(agentPicture)) {
            ivAgent.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this, agentPicture, ivAgent, R.mipmap.default_banner_img,R.mipmap.default_banner_img);
        } else {
            ivAgent.setVisibility(View.GONE);
        }
    }

    private void setView() {
        scrollView.setScrollViewListener(this);
        textJumpJiesuan.setOnClickListener(this);
        textJumpExchangeRec.setOnClickListener(this);
        findViewById(R.id.labelIncome).setOnClickListener(this);
        findViewById(R.id.labelExpectLastMonth).setOnClickListener(this);
        findViewById(R.id.labelExpectThisMonth).setOnClickListener(this);
        findViewById(R.id.labelTodayPayCount).setOnClickListener(this);
        findViewById(R.id.labelTodayExpectIncom).setOnClickListener(this);
        findViewById(R.id.labelYesterdayPayCount).setOnClickListener(this);
        findViewById(R.id.labelYesterdayIncome).setOnClickListener(this);
        setupPullToRefresh();
    }

    private void setupPullToRefresh() {
        MyPtrRefresherHeadView headerView = new MyPtrRefresherHeadView(this);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Refresh may start only when the scroll view is at its top, so a downward drag in
                // the middle of the content scrolls instead of refreshing.
                int getScrollY = scrollView.getScrollY();
                return getScrollY <= 0;
            }


            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The header closes after 500 ms and the fetch starts 100 ms later, at 600 ms, so
                // the indicator does not wait for the reply. Nothing is posted once the activity
                // is finishing.
                if (!isFinishing()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    }, 500);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDailiData();
                        }
                    }, 600);
                }
            }
        });
        // Drag resistance is 1.7, and a refresh needs a pull past 1.2 times the header height.
        // With pull-to-refresh mode off, it fires on release. Closing takes 200 and 500 ms, and
        // the header stays visible while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void setViewData() {
        // With no cached object the three monthly views keep their layout text; otherwise each
        // getter's value is cast to float and passed with 2 as the last argument.
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        if (userInfo != null) {
            CustomEvaluator.floatNumberTimer(textSettlementIncomeLastMonth, 0.00f,(float) userInfo.getSettlePoint(),2);
            CustomEvaluator.floatNumberTimer(textExpectIncomeThisMonth, 0.00f,(float) userInfo.getExpectPointThis(),2);
            CustomEvaluator.floatNumberTimer(textExpectIncomeLastMonth, 0.00f,(float) userInfo.getExpectPointLast(),2);
        }
    }

    private void getDailiData() {
        HttpRequestUtil.get(this, "v1/public/agent/profit", new HashMap<String, String>(), new IApiCallback() {
            @Override
            public void onSuc(Object data) {
                JSONObject obj = (JSONObject) data;

                // Each block runs only when its key is present, so a reply lacking "old" or "day"
                // leaves those views showing their previous values.
                if (obj.has("old")) {
                    int count = obj.optJSONObject("old").optInt("count");
                    // A missing count reads as 0, so a refresh shows 0 rather than the old figure.
                    if (count >= 0) {
                        CustomEvaluator.intNumberTimer(textPayCountYesterday,0, count);
                    }
                    float award = (float) obj.optJSONObject("old").optDouble("award");
                    // A missing award reads as NaN, which fails ">= 0", so an absent value leaves
                    // the view unchanged; zero is shown.
                    if (award >= 0) {
                        CustomEvaluator.floatNumberTimer(textExpectCommissionYesterday, 0.00f, award,2);
                    }
                }
                if (obj.has("day")) {
                    // Today's count and commission follow the same rules as yesterday's block
                    // above.
                    int count = obj.optJSONObject("day").optInt("count");
                    if (count >= 0) {
                        CustomEvaluator.intNumberTimer(textPayCountToday,0, count);
                    }
                    float award = (float) obj.optJSONObject("day").optDouble("award");
                    if (award >= 0) {
                        CustomEvaluator.floatNumberTimer(textExpectCommissionToday, 0.00f, award,2);
                    }
                }


            }

            @Override
            public void onFail(int code, String msg) {
                // A failure shows the server's message, while errors are dropped without feedback;
                // either way the previous figures remain on screen.
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is built for every click, but only the three navigation cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.labelYesterdayIncome:
                //昨日收益
                showRemindDialog("昨日预计佣金", "昨日创建的有效订单预估收益");
                break;
            case R.id.labelYesterdayPayCount:
                //昨日付款笔数
                showRemindDialog("昨日付款笔数", "昨日所有付款的订单数量，包含有效订单和失效订单");
                break;
            case R.id.labelTodayExpectIncom:
                //今日预计佣金
                showRemindDialog("今日预计佣金", "今日内创建的有效订单预估收益");
                break;
            case R.id.labelTodayPayCount:
                //今日付款笔数
                showRemindDialog("今日付款笔数", "今日所有付款的订单数量，包含有效订单和失效订单");
                break;
            case R.id.labelExpectThisMonth:
                //本月收益
                showRemindDialog("本月预估收入", "本月内创建的所有订单预估收益");
                break;
            case R.id.labelExpectLastMonth:
                //上月预估收益
                showRemindDialog("上月预估收入", "上月内创建的所有订单预估收益");
                break;
            case R.id.textJumpJiesuan:
                //跳转代理结算收益
                intent.setClass(this, DailiSettleDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.textJumpExchangeRec:
                //跳转兑换申请记录
                intent.setClass(this, ExchangeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.labelIncome:
                //结算收入
                showRemindDialog("结算收入", "上个月内确认收货的订单收益，每月25日结算后，将转入到余额中");
                break;
            case R.id.iv_agent:
                intent.setClass(this, WebViewActivity.class);
                // The URL is read again at tap time rather than kept from initView.
                intent.putExtra("webUrl",TaoApplication.getDefaultSpString("agent_url"));
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    public void showRemindDialog(String title, String msg) {
        // A new dialog with a "确定" button is built and shown on each tap.
        SureDialog sureDialog = new SureDialog(this, title, msg, "确定", null);
        sureDialog.show();
    }

    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
        // Keeps the latest vertical offset in scrollY, while the refresh check reads getScrollY
        // from the view itself.
        scrollY = y;
    }
}
