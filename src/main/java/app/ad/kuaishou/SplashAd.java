/*
 * Loads and shows a Ks splash screen ad. loadInternal reports the load start, asks the SDK load
 * manager for a splash ad, and reports a non-null result as loaded, wrapped together with its page
 * id. showInternal places the ad's view, built with a new interaction listener, as the container's
 * only child.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import logging.Logger;
import ads.config.AdConfig.AdSlot;
import ads.core.AdLoadRequest;
import ads.core.SlotDescriptor;
import ads.info.AdInfoExtractor;

public class SplashAd extends KsAdBase<SplashAdWrapper> {

    public SplashAd(AdSlot slot) {
        // Flags passed to KsAdBase's five-argument constructor: reportButtonClick true,
        // logClickReset false, logShowReset true; channelAd stays null.
        super(SlotDescriptor.create(slot, SlotDescriptor.AdSlotType.SPLASH), slot, true, false, true);
    }

    @Override
    public AdInfoExtractor createInfoExtractor(AdSlot slot) {
        return new SplashAdInfoExtractor(slot);
    }

    @Override
    public void destroyInternal(Object info) {
    }

    @Override
    public void loadInternal(Context context, AdLoadRequest request) {
        // The scene carries only the pid, which ChannelAdFactory has already checked parses as a
        // long.
        final KsScene scene = new KsScene.Builder(Long.parseLong(slot.pid)).build();
        // The page id comes from the current time in milliseconds; it tags this load's reports and
        // the wrapper.
        final String pageId = createPageId(String.valueOf(System.currentTimeMillis()));
        reportLoadStart(request, pageId);

        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // Without a load manager the SDK is not initialized; this is reported and no SDK callback
        // follows.
        if (manager == null) {
            reportSdkNotInitialized("ks", pageId);
            return;
        }
        manager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("KSSplashAd onError code: " + code + ", message: " + msg);
                notifyLoadError(SplashAd.this, code, msg, pageId);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                Logger.debug("KSSplashAd onSplashScreenAdLoad");
                // A null ad is reported as no fill, with the same code the reward loader uses.
                if (ad == null) {
                    Logger.debug("onSplashScreenAdLoad error: ad is null or empty");
                    notifyLoadFailedNoFill(SplashAd.this, -975312468, "No Fill", pageId);
                } else {
                    SplashAdWrapper adWrapper = new SplashAdWrapper(ad);
                    adWrapper.requestId = pageId;
                    notifyAdLoaded(SplashAd.this, adWrapper, new String[]{pageId});
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                // do nothing
            }
        });
    }

    @Override
    public boolean showInternal(
            Activity activity, ViewGroup container, String renderType, Object info) {
        SplashAdWrapper adWrapper = (SplashAdWrapper) info;
        // A fresh listener is made for each show, so its shown and clicked flags restart for each
        // view.
        View adView = adWrapper.ad.getView(activity, new SplashInteractionListener(this, adWrapper));
        reportShowStart(adWrapper, adWrapper.requestId);
        // Existing children are removed so the ad view is the container's only child; container
        // must not be null.
        container.removeAllViews();
        container.addView(adView);
        // Always returns true; later show errors arrive through the listener.
        return true;
    }

    public static void notifyLoadError(SplashAd loader, int code, String message, String pageId) {
        loader.reportLoadError(code, message, pageId);
    }

    public static void reportVideoPlayError(SplashAd loader,
                                             Object adWrapper, final int what, final String extra, String pageId) {
        loader.reportShowError(adWrapper, what, extra, pageId);
    }

    /**
     * Both a skip and a normal show end call reportClosed, so the loader records them the same
     * way.
     */
    public static void notifyAdSkipped(SplashAd loader, Object adWrapper, String pageId) {
        loader.reportClosed(adWrapper, pageId);
    }

    public static void notifyAdClick(SplashAd loader, Object adWrapper, boolean repeat, String[] pageId) {
        loader.reportClicked(adWrapper, repeat, pageId);
    }

    public static void reportAdShowStart(SplashAd loader,
                                          Object adWrapper, final boolean repeat, String[] pageId) {
        loader.reportShown(adWrapper, repeat, pageId);
    }

    public static void notifyAdShowEnd(SplashAd loader, Object adWrapper, String pageId) {
        loader.reportClosed(adWrapper, pageId);
    }

    public static void notifyAdLoaded(SplashAd loader, Object adWrapper, String[] pageId) {
        loader.reportLoaded(adWrapper, pageId);
    }

    public static void notifyLoadFailedNoFill(SplashAd loader, int code, String message, String pageId) {
        loader.reportLoadError(code, message, pageId);
    }
}
