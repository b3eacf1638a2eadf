package com.vellator.fanshop.activities.kotlin

import android.os.Bundle

import com.vellator.fanshop.R

import kotlinx.android.synthetic.main.activity_daily_sign_in.*

/**
 * The sign-in of the shake-for-red-packets page: the sign-in with red packets, plus the user's
 * power (extra INTENT:DAILY:SIGNIN:USER:POWER), raised by the power a sign-in gives.
 */
class DailySignInActivity : SignInRedPacketActivity() {

    private var power = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        power = intent.getStringExtra("INTENT:DAILY:SIGNIN:USER:POWER")?.toIntOrNull() ?: 0
        showPower()
    }

    override fun layoutId() = R.layout.activity_daily_sign_in

    override fun onPowerGot(power: Int) {
        this.power += power
        showPower()
    }

    private fun showPower() {
        tvPower.text = "当前体力 $power/100"
    }
}
