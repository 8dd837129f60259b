/*
 * Adapts a loaded Kuaishou reward video to KsAdWrapper's bidding calls. eCPM is read from the SDK
 * ad, a win sets the bid narrowed to int, and a loss reports the winning eCPM in an
 * exposure-failed reason.
 */
package app.ad.kuaishou;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * Wrapper of a loaded Kuaishou reward video.
 */
public class RewardAdWrapper extends KsAdWrapper<KsRewardVideoAd> {

    public RewardAdWrapper(KsRewardVideoAd ad) {
        super(ad);
    }

    @Override
    public double getEcpm() {
        return ad.getECPM();
    }

    @Override
    public void sendWinNotification(long channelEcpm, long bidEcpm) {
        ad.setBidEcpm((int) bidEcpm);
    }

    @Override
    public void sendLossNotification(int winEcpm, int channelEcpm, int level, String winInfo) {
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winEcpm;
        ad.reportAdExposureFailed(channelEcpm, reason);
    }
}
