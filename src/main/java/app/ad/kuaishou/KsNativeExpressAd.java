/*
 * Loads one Kuaishou express feed ad per request and shows it. loadInternal builds a page id from
 * the current time and asks the SDK's load manager for one config feed ad. On success it wraps the
 * first ad in a Wrapper that carries the page id as requestId, and each step goes to the base
 * class's report calls. showInternal and Wrapper.bindAd both attach the ad's interaction listener,
 * so click, show and dislike events are reported under that same page id. The Wrapper also passes
 * eCPM and bidding win/loss results through to the SDK ad.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

import ads.config.AdConfig.AdSlot;
import ads.core.AdListener;
import ads.core.AdLoadRequest;
import ads.core.ContainerProvider;
import ads.core.NativeAd;
import ads.core.NativeAdInfo;
import ads.core.NativeType;
import ads.core.SlotDescriptor;
import logging.Logger;
import render.ViewBinder;

/**
 * Kuaishou express feed loader: the SDK renders the ad's view. Its ads are shown into a container
 * or handed out by createNativeAd.
 */
public class KsNativeExpressAd extends KsAdBase<KsNativeExpressAd.Wrapper> {

    public KsNativeExpressAd(AdSlot slot) {
        // Describes the slot as EXPRESS, the same type that Wrapper.getType returns.
        super(SlotDescriptor.create(slot, SlotDescriptor.AdSlotType.EXPRESS), slot, true);
    }

    @Override
    public void loadInternal(final Context context, AdLoadRequest request) {
        final String pageId = createPageId(String.valueOf(System.currentTimeMillis()));
        // Long.parseLong throws NumberFormatException when slot.pid is not a decimal number, and
        // this happens before reportLoadStart. adNum(1) asks for a single ad, and only the first
        // list entry is used.
        final KsScene scene = new KsScene.Builder(Long.parseLong(slot.pid)).adNum(1).build();
        reportLoadStart(request, pageId);
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // With no load manager the load ends right after the report, so no SDK callback follows.
        if (manager == null) {
            reportSdkNotInitialized("ks", pageId);
            return;
        }
        manager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("onError code: " + code + ", message: " + msg);
                reportLoadError(code, msg, pageId);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                // A null list, an empty list or a null first ad all count as no fill and are
                // reported as a load error with this fixed code.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    reportLoadError(-975312468, "No Fill", pageId);
                    return;
                }
                Wrapper adWrapper = new Wrapper(adList.get(0), context);
                // requestId ties the later show, click and close reports back to this load's page
                // id.
                adWrapper.requestId = pageId;
                reportLoaded(adWrapper, pageId);
            }
        });
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String renderType, Object info) {
        Wrapper adWrapper = (Wrapper) info;
        reportShowStart(adWrapper, adWrapper.requestId);
        adWrapper.listen();
        View view = adWrapper.createView();
        // addView throws IllegalStateException for a view that already has a parent, so a feed
        // view attached elsewhere is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        return true;
    }

    /**
     * A loaded Kuaishou feed ad, as the app's express NativeAd.
     */
    public class Wrapper extends KsAdWrapper<KsFeedAd> implements NativeAd, ViewBinder<KsFeedAd, View> {
        public final Context context;
        /**
         * shown and clicked stay false until the first show or click. Each report receives the
         * earlier value, so the base class can tell a first event from a repeat.
         */
        public boolean shown;
        public boolean clicked;

        public Wrapper(KsFeedAd ad, Context context) {
            super(ad);
            this.context = context;
        }

        @Override
        public View createView() {
            return ad.getFeedView(context);
        }

        @Override
        public NativeType getType() {
            return NativeType.EXPRESS;
        }

        @Override
        public NativeAdInfo getNativeAdInfo() {
            return null;
        }

        /**
         * Puts the ad's view into the binder's container.
         */
        @Override
        public void bindAd(Activity activity, ContainerProvider binder, String sid, AdListener listener) {
            // When beginShow returns false, the bind stops before any listener is attached.
            if (!beginShow(this, sid, listener)) {
                return;
            }
            listen();
            binder.getContainer();
        }

        void listen() {
            ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    reportClicked(Wrapper.this, clicked, requestId);
                    clicked = true;
                }

                @Override
                public void onAdShow() {
                    reportShown(Wrapper.this, shown, requestId);
                    shown = true;
                }

                @Override
                public void onDislikeClicked() {
                    reportClosed(Wrapper.this, requestId);
                }
            });
        }

        @Override
        public double getEcpm() {
            return ad.getECPM();
        }

        @Override
        public void sendWinNotification(long channelEcpm, long bidEcpm) {
            // Narrows the bid to the int the SDK takes; a bid beyond int range wraps around.
            ad.setBidEcpm((int) bidEcpm);
        }

        @Override
        public void sendLossNotification(int winEcpm, int channelEcpm, int level, String winInfo) {
            // The loss is reported with the channel's own eCPM and the winning eCPM inside the
            // reason. level and winInfo are not passed on.
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = winEcpm;
            ad.reportAdExposureFailed(channelEcpm, reason);
        }
    }
}
