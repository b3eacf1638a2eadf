/*
 * Collects feedback text and an optional contact and posts them. Blank content stops at a toast,
 * and a successful post closes the screen; start is how other screens open it.
 */
package com.vellator.fanshop.activities.makemoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.vellator.fanshop.R;
import com.vellator.fanshop.activities.BaseActivity;
import com.vellator.fanshop.httpUtil.HttpRequestUtil;
import com.vellator.fanshop.httpUtil.IApiCallback;
import com.vellator.fanshop.utils.ShowToast;

import java.util.HashMap;

/**
 * Feedback form: the user's text and an optional contact go to v1/public/user/feed/add.
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Launches with no extras, so the form always starts empty.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrc_activity_feedback);
        initToolBar("意见反馈");
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read and trimmed at click time, so whitespace-only content
                // counts as empty and is rejected.
                String content = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ShowToast.show("请输入反馈内容");
                } else {
                    submit(content, ((EditText) findViewById(R.id.et_contact)).getText().toString().trim());
                }
            }
        });
    }

    private void submit(String content, String contact) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        // An empty contact is still sent, as an empty string.
        map.put("contact", contact);
        // Each of the three callbacks closes this dialog, so every outcome dismisses it.
        showLoadingDialog("正在提交");
        HttpRequestUtil.post(this, "v1/public/user/feed/add", map, new IApiCallback() {
            @Override
            public void onSuc(Object object) {
                closeLoadingDialog();
                ShowToast.show("感谢您的反馈");
                // Only success closes the form; on failure the typed text stays for another try.
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                closeLoadingDialog();
                ShowToast.show(msg);
            }

            @Override
            public void onError(Throwable ex) {
                closeLoadingDialog();
                ShowToast.show("网络连接存在问题");
            }
        });
    }
}
