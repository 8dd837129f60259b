package com.lorsalin.coin.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.window.ActivityTracker;

/**
 * The coin SDK's view of the current (last resumed) activity, as ActivityTracker keeps it.
 */
public class LifecycleProvider {

    /** Closes the current activity, e.g. an interstitial after its second click. */
    public static void finishCurrentActivity() {
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Report fields of the reward request: "page", the current activity's class name. */
    public static Map<String, String> buildReportData() {
        Map<String, String> data = new HashMap<>();
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity != null) {
            data.put("page", activity.getClass().getName());
        }
        return data;
    }
}
