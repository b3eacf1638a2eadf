package com.vellator.fanshop.utils.kotlin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import java.util.WeakHashMap

/**
 * Animations of the floating button that the user can drag around a screen.
 */
object AnimationsUtil {

    private val running = WeakHashMap<View, Animator>()

    /**
     * Stops the view's running animation where it is (e.g. when the user grabs the button).
     */
    @JvmStatic
    fun cancleAnimation(view: View?) {
        if (view == null) return
        running.remove(view)?.cancel()
        view.clearAnimation()
        view.rotation = 0f
    }

    /**
     * Moves the view to the nearer side edge of the screen (screenWidth pixels wide), half of it
     * hidden beyond the edge, then keeps waggling it (a short shake every two seconds) until
     * cancleAnimation.
     */
    @JvmStatic
    fun moveBorderWithWaggleAfterHidden(view: View?, screenWidth: Int) {
        if (view == null) return
        cancleAnimation(view)
        val width = view.width
        val top = view.top
        val startLeft = view.left
        val endLeft = if (startLeft + width / 2 < screenWidth / 2) -width / 2 else screenWidth - width / 2

        val move = ValueAnimator.ofInt(startLeft, endLeft)
        move.duration = 300
        move.interpolator = DecelerateInterpolator()
        move.addUpdateListener { animation ->
            val left = animation.animatedValue as Int
            view.layout(left, top, left + width, top + view.height)
            ViewUtil.setViewXY(view, left, top)
        }

        view.pivotX = width / 2f
        view.pivotY = view.height / 2f
        // the first 40% of each 2 s round shakes, the rest rests
        val shake = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.08f, -15f),
                Keyframe.ofFloat(0.16f, 15f),
                Keyframe.ofFloat(0.24f, -10f),
                Keyframe.ofFloat(0.32f, 10f),
                Keyframe.ofFloat(0.4f, 0f),
                Keyframe.ofFloat(1f, 0f))
        val waggle = ObjectAnimator.ofPropertyValuesHolder(view, shake)
        waggle.duration = 2000
        waggle.repeatCount = ValueAnimator.INFINITE

        val set = AnimatorSet()
        set.playSequentially(move, waggle)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                view.rotation = 0f
            }
        })
        running[view] = set
        set.start()
    }
}
