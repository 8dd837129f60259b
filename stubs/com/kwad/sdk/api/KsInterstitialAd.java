// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded interstitial (placeholder).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

/**
 * This stub lays a labelled view over the activity, closes it after a fixed second and never
 * reports play errors or skips, unlike the SDK, which plays the real ad.
 */
public class KsInterstitialAd extends PlaceholderAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onSkippedAd();
    }

    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        super(scene.posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows and starts now; after PLAY_MS reports end and close and takes the placeholder off. */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        final View view = showOver(activity, "Interstitial ad " + posId, config, () -> {
            if (l != null) l.onAdClicked();
        });
        postInOrder(
                () -> {
                    if (l != null) l.onAdShow();
                },
                () -> {
                    if (l != null) l.onVideoPlayStart();
                });
        postInOrderAfter(PLAY_MS,
                () -> {
                    if (l != null) l.onVideoPlayEnd();
                },
                () -> {
                    remove(view);
                    if (l != null) l.onAdClosed();
                },
                () -> {
                    if (l != null) l.onPageDismiss();
                });
    }
}
