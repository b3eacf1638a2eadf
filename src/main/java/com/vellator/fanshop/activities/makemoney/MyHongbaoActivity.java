/*
 * Lists the user's award red packets. onCreate wires mRows into YaoGBDetailAdapter and shows a
 * count of 0; getAwards then fetches the list, replaces mRows with one map per award and refreshes
 * the adapter and the count. The adapter holds this same list instance, so rows change by mutating
 * mRows, never by reassigning it.
 */
package com.vellator.fanshop.activities.makemoney;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.YaoGBDetailAdapter;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.DecimalFormatUtil;
import com.vellator.fanshop.utils.ShowToast;
import com.vellator.fanshop.utils.ToolDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rate red packets the user has won by shaking (v1/public/ad/award/list), one row each with
 * the ad's title, the date and the rate.
 */
public class MyHongbaoActivity extends BaseActivity {

    /**
     * Each row is a HashMap with "title", "date" and "point" keys, all strings already formatted
     * for display.
     */
    private final List<Object> mRows = new ArrayList<>();
    private YaoGBDetailAdapter mAdapter;
    private TextView tvCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hongbao);
        initToolBar("我的红包");
        tvCount = (TextView) findViewById(R.id.tv_hb_count);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_hb);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YaoGBDetailAdapter(mRows);
        recyclerView.setAdapter(mAdapter);
        showCount();
        getAwards();
    }

    private void showCount() {
        // Reflects mRows at call time, so it must run again after each change; e.g. 3 parsed
        // awards show 共3个红包.
        tvCount.setText("共" + mRows.size() + "个红包");
    }

    private void getAwards() {
        HttpRequestUtil.get(this, "v1/public/ad/award/list", new HashMap<String, String>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // Cleared even when the answer is not a JSONArray, so such an answer empties the
                // list and the count drops to 0.
                mRows.clear();
                if (object instanceof JSONArray) {
                    JSONArray array = (JSONArray) object;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject award = array.optJSONObject(i);
                        HashMap<String, String> row = new HashMap<>();
                        row.put("title", award.optString("title"));
                        row.put("date", ToolDate.getDate5(award.optLong("createDate")));
                        // A missing point defaults to 0 before formatting, and a percent sign is
                        // appended.
                        row.put("point", DecimalFormatUtil.getInstanse().c(award.optDouble("point", 0)) + "%");
                        mRows.add(row);
                    }
                }
                mAdapter.notifyDataSetChanged();
                showCount();
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the list and the count stay as they were.
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                ShowToast.show("网络连接存在问题");
            }
        });
    }
}
