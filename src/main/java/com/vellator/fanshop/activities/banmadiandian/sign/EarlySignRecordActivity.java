/*
 * Shows the user's morning-challenge history: a summary of coins paid in, coins won, days joined
 * and days succeeded, above a list of past records. onCreate sets up the RecyclerView with an
 * adapter over mRecordList and then makes the one request. The response appends its records into
 * that same list and notifies the adapter, while its score object fills the four summary views.
 */
package com.vellator.fanshop.activities.banmadiandian.sign;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.BaseNewActivity;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.banmadiandian.adapter.EarlySignRecordAdapter;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.EarlySignRecord;
import com.vellator.fanshop.views.CustomDividerItemDecoration;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class EarlySignRecordActivity extends BaseNewActivity {

    /**
     * Keeps the last response body; only onSuccess writes it.
     */
    private EarlySignRecord earlySignRecord;

    private TextView tvInput, tvIncome, tvJoin, tvSuc;

    private RecyclerView rlSignRecord;

    private EarlySignRecordAdapter signRecordAdapter;

    /**
     * The adapter holds this very list, so records added here show up after notifyDataSetChanged
     * without handing it a new list.
     */
    private List<EarlySignRecord.SignRecordBean> mRecordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_early_sign_record);

        initToolBar("我的战绩");

        View top_view = findViewById(R.id.top_view);

        ImmersionBar.with(this).titleBar(top_view).init();

        tvInput = findViewById(R.id.tv_input_golden);
        tvIncome = findViewById(R.id.tv_income_golden);
        tvJoin = findViewById(R.id.tv_join_days);
        tvSuc = findViewById(R.id.tv_suc_days);

        rlSignRecord = findViewById(R.id.rl_sign_record);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The divider is drawn between rows in the app's divider color.
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this,
                0, 1, getResources().getColor(R.color.divider));
        rlSignRecord.addItemDecoration(itemDecoration);
        rlSignRecord.setLayoutManager(manager);
        rlSignRecord.setItemAnimator(new DefaultItemAnimator());

        signRecordAdapter = new EarlySignRecordAdapter(this, mRecordList);
        rlSignRecord.setAdapter(signRecordAdapter);

        // The request runs once per creation. Because the list is only ever appended to, this
        // single call keeps rows from being duplicated.
        getMorningSign();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * An error shows the generic request-failed toast, and the list and summary keep their current
     * contents.
     */
    private void getMorningSign() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/public/activity/morning/score/list", params,
                this, new DialogCallback<BaseResponse<EarlySignRecord>>(this) {

                    @Override
                    public void onSuccess(Response<BaseResponse<EarlySignRecord>> response) {
                        if (response.body().msg != null) {
                            earlySignRecord = response.body().msg;
                            // A null or empty list leaves the adapter untouched, so no refresh is
                            // triggered.
                            if (earlySignRecord.getList() != null && earlySignRecord.getList().size() > 0) {
                                mRecordList.addAll(earlySignRecord.getList());
                                signRecordAdapter.notifyDataSetChanged();
                            }
                            // The summary is filled only when a score object is present; otherwise
                            // the four views keep their layout text.
                            if (earlySignRecord.getScore() != null) {
                                EarlySignRecord.ScoreBean scoreBean = earlySignRecord.getScore();
                                tvInput.setText(String.valueOf(scoreBean.getPayCoin()));
                                tvIncome.setText(String.valueOf(scoreBean.getAwardCoin()));
                                tvJoin.setText(String.valueOf(scoreBean.getJoinCount()));
                                tvSuc.setText(String.valueOf(scoreBean.getAwardCount()));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<EarlySignRecord>> response) {
                        super.onError(response);
                        ToastUtils.showShort("请求异常");
                    }
                });
    }

}
