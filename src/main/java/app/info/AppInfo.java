/*
 * Forwards the app name and package label lookups, unchanged, to AppInfoHelper using the caller's
 * context.
 */
package app.info;

import android.content.Context;

import util.AppInfoHelper;

public class AppInfo {

    public static String getAppName(Context context) {
        return AppInfoHelper.getAppName(context);
    }

    public static String getPackageLabel(Context context) {
        return AppInfoHelper.getPackageLabel(context);
    }

}
