// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TalkingDataSDK). It records
// its setup to the log (tag "TalkingData") and, when asked, logs uncaught exceptions before the
// previous handler gets them.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataSDK {
    private static final String TAG = "TalkingData";
    private static boolean crashHandlerInstalled;
    private static boolean reportUncaughtExceptions;

    public static void init(Context context, String appId, String channel, String custom) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " custom=" + custom + " package=" + context.getPackageName());
    }

    public static synchronized void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
        if (enabled && !crashHandlerInstalled) {
            crashHandlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                if (reportUncaughtExceptions) {
                    Log.e(TAG, "uncaught exception in " + thread.getName(), error);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        }
    }
}
