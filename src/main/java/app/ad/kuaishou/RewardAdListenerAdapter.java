/*
 * Gives every reward-video interaction callback an empty body, so a listener can extend it and
 * override only the events it handles, such as reward verification or a play error.
 */
package app.ad.kuaishou;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * Kuaishou reward-video listener with empty callbacks; subclasses override what they need.
 */
public class RewardAdListenerAdapter implements KsRewardVideoAd.RewardAdInteractionListener {
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onPageDismiss() {
    }

    @Override
    public void onRewardVerify() {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
    }
}
