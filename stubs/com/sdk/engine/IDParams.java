// Stand-in for the risk-control SDK's com.sdk.engine.IDParams: the device ids the app hands to the engine.
package com.sdk.engine;

public interface IDParams {
    String getOaid();
}
