/*
 * Loads and shows one Ks reward video per request. loadInternal makes a page id from the current
 * time, attaches user and extra data for the reward callback, reports the load start and asks the
 * SDK load manager for one ad. Its callback wraps the first ad, attaches a normal listener and a
 * play-again listener, and reports the ad loaded. showInternal later reports the show start and
 * plays the wrapped ad if it is still enabled. The static helpers let the anonymous callback and
 * both listener classes reach the loader's report methods.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;
import ads.config.AdConfig.AdSlot;
import ads.core.AdContext;
import ads.core.AdLoadRequest;
import ads.core.SlotDescriptor;
import ads.info.AdInfoExtractor;

/**
 * Kuaishou reward-video loader. Each loaded ad is wrapped in RewardAdWrapper, and its lifecycle
 * events go through the base loader's report methods.
 */
public class KsRewardAd extends KsAdBase<RewardAdWrapper> {

    /**
     * Uses the base constructor that keeps channelAd, which decides video sound in
     * createPlayConfig, and that reports button clicks.
     */
    public KsRewardAd(AdSlot slot, com.fun.ad.sdk.channel.c_2 channelAd) {
        super(SlotDescriptor.create(slot, SlotDescriptor.AdSlotType.REWARD), slot, channelAd);
    }

    @Override
    public AdInfoExtractor createInfoExtractor(AdSlot slot) {
        return new RewardAdInfoExtractor(slot);
    }

    @Override
    public void destroyInternal(Object info) {
    }

