package ads.info;

import ads.config.AdConfig;
import model.AdInfo;

/**
 * Describes a loaded ad of a slot as AdInfo. The base knows the slot only; platforms override
 * extract to add what their ad object tells.
 */
public class AdInfoExtractor {
    public final AdConfig.AdSlot slot;

    public AdInfoExtractor(AdConfig.AdSlot slot) {
        this.slot = slot;
    }

    public AdInfo extract(Object adWrapper) {
        AdInfo info = new AdInfo();
        info.networkName = slot.ssp.name;
        info.placement = slot.pid;
        info.adType = slot.type;
        return info;
    }
}
