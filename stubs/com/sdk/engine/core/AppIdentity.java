// Stand-in for the risk-control SDK's com.sdk.engine.core.AppIdentity: the app id the SDK reports under
// (the package name of the running app, set when RiskControlEngine makes its context).
package com.sdk.engine.core;

public class AppIdentity {
    private static volatile String appId = "";

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
