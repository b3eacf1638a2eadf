/*
 * Shows the beginner's guide and the new-user red packet button. onCreate asks the server whether
 * the packet can be claimed, and only a canGet of 1 reveals the button with the amount. Clicking
 * it claims the packet, hides the button, adds the amount to the cached mineInfo savings,
 * broadcasts ACTION_UPDATE_SAVE and shows a confirmation dialog.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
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
import com.vellator.fanshop.views.dialog.SureDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Beginner's guide: how the app saves and earns, and the new-user red packet, offered while
 * v1/task/first/hb/check allows it and claimed through v1/task/first/hb.
 */
public class NewUserGuildActivity extends BaseActivity {

    /**
     * Made visible only by checkHb; getHb hides it after a successful claim.
     */
    private TextView btnHb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_guild);
        initToolBar("新手指引");
        btnHb = (TextView) findViewById(R.id.btn_new_user_hb);
        btnHb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHb();
            }
        });
        checkHb();
    }

    private void checkHb() {
        HttpRequestUtil.get(this, "v1/task/first/hb/check", new HashMap<String, String>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                // Any other canGet, or a missing one (optInt gives 0), leaves the button as the
                // layout has it.
                if (jsonObject.optInt("canGet") == 1) {
                    btnHb.setText("领取" + DecimalFormatUtil.getInstanse().b(jsonObject.optDouble("point", 0)) + "元新人红包");
                    btnHb.setVisibility(View.VISIBLE);
                }
            }

            // Check failures stay silent and change nothing.
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    private void getHb() {
        // Disabled before the request so repeated taps can't send a second claim; both failure
        // callbacks enable it again, while success hides it.
        btnHb.setEnabled(false);
        HttpRequestUtil.get(this, "v1/task/first/hb", new HashMap<String, String>(), new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                double point = ((JSONObject) object).optDouble("point", 0);
                btnHb.setVisibility(View.GONE);
                // With no cached profile nothing is updated or broadcast, but the dialog below
                // still shows.
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                if (userInfo != null) {
                    // The claimed point is added locally, e.g. 10 plus 2.5 gives 12.5, and the
                    // object is stored back before the broadcast.
                    userInfo.setFanliAvailable(userInfo.getFanliAvailable() + point);
                    TaoApplication.setObject("mineInfo", userInfo);
                    sendBroadcast(new Intent(TaoApplication.ACTION_UPDATE_SAVE));
                }
                new SureDialog(NewUserGuildActivity.this, "新人红包",
                        "恭喜获得" + DecimalFormatUtil.getInstanse().b(point) + "元存款", "好的", null).show();
            }

            @Override
            public void onFail(int code, String msg) {
                btnHb.setEnabled(true);
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                btnHb.setEnabled(true);
                ShowToast.show("网络连接存在问题");
            }
        });
    }
}
