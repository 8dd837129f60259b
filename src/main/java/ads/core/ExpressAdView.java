/*
 * Adapts an express-type NativeAd that is also a ViewBinder, exposing its rendered view through
 * getView.
 */
package ads.core;

import android.view.View;

import render.ViewBinder;

public abstract class ExpressAdView implements ContainerProvider {
    public final ViewBinder<?, ? extends View> expressView;

    public ExpressAdView(NativeAd nativeAd) {
        // A null argument fails the instanceof test, so it throws IllegalArgumentException rather
        // than NullPointerException.
        if (!(nativeAd instanceof ViewBinder) || !nativeAd.getType().isExpress())
            throw new IllegalArgumentException("ExpressInflater only support for NativeType.EXPRESS");

        expressView = (ViewBinder<?, ? extends View>)nativeAd;
    }

    /**
     * Calls createView on each call instead of caching a view.
     */
    public final View getView() {
        return expressView.createView();
    }
}
