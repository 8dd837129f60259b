/*
 * Wraps one OAID string as the IDParams that DeviceIdHelper.initRiskControl passes to the
 * risk-control engine.
 */
package com.lorsalin.coin.sdk;

import com.sdk.engine.IDParams;

public class OaidParams implements IDParams {

    public final String oaid;

    public OaidParams(String id) {
        oaid = id;
    }

    @Override
    public String getOaid() {
        return oaid;
    }
}
