package com.vellator.fanshop.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * View animations.
 */
public class AnimationUtil {

    /**
     * Turns the view endlessly about its centre at an even speed, one full turn per duration ms,
     * starting after startOffset ms (e.g. the glow behind a treasure box). It keeps turning while
     * hidden and until the view's animation is cleared.
     */
    public static void startRotateAnimation(View view, long duration, long startOffset) {
        if (view == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setStartOffset(startOffset);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        view.startAnimation(rotate);
    }
}
