/*
 * Builds the share sheet in onCreate from the stored texts and colour and docks it at the bottom
 * through BaseDialog.bottomWindow. The two channel icons are painted as coloured ovals made in
 * code. Both channel rows funnel into choose, which dismisses first and then passes a fixed type
 * number to the callback.
 */
package com.vellator.fanshop.views.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellator.fanshop.R;

/**
 * Share sheet from the bottom: a title, then WeChat chat and WeChat Moments, each with a caption
 * in the given colour (e.g. the reward for sharing there), and "取消". Choosing one closes the
 * sheet and calls back with 1 for WeChat, 2 for Moments.
 */
public class ShareDialog2 extends BaseDialog {

    /**
     * These constants are private, so callers must test for the literals 1 and 2 in onSubmit;
     * renumbering them changes what every caller receives.
     */
    private static final int TYPE_WEIXIN = 1;
    private static final int TYPE_WEIXIN_CIRCLE = 2;

    private final String mTitle;
    private final String mWeixinText;
    private final String mCircleText;
    /**
     * A packed ARGB colour, not a colour resource id, because it goes straight to setTextColor;
     * both captions share it.
     */
    private final int mTextColor;
    private final GotoLoginCallBack mCallBack;

    public ShareDialog2(Context context, String title, String weixinText, String circleText,
                        int textColor, GotoLoginCallBack callBack) {
        super(context);
        mTitle = title;
        mWeixinText = weixinText;
        mCircleText = circleText;
        mTextColor = textColor;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_dialog_share2);
        bottomWindow();

        ((TextView) findViewById(R.id.vw_share2_title)).setText(mTitle);
        TextView weixinText = (TextView) findViewById(R.id.vw_share2_weixin_text);
        TextView circleText = (TextView) findViewById(R.id.vw_share2_circle_text);
        weixinText.setText(mWeixinText);
        weixinText.setTextColor(mTextColor);
        circleText.setText(mCircleText);
        circleText.setTextColor(mTextColor);
        // Each icon gets its own new GradientDrawable filled with one fixed opaque colour.
        findViewById(R.id.vw_share2_weixin_icon).setBackground(round(0xFF09BB07));
        findViewById(R.id.vw_share2_circle_icon).setBackground(round(0xFF4CAF50));

        findViewById(R.id.vw_share2_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_WEIXIN);
            }
        });
        findViewById(R.id.vw_share2_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(TYPE_WEIXIN_CIRCLE);
            }
        });
        findViewById(R.id.vw_share2_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The oval follows the view's bounds, so a non-square icon view shows an ellipse rather than a
     * circle.
     */
    private GradientDrawable round(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Dismissing before the callback means a null callback still closes the sheet, and the handler
     * runs after the dismiss request.
     */
    private void choose(int type) {
        dismiss();
        if (mCallBack != null) {
            mCallBack.onSubmit(type);
        }
    }

    /**
     * 取消 and any other way of closing never call onSubmit, so callers get no notice that the user
     * backed out.
     */
    public interface GotoLoginCallBack {
        void onSubmit(int type);
    }
}
