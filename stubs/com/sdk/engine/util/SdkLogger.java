// Stand-in for the risk-control SDK's com.sdk.engine.util.SdkLogger: writes to android.util.Log.
package com.sdk.engine.util;

import android.util.Log;

public class SdkLogger {
    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(Throwable error) {
        Log.w("SdkLogger", error);
    }
}
