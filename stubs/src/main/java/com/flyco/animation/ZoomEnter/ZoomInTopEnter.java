// Replaces ZoomEnter.ZoomInTopEnter of com.flyco.animation: the view grows from a small size while it
// drops in from above the screen.
package com.flyco.animation.ZoomEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomInTopEnter extends BaseAnimatorSet {

    public ZoomInTopEnter() {
        duration = 600;
    }

    @Override
    public void setAnimation(View view) {
        float fromY = -view.getContext().getResources().getDisplayMetrics().heightPixels / 2f;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", fromY, fromY / 3, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f));
    }
}
