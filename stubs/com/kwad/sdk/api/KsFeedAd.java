// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded express feed ad (placeholder view).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends PlaceholderAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private AdInteractionListener listener;

    KsFeedAd(KsScene scene) {
        super(scene.posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The feed view; a tap reports a click, and the show is reported once it is on screen. */
    public View getFeedView(Context context) {
        View view = newView(context, "Feed ad " + posId, () -> {
            if (listener != null) listener.onAdClicked();
        });
        whenShown(view, () -> {
            if (listener != null) listener.onAdShow();
        });
        return view;
    }
}
