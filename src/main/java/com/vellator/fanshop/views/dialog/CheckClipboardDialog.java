/*
 * Builds a centred confirm dialog through BaseDialog.setConfirmContent, with the clipboard text as
 * its scrolling message and a 40dp side margin. The callback takes no argument, so the caller must
 * keep the text it passed in.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Offers to search for text found on the clipboard: "搜索" closes and calls back, "取消" only closes.
 */
public class CheckClipboardDialog extends BaseDialog {

    private final String mClipText;
    private final GotoLoginCallBack mCallBack;

    public CheckClipboardDialog(Context context, String clipText, GotoLoginCallBack callBack) {
        super(context);
        mClipText = clipText;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The left action is null, so 取消 only dismisses. A null clipText leaves the message blank,
        // but the dialog still shows.
        setConfirmContent("是否搜索以下内容？",
                mClipText,
                "取消", null,
                "搜索", new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onSubmit();
                        }
                    }
                });
        centerWindow(40);
    }

    public interface GotoLoginCallBack {
        void onSubmit();
    }
}
