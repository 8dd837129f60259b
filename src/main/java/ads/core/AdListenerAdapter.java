/*
 * Gives every AdListener method a default, so subclasses override only the events they need; all
 * bodies are empty except the video skip and completion ones.
 */
package ads.core;

public class AdListenerAdapter implements AdListener {
    @Override
    public void onAdShow(String source, String adId, String extra) {

    }

    @Override
    public void onAdClicked(String source, String adId, String extra) {

    }

    /**
     * Delegates to AdEventHelper, whose method body is empty, so the event has no effect unless a
     * subclass overrides this.
     */
    @Override
    public void onVideoSkip(String source, String adId, String placement) {
        AdEventHelper.notifyVideoSkip(this, source, adId, placement);
    }

    @Override
    public void onRewardedVideo(String source, String adId, String extra) {

    }

    @Override
    public void onAdError(String message) {

    }

    @Override
    public void onAdClose(String message) {

    }

    @Override
    public void onVideoComplete(String source, String adId, String placement) {
        AdEventHelper.notifyVideoComplete(this, source, adId, placement);
    }
}
