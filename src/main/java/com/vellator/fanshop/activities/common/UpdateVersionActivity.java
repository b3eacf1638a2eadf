package com.vellator.fanshop.activities.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.vellator.fanshop.views.dialog.BaseDialog;

/**
 * The "new version" dialog: the version message, "立即更新" and "以后再说". The choice goes to the
 * SureCallback as a type: 1 update, 3 later, and 2 exit when the dialog is closed with the back
 * key. A touch outside doesn't close it.
 */
public class UpdateVersionActivity extends BaseDialog {

    private static final int TYPE_UPDATE = 1;
    private static final int TYPE_EXIT = 2;
    private static final int TYPE_LATER = 3;

    private final String mMessage;
    private final SureCallback mSureCallback;

    public UpdateVersionActivity(Context context, String message, SureCallback sureCallback) {
        super(context);
        mMessage = message;
        mSureCallback = sureCallback;
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                report(TYPE_EXIT);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfirmContent("发现新版本", mMessage,
                "以后再说", new Runnable() {
                    @Override
                    public void run() {
                        report(TYPE_LATER);
                    }
                },
                "立即更新", new Runnable() {
                    @Override
                    public void run() {
                        report(TYPE_UPDATE);
                    }
                });
        centerWindow(40);
    }

    private void report(int type) {
        if (mSureCallback != null) {
            mSureCallback.sure(type, null);
        }
    }
}
