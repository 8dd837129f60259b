/*
 * Base dispatcher that forwards each ad event straight to the matching AdListener callback and
 * ignores eventDot and the extra arguments. Subclasses supply isEnabled and add reporting by
 * calling super first.
 */
package ads;

import ads.core.AdListener;

import model.AdInfo;

import java.util.Map;

public abstract class DefaultAdDispatcher implements AdEventDispatcher {

    @Override
    public void dispatchRewardedVideo(
            AdListener listener,
            String type,
            boolean isVideoExp,
            String mSourceID,
            int scene,
            String sid, Map<String, String> eventDot) {
        // isVideoExp, scene and eventDot are dropped; a null listener throws NullPointerException
        // here and in every other dispatch method.
        listener.onRewardedVideo(type, mSourceID, sid);
    }

    @Override
    public void dispatchVideoComplete(
            AdListener listener,
            String type,
            String mSourceID,
            String sid, Map<String, String> eventDot) {
        listener.onVideoComplete(type, mSourceID, sid);
    }

    @Override
    public void dispatchAdClose(
            AdListener listener,
            String type,
            String mSourceID,
            String sid, Map<String, String> eventDot) {
        // Close, like error, passes only the type; source id and sid do not reach the listener.
        listener.onAdClose(type);
    }

    @Override
    public void dispatchAdClicked(
            AdListener listener,
            String type,
            String mSourceID,
            String sid,
            AdInfo adInfo, Map<String, String> eventDot) {
        // adInfo is not forwarded; only the click's type, source id and sid reach the listener.
        listener.onAdClicked(type, mSourceID, sid);
    }

    @Override
    public void dispatchVideoSkip(
            AdListener listener,
            String type,
            String mSourceID,
            String sid, Map<String, String> eventDot) {
        listener.onVideoSkip(type, mSourceID, sid);
    }

    @Override
    public void dispatchAdError(
            AdListener listener,
            String type,
            String mSourceID,
            String sid, Map<String, String> eventDot) {
        listener.onAdError(type);
    }

    @Override
    public void dispatchAdShow(
            AdListener listener,
            String type,
            String mSourceID,
            String sid,
            AdInfo adInfo, Map<String, String> eventDot) {
        listener.onAdShow(type, mSourceID, sid);
    }
}
