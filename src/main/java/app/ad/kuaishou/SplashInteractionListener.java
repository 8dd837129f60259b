/*
 * Relays splash ad events to SplashAd's report helpers, using the wrapper's request id as the page
 * id. It keeps flags to mark repeated clicks and repeated show starts.
 */
package app.ad.kuaishou;

import logging.Logger;

public class SplashInteractionListener extends SplashAdListenerAdapter {
    public final SplashAd owner;
    public final SplashAdWrapper adWrapper;
    public boolean shown;
    public boolean clicked;

    public SplashInteractionListener(SplashAd owner,
                                     SplashAdWrapper adWrapper) {
        super();
        this.owner = owner;
        this.adWrapper = adWrapper;
    }

    @Override
    public void onAdClicked() {
        Logger.trace();
        // The first click reports repeat false, and later ones report true.
        SplashAd.notifyAdClick(owner, adWrapper, clicked, new String[]{adWrapper.requestId});
        clicked = true;
    }

    @Override
    public void onAdShowStart() {
        Logger.trace();
        // Show starts follow the same pattern, using the shown flag.
        SplashAd.reportAdShowStart(owner, adWrapper, shown, new String[]{adWrapper.requestId});
        shown = true;
    }

    @Override
    public void onAdShowEnd() {
        Logger.trace();
        SplashAd.notifyAdShowEnd(owner, adWrapper, adWrapper.requestId);
    }

    @Override
    public void onAdShowError(int code, String extra) {
        Logger.debug("onAdShowError code: " + code + ", message: " + extra);
        // Show errors go to reportShowError with the SDK's code and message.
        SplashAd.reportVideoPlayError(owner, adWrapper, code, extra, adWrapper.requestId);
    }

    @Override
    public void onSkippedAd() {
        Logger.trace();
        // A skip is reported as closed, the same as a normal show end.
        SplashAd.notifyAdSkipped(owner, adWrapper, adWrapper.requestId);
    }
}
