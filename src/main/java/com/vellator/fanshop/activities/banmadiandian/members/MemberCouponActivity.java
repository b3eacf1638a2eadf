/*
 * Adds one tab per category passed in, each tagged with its id, and loads the coupons of the
 * current id into a single RecyclerView. Switching tabs stores the new id and fetches again. Each
 * answer replaces the adapter, and an answer for an id that is no longer current is ignored.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.adapters.recyclerView.MemberCouponAdapter;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.LifeCouponsCategory;
import com.vellator.fanshop.entities.MemberCoupons;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

import java.util.List;

/**
 * Member life coupons: one tab per category of the extra "cateGory", the one with id "typeId"
 * selected; each tab lists its coupons from v1/public/coupon/list.
 */
public class MemberCouponActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private int mTypeId;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrc_activity_tab_list);
        initToolBar("会员优惠券");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Defaults to 0 when the extra is missing.
        mTypeId = getIntent().getIntExtra("typeId", 0);
        List<LifeCouponsCategory> categories = (List<LifeCouponsCategory>) getIntent().getSerializableExtra("cateGory");
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        if (categories != null) {
            for (LifeCouponsCategory category : categories) {
                // The tag holds the category id as an Integer, which onTabSelected casts back. The
                // tab whose id equals mTypeId is selected as it is added.
                tabs.addTab(tabs.newTab().setText(category.getCategoryName()).setTag(category.getId()), category.getId() == mTypeId);
            }
        }
        // The listener is added after the tabs, so the starting selection sends no request from
        // here; the call to getCoupons below loads the first list.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTypeId = (Integer) tab.getTag();
                getCoupons();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Loads the list for the starting mTypeId, even when no tab carries that id.
        getCoupons();
    }

    private void getCoupons() {
        // Captured for each request, so the callback can tell whether its tab is still the
        // selected one.
        final int typeId = mTypeId;
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        params.put("typeId", typeId);
        GenericNetWorkManager.get("v1/public/coupon/list", params, this, new DialogCallback<BaseResponse<List<MemberCoupons>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<List<MemberCoupons>>> response) {
                // A late answer for a tab that is no longer selected is dropped.
                if (typeId == mTypeId && response.body().msg != null) {
                    // A new adapter for each answer, so the list never mixes coupons of two
                    // categories.
                    mRecyclerView.setAdapter(new MemberCouponAdapter(MemberCouponActivity.this, response.body().msg, typeId));
                }
            }

            @Override
            public void onError(Response<BaseResponse<List<MemberCoupons>>> response) {
                super.onError(response);
                // Runs after the base error handling and shows the same toast for any failure.
                ToastUtils.showShort("请求异常");
            }
        });
    }
}
