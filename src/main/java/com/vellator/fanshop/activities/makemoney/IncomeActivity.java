/*
 * Shows the user's income figures. onCreate binds four TextViews and fires one GET request, whose
 * three numbers are stored in fields and then written out by setData. The total is not taken from
 * the response: it comes from the UserInfo object cached in TaoApplication under "mineInfo".
 * Tapping the total row opens IncomeDetailActivity with pagerIndex 1.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.ShowToast;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 今日收益
 */
public class IncomeActivity extends BaseActivity {

    TextView txt_todayIncome, txt_tomorrowIncome, txt_yestodayIncome, txt_totalIncome;
    /**
     * Filled from the point, yesterday_point and mom_point keys. optDouble gives NaN for a missing
     * key, and that NaN is what gets passed on to the labels.
     */
    double todayIncome, tomorrowIncome, yestodayIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);


        initToolBar("今日收益");

        txt_todayIncome = (TextView) findViewById(R.id.txt_todayIncome);
        txt_tomorrowIncome = (TextView) findViewById(R.id.txt_tomorrowIncome);
        txt_yestodayIncome = (TextView) findViewById(R.id.txt_yestodayIncome);
        txt_totalIncome = (TextView) findViewById(R.id.txt_totalIncome);
        findViewById(R.id.llTotalIncome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IncomeActivity.this, IncomeDetailActivity.class);
                intent.putExtra("pagerIndex", 1);
                startActivity(intent);
            }
        });

        getMyIncomeData();
    }

    private void getMyIncomeData() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("os", "0");
        if (!TextUtils.isEmpty(TaoApplication.getDefaultSpString("token")))
            map.put("token", TaoApplication.getDefaultSpString("token"));

        HttpRequestUtil.get(this, "v1/task/point/my", map, new IApiCallback() {

            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // A null body leaves the labels as laid out. setData runs only after all three
                // fields are set.
                if (jsonObject != null) {

                    todayIncome = jsonObject.optDouble("point");
                    yestodayIncome = jsonObject.optDouble("yesterday_point");
                    tomorrowIncome = jsonObject.optDouble("mom_point");
                    setData();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                ShowToast.show("获取数据失败！");
            }
        });
    }

    private void setData() {
        txt_todayIncome.setText(DecimalFormatUtil.getInstanse().a(todayIncome));
        txt_yestodayIncome.setText(DecimalFormatUtil.getInstanse().a(yestodayIncome));
        // Only the tomorrow value gets the 预估可收入 prefix, placed in front of the string returned by
        // a.
        txt_tomorrowIncome.setText("预估可收入" + DecimalFormatUtil.getInstanse().a(tomorrowIncome));

        // setData needs mineInfo to have been cached before this callback, and the cast expects
        // the stored object to be a UserInfo.
        UserInfo info = (UserInfo) TaoApplication.getObject("mineInfo");
        txt_totalIncome.setText(DecimalFormatUtil.getInstanse().a(info.getAllCount()));
    }
}
