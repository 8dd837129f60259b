/*
 * Receives the risk-control engine's id result. It stores an accepted id in DeviceIdHelper.atId
 * and passes it, or "" when rejected, to the optional TokenCallback.
 */
package com.lorsalin.coin.sdk;

import android.util.Log;

import com.sdk.engine.AIDCallBack;

public class AidCallback implements AIDCallBack {
    public final DeviceIdHelper.TokenCallback callback;

    public AidCallback(DeviceIdHelper.TokenCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onFinish(String id, int code) {
        Log.e("#", "at getUUID onFinish " + id + " " + code);
        // Only codes 1 and 2 are accepted. Any other code leaves atId unchanged.
        if (code == 1 || code == 2) {
            DeviceIdHelper.atId = id;

            if (callback != null) callback.onToken(id);
        } else {
            if (callback != null) callback.onToken("");
        }
    }
}
