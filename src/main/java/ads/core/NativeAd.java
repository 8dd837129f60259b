package ads.core;

import android.app.Activity;

/**
 * A loaded native or express ad, from AdSdk.createNativeAd. Express ads also implement
 * render.ViewBinder. bindAd attaches the ad to the views of binder and reports through listener.
 */
public interface NativeAd {
    NativeType getType();

    NativeAdInfo getNativeAdInfo();

    void bindAd(Activity activity, ContainerProvider binder, String sid, AdListener listener);
}
