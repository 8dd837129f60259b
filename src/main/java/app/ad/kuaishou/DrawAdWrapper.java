/*
 * Wraps a KsDrawAd so the bidding code can read its eCPM and report a win or loss through the ad's
 * own calls.
 */
package app.ad.kuaishou;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public class DrawAdWrapper extends KsAdWrapper<KsDrawAd> {

    public DrawAdWrapper(KsDrawAd info) {
        super(info);
    }

    @Override
    public double getEcpm() {
        return ad.getECPM();
    }

    @Override public void sendWinNotification(long channelEcpm, long bidEcpm) {
        // Only the second argument reaches the ad, narrowed from long to int.
        ad.setBidEcpm((int) bidEcpm);
    }
    @Override
    public void sendLossNotification(int winEcpm, int channelEcpm, int level, String winInfo) {
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winEcpm;
        ad.reportAdExposureFailed(channelEcpm, reason);
    }
}
