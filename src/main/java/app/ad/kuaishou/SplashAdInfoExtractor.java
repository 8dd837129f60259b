package app.ad.kuaishou;

import ads.config.AdConfig.AdSlot;
import ads.info.AdInfoExtractor;
import model.AdInfo;

/**
 * AdInfo of a Kuaishou splash ad: the slot's info with the load's page id as ad code.
 */
public class SplashAdInfoExtractor extends AdInfoExtractor {

    public SplashAdInfoExtractor(AdSlot slot) {
        super(slot);
    }

    @Override
    public AdInfo extract(Object adWrapper) {
        AdInfo info = super.extract(adWrapper);
        info.adCode = ((KsAdWrapper) adWrapper).requestId;
        return info;
    }
}
