// Stand-in for the risk-control SDK's com.sdk.engine.AIDCallBack: answer of RiskControlEngine.getUUID.
package com.sdk.engine;

public interface AIDCallBack {
    /** code 1: id made now, 2: id read back from storage, other codes: no id. */
    void onFinish(String id, int code);
}
