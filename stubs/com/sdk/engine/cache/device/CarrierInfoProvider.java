// Stand-in for the risk-control SDK's com.sdk.engine.cache.device.CarrierInfoProvider: SIM fields from
// TelephonyManager (empty where the platform withholds them).
package com.sdk.engine.cache.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CarrierInfoProvider {
    // getPhoneNumber/getSimState take no Context: they read the TelephonyManager isSimReady looked up.
    private static volatile TelephonyManager telephony;

    public static boolean isSimReady(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getSimSerial(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneNumber() {
        try {
            return telephony == null ? "" : telephony.getLine1Number();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSimState() {
        return telephony == null ? "" : String.valueOf(telephony.getSimState());
    }
}
