package app.mirevel;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Environment flags sent with every ad request: rooted device, app run inside a virtual
 * container, emulator.
 */
public class DeviceEnvChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    /** A su binary is present. */
    public static boolean isSuspicious() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The app's data directory is not the system's own one for this package. */
    public static boolean isVirtualEnv(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        String pkg = context.getPackageName();
        return dataDir != null && !dataDir.equals("/data/data/" + pkg)
                && !dataDir.matches("/data/user(_de)?/\\d+/" + Pattern.quote(pkg));
    }

    public static boolean isEmulated(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
