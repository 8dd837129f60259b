/*
 * Bridges two callback styles. AdEventCallback events arrive at the final handle methods, which
 * unpack each AdInfo.AdEvent into source, ad id, placement and a price, then call an overridable
 * hook such as showAd or failAd whose base body is empty. Subclasses change behaviour only through
 * those hooks, because the handle methods are final. The NativeAdListener methods are final no-ops
 * apart from the video skip and completion ones, so events received through that interface never
 * reach the hooks.
 */
package ads.core;

import callback.AdEventCallback;
import model.AdInfo;

public class AdEventRelay  implements NativeAdListener, AdEventCallback {
    /**
     * Final and empty, so subclasses cannot react to this NativeAdListener event; the same holds
     * for every other final on-method below.
     */
    @Override
    public final void onAdFailed(String source, String adId, String placement, int code, String message) {

    }

    @Override
    public final void onAdReady(String source, String adId, String placement) {

    }

    @Override
    public final void onAdInteraction(String source, String adId, String placement) {

    }

    @Override
    public final void onAdShow(String source, String adId, String placement) {

    }

    @Override
    public final void onAdClicked(String source, String adId, String placement) {

    }

    @Override
    public void onVideoSkip(String source, String adId, String placement) {
        // NativeEventHelper.notifyVideoSkip has an empty body, so this call has no effect; unlike
        // the final on-methods, this one and onVideoComplete can be overridden.
        NativeEventHelper.notifyVideoSkip(this, source, adId, placement);
    }

    @Override
    public void onVideoComplete(String source, String adId, String placement) {
        NativeEventHelper.notifyVideoComplete(this, source, adId, placement);
    }


    @Override
    public final void onAdDismissed(String source, String adId, String placement) {
    }

    @Override
    public final void onAdFinished(String source, String adId, String placement, boolean autoClose, int finishResult) {

    }

    @Override
    public final void onAdFailedWithMessage(String source, String adId, String placement, int code, String message) {

    }

    /**
     * Passes the ecpm argument as the price instead of event.price; handleAdDismiss does the same,
     * while the other handlers pass event.price.
     */
    @Override
    public final void handleAdShow(AdInfo.AdEvent event, double ecpm) {
        showAd(event.source, event.adId, event.info.placement, ecpm);
    }

    @Override
    public final void handleVideoSkip(AdInfo.AdEvent event) {
        skipVideo(event.source, event.adId, event.info.placement, event.price);
    }

    @Override
    public final void handleAdReady(AdInfo.AdEvent event) {
        readyAd(event.source, event.adId, event.info.placement, event.price);
    }

    @Override
    public final void handleAdDismiss(AdInfo.AdEvent event, double ecpm) {
        dismissAd(event.source, event.adId, event.info.placement, ecpm);
    }

    /**
     * The only handler that also forwards event.info.extra, as the last argument of finishAd, next
     * to the autoclose flag and value type.
     */
    @Override
    public final void handleAdFinished(AdInfo.AdEvent event, boolean autoclose, int valueType) {
        finishAd(event.source, event.adId, event.info.placement, event.price, autoclose, valueType, event.info.extra);
    }

    @Override
    public final void handleAdFailed(AdInfo.AdEvent event, int statusCode, String reason) {
        failAd(event.source, event.adId, event.info.placement, event.price, statusCode, reason);
    }

    @Override
    public final void handleAdInteraction(AdInfo.AdEvent event) {
        interactAd(event.source, event.adId, event.info.placement, event.price);
    }

    @Override
    public final void handleAdClick(AdInfo.AdEvent event) {
        clickAd(event.source, event.adId, event.info.placement, event.price);
    }

    @Override
    public final void handleVideoComplete(AdInfo.AdEvent event) {
        completeVideo(event.source, event.adId, event.info.placement, event.price);
    }

    @Override
    public final void handleAdFailedWithMessage(AdInfo.AdEvent event, int code, String message) {
        failAdWithMessage(event.source,event.adId,event.info.placement,event.price,code,message);
    }

    /**
     * The hooks below receive the fields unpacked by the handle methods; a subclass overrides the
     * ones it needs, since each base body is empty.
     */
    public void showAd(String source, String adId, String placement, double ecpm) {
        // 基础实现留空，供子类覆盖
    }

    public void failAdWithMessage(String source, String adId, String placement, double price, int code, String message) {

    }

    public void clickAd(String source, String adId, String placement, double price) {
    }

    public void interactAd(String source, String adId, String placement, double price) {

    }
    public void readyAd(String source, String adId, String placement, double price) {

    }
    
    public void failAd(String source, String adId, String placement, double price, int code, String message) {

    }
    
    public void dismissAd(String source, String adId, String placement, double price) {
    }
    
    public void finishAd(String source, String adId, String placement, double price, boolean autoClose, int finishResult, String extra) {
    }
    
    public void completeVideo(String source, String adId, String placement, double price) {
    }
    
    public void skipVideo(String source, String adId, String placement, double price) {
    }

}
