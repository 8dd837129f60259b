/*
 * Single-callback listener receiving balloon and coin values as strings.
 */
package com.ralbevik.sdk;

public interface BalloonBalanceListener {

    void onBalloonBalanceChanged(String balloons, String coins);
}
