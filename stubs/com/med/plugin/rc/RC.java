// Stand-in for the RC ad-control plugin (com.med.plugin.rc.RC). The app registers a callback
// through d(...) and loads RC by class name as its ads.AdProvider. The stand-in has no word list
// to control ads with, so it enables itself and lets every ad load, be clicked and show.
package com.med.plugin.rc;

import android.content.Context;
import android.util.Log;

import ads.AdInstanceListener;
import ads.AdProvider;
import ads.core.SlotDescriptor;
import model.AdInfo;

public class RC implements AdProvider {
    private static RCCallback callback;

    public RC() {
    }

    /** Registers the app's callback; the plugin is enabled at once. */
    public static void d(RCCallback cb) {
        callback = cb;
        cb.onEnable();
    }

    @Override
    public void initialize(Context context) {
        Log.i("RC", "initialized, callback " + (callback != null ? "registered" : "not registered"));
    }

    @Override
    public AdInstanceListener createListener(String type, SlotDescriptor configure) {
        return new AdInstanceListener() {
            @Override
            public boolean isEnabled() {
                return callback != null;
            }

            @Override
            public void onLoad(AdInfo adInfo) {
            }

            @Override
            public boolean isClickable() {
                return true;
            }

            @Override
            public boolean canShow(AdInfo adInfo) {
                return true;
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
            }
        };
    }
}
