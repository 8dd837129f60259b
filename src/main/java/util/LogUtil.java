package util;

import android.util.Log;

/**
 * Debug log switch and log lines of the app. Lines are written only while {@link #DEBUG} is on.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    /** Set by the Application at start; also passed on as the SDKs' debug flag. */
    public static boolean DEBUG = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
