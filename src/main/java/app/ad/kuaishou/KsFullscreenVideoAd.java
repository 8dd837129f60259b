/*
 * Loads one Kuaishou fullscreen video ad for a slot and plays it over an activity. loadInternal
 * reports the start, requests one ad through the SDK's load manager, wraps the first result with
 * its page id, and hooks its playback callbacks before reporting it loaded. showInternal later
 * gets that wrapper back, checks that the ad may still be shown, and starts playback. Wrapper
 * supplies the ad's price and relays bidding win and loss feedback to the SDK.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.config.AdConfig.AdSlot;
import ads.core.AdLoadRequest;
import ads.core.SlotDescriptor;
import logging.Logger;

/**
 * Kuaishou fullscreen-video loader, on the pattern of KsRewardAd.
 */
public class KsFullscreenVideoAd extends KsAdBase<KsFullscreenVideoAd.Wrapper> {

    public KsFullscreenVideoAd(AdSlot slot, com.fun.ad.sdk.channel.c_2 channelAd) {
        super(SlotDescriptor.create(slot, SlotDescriptor.AdSlotType.FULL_SCREEN), slot, channelAd);
    }

    @Override
    public void loadInternal(Context context, AdLoadRequest request) {
        final String pageId = createPageId(String.valueOf(System.currentTimeMillis()));
        // slot.pid must parse as a long, or the load throws before reportLoadStart; one ad is
        // requested.
        final KsScene scene = new KsScene.Builder(Long.parseLong(slot.pid)).adNum(1).build();
        reportLoadStart(request, pageId);
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // A null manager ends the load after it is reported, with no listener registered, so no
        // load callback will arrive.
        if (manager == null) {
            reportSdkNotInitialized("ks", pageId);
            return;
        }
        manager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("onError code: " + code + ", message: " + msg);
                reportLoadError(code, msg, pageId);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                // A null list, an empty list or a null first entry counts as no fill; any entries
                // after the first are ignored.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    reportLoadError(-975312468, "No Fill", pageId);
                    return;
                }
                final Wrapper adWrapper = new Wrapper(adList.get(0));
                adWrapper.requestId = pageId;
                adWrapper.ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Stays false until the first play start, so only the first onVideoPlayStart
                    // is reported as a first show and later ones as repeats.
                    public boolean played;

                    @Override
                    public void onAdClicked() {
                        // Passes false on every click, since no click flag is kept in this
                        // listener.
                        reportClicked(adWrapper, false, pageId);
                    }

                    @Override
                    public void onPageDismiss() {
                        // Closing the playback page is what gets reported as the ad closing.
                        reportClosed(adWrapper, pageId);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // The show is reported when the video starts playing, because this
                        // listener has no separate show callback.
                        reportShown(adWrapper, played, pageId);
                        played = true;
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        Map<String, String> ext = new HashMap<>();
                        // The page id is attached to the completion report under tid.
                        ext.put("tid", adWrapper.requestId);
                        reportVideoComplete(adWrapper, ext);
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        // The SDK's extra code is sent as the error text, converted to a string.
                        reportShowError(adWrapper, code, String.valueOf(extra), pageId);
                    }

                    @Override
                    public void onSkippedVideo() {
                        reportSkipped(adWrapper);
                    }
                });
                reportLoaded(adWrapper, pageId);
            }

            // This callback is left empty; the ad is wrapped and reported only in
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {
            }
        });
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String renderType, Object info) {
        Wrapper adWrapper = (Wrapper) info;
        reportShowStart(adWrapper, adWrapper.requestId);
        // If the SDK no longer allows the ad to show, the show fails with reason F:ad disable and
        // returns false; the show start has already been reported by then.
        if (!adWrapper.ad.isAdEnable()) {
            reportShowFailed(adWrapper, 0, "F:ad disable");
            return false;
        }
        adWrapper.ad.showFullScreenVideoAd(activity, createPlayConfig());
        return true;
    }

    /**
     * Static, because it needs only the SDK ad and nothing from the loader.
     */
    public static class Wrapper extends KsAdWrapper<KsFullScreenVideoAd> {
        public Wrapper(KsFullScreenVideoAd ad) {
            super(ad);
        }

        @Override
        public double getEcpm() {
            return ad.getECPM();
        }

        @Override
        public void sendWinNotification(long channelEcpm, long bidEcpm) {
            // Only bidEcpm reaches the SDK, narrowed to int: 1500 stays 1500, while a value above
            // Integer.MAX_VALUE wraps.
            ad.setBidEcpm((int) bidEcpm);
        }

        @Override
        public void sendLossNotification(int winEcpm, int channelEcpm, int level, String winInfo) {
            // The loss report puts the winning price in the reason and sends channelEcpm as the
            // first argument; level and winInfo are not passed on.
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = winEcpm;
            ad.reportAdExposureFailed(channelEcpm, reason);
        }
    }
}
