/*
 * Builds the revenue parameters attached to a Ks ad's reports. The price comes from AdContext for
 * non-bidding slots, or from the wrapper's own eCPM when bidding.
 */
package app.ad.kuaishou;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ads.common.ReportParamsProvider;
import ads.common.ValueCodec;
import ads.config.AdConfig.AdSlot;
import ads.core.AdContext;

public class EcpmReportParams<A extends KsAdWrapper> extends ReportParamsProvider {
    public final boolean isBidding;
    public final String posId;

    public EcpmReportParams(AdSlot slot) {
        super(slot.pid, slot.type, slot.ssp.name);
        isBidding = slot.bidding;
        posId = slot.pid;
    }

    @Override
    public List getReportParams(Object adWrapper, String renderType) {
        A wrapper = (A) adWrapper;
        List<Pair> params = null;
        // Returns null, not an empty list, when the wrapper or its ad is missing.
        if (wrapper != null && wrapper.ad != null) {
            params = new ArrayList<>();
            double ecpmRaw;
            if (!isBidding) {
                ecpmRaw = AdContext.getEcpm(posId);
            } else {
                // The bidding eCPM is divided by 100 and then by 1000; e.g. 150000 gives 1.5, and
                // the floor below turns that into 1500000 for rvnM.
                ecpmRaw = wrapper.getEcpm() / 100. / 1000.;
            }
            int ecpm = (int) Math.floor(ecpmRaw * 1000000.);
            params.add(Pair.create("rvn", ecpmRaw));
            params.add(Pair.create("rvnM", ValueCodec.encode(String.valueOf(ecpm))));
            params.add(Pair.create("bid", isBidding));
        }
        return params;
    }
}
