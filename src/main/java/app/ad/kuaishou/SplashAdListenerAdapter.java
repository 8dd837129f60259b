package app.ad.kuaishou;

import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Kuaishou splash listener with empty callbacks; subclasses override what they need.
 */
public class SplashAdListenerAdapter implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdShowStart() {
    }

    @Override
    public void onAdShowEnd() {
    }

    @Override
    public void onAdShowError(int code, String extra) {
    }

    @Override
    public void onSkippedAd() {
    }
}
