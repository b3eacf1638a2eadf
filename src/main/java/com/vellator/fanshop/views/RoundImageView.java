package com.vellator.fanshop.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (type 0, the default: heads and logos) or to a rectangle with
 * rounded corners (type 1, radius in dp, 10 by default). An optional border in dp is drawn along
 * the clip edge. The image itself is placed by the usual scale type.
 */
public class RoundImageView extends ImageView {

    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    private int mType = TYPE_CIRCLE;
    private float mBorderRadius;
    private float mBorderWidth;
    private int mBorderColor = 0xFFFFFFFF;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderRadius = dp(10);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * 0 circle, 1 rounded rectangle.
     */
    public void setType(int type) {
        mType = type == TYPE_ROUND ? TYPE_ROUND : TYPE_CIRCLE;
        invalidate();
    }

    /** Corner radius of type 1, in dp. */
    public void setBorderRadius(int radiusDp) {
        mBorderRadius = dp(radiusDp);
        invalidate();
    }

    /** Border thickness in dp; 0 draws none. */
    public void setBorderWidth(int widthDp) {
        mBorderWidth = dp(widthDp);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        if (mType == TYPE_CIRCLE) {
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            float inset = mBorderWidth / 2f;
            if (mType == TYPE_CIRCLE) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - inset, mBorderPaint);
            } else {
                mRect.set(inset, inset, w - inset, h - inset);
                float r = Math.max(0f, mBorderRadius - inset);
                canvas.drawRoundRect(mRect, r, r, mBorderPaint);
            }
        }
    }
}
