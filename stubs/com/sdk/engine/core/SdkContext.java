// Stand-in for the risk-control SDK's com.sdk.engine.core.SdkContext: app context plus the SDK's config values.
package com.sdk.engine.core;

import java.util.Map;

public class SdkContext {
    private final AppContext appContext;
    private final Map<String, Object> config;

    public SdkContext(AppContext appContext, Map<String, Object> config) {
        this.appContext = appContext;
        this.config = config;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public Map<String, Object> getConfig() {
        return config;
    }
}
