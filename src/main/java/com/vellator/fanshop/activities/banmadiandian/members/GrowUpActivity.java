/*
 * Shows growth progress from a MemberInfo, taken from the intent or, when the intent has none,
 * fetched once with the stored user id and token. show picks the next level's threshold from the
 * cached user's level, then fills the progress bar, the hint text and the level rules. It reveals
 * the upgrade button only below level 2 and once the threshold is met.
 */
package com.vellator.fanshop.activities.banmadiandian.members;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.banmadiandian.callback.DialogCallback;
import com.vellator.fanshop.banmadiandian.convert.BaseResponse;
import com.vellator.fanshop.banmadiandian.fragment.MemberInfo;
import com.vellator.fanshop.banmadiandian.manager.GenericNetWorkManager;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.okgo.model.HttpParams;
import com.vellator.okgo.model.Response;

/**
 * Growth value of the member (extra "memberInfo", fetched from v1/user/growth/getGrowthValue when
 * the caller had none yet) against the next level: 白金VIP at vipValue for level 0, 黑卡合伙人 at
 * superVipValue for level 1. Once it is reached the upgrade opens the payment (type "sj").
 */
public class GrowUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrc_activity_grow_up);
        initToolBar("成长值");
        findViewById(R.id.tv_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is wired up front, but show decides whether it is visible.
                startActivity(new Intent(GrowUpActivity.this, UpgradToPayActivity.class).putExtra("type", "sj"));
            }
        });
        MemberInfo memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
        if (memberInfo != null) {
            show(memberInfo);
        } else {
            getGrowthValue();
        }
    }

    private void getGrowthValue() {
        HttpParams params = new HttpParams();
        params.put("userId", TaoApplication.getDefaultSpString("id"));
        params.put("token", TaoApplication.getDefaultSpString("token"));
        GenericNetWorkManager.get("v1/user/growth/getGrowthValue", params, this, new DialogCallback<BaseResponse<MemberInfo>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<MemberInfo>> response) {
                // A response without msg leaves the screen unfilled.
                if (response.body().msg != null) {
                    show(response.body().msg);
                }
            }
        });
    }

    private void show(MemberInfo memberInfo) {
        UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
        // A missing user or an empty level counts as level 0.
        int level = userInfo == null || TextUtils.isEmpty(userInfo.getLevel()) ? 0 : Integer.parseInt(userInfo.getLevel());
        // Level 0 targets vipValue and every other level targets superVipValue, including level 2
        // and above, where the bar is then filled to its max anyway.
        long target = level == 0 ? memberInfo.vipValue : memberInfo.superVipValue;
        String next = level == 0 ? "白金VIP" : "黑卡合伙人";
        boolean reached = memberInfo.growthValue >= target;

        ((TextView) findViewById(R.id.tv_growth)).setText(String.valueOf(memberInfo.growthValue));
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_growth);
        // The max is at least 1, so a zero threshold never gives the bar a max of 0.
        progressBar.setMax((int) Math.max(target, 1));
        // Progress is capped at the target, so growth 1500 against a target of 1000 shows as
        // 1000/1000.
        progressBar.setProgress((int) Math.min(memberInfo.growthValue, target));
        TextView tvNext = (TextView) findViewById(R.id.tv_next);
        if (level >= 2) {
            tvNext.setText("您已经是最高等级会员");
            progressBar.setProgress(progressBar.getMax());
        } else if (reached) {
            tvNext.setText("您已获得升级" + next + "资格");
        } else {
            // Example: at level 0, growth 300 against a vipValue of 1000 reads "距白金VIP还差700成长值".
            tvNext.setText("距" + next + "还差" + (target - memberInfo.growthValue) + "成长值");
        }
        ((TextView) findViewById(R.id.tv_levels)).setText("白金VIP：成长值达到" + memberInfo.vipValue
                + "\n黑卡合伙人：成长值达到" + memberInfo.superVipValue);
        findViewById(R.id.tv_upgrade).setVisibility(level < 2 && reached ? View.VISIBLE : View.GONE);
    }
}
