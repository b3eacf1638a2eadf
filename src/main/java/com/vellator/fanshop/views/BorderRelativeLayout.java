package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout framed by a thin light-grey line, drawn over its children so a background
 * never hides it. Used for the entry rows and cells of the profile screens.
 */
public class BorderRelativeLayout extends RelativeLayout {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xFFEEEEEE);
        // One physical pixel at least, half a dp on dense screens.
        mBorderPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2f));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float half = mBorderPaint.getStrokeWidth() / 2f;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
    }
}
