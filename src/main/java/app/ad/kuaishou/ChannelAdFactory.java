/*
 * Turns an ad slot into the matching Ks loader. The slot's pid must parse as a long, then its type
 * string selects one of seven loader classes, and anything unmatched yields null.
 */
package app.ad.kuaishou;

import logging.Logger;
import ads.config.AdConfig.AdSlot;
import ads.loader.AdLoader;
import ads.loader.AdLoaderFactory;

public class ChannelAdFactory implements AdLoaderFactory {
    public final com.fun.ad.sdk.channel.c_2 channelAd;

    public ChannelAdFactory(com.fun.ad.sdk.channel.c_2 channelAd) {
        this.channelAd = channelAd;
    }

    @Override
    public AdLoader create(AdSlot slot) {
        // The parsed value is thrown away; the check only rejects pids that the loaders' own
        // Long.parseLong calls would fail on, e.g. "abc" gives null here.
        try {
            Long.parseLong(slot.pid);
        } catch (NumberFormatException e) {
            Logger.error("NumberFormatException for Pid:" + slot.pid);
            return null;
        }

        // A null type would throw from the String switch.
        switch (slot.type) {
            case "ksSplash":
                return new SplashAd(slot);
            case "ksRewardVideo":
                return new KsRewardAd(slot, channelAd);
            case "ksFullscreenVideo":
                return new KsFullscreenVideoAd(slot, channelAd);
            case "ksNative":
                return new KsNativeAd(slot);
            case "ksNativeExpress":
                return new KsNativeExpressAd(slot);
            case "ksInterstitialExpress":
                return new KsInterstitialAd(slot, channelAd);
            case "ksDrawVideo":
                return new KsDrawVideoAd(slot);
        }
        return null;
    }
}
