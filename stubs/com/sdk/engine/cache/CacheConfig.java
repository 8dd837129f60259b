// Stand-in for the risk-control SDK's com.sdk.engine.cache.CacheConfig: where and how LogCache writes.
package com.sdk.engine.cache;

import com.sdk.engine.core.SdkContext;

public class CacheConfig {
    private final SdkContext sdkContext;
    private final String primaryName;
    private final String secondaryName;
    private final String logDir;
    private final int maxFiles;

    public CacheConfig(SdkContext sdkContext, String primaryName, String secondaryName, String logDir, int maxFiles) {
        this.sdkContext = sdkContext;
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
        this.logDir = logDir;
        this.maxFiles = maxFiles;
    }

    public SdkContext getSdkContext() {
        return sdkContext;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getLogDir() {
        return logDir;
    }

    public int getMaxFiles() {
        return maxFiles;
    }
}
