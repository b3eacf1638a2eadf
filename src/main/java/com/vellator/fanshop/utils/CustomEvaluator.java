package com.vellator.fanshop.utils;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.vellator.fanshop.views.RoundProgressBar;

import java.util.Locale;

/**
 * Counts a number up (or down) from a start to an end value on screen: the text of a TextView or
 * the progress of a RoundProgressBar. The evaluator interpolates linearly between the two values;
 * the animation slows down towards the end, and the last frame shows the end value exactly.
 */
public class CustomEvaluator implements TypeEvaluator<Float> {

    private static final long DURATION = 1000;

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        return startValue + fraction * (endValue - startValue);
    }

    private static ValueAnimator animator(float start, float end, long duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new CustomEvaluator(), start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /** Whole numbers from start to end: "0", "1", … "end". */
    public static void intNumberTimer(final TextView textView, int start, int end) {
        count(textView, start, end, DURATION, "");
    }

    /** Whole numbers from start to end over duration ms, each shown with a trailing "+" ("23456+"). */
    public static void intNumberTimerWithPlus(final TextView textView, int start, int end, long duration) {
        count(textView, start, end, duration, "+");
    }

    private static void count(final TextView textView, int start, final int end, long duration, final String suffix) {
        if (textView == null) {
            return;
        }
        ValueAnimator animator = animator(start, end, duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                int shown = animation.getAnimatedFraction() >= 1f ? end : Math.round(value);
                textView.setText(shown + suffix);
            }
        });
        animator.start();
    }

    /** Decimal numbers from start to end, shown with the given number of decimals ("12.30" for 2). */
    public static void floatNumberTimer(final TextView textView, float start, final float end, final int decimals) {
        if (textView == null) {
            return;
        }
        ValueAnimator animator = animator(start, end, DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction() >= 1f ? end : (Float) animation.getAnimatedValue();
                textView.setText(String.format(Locale.US, "%." + decimals + "f", value));
            }
        });
        animator.start();
    }

    /** The progress of the gauge from start to end (kept within the gauge's maximum by the gauge). */
    public static void floatNumberTimer(final RoundProgressBar progressBar, float start, final float end) {
        if (progressBar == null) {
            return;
        }
        ValueAnimator animator = animator(start, end, DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction() >= 1f ? end : (Float) animation.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });
        animator.start();
    }
}
