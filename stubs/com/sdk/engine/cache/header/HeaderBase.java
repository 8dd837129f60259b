// Stand-in for the risk-control SDK's com.sdk.engine.cache.header.HeaderBase: base of the log header
// lines, with the SDK's log protocol tag.
package com.sdk.engine.cache.header;

public abstract class HeaderBase {
    private static final String PROTOCOL_TAG = "1";

    public abstract String buildHeader();

    public static String protocolTag() {
        return PROTOCOL_TAG;
    }
}
