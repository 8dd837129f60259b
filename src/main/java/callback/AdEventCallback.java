package callback;

import model.AdInfo;

/**
 * Global sink for ad events, given to AdContext.init. Each event carries the ad type, the sid and
 * the platform in AdInfo.AdEvent.
 */
public interface AdEventCallback {
    void handleAdShow(AdInfo.AdEvent event, double ecpm);

    void handleVideoSkip(AdInfo.AdEvent event);

    void handleAdReady(AdInfo.AdEvent event);

    void handleAdDismiss(AdInfo.AdEvent event, double ecpm);

    void handleAdFinished(AdInfo.AdEvent event, boolean autoclose, int valueType);

    void handleAdFailed(AdInfo.AdEvent event, int statusCode, String reason);

    void handleAdInteraction(AdInfo.AdEvent event);

    void handleAdClick(AdInfo.AdEvent event);

    void handleVideoComplete(AdInfo.AdEvent event);

    void handleAdFailedWithMessage(AdInfo.AdEvent event, int code, String message);
}
