// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded splash ad (placeholder view).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsSplashScreenAd extends PlaceholderAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onSkippedAd();
    }

    KsSplashScreenAd(KsScene scene) {
        super(scene.posId);
    }

    /** The splash view; once it is on screen it reports show start, then show end. */
    public View getView(Activity activity, SplashScreenAdInteractionListener listener) {
        View view = newView(activity, "Splash ad " + posId, listener::onAdClicked);
        whenShown(view, listener::onAdShowStart, listener::onAdShowEnd);
        return view;
    }
}
