package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the latch when requestToken reports the token (empty when the request fails), or when
 * initTuring reports a failed init.
 */
public class TokenWaitTask implements Runnable {
    public final CountDownLatch latch;

    public TokenWaitTask(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        DeviceIdHelper.TokenCallback release = new DeviceIdHelper.TokenCallback() {
            @Override
            public void onToken(String token) {
                latch.countDown();
            }
        };
        // initTuring reports only a failed init (""); the token itself comes from requestToken.
        DeviceIdHelper.initTuring(release);
        DeviceIdHelper.requestToken(release);
    }
}
