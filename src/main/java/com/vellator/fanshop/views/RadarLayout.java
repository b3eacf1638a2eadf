/*
 * Draws the waves in dispatchDraw before the children, so they sit behind them, and only while
 * mStarted is set. start() builds one looping ValueAnimator and stores its 0 to 1 progress in
 * mProgress, redrawing on each frame; drawWaves turns that single progress into count phases.
 * stop(), which also runs on detach, cancels and drops the animator and clears the progress, so
 * start() can run again afterwards.
 */
package com.vellator.fanshop.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout that sends out radar waves behind its children while started: count circles grow
 * from the edge of the largest child to the edge of the layout, evenly spaced in time, fading as
 * they grow. One wave takes duration ms to cross. With useRing the waves are outlines, otherwise
 * filled discs.
 */
public class RadarLayout extends FrameLayout {

    private int mCount = 4;
    private int mColor = Color.WHITE;
    private boolean mUseRing = true;
    private int mDuration = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;
    private boolean mStarted;

    public RadarLayout(Context context) {
        this(context, null);
    }

    public RadarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // The stroke width only matters for rings; filled discs ignore it.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCount(int count) {
        // At least one wave, which also keeps drawWaves from dividing the phase offset by zero.
        mCount = Math.max(1, count);
        invalidate();
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setUseRing(boolean useRing) {
        mUseRing = useRing;
        invalidate();
    }

    public void setDuration(int duration) {
        // At least 1 ms; an animator that is already running takes the new length at once.
        mDuration = Math.max(1, duration);
        if (mAnimator != null) {
            mAnimator.setDuration(mDuration);
        }
    }

    public void start() {
        // A second start() while running does nothing, so two animators are never stacked.
        if (mStarted) {
            return;
        }
        mStarted = true;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stop() {
        mStarted = false;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mStarted) {
            drawWaves(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void drawWaves(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Waves end at the edge of the shorter side.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float minRadius = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Waves start at half the larger side of the biggest visible child; GONE children
                // don't count, INVISIBLE ones do.
                minRadius = Math.max(minRadius, Math.max(child.getWidth(), child.getHeight()) / 2f);
            }
        }
        // Capped so that a child bigger than the layout doesn't make the waves run inwards.
        minRadius = Math.min(minRadius, maxRadius);
        mPaint.setStyle(mUseRing ? Paint.Style.STROKE : Paint.Style.FILL);
        int baseAlpha = Color.alpha(mColor);
        for (int i = 0; i < mCount; i++) {
            // Waves are offset by 1/count of a cycle; with count 4 and progress 0.9 the phases are
            // 0.9, 0.15, 0.4 and 0.65.
            float phase = (mProgress + (float) i / mCount) % 1f;
            float radius = minRadius + (maxRadius - minRadius) * phase;
            // The colour is set again for each wave because setAlpha overwrote the previous one's
            // alpha. Alpha falls linearly from the colour's own alpha to 0 as the phase nears 1.
            mPaint.setColor(mColor);
            mPaint.setAlpha((int) (baseAlpha * (1f - phase)));
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
