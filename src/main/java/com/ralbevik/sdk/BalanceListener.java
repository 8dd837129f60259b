/*
 * Listener for balance changes, passed as longs or as strings.
 */
package com.ralbevik.sdk;

/*
 * 余额变化监听器
 */

public interface BalanceListener {

    void onBalanceChanged(long totalReward,long coins);

    void onBalanceChangedRatio100(String totalReward, String coins);
}
