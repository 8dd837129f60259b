/*
 * Defines how ad lifecycle events are delivered to an AdListener. The events are reward,
 * completion, close, click, skip, error and show, and each carries the ad type, source id, sid and
 * an eventDot string map of extra values.
 */
package ads;

import ads.core.AdListener;

import model.AdInfo;

import java.util.Map;

public interface AdEventDispatcher {

    /**
     * @return whether this dispatcher reports ad events
     */
    boolean isEnabled();

    /**
     * eventDot may be null; the reporting implementation then uses empty strings and defaults for
     * every value it reads from the map.
     */
    void dispatchRewardedVideo(AdListener listener, String type, boolean isVideoExp, String mSourceID,
                               int scene, String sid, Map<String, String> eventDot);

    void dispatchVideoComplete(AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot);

    void dispatchAdClose(AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot);

    void dispatchAdClicked(AdListener listener, String type, String mSourceID, String sid, AdInfo adInfo, Map<String, String> eventDot);

    void dispatchVideoSkip(AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot);

    void dispatchAdError(AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot);

    void dispatchAdShow(AdListener listener, String type, String mSourceID, String sid, AdInfo adInfo, Map<String, String> eventDot);
}
