package app.mirevel;

import android.util.Log;

import java.util.HashMap;

/**
 * Writes an SDK event with its parameters to the log (tag "AnalyticsReporter").
 */
public class AnalyticsReporter {

    public static void report(String event, HashMap<String, Object> params) {
        Log.i("AnalyticsReporter", event + " " + params);
    }
}
