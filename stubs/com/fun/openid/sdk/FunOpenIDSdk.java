// Stand-in for the device-id SDK com.fun.openid.sdk.FunOpenIDSdk. The Android id comes from
// Settings.Secure; the OAID is answered empty, as on a device without an OAID service.
package com.fun.openid.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class FunOpenIDSdk {

    public interface OnGetOaidListener {
        void onGetOaid(String oaid);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Answers on the main Looper. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(""));
    }
}
