/*
 * Builds a centred one-button notice from strings fixed at construction, in its own layout rather
 * than the shared confirm panel, so there is no second button. onCreate hides each empty text view
 * so it takes no space, and it falls back to a default button label.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;

/**
 * Notice with one button: an optional title, an optional message and the button ("确定" when no
 * text is given). The button closes the dialog and then calls back, if there is a callback.
 */
public class SureDialog extends BaseDialog {

    private final String mTitle;
    private final String mMessage;
    private final String mButtonText;
    private final GotoLoginCallBack mCallBack;

    public SureDialog(Context context, String title, String message, String buttonText,
                      GotoLoginCallBack callBack) {
        super(context);
        mTitle = title;
        mMessage = message;
        mButtonText = buttonText;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_dialog_sure);
        centerWindow(40);
        TextView title = (TextView) findViewById(R.id.vw_sure_title);
        TextView message = (TextView) findViewById(R.id.vw_sure_message);
        TextView button = (TextView) findViewById(R.id.vw_sure_button);
        title.setText(mTitle);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view; with both
        // title and message empty, only the button is left.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        message.setText(mMessage);
        message.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        // Whitespace-only text is not empty, so passing " " gives a blank-looking button instead
        // of the default label.
        button.setText(TextUtils.isEmpty(mButtonText) ? "确定" : mButtonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs after dismiss; a null callback makes the button just close the
                // notice.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onSubmit();
                }
            }
        });
    }

    public interface GotoLoginCallBack {
        void onSubmit();
    }
}
