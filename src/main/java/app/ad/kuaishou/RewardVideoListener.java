/*
 * Forwards the reward ad's normal playback events to the owning KsRewardAd's report helpers with
 * the load's page id. It keeps flags so that repeated clicks and repeated starts are marked as
 * repeats.
 */
package app.ad.kuaishou;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

public class RewardVideoListener extends RewardAdListenerAdapter {

    public final KsRewardAd owner;
    public final RewardAdWrapper adWrapper;
    public final String pageId;
    /**
     * Both flags start false and only ever become true, once the first click or the first start
     * has been reported.
     */
    public boolean clicked;
    public boolean playStarted;

    public RewardVideoListener(KsRewardAd owner,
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
        KsRewardAd.reportRewardClick(owner, adWrapper, clicked, new String[]{pageId});
        clicked = true;
    }

    @Override
    public void onPageDismiss() {
        Logger.trace();
        KsRewardAd.reportPageDismiss(owner, adWrapper, pageId);
    }

    @Override
    public void onRewardVerify() {
        Logger.trace();
        KsRewardAd.reportRewardVerify(owner, adWrapper, new String[]{pageId});
    }

    @Override
    public void onVideoPlayStart() {
        Logger.trace();
        // The first start reports repeat false, and any later start reports true.
        KsRewardAd.reportVideoPlayStart(owner, adWrapper, playStarted, new String[]{pageId});
        playStarted = true;
    }

    @Override
    public void onVideoPlayEnd() {
        Logger.trace();
        Map<String, String> ext = new HashMap<>();
        // tid holds the request id, which equals the page id set at load.
        ext.put("tid", adWrapper.requestId);
        KsRewardAd.reportVideoPlayEnd(owner, adWrapper, ext);
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Logger.trace();
        // The int extra is sent as its decimal string.
        KsRewardAd.reportVideoPlayError(owner, adWrapper, code, String.valueOf(extra), pageId);
    }
}
