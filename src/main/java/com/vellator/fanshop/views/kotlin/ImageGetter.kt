/*
 * Resolves each HTML image source name to a drawable resource, checking the app's package first
 * and then the platform's, and sizes it to its intrinsic bounds.
 */
package com.vellator.fanshop.views.kotlin

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html

import com.vellator.fanshop.TaoApplication

class ImageGetter : Html.ImageGetter {

    val context: Context

    init {
        context = TaoApplication.appContext

    }

    override fun getDrawable(source: String?): Drawable? {
        var id: Int
        id = context.resources.getIdentifier(source, "drawable", context.packageName)
        // A result of 0 means no drawable has that name.
        if (id == 0) {
            id = context.resources.getIdentifier(source, "drawable", "android")
        }
        return if (id == 0) {
            null
        } else {
            val d = context.resources.getDrawable(id)
            // Without bounds, the drawable would have no size to draw in.
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            d
        }
    }
}
