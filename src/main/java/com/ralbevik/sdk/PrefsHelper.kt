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

    fun getActionCount(something: String): Int {
        return sp.getInt("k_dosomthct_" + something, 0)
    }

    fun setWithdrawAmount(l: Long) {
        sp.putLong("k_withamt", l)
    }

    fun setPassLevel(i: Int) {
        sp.putInt("CURRENT_GAME_PASS_LEVEL", i)
    }

    fun setActionCount(something: String, i: Int) {
        sp.putInt("k_dosomthct_" + something, i)
    }
}
