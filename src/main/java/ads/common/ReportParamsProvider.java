package ads.common;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra report fields of a loaded ad, as (key, value) pairs. The base gives none; platforms
 * override getReportParams.
 */
public class ReportParamsProvider<A> {
    public final String pid;
    public final String type;
    public final String sspName;

    public ReportParamsProvider(String pid, String type, String sspName) {
        this.pid = pid;
        this.type = type;
        this.sspName = sspName;
    }

    public List getReportParams(Object adWrapper, String renderType) {
        return new ArrayList<Pair>();
    }
}
