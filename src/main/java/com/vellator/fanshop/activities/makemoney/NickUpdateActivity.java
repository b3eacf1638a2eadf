/*
 * Edits the nickname. The field is prefilled from the "nick" extra, and the toolbar's save link
 * sends the trimmed value. On success the new name is written to both stored nick keys and to the
 * cached mineInfo, ACTION_UPDATE_SAVE is broadcast, and the screen returns RESULT_OK with the name
 * as "nickName".
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vellator.fanshop.R;
import com.vellator.fanshop.TaoApplication;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.entities.UserInfo;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.ShowToast;

import java.util.HashMap;

/**
 * Edits the nickname (extra "nick"): saves it through v1/users/data/update (type 1) and hands it
 * back as "nickName".
 */
public class NickUpdateActivity extends BaseActivity {

    private EditText etNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_update);
        initToolBar("修改昵称");
        etNick = (EditText) findViewById(R.id.et_nick);
        String nick = getIntent().getStringExtra("nick");
        if (!TextUtils.isEmpty(nick)) {
            etNick.setText(nick);
            // Puts the cursor after the prefilled text.
            etNick.setSelection(etNick.length());
        }
        text_other.setText("保存");
        text_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Final so the callback stores exactly the value that was sent.
        final String nick = etNick.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ShowToast.show("请输入昵称");
            return;
        }
        // The save link stays disabled while the request runs so it can't be sent twice; only the
        // failure callbacks enable it again, because success finishes the screen.
        text_other.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("value", nick);
        map.put("os", "0");
        HttpRequestUtil.get(this, "v1/users/data/update", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                // Both keys get the same value; SetActivity falls back to "nick" when it is opened
                // without a nickname.
                TaoApplication.setSpString("nick", nick);
                TaoApplication.setSpString("nickname", nick);
                UserInfo userInfo = (UserInfo) TaoApplication.getObject("mineInfo");
                if (userInfo != null) {
                    userInfo.setNickname(nick);
                    TaoApplication.setObject("mineInfo", userInfo);
                }
                sendBroadcast(new Intent(TaoApplication.ACTION_UPDATE_SAVE));
                // SetActivity reads "nickName" from this result when the request code is
                // MineActivity.UPDATE_NICK.
                setResult(RESULT_OK, new Intent().putExtra("nickName", nick));
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                text_other.setEnabled(true);
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                text_other.setEnabled(true);
                ShowToast.show("网络连接存在问题");
            }
        });
    }
}
