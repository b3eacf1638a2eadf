/*
 * Runs the daily sign-in and its red-packet rewards. onCreate loads the sign state, which places a
 * SignReadPackageFragment for the day count and calls signIn when today is not signed. signIn
 * refreshes that fragment, adds the cash to the cached balance and shows the reward dialog. When
 * power was given, it also reports the power to subclasses and shows the power dialog after the
 * reward dialog closes. Submitting a reward dialog calls shareWechat, which passes shareReward as
 * the callback of the thumbnail share. Subclasses swap the layout and react to power through the
 * two open hooks.
 */
package com.vellator.fanshop.activities.kotlin

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle

import com.umeng.socialize.bean.SHARE_MEDIA
import com.vellator.fanshop.R
import com.vellator.fanshop.TaoApplication
import com.vellator.fanshop.activities.common.ShareBaseActivity
import com.vellator.fanshop.entities.UserInfo
import com.vellator.fanshop.fragments.home.SignReadPackageFragment
import com.vellator.fanshop.httpUtil.HttpRequestUtil
import com.vellator.fanshop.httpUtil.IApiCallback
import com.vellator.fanshop.utils.ShowToast
import com.vellator.fanshop.utils.Tool
import com.vellator.fanshop.views.kotlin.SignInPowerDialog
import com.vellator.fanshop.views.kotlin.SignInRedPacketDialog

import org.json.JSONObject

/**
 * Daily sign-in with red packets around SignReadPackageFragment: reads the sign state
 * (v1/ad/hb/sign/index), signs today's in when it isn't (v1/ad/hb/sign: cash and power), and a
 * WeChat share earns another packet (v1/ad/hb/share).
 */
open class SignInRedPacketActivity : ShareBaseActivity() {

    /**
     * Set once the sign state arrives. signIn only runs after that, so its refresh normally finds
     * the fragment, and the null check skips it otherwise.
     */
    private var signFragment: SignReadPackageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // layoutId is called during onCreate, so an override must not rely on fields the subclass
        // sets later.
        setContentView(layoutId())
        initToolBar("签到红包")
        loadSignState()
    }

    protected open fun layoutId() = R.layout.activity_sign_in_red_packet

    /** Told of the power a sign-in gave. */
    protected open fun onPowerGot(power: Int) {}

    private fun loadSignState() {
        HttpRequestUtil.get(this, "v1/ad/hb/sign/index", HashMap(), object : ApiCallback() {
            override fun onSuc(data: Any?) {
                val json = data as JSONObject
                // Only signStauts 1 counts as signed; any other value, including a missing key,
                // makes signIn run.
                val signed = json.optInt("signStauts") == 1
                val fragment = SignReadPackageFragment.newInstance(json.optInt("signDay"), signed)
                signFragment = fragment
                // commitNowAllowingStateLoss places the fragment at once, even when the answer
                // arrives after state was saved, so signFragment is attached before signIn can
                // refresh it.
                supportFragmentManager.beginTransaction().replace(R.id.flSignContent, fragment).commitNowAllowingStateLoss()
                if (!signed) {
                    signIn()
                }
            }
        })
    }

    private fun signIn() {
        HttpRequestUtil.get(this, "v1/ad/hb/sign", HashMap(), object : ApiCallback() {
            override fun onSuc(data: Any?) {
                val json = data as JSONObject
                // A missing point reads as 0.0 and a missing power as 0, which skips the power
                // steps.
                val point = json.optDouble("point", 0.0)
                val power = json.optInt("power")
                signFragment?.refreshData(json.optInt("signDay"), true)
                addToBalance(point)
                val dialog = SignInRedPacketDialog(this@SignInRedPacketActivity, point,
                        SignInRedPacketDialog.SIGNIN_RESULT_TYPE, shareCallBack)
                // The power dialog waits for the reward dialog to be dismissed so the two don't
                // stack. For example, power 5 raises the subclass's count by 5 right away, and the
                // power dialog shows after the reward dialog closes.
                if (power > 0) {
                    onPowerGot(power)
                    dialog.setOnDismissListener { SignInPowerDialog(this@SignInRedPacketActivity, power).show() }
                }
                dialog.show()
            }
        })
    }

    /** Shares the red-packet invite link to WeChat; a share that goes through earns a packet. */
    fun shareWechat() {
        val link = TaoApplication.getDefaultSpString("shareHbUrl")
        // userId is joined with ? or &: a link without a query gets ?userId= and its id, while a
        // link that already has one gets &userId= instead.
        targetUrl = link + (if (link.contains("?")) "&" else "?") + "userId=" + TaoApplication.getDefaultSpString("id")
        this.title = TaoApplication.getDefaultSpString("shareTitle")
        shareContent = getRandomContent()
        // The launcher icon is saved as a picture for the share thumbnail. When saving gives null,
        // the plain share runs and no share reward is requested.
        val thumb = Tool.saveMyBitmap("signShare.png", "oneshop_pic",
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher), 100)
        if (thumb == null) {
            doShare(this, SHARE_MEDIA.WEIXIN)
        } else {
            doShare(this, thumb, SHARE_MEDIA.WEIXIN) { shareReward() }
        }
    }

    private fun shareReward() {
        val map = HashMap<String, String>()
        map["share"] = "WEIXIN"
        HttpRequestUtil.get(this, "v1/ad/hb/share", map, object : ApiCallback() {
            override fun onSuc(data: Any?) {
                val point = (data as JSONObject).optDouble("point", 0.0)
                addToBalance(point)
                SignInRedPacketDialog(this@SignInRedPacketActivity, point,
                        SignInRedPacketDialog.SIGNIN_SHARE_RESULE, shareCallBack).show()
            }
        })
    }

    /**
     * Both reward dialogs use this, so every packet's dialog offers another share.
     */
    private val shareCallBack = object : SignInRedPacketDialog.ClickCallBack {
        override fun onSubmit() {
            shareWechat()
        }
    }

    private fun addToBalance(point: Double) {
        // Without a cached mineInfo, nothing is added or broadcast. Otherwise the packet's cash is
        // added to fanliAvailable and saved back, and ACTION_UPDATE_SAVE tells receivers that the
        // saved info changed.
        val userInfo = TaoApplication.getObject("mineInfo") as UserInfo? ?: return
        userInfo.fanliAvailable = userInfo.fanliAvailable + point
        TaoApplication.setObject("mineInfo", userInfo)
        sendBroadcast(Intent(TaoApplication.ACTION_UPDATE_SAVE))
    }

    /**
     * Failures show the server's message and errors a network notice; each request overrides only
     * onSuc.
     */
    private abstract class ApiCallback : IApiCallback {
        override fun onFail(code: Int, msg: String?) {
            ShowToast.show(msg)
        }

        override fun onError(ex: Throwable?) {
            ShowToast.show("网络连接存在问题")
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SignInRedPacketActivity::class.java))
        }
    }
}
