package com.ralbevik.sdk;

/*
 * 余额变化监听器
 */

public interface BalanceListener {

    /**
     * Gets the balance as two longs; the next method gets it as strings.
     */
    void onBalanceChanged(long balance,long balloon);

    void onBalanceChangedRatio100(String apa, String moshu);
}
