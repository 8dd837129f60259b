// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): what its placeholder ads share. Each ad
// keeps the bid price the app sets, shows as a plain labelled view, and calls its listeners on
// the main Looper, one posted step per event; a full-screen video plays for PLAY_MS, then closes.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

abstract class PlaceholderAd {
    static final String TAG = "KsAdSDK";

    final long posId;
    private int bidEcpm;

    PlaceholderAd(long posId) {
        this.posId = posId;
    }

    /** The price the app bid for this ad, in cents; 0 until {@link #setBidEcpm} is called. */
    public int getECPM() {
        return bidEcpm;
    }

    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
    }

    public void reportAdExposureFailed(int reason, AdExposureFailedReason info) {
        Log.i(TAG, "exposure failed: posId=" + posId + " reason=" + reason + " winEcpm=" + (info == null ? 0 : info.winEcpm));
    }

    /** How long a placeholder video plays, from its start to its end (and close). */
    static final long PLAY_MS = 1000;

    /** Posts each step on the main Looper, in order. */
    static void postInOrder(Runnable... steps) {
        postInOrderAfter(0, steps);
    }

    /** Posts each step on the main Looper, in order, delayMs from now. */
    static void postInOrderAfter(long delayMs, Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            handler.postDelayed(step, delayMs);
        }
    }

    /** A plain grey view with a label; a tap on it runs onClick. */
    static View newView(Context context, String label, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    /** Runs the steps (posted, in order) now if the view is on screen, else once it gets there. */
    static void whenShown(View view, Runnable... steps) {
        if (view.isAttachedToWindow()) {
            postInOrder(steps);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                postInOrder(steps);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Lays a full-screen placeholder over the activity's content. */
    static View showOver(Activity activity, String label, KsVideoPlayConfig config, Runnable onClick) {
        if (config != null) {
            label += (config.landscape ? " (landscape" : " (portrait") + (config.soundEnabled ? ")" : ", muted)");
        }
        View view = newView(activity, label, onClick);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
