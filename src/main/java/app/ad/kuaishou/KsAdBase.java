/*
 * Shared base for the Ks ad loaders: it settles bidding outcomes on the ad wrapper, supplies the
 * eCPM report parameters and the price the bidding code reads, and builds the video play config
 * used for showing.
 */
package app.ad.kuaishou;

import com.kwad.sdk.api.KsVideoPlayConfig;

import ads.common.ReportParamsProvider;
import ads.config.AdConfig.AdSlot;
import ads.core.SlotDescriptor;
import ads.loader.BaseAdLoader;

public abstract class KsAdBase<A extends KsAdWrapper> extends BaseAdLoader {
    /**
     * Set only by the three-argument constructor and null otherwise; null turns video sound on.
     */
    public com.fun.ad.sdk.channel.c_2 channelAd;

    public KsAdBase(SlotDescriptor request, AdSlot slot, com.fun.ad.sdk.channel.c_2 channelAd) {
        this(request, slot, true);
        this.channelAd = channelAd;
    }

    public KsAdBase(SlotDescriptor request, AdSlot slot, boolean reportButtonClick) {
        this(request, slot, reportButtonClick, false);
    }

    public KsAdBase(SlotDescriptor request, AdSlot slot, boolean reportButtonClick, boolean logClickReset) {
        this(request, slot, reportButtonClick, logClickReset, false);
    }

    public KsAdBase(SlotDescriptor request, AdSlot slot, boolean reportButtonClick, boolean logClickReset, boolean logShowReset) {
        super(request, slot, reportButtonClick, logClickReset, logShowReset);
    }

    @Override
    public void onBiddingResult(Object info, String sdkName, double bidEcpm, double floorEcpm, boolean isDirectAd, int level) {
        KsAdWrapper adWrapper = (KsAdWrapper) info;
        // Scaling by 100 turns a bid of 12.34 into 1234.0, which is then cast to long or int
        // below.
        bidEcpm *= 100.0;
        floorEcpm *= 100.0;
        if (isDirectAd) {
            adWrapper.sendWinNotification((long) bidEcpm, (long) floorEcpm);
        } else {
            String supplier = "other";
            // Switching on a null sdkName throws; unlisted names such as ks stay as other.
            switch (sdkName) {
                case "baidu":
                    supplier = "baidu";
                    break;
                case "gdt":
                    supplier = "guangdiantong";
                    break;
                case "csj":
                    supplier = "chuanshanjia";
                    break;
            }
            // The reported win price is the scaled bid plus 100, e.g. 1234 becomes 1334. The next
            // argument is 0 for level 5 and 2 otherwise, and the one after is 1 for ks and 2 for
            // any other name.
            int winEcpm = (int) (bidEcpm + 100.);
            adWrapper.sendLossNotification(winEcpm, level == 5 ? 0 : 2, "ks".equals(sdkName) ? 1 : 2, supplier);
        }
    }

    @Override
    public ReportParamsProvider<A> createReportParams() {
        return new EcpmReportParams<A>(slot);
    }

    public KsVideoPlayConfig createPlayConfig() {
        return new KsVideoPlayConfig.Builder()
                .showLandscape(slot.landscape)
                .videoSoundEnable(channelAd == null || channelAd.e)
                .build();
    }

    @Override
    public double getAdPrice(Object info) {
        return ((KsAdWrapper) info).getEcpm() / 100.0;
    }
}
