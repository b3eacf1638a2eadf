/*
 * Signs the user in through WEIXIN OAuth using the inherited doOauthVerify. A tap on the login row
 * shows a loading dialog and blocks further taps. 2.5 seconds later the row and dialog are
 * restored, whatever the OAuth outcome. When authorisation succeeds, authoriseSuc hands off to
 * registerByNet. onActivityResult finishes on request code 2. For request 1 with result 1, it
 * shows a login dialog and opens the main screen 0.7 seconds later.
 */
package com.vellator.fanshop.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellator.fanshop.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends AuthorizeActivity implements View.OnClickListener {

    LinearLayout layout_login_weixin;

    TextView tvPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        layout_login_weixin = (LinearLayout) findViewById(R.id.layout_login_weixin);
        layout_login_weixin.setOnClickListener(this);
    }

    @Override
    protected void authoriseSuc() {
        registerByNet();
    }


    private void wxLogin() {
        showLoadingDialog();
        layout_login_weixin.setClickable(false);
        doOauthVerify(SHARE_MEDIA.WEIXIN);
        setEnable();
    }


    private void setEnable() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guards the delayed callback; the dialog is closed only when the login row
                // reference is still set.
                if (layout_login_weixin != null) {
                    layout_login_weixin.setClickable(true);
                    closeLoadingDialog();
                }
            }
        }, 2500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_login_weixin:
                wxLogin();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                showLoadingDialog("正在为您登录");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        jumpToMain();
                    }
                }, 700);
            }
        } else if (requestCode == 2) {
            finish();
        }
    }
}
