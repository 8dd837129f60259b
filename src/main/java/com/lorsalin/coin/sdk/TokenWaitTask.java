package com.lorsalin.coin.sdk;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the latch when fetchToken reports a token through its callback.
 */
public class TokenWaitTask implements Runnable {
    public final CountDownLatch latch;

    public TokenWaitTask(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        DeviceIdHelper.fetchToken(new DeviceIdHelper.TokenCallback() {
            @Override
            public void onToken(String token) {
                latch.countDown();
            }
        });
    }
}
