/*
 * Loads one Kuaishou draw-video ad for a slot and places its SDK-built view into a container.
 * loadInternal reports the start, asks the SDK's load manager for a single ad, wraps the first
 * result with a page id, hooks its click, show and play-end callbacks, and then reports it loaded.
 * showInternal later gets that wrapper back and inserts its view. The page id made at load ties
 * together every report for one ad.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.config.AdConfig.AdSlot;
import ads.core.AdLoadRequest;
import ads.core.SlotDescriptor;
import logging.Logger;

/**
 * Kuaishou draw-video loader: the SDK renders a full-size video view, shown into a container.
 */
public class KsDrawVideoAd extends KsAdBase<DrawAdWrapper> {

    public KsDrawVideoAd(AdSlot slot) {
        super(SlotDescriptor.create(slot, SlotDescriptor.AdSlotType.DRAW), slot, true);
    }

    @Override
    public void loadInternal(Context context, AdLoadRequest request) {
        // The current time in milliseconds seeds the page id, which becomes the wrapper's
        // requestId and goes with every report of this load.
        final String pageId = createPageId(String.valueOf(System.currentTimeMillis()));
        // slot.pid must be a decimal number, or parseLong throws before anything is reported;
        // adNum(1) asks for a single ad.
        final KsScene scene = new KsScene.Builder(Long.parseLong(slot.pid)).adNum(1).build();
        reportLoadStart(request, pageId);
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // With no load manager the failure is reported and no listener is registered, so no load
        // callback follows.
        if (manager == null) {
            reportSdkNotInitialized("ks", pageId);
            return;
        }
        manager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("onError code: " + code + ", message: " + msg);
                reportLoadError(code, msg, pageId);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> adList) {
                // Only the first ad is used; a null list, an empty list or a null first entry is
                // reported as no fill with this fixed code.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    reportLoadError(-975312468, "No Fill", pageId);
                    return;
                }
                final DrawAdWrapper adWrapper = new DrawAdWrapper(adList.get(0));
                adWrapper.requestId = pageId;
                adWrapper.ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    // Both flags start false, so the first click and the first show are passed on
                    // as first-time, and later ones as repeats.
                    public boolean shown;
                    public boolean clicked;

                    @Override
                    public void onAdClicked() {
                        reportClicked(adWrapper, clicked, pageId);
                        clicked = true;
                    }

                    @Override
                    public void onAdShow() {
                        reportShown(adWrapper, shown, pageId);
                        shown = true;
                    }

                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        // The page id travels with the completion report under the key tid.
                        Map<String, String> ext = new HashMap<>();
                        ext.put("tid", adWrapper.requestId);
                        reportVideoComplete(adWrapper, ext);
                    }
                });
                reportLoaded(adWrapper, pageId);
            }
        });
    }

    @Override
    public boolean showInternal(Activity activity, ViewGroup container, String renderType, Object info) {
        // info must be the DrawAdWrapper this loader reported as loaded; any other type throws
        // ClassCastException.
        DrawAdWrapper adWrapper = (DrawAdWrapper) info;
        reportShowStart(adWrapper, adWrapper.requestId);
        View view = adWrapper.ad.getDrawView(activity);
        // Clearing first leaves the ad view as the container's only child. The method returns true
        // at once, and the show itself is reported later by onAdShow.
        container.removeAllViews();
        container.addView(view);
        return true;
    }
}
