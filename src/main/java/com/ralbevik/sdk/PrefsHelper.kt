package com.ralbevik.sdk

import util.SharedPrefs

object PrefsHelper {

    private val sp: SharedPrefs by lazy {
        SharedPrefs.getInstance(RewardSdkManager.getInstance().context)
    }

    fun getWithdrawAmount(): Long {
        return sp.getLong("k_withamt", 0)
    }

    fun getPassLevel(): Int {
        return sp.getInt("CURRENT_GAME_PASS_LEVEL", 0)
    }

    fun getActionCount(action: String): Int {
        return sp.getInt("k_dosomthct_" + action, 0)
    }

    fun setWithdrawAmount(amount: Long) {
        sp.putLong("k_withamt", amount)
    }

    fun setPassLevel(level: Int) {
        sp.putInt("CURRENT_GAME_PASS_LEVEL", level)
    }

    fun setActionCount(action: String, count: Int) {
        sp.putInt("k_dosomthct_" + action, count)
    }
}
