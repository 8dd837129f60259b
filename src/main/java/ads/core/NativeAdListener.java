/*
 * Per-event callbacks for native ads, each naming the source, ad id and placement;
 * NativeAdEventForwarder calls them from AdEventCallback events.
 */
package ads.core;

public interface NativeAdListener {
    /**
     * When fed by NativeAdEventForwarder, receives the autoclose flag and value type of
     * handleAdFinished unchanged.
     */
    void onAdFinished(String source, String adId, String placement, boolean autoClose, int finishResult);
    
    void onAdFailed(String source, String adId, String placement, int code, String message);
    
    void onAdReady(String source, String adId, String placement);
    
    void onAdInteraction(String source, String adId, String placement);
    
    void onAdDismissed(String source, String adId, String placement);
    
    void onAdClicked(String source, String adId, String placement);
    
    void onAdShow(String source, String adId, String placement);
    
    void onVideoComplete(String source, String adId, String placement);
    
    void onVideoSkip(String source, String adId, String placement);
    
    void onAdFailedWithMessage(String source, String adId, String placement, int code, String message);
}
