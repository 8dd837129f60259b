// Stand-in for the risk-control SDK's com.sdk.engine.cache.RollingFileName: "<prefix>_<n>.log" names of
// the rolling log files ("a_b_0.log" has index 0; nameAt(3) is "a_b_3.log").
package com.sdk.engine.cache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RollingFileName {
    private static final Pattern NAME = Pattern.compile("^(.*_)(\\d+)(\\.log)$");
    private final String prefix;
    private final int index;
    private final String suffix;

    private RollingFileName(String prefix, int index, String suffix) {
        this.prefix = prefix;
        this.index = index;
        this.suffix = suffix;
    }

    /** A name without an index counts as index 0 of "<name>_<n>". */
    public static RollingFileName from(String baseName) {
        Matcher m = NAME.matcher(baseName);
        if (m.matches()) {
            return new RollingFileName(m.group(1), Integer.parseInt(m.group(2)), m.group(3));
        }
        return new RollingFileName(baseName + "_", 0, "");
    }

    public int getIndex() {
        return index;
    }

    public String nameAt(int i) {
        return prefix + i + suffix;
    }
}
