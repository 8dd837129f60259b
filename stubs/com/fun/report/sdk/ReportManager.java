// Stand-in for the report (analytics) SDK com.fun.report.sdk.ReportManager. It records every
// event to the log (tag "Report"), counts the game levels passed (kept in SharedPreferences), and
// answers ready once set up.
package com.fun.report.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

import report.ReportConfig;

public class ReportManager {
    private static final String TAG = "Report";
    private static final ReportManager INSTANCE = new ReportManager();

    public enum Currency {
        CNY
    }

    private ReportConfig config;
    private SharedPreferences prefs;
    private volatile boolean ready;
    private String userId = "";

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Sets the SDK up; when reporting is enabled it turns ready on the main Looper and tells the callback. */
    public void init(Application application, ReportConfig config) {
        this.config = config;
        prefs = application.getSharedPreferences("report_sdk", Context.MODE_PRIVATE);
        Log.i(TAG, "init app=" + config.appName + " device=" + config.deviceId + " enabled=" + config.enabled);
        if (!config.enabled) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (config.callback != null) {
                config.callback.onReady();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The user the following events belong to; "" when signed out. */
    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        Log.i(TAG, "user " + this.userId);
    }

    public void reportEvent(String name) {
        record(name, "");
    }

    public void reportEvent(String name, double value, Currency currency, Map<String, String> extra) {
        record(name, " value=" + value + " " + currency + (extra == null ? "" : " extra=" + extra));
    }

    /** The game reports a passed level; the count is kept across runs. */
    public void onLevelPassed() {
        if (prefs != null) {
            prefs.edit().putInt("level", getLevel() + 1).apply();
        }
        record("level_pass", " level=" + getLevel());
    }

    /** The number of game levels passed so far. */
    public int getLevel() {
        return prefs == null ? 0 : prefs.getInt("level", 0);
    }

    /** The app finished asking for its permissions, so device ids can be read now. */
    public void onPermissionsHandled() {
        record("permissions_handled", "");
    }

    /**
     * Whether the install was attributed to a paid (bought) campaign. Attribution is the report
     * server's verdict; the stand-in has no server, so no install is attributed.
     */
    public boolean isIbu() {
        return false;
    }

    private void record(String name, String details) {
        Log.i(TAG, "event " + name + details + " user=" + userId);
        if (config != null && config.callback != null) {
            config.callback.onEvent(name);
        }
    }
}
