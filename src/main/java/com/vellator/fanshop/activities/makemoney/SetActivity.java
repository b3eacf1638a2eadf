/*
 * Settings screen showing the avatar and the nickname, each taken from the intent extras with the
 * stored "headPic" and "nick" as fallbacks. The profile and nickname rows both open for a result
 * with request code MineActivity.UPDATE_NICK and pass the shown nickname. onActivityResult applies
 * a returned "nickName" and reloads the avatar, and leaving by back hands the current nickname to
 * the caller.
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

/**
 * Settings: avatar (extra "headerUrl") and nickname (extra "nickname"). The profile row opens
 * MineActivity, the nickname row NickUpdateActivity, both for MineActivity.UPDATE_NICK; the shown
 * nickname goes back to the caller as "nickName".
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgHead;
    private TextView tvNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initToolBar("设置");
        imgHead = (ImageView) findViewById(R.id.img_set_head);
        tvNick = (TextView) findViewById(R.id.tv_set_nick);
        String headerUrl = getIntent().getStringExtra("headerUrl");
        showHead(TextUtils.isEmpty(headerUrl) ? TaoApplication.getDefaultSpString("headPic") : headerUrl);
        String nick = getIntent().getStringExtra("nickname");
        tvNick.setText(TextUtils.isEmpty(nick) ? TaoApplication.getDefaultSpString("nick") : nick);
        findViewById(R.id.ll_set_profile).setOnClickListener(this);
        findViewById(R.id.ll_set_nick).setOnClickListener(this);
        findViewById(R.id.tv_set_about).setOnClickListener(this);
    }

    private void showHead(String url) {
        ImageLoader.getInstance().displayImage(this, url, imgHead, R.mipmap.default_head, R.mipmap.default_head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set_profile:
                startActivityForResult(new Intent(this, MineActivity.class)
                        .putExtra("nickName", tvNick.getText().toString()), MineActivity.UPDATE_NICK);
                break;
            case R.id.ll_set_nick:
                startActivityForResult(new Intent(this, NickUpdateActivity.class)
                        .putExtra("nick", tvNick.getText().toString()), MineActivity.UPDATE_NICK);
                break;
            case R.id.tv_set_about:
                AboutActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both targets share one request code, so this branch handles either; a result without a
        // non-empty nickName leaves the text as it is.
        if (requestCode == MineActivity.UPDATE_NICK && resultCode == RESULT_OK && data != null) {
            String nick = data.getStringExtra("nickName");
            if (!TextUtils.isEmpty(nick)) {
                tvNick.setText(nick);
            }
            // The profile screen may have uploaded a new avatar.
            showHead(TaoApplication.getDefaultSpString("headPic"));
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller always
        // gets RESULT_OK with the shown nickname, whether or not it changed.
        setResult(RESULT_OK, new Intent().putExtra("nickName", tvNick.getText().toString()));
        super.onBackPressed();
    }
}
