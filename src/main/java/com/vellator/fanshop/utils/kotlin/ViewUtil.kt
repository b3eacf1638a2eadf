package com.vellator.fanshop.utils.kotlin

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

/**
 * View placement.
 */
object ViewUtil {

    /**
     * Keeps a view that was moved by hand (View.layout) at its new place: it is anchored to the
     * parent's top-left corner (alignment rules or gravity that pin it elsewhere are dropped) with
     * left and top as its margins, so the next layout pass of the parent puts it there again
     * instead of back at its old place.
     */
    @JvmStatic
    fun setViewXY(view: View, left: Int, top: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        when (params) {
            is RelativeLayout.LayoutParams -> {
                // addRule(verb, 0) removes a rule (removeRule needs API 17)
                for (verb in intArrayOf(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM,
                        RelativeLayout.ALIGN_PARENT_END, RelativeLayout.ALIGN_PARENT_START,
                        RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP,
                        RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.CENTER_VERTICAL)) {
                    params.addRule(verb, 0)
                }
            }
            is FrameLayout.LayoutParams -> params.gravity = Gravity.TOP or Gravity.LEFT
        }
        params.leftMargin = left
        params.topMargin = top
        params.rightMargin = 0
        params.bottomMargin = 0
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            params.marginStart = left
            params.marginEnd = 0
        }
        view.layoutParams = params
    }
}
