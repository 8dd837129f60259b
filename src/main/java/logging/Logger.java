package logging;

import android.util.Log;

/**
 * Log lines of the ad and window code, under the tag "Logger".
 */
public class Logger {

    private static final String TAG = "Logger";

    /** Logs the calling method. */
    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement caller = stack.length > 3 ? stack[3] : stack[stack.length - 1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, "exception", t);
    }
}
