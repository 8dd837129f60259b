// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the SDK entry point. There is no load
// manager until init has run with an app id.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class KsAdSDK {
    private static volatile KsLoadManager loadManager;

    /** Sets the SDK up for the app id; false (and still no load manager) without one. */
    public static synchronized boolean init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.w(PlaceholderAd.TAG, "init without an app id");
            return false;
        }
        if (loadManager == null) {
            loadManager = new KsLoadManager();
        }
        Log.i(PlaceholderAd.TAG, "init appId=" + appId + " package=" + context.getPackageName());
        return true;
    }

    /** Null until init has succeeded. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
