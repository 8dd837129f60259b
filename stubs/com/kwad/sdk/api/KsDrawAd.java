// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded draw (vertical video) ad (placeholder view).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd extends PlaceholderAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayEnd();
    }

    private AdInteractionListener listener;

    KsDrawAd(KsScene scene) {
        super(scene.posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The draw view; once on screen it reports show, play start and play end in that order. */
    public View getDrawView(Context context) {
        View view = newView(context, "Draw ad " + posId, () -> {
            if (listener != null) listener.onAdClicked();
        });
        whenShown(view,
                () -> {
                    if (listener != null) listener.onAdShow();
                },
                () -> {
                    if (listener != null) listener.onVideoPlayStart();
                },
                () -> {
                    if (listener != null) listener.onVideoPlayEnd();
                });
        return view;
    }
}
