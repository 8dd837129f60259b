// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): ad loading. Every request is filled with
// the scene's adNum placeholder ads (at least one), answered on the main Looper.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Every load in this stub succeeds: onError is never called and the main Looper gets placeholder
 * ads, whereas the SDK requests ads from its server and reports failures such as no fill through
 * onError.
 */
public class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    KsLoadManager() {
    }

    private static <T> List<T> fill(KsScene scene, Function<KsScene, T> create) {
        List<T> ads = new ArrayList<>();
        // This always yields max(1, adNum) ads, so three for adNum 3 and one for 0, where the SDK
        // returns only as many as it can fill.
        for (int i = 0; i < Math.max(1, scene.adNum); i++) {
            ads.add(create.apply(scene));
        }
        return ads;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        List<KsRewardVideoAd> ads = fill(scene, KsRewardVideoAd::new);
        PlaceholderAd.postInOrder(() -> listener.onRewardVideoResult(ads), () -> listener.onRewardVideoAdLoad(ads));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        KsSplashScreenAd ad = new KsSplashScreenAd(scene);
        PlaceholderAd.postInOrder(() -> listener.onRequestResult(1), () -> listener.onSplashScreenAdLoad(ad));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        List<KsFullScreenVideoAd> ads = fill(scene, KsFullScreenVideoAd::new);
        PlaceholderAd.postInOrder(() -> listener.onFullScreenVideoResult(ads), () -> listener.onFullScreenVideoAdLoad(ads));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        List<KsInterstitialAd> ads = fill(scene, KsInterstitialAd::new);
        PlaceholderAd.postInOrder(() -> listener.onRequestResult(ads.size()), () -> listener.onInterstitialAdLoad(ads));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        List<KsNativeAd> ads = fill(scene, KsNativeAd::new);
        PlaceholderAd.postInOrder(() -> listener.onNativeAdLoad(ads));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        List<KsFeedAd> ads = fill(scene, KsFeedAd::new);
        PlaceholderAd.postInOrder(() -> listener.onFeedAdLoad(ads));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        List<KsDrawAd> ads = fill(scene, KsDrawAd::new);
        PlaceholderAd.postInOrder(() -> listener.onDrawAdLoad(ads));
    }
}
