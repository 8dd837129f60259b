// Stand-in for the risk-control SDK's com.sdk.engine.cache.device.DeviceInfoProvider: device fields read
// from the platform. Fields the platform withholds from apps (IMEI, serial without permission) come back empty.
package com.sdk.engine.cache.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceInfoProvider {

    public static String getDeviceImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getImei();
        } catch (Throwable e) {
            return "";
        }
    }

    private static final String PROCESS_UUID = UUID.randomUUID().toString();

    /** A random id made once per process. */
    public static String getUuid() {
        return PROCESS_UUID;
    }

    public static String getSerialNumber(Context context) {
        try {
            return Build.getSerial();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static List getCarrierList(Context context) {
        List<String> names = new ArrayList<>();
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> infos = sm == null ? null : sm.getActiveSubscriptionInfoList();
            if (infos != null) {
                for (SubscriptionInfo info : infos) {
                    names.add(String.valueOf(info.getCarrierName()));
                }
            }
        } catch (Throwable e) {
            // no permission: no list
        }
        return names;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equals(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Throwable e) {
            // no interfaces
        }
        return "";
    }

    public static String getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getUidValue() {
        return String.valueOf(Process.myUid());
    }
}
