// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): a loaded native (self-rendered) ad
// (placeholder texts, no images; the placeholder opens no app download).
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd extends PlaceholderAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    /** Values of getInteractionType(). */
    public interface InteractionType {
        int DOWNLOAD = 1;
        int H5 = 2;
    }

    KsNativeAd(KsScene scene) {
        super(scene.posId);
    }

    public String getAppName() {
        return "Native ad " + posId;
    }

    /** The placeholder has no icon or images. */
    public String getAppIconUrl() {
        return null;
    }

    public List<KsImage> getImageList() {
        return new ArrayList<>();
    }

    /** The placeholder offers no app to download: it opens a page. */
    public int getInteractionType() {
        return InteractionType.H5;
    }

    public String getAdDescription() {
        return "Native ad " + posId;
    }

    public String getActionDescription() {
        return "View";
    }

    /** Nothing downloads, so the listener only hears that the download is idle. */
    public void setDownloadListener(KsAppDownloadListener listener) {
        if (listener != null) {
            postInOrder(listener::onIdle);
        }
    }

    /** Taps on the click views are reported; the show is reported once the container is on screen. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        whenShown(container, () -> listener.onAdShow(this));
    }
}
