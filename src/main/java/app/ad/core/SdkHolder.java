/*
 * Keeps one shared AdSdk in a volatile static field; getSdkName gives its name, or an empty string
 * while unset.
 */
package app.ad.core;

import android.annotation.SuppressLint;

import ads.sdk.AdSdk;

public final class SdkHolder {
    @SuppressLint("StaticFieldLeak")
    public static volatile AdSdk sdk;

    public static String getSdkName() {
        if (sdk != null) {
            return sdk.getName();
        }
        return "";
    }
}
