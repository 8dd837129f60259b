/*
 * Forwards the reward ad's play-again events to the owning KsRewardAd's report helpers. Each event
 * is tagged with the load's page id, and the listener tracks whether a click was already seen.
 */
package app.ad.kuaishou;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class PlayAgainListener extends RewardAdListenerAdapter {
    public final KsRewardAd owner;
    public final RewardAdWrapper adWrapper;
    public final String pageId;
    public boolean clicked;

    public PlayAgainListener(KsRewardAd owner,
                             RewardAdWrapper adWrapper,
                             String pageId) {
        super();
        this.owner = owner;
        this.adWrapper = adWrapper;
        this.pageId = pageId;
    }

    @Override
    public void onAdClicked() {
        Logger.trace();
        // The first click reports repeat false; the flag is set afterwards, so later clicks report
        // true.
        KsRewardAd.reportPlayAgainClick(owner, adWrapper, clicked, new String[]{pageId});
        clicked = true;
    }

    @Override
    public void onPageDismiss() {
        Logger.trace();
        KsRewardAd.reportPlayAgainDismiss(owner, adWrapper, pageId);
    }

    @Override
    public void onRewardVerify() {
        Logger.trace();
        KsRewardAd.reportPlayAgainRewardVerify(owner, adWrapper, new String[]{pageId});
    }

    @Override
    public void onVideoPlayStart() {
        Logger.trace();
        // Repeat is false on every start here, unlike RewardVideoListener, which tracks starts.
        KsRewardAd.reportPlayAgainVideoStart(owner, adWrapper, false, new String[]{pageId});
    }

    @Override
    public void onVideoPlayEnd() {
        Logger.trace();
        Map<String, String> ext = new HashMap<>();
        // tid carries the wrapper's request id, which is the same page id set at load.
        ext.put("tid", adWrapper.requestId);
        KsRewardAd.reportPlayAgainVideoEnd(owner, adWrapper, ext);
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Logger.trace();
        // The int extra is turned into a string for the shared show-error report.
        KsRewardAd.reportRewardVideoError(owner, adWrapper, code, String.valueOf(extra), pageId);
    }
}
