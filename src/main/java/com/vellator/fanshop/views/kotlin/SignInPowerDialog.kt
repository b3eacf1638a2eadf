/*
 * Shows a non-cancelable bottom-style dialog with award text built from a formatted HTML string
 * resource and mPower. Both show and dismiss skip the window call when the hosting
 * FragmentActivity is already destroyed. An optional payload can be stored when showing and is
 * cleared on dismiss.
 */
package com.vellator.fanshop.views.kotlin

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Html

import com.vellator.fanshop.R

import kotlinx.android.synthetic.main.dialog_sign_in_power.*

class SignInPowerDialog(private val mContext: Context, power: Int) : Dialog(mContext, R.style.MyDialogStyleBottom) {

    private val mPower: Int
    private var mClickCallBack: ClickCallBack? = null
    private var payload: Any? = null

    private var dialogWidth: Int = 0

    private val contentHeight = 110
    private val contentWidth = 100


    val lock = Any()

    init {
        mPower = power

        setCancelable(false)
    }

    // Only a FragmentActivity context can count as destroyed, so any other context always returns
    // false.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun isActivityDestroyed(): Boolean {
        return mContext is FragmentActivity && (mContext as FragmentActivity).isDestroyed
    }

    fun setPayload(paramObject: Any) {
        synchronized(lock) { payload = paramObject }
    }

    fun getPayload(): Any? {
        return payload
    }

    // A null argument keeps whatever payload is already stored instead of clearing it.
    fun showPayload(paramObject: Any?) {
        if (paramObject != null) {
            setPayload(paramObject)
        }
        if (!isActivityDestroyed()) {
            super.show()
        }
    }

    override fun dismiss() {
        // The payload is cleared even when the activity is destroyed and the window is left
        // untouched.
        payload = null
        if (!isActivityDestroyed()) {
            super.dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_in_power)
        // mPower fills the string's format argument before the result is parsed as HTML.
        val awardTips = mContext.resources.getString(R.string.dialogSignInPowerGetAwardTips, mPower)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvAwardTips.text = Html.fromHtml(awardTips, Html.FROM_HTML_MODE_LEGACY)
        } else {
            tvAwardTips.text = Html.fromHtml(awardTips)
        }
        imgClose.setOnClickListener({ dismiss() })
    }

    // Routing the plain show through showPayload keeps the destroyed-activity check on every show.
    override fun show() {
        showPayload(null)
    }

    interface ClickCallBack {
        fun onSubmit()
    }
}
