// Stand-in for the risk-control SDK's com.sdk.engine.util.HeaderEscaper: makes a value safe inside a
// ';'-separated header line (null becomes "", separators and line breaks are escaped).
package com.sdk.engine.util;

public class HeaderEscaper {
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace(";", "\\;").replace("\n", "\\n").replace("\r", "\\r");
    }
}
