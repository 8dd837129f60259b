/*
 * Adapts AdEventCallback events to a NativeAdListener. Each handler unpacks the AdInfo.AdEvent
 * into source, ad id and event.info.placement, then calls the matching listener method. Price and
 * ecpm arguments are dropped, since the listener methods take none. The listener is fixed at
 * construction, and a null listener fails with NullPointerException on the first event.
 */
package ads.core;

import callback.AdEventCallback;
import model.AdInfo;

public final class NativeAdEventForwarder implements AdEventCallback {
    public final NativeAdListener listener;

    public NativeAdEventForwarder(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The price parameter is not passed on; handleAdDismiss drops its price in the same way.
     */
    @Override
    public void handleAdShow(AdInfo.AdEvent event, double price) {
        listener.onAdShow(event.source, event.adId,event.info.placement);
    }

    @Override
    public void handleAdReady(AdInfo.AdEvent event) {
        listener.onAdReady(event.source, event.adId,event.info.placement);
    }

    @Override
    public void handleAdDismiss(AdInfo.AdEvent event, double price) {
        listener.onAdDismissed(event.source,event.adId,event.info.placement);
    }

    @Override
    public void handleAdClick(AdInfo.AdEvent event) {
        listener.onAdClicked(event.source,event.adId,event.info.placement);
    }

    @Override
    public void handleVideoSkip(AdInfo.AdEvent event) {
        listener.onVideoSkip(event.source,event.adId,event.info.placement);
    }

    @Override
    public void handleAdFailed(AdInfo.AdEvent event, int code, String message) {
        listener.onAdFailed(event.source,event.adId,event.info.placement,code,message);
    }

    @Override
    public void handleAdInteraction(AdInfo.AdEvent event) {
        listener.onAdInteraction(event.source,event.adId,event.info.placement);
    }

    @Override
    public void handleVideoComplete(AdInfo.AdEvent event) {
        listener.onVideoComplete(event.source,event.adId,event.info.placement);
    }

    @Override
    public void handleAdFailedWithMessage(AdInfo.AdEvent event, int code, String message) {
        listener.onAdFailedWithMessage(event.source,event.adId,event.info.placement,code,message);
    }

    /**
     * autoclose and valueType pass through unchanged as autoClose and finishResult.
     */
    @Override
    public void handleAdFinished(AdInfo.AdEvent event, boolean autoclose, int valueType) {
        listener.onAdFinished(event.source,event.adId,event.info.placement,autoclose,valueType);
    }
}