    @Override
    public void loadInternal(Context context, AdLoadRequest request) {
        // The request id is the time in milliseconds, so two loads in the same millisecond share
        // it.
        String requestId = String.valueOf(System.currentTimeMillis());
        // This page id tags every report for this load and is copied onto the wrapper for later
        // show events.
        String pageId = createPageId(requestId);
        String extraData = buildExtraData(context,
                pageId, requestId, request.getExtra());
        // Handed to the SDK through rewardCallbackExtraData, under the keys thirdUserId and
        // extraData.
        final HashMap<String, String> callbackExtraData = new HashMap<>();
        callbackExtraData.put("thirdUserId", AdContext.getInstance().userId);
        callbackExtraData.put("extraData", extraData);
        // The pid parses here because ChannelAdFactory already rejected non-numeric ones; adNum(1)
        // asks for a single ad.
        final KsScene scene = new KsScene.Builder(Long.parseLong(slot.pid))
                .adNum(1)
                .rewardCallbackExtraData(callbackExtraData)
                .build();

        // The start is reported before the manager check, so a not-initialized report always
        // follows a recorded start.
        reportLoadStart(request, pageId);

        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // A null manager means the SDK is not set up; the load ends here and no SDK callback
        // follows.
        if (manager == null) {
            reportSdkNotInitialized("ks", pageId);
            return;
        }
        manager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("onError code: " + code + ", message: " + msg);
                notifyLoadError(KsRewardAd.this, code, msg, pageId);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                Logger.trace();
                // A null or empty list counts as no fill; the code and message match the null-ad
                // case below.
                if (adList == null || adList.isEmpty()) {
                    Logger.debug("onRewardVideoAdLoad error: adList is null or empty");
                    notifyLoadFailedNoFill(KsRewardAd.this, -975312468, "No Fill", pageId);
                } else {
                    // Only the first ad is used, which matches adNum(1).
                    KsRewardVideoAd ksRewardVideoAd = adList.get(0);
                    if (ksRewardVideoAd == null) {
                        Logger.debug("onRewardVideoAdLoad error: ad is null or empty");
                        notifyLoadFailed(KsRewardAd.this, -975312468, "No Fill", pageId);
                    } else {
                        RewardAdWrapper adWrapper = new RewardAdWrapper(ksRewardVideoAd);
                        // Stored so that showInternal and the listeners' tid entries can find this
                        // load's page id.
                        adWrapper.requestId = pageId;
                        // Each listener keeps its own click state, so clicks during normal
                        // playback and during play-again playback are counted apart.
                        ksRewardVideoAd.setRewardAdInteractionListener(
                                new RewardVideoListener(KsRewardAd.this, adWrapper, pageId));
                        ksRewardVideoAd.setRewardPlayAgainInteractionListener(
                                new PlayAgainListener(KsRewardAd.this, adWrapper, pageId));
                        notifyAdLoaded(KsRewardAd.this, adWrapper, new String[]{pageId});
                    }
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
                // This result callback only traces; the load outcome is handled in
                // onRewardVideoAdLoad.
                Logger.trace();
            }
        });
    }

    @Override
    public boolean showInternal(
            Activity activity, ViewGroup container, String renderType, Object info) {
        // The show start is reported before the enable check, so a disabled ad gets a start, then
        // a failure with code 0, and the method returns false.
        boolean ret = true;
        RewardAdWrapper adWrapper = (RewardAdWrapper) info;
        reportShowStart(adWrapper, adWrapper.requestId);
        if (!adWrapper.ad.isAdEnable()) {
            Logger.debug("Ad isn't ready now");
            reportShowFailed(adWrapper, 0, "F:ad disable");
            ret = false;
        } else {
            // Plays with the base play config, which sets the slot orientation and takes sound
            // from channelAd.
            adWrapper.ad.showRewardVideoAd(activity, createPlayConfig());
        }
        return ret;
    }

    /**
     * Each static helper passes its arguments unchanged to one base report method; this one,
     * notifyLoadFailedNoFill and notifyLoadError all reach reportLoadError.
     */
    public static void notifyLoadFailed(KsRewardAd loader, int code, String message, String pageId) {
        loader.reportLoadError(code, message, pageId);
    }

    public static void reportRewardVideoError(KsRewardAd loader,
                                               Object adWrapper, int what, String extra, String pageId) {
        loader.reportShowError(adWrapper, what, extra, pageId);
    }

    /**
     * The play-again reward, click, dismiss and start helpers reach the same base methods as
     * normal playback, so only the calling listener tells the two apart.
     */
    public static void reportPlayAgainRewardVerify(KsRewardAd loader,
                                                       Object adWrapper, String[] pageId) {
        loader.reportRewarded(adWrapper, pageId);
    }

    public static void reportPlayAgainDismiss(KsRewardAd loader,
                                                Object adWrapper, String pageId) {
        loader.reportClosed(adWrapper, pageId);
    }

    public static void reportPlayAgainClick(KsRewardAd loader,
                                             Object adWrapper, boolean repeat, String[] pageId) {
        loader.reportClicked(adWrapper, repeat, pageId);
    }

    public static void reportPlayAgainVideoStart(KsRewardAd loader,
                                                     Object adWrapper, boolean repeat, String[] pageId) {
        loader.reportShown(adWrapper, repeat, pageId);
    }

    /**
     * The play-again end goes to reportPlayAgainComplete, while reportVideoPlayEnd uses
     * reportVideoComplete.
     */
    public static void reportPlayAgainVideoEnd(KsRewardAd loader,
                                                   Object adWrapper, Map<String, String> ext) {
        loader.reportPlayAgainComplete(adWrapper, ext);
    }

    public static void notifyAdLoaded(KsRewardAd loader, Object adWrapper, String[] pageId) {
        loader.reportLoaded(adWrapper, pageId);
    }

    public static void reportRewardVerify(KsRewardAd loader, Object adWrapper, String[] pageId) {
        loader.reportRewarded(adWrapper, pageId);
    }

    public static void reportRewardClick(KsRewardAd loader, Object adWrapper, boolean repeat, String[] pageId) {
        loader.reportClicked(adWrapper, repeat, pageId);
    }

    public static void reportPageDismiss(KsRewardAd loader, Object adWrapper, String pageId) {
        loader.reportClosed(adWrapper, pageId);
    }

    public static void reportVideoPlayEnd(KsRewardAd loader,
                                                   Object adWrapper, Map<String, String> ext) {
        loader.reportVideoComplete(adWrapper, ext);
    }

    /**
     * Same target as reportRewardVideoError; PlayAgainListener calls that one and
     * RewardVideoListener calls this one.
     */
    public static void reportVideoPlayError(KsRewardAd loader,
                                                Object adWrapper, final int what, final String extra, String pageId) {
        loader.reportShowError(adWrapper, what, extra, pageId);
    }

    public static void reportVideoPlayStart(KsRewardAd loader,
                                             Object adWrapper, final boolean repeat, String[] pageId) {
        loader.reportShown(adWrapper, repeat, pageId);
    }

    public static void notifyLoadFailedNoFill(KsRewardAd loader, int code, String message, String pageId) {
        loader.reportLoadError(code, message, pageId);
    }

    public static void notifyLoadError(KsRewardAd loader, int code, String message, String pageId) {
        loader.reportLoadError(code, message, pageId);
    }
}
