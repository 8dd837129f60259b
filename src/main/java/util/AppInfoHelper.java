package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppInfoHelper {

    /** The label the application declares, or null when it declares none. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info.labelRes == 0 && info.nonLocalizedLabel == null) {
            return null;
        }
        return getPackageLabel(context);
    }

    /** The label the system shows for the app (its package name when it declares none). */
    public static String getPackageLabel(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
