/*
 * Loads one Kuaishou native ad for a slot and exposes it as the app's NativeAd, whose content the
 * app draws itself. loadInternal requests a single ad and reports its wrapper loaded with no
 * listener attached. The interaction listener is set only when the app later calls bindAd with its
 * container. showInternal always refuses, so bindAd is the only way to display the ad. The inner
 * Wrapper serves as both NativeAd and NativeAdInfo: it answers title, images and icon from the SDK
 * ad and relays bidding feedback.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.List;

import ads.config.AdConfig.AdSlot;
import ads.core.AbstractAdView;
import ads.core.AdListener;
import ads.core.AdLoadRequest;
import ads.core.ContainerProvider;
import ads.core.InteractionType;
import ads.core.NativeAd;
import ads.core.NativeAdInfo;
import ads.core.NativeType;
import ads.core.SlotDescriptor;
import logging.Logger;

/**
 * Kuaishou native (self-rendered) loader. Its ads are handed out by createNativeAd and bound
 * into the app's views with bindAd; they cannot be shown into a container.
 */
public class KsNativeAd extends KsAdBase<KsNativeAd.Wrapper> {

    public KsNativeAd(AdSlot slot) {
        super(SlotDescriptor.create(slot, SlotDescriptor.AdSlotType.NATIVE), slot, true);
    }

    @Override
    public void loadInternal(Context context, AdLoadRequest request) {
        final String pageId = createPageId(String.valueOf(System.currentTimeMillis()));
        // slot.pid must parse as a long, or the load throws before it is reported; one ad is asked
        // for.
        final KsScene scene = new KsScene.Builder(Long.parseLong(slot.pid)).adNum(1).build();
        reportLoadStart(request, pageId);
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // A null manager ends the load after it is reported; no load callback follows.
        if (manager == null) {
            reportSdkNotInitialized("ks", pageId);
            return;
        }
        manager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("onError code: " + code + ", message: " + msg);
                reportLoadError(code, msg, pageId);
            }

            @Override
            public void onNativeAdLoad(List<com.kwad.sdk.api.KsNativeAd> adList) {
                // A null list, an empty list or a null first entry is reported as no fill; only
                // the first ad is kept.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    reportLoadError(-975312468, "No Fill", pageId);
                    return;
                }
                // No interaction listener is attached here; clicks and shows are hooked up only
                // when bindAd runs.
                Wrapper adWrapper = new Wrapper(adList.get(0));
                adWrapper.requestId = pageId;
                reportLoaded(adWrapper, pageId);
            }
        });
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String renderType, Object info) {
        // Always reports a show failure and returns false, whatever the container, renderType or
        // info.
        reportShowFailed(info, 0, "F:native ads are bound with bindAd");
        return false;
    }

    /**
     * A loaded Kuaishou native ad, as the app's NativeAd.
     */
    public class Wrapper extends KsAdWrapper<com.kwad.sdk.api.KsNativeAd> implements NativeAd, NativeAdInfo {
        /**
         * Kept on the wrapper rather than in the bindAd listener, so binding the same ad again
         * still reports later shows as repeats, while the click flag starts fresh with each
         * binding.
         */
        public boolean shown;

        /**
         * The class is inner and not static, so each wrapper is tied to the loader that made it,
         * whose beginShow and report methods bindAd calls.
         */
        public Wrapper(com.kwad.sdk.api.KsNativeAd ad) {
            super(ad);
        }

        @Override
        public NativeType getType() {
            return NativeType.NATIVE;
        }

        @Override
        public NativeAdInfo getNativeAdInfo() {
            // The wrapper is its own info object, so every content getter reads the same SDK ad.
            return this;
        }

        /**
         * Registers the binder's clickable views with the SDK inside the binder's container.
         */
        @Override
        public void bindAd(Activity activity, ContainerProvider binder, String sid, AdListener listener) {
            // When beginShow returns false, nothing is registered and the ad gets no click or show
            // callbacks from this binding.
            if (!beginShow(this, sid, listener)) {
                return;
            }
            // Only an AbstractAdView supplies click views; any other binder registers an empty
            // list.
            List<View> clickViews = binder instanceof AbstractAdView
                    ? ((AbstractAdView) binder).getPrimaryViews() : new ArrayList<>();
            // The binder's container is what the SDK tracks for this ad.
            ad.registerViewForInteraction(binder.getContainer(), clickViews,
                    new com.kwad.sdk.api.KsNativeAd.AdInteractionListener() {
                        public boolean clicked;

                        @Override
                        public void onAdClicked(View view, com.kwad.sdk.api.KsNativeAd ksNativeAd) {
                            // Wrapper.this is the reported ad, and requestId is the page id set at
                            // load.
                            reportClicked(Wrapper.this, clicked, requestId);
                            clicked = true;
                        }

                        @Override
                        public void onAdShow(com.kwad.sdk.api.KsNativeAd ksNativeAd) {
                            reportShown(Wrapper.this, shown, requestId);
                            shown = true;
                        }
                    });
        }

        @Override
        public String getIconUrl() {
            return ad.getAppIconUrl();
        }

        @Override
        public List<String> getImageUrls() {
            // A null image list gives an empty list; otherwise the URLs follow the SDK's image
            // order.
            List<String> urls = new ArrayList<>();
            if (ad.getImageList() != null) {
                for (KsImage image : ad.getImageList()) {
                    urls.add(image.getImageUrl());
                }
            }
            return urls;
        }

        @Override
        public String getTitle() {
            // The title is the advertised app's name.
            return ad.getAppName();
        }

        @Override
        public String getDescription() {
            return ad.getAdDescription();
        }

        @Override
        public int getInteractionType() {
            // Only DOWNLOAD maps to TYPE_DOWNLOAD; every other SDK type becomes TYPE_BROWSER.
            return ad.getInteractionType() == com.kwad.sdk.api.KsNativeAd.InteractionType.DOWNLOAD
                    ? InteractionType.TYPE_DOWNLOAD : InteractionType.TYPE_BROWSER;
        }

        @Override
        public View getAdView() {
            // No prebuilt view is offered; callers lay out the ad from its info.
            return null;
        }

        @Override
        public AdSource getAdSource() {
            // Each call returns a new AdSource holding the raw SDK ad.
            AdSource source = new AdSource();
            source.ksAd = ad;
            return source;
        }

        @Override
        public double getEcpm() {
            return ad.getECPM();
        }

        @Override
        public void sendWinNotification(long channelEcpm, long bidEcpm) {
            // Sends only the bid price, cast to int, so a value beyond the int range wraps.
            ad.setBidEcpm((int) bidEcpm);
        }

        @Override
        public void sendLossNotification(int winEcpm, int channelEcpm, int level, String winInfo) {
            // The winning price goes in the reason with channelEcpm as the first argument; level
            // and winInfo are not passed on.
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = winEcpm;
            ad.reportAdExposureFailed(channelEcpm, reason);
        }
    }
}
