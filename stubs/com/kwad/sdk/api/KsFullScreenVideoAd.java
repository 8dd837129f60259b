// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded full-screen video (placeholder).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

/**
 * This stub lays a labelled view over the activity, ends it after a fixed second and never reports
 * play errors or skips, unlike the SDK, which plays the ad's real video.
 */
public class KsFullScreenVideoAd extends PlaceholderAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(KsScene scene) {
        super(scene.posId);
    }

    /** An ad plays once. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Starts now; after PLAY_MS reports end and close and takes the placeholder off. */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final FullScreenVideoAdInteractionListener l = listener;
        final View view = showOver(activity, "Full-screen video " + posId, config, () -> {
            if (l != null) l.onAdClicked();
        });
        postInOrder(() -> {
            if (l != null) l.onVideoPlayStart();
        });
        postInOrderAfter(PLAY_MS,
                () -> {
                    if (l != null) l.onVideoPlayEnd();
                },
                () -> {
                    remove(view);
                    if (l != null) l.onPageDismiss();
                });
    }
}
