// Stand-in for the risk-control SDK's com.sdk.engine.cache.device.RequestContext: the id of the current request.
package com.sdk.engine.cache.device;

public interface RequestContext {
    String getRequestId();
}
