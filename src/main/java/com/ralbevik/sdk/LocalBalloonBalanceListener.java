/*
 * Single-callback listener receiving local balloon and coin values as strings.
 */
package com.ralbevik.sdk;

public interface LocalBalloonBalanceListener {

    void onLocalBalloonBalanceChanged(String localBalloons, String coins);
}
