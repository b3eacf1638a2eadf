/*
 * Shows a non-cancelable bottom-style dialog that reports a cash amount, mPoint, with its button
 * styling and title chosen by mType. The amount is put into an HTML string resource, and the
 * parsed text goes through Tool.increaseFontSizeForPath with the same amount string. The share
 * button dismisses the dialog and then calls the ClickCallBack given to the constructor, while the
 * close icon only dismisses. As in SignInPowerDialog, show and dismiss skip the window call once
 * the hosting FragmentActivity is destroyed, and any payload is cleared on dismiss.
 */
package com.vellator.fanshop.views.kotlin

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Html
import android.text.SpannableString

import com.vellator.fanshop.R
import com.vellator.fanshop.utils.Tool

import kotlinx.android.synthetic.main.dialog_open_sign_in_red_packet.*

/**
 * 签到领取现金
 */

class SignInRedPacketDialog(private val mContext: Context, private val mPoint: Double, private val mType: Int, clickCallBack: ClickCallBack) : Dialog(mContext, R.style.MyDialogStyleBottom) {

    private var mClickCallBack: ClickCallBack? = null
    private var payload: Any? = null

    private var dialogWidth: Int = 0

    private val contentHeight = 110
    private val contentWidth = 100


    val lock = Any()

    init {
        mClickCallBack = clickCallBack

        setCancelable(false)
    }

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

    fun showPayload(paramObject: Any?) {
        if (paramObject != null) {
            setPayload(paramObject)
        }
        if (!isActivityDestroyed()) {
            super.show()
        }
    }

    override fun dismiss() {
        payload = null
        if (!isActivityDestroyed()) {
            super.dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_open_sign_in_red_packet)
        // If mType matches none of the three companion values, the layout keeps its own button
        // background and title text.
        if (mType == SIGNIN_RESULT_TYPE) {
            btnShare.setBackgroundResource(R.drawable.btn_bg_share_wechat_red_packet)
            title.text = "今天签到获得"
        } else if (mType == SIGNIN_SHARE_TYPE) {
            btnShare.setBackgroundResource(R.drawable.btn_bg_invite_red_packet)
            title.text = "恭喜领到红包"
        } else if (mType == SIGNIN_SHARE_RESULE) {
            btnShare.setBackgroundResource(R.drawable.shape_sign_share_btn_bg)
            btnShare.setTextColor(context.resources.getColor(R.color.color_C91F00))
            btnShare.textSize = 18f
            btnShare.text = "分享继续赚存款"
            title.text = "分享成功"

        }
        // The amount is inserted as mPoint.toString(), so 2.0 appears as "2.0". The same string is
        // passed below to pick out the text to resize.
        val awardContent = mContext.resources.getString(R.string.signInRedPacketDialogAward, mPoint.toString())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            award.text = Html.fromHtml(awardContent, Html.FROM_HTML_MODE_LEGACY)
        } else {
            award.text = Html.fromHtml(awardContent)
        }
        // The parsed text is wrapped in a SpannableString before it is handed to
        // Tool.increaseFontSizeForPath with a factor of 2.0f.
        val awardTitleSpannable = SpannableString(award.text)
        award.text = Tool.increaseFontSizeForPath(awardTitleSpannable, mPoint.toString(), 2.0f)
        btnShare.setOnClickListener {
            // dismiss runs before onSubmit, so the payload is already null by the time the
            // callback fires.
            dismiss()
            if (mClickCallBack != null) {
                mClickCallBack!!.onSubmit()
            }
        }
        imgClose.setOnClickListener({ dismiss() })
    }

    override fun show() {
        showPayload(null)
    }

    interface ClickCallBack {
        fun onSubmit()
    }

    // These values are compared against mType in onCreate to choose the button styling and title.
    companion object {
        /**
         * 签到结果
         */
        val SIGNIN_RESULT_TYPE = 0
        /**
         * 邀请好友
         */
        var SIGNIN_SHARE_TYPE = 1
        /**
         * 分享结果
         */
        var SIGNIN_SHARE_RESULE = 2
    }
}
