/*
 * Gathers small device helpers: px/dp conversion with the system display density, the Android id,
 * a short ad type label for a placement, JSON arrays read into lists, and checking, installing and
 * launching other apps, with the per-app install permission that installApk's installer intent
 * depends on from Android 8.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lorsalin.coin.sdk.RewardManager;
import com.ralbevik.sdk.RewardSdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen units, device id, ad type names, JSON lists and the APK install / app launch steps.
 */
public class DensityUtil {

    /** Authority of com.ralbevik.sdk.GameFileProvider (manifest). */
    private static final String FILE_PROVIDER_AUTHORITY = "com.ralbevik.balls.fileprovider";

    public static int pxToDp(int px) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 100 px at density 2.75 is 36.36, which
        // gives 36.
        return (int) (px / density + 0.5f);
    }

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Same rounding: 16 dp at density 2.75 is 44, and 44.5 truncates to 44.
        return (int) (dp * density + 0.5f);
    }

    /** The Android id of the device. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads the id through the context held by RewardSdkManager's instance.
     */
    public static String getDeviceId() {
        return getDeviceId(RewardSdkManager.getInstance().getContext());
    }

    /** The ad type ("RV", "FSV", "IT") of an ad network name, or the name itself for others. */
    public static String getAdTypeName(String placement) {
        // The checks run in this order, so a placement that matches several gets the first label;
        // an unmatched one is returned unchanged.
        if (RewardManager.isRewardVideo(placement)) {
            return "RV";
        }
        if (RewardManager.isFullscreen(placement)) {
            return "FSV";
        }
        if (RewardManager.isInterstitial(placement)) {
            return "IT";
        }
        return placement;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> cls) {
        T[] array = new Gson().fromJson(json, cls);
        // Gson gives null for empty input, which becomes an empty list; copying into an ArrayList
        // makes the result growable, unlike the fixed-size Arrays.asList view.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; a NameNotFoundException is the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean fileExists(String dir, String name) {
        return new File(dir, name).exists();
    }

    /** Opens the system installer for the APK at path, through the app's FileProvider. */
    public static void installApk(Context context, String path) {
        // The authority must match the provider declared in the manifest; the installer gets a
        // content URI it can read through the grant flag, and NEW_TASK lets a non-activity context
        // start it.
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null intent means the package is missing or has no launcher activity, and then nothing
        // happens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean canInstallPackages(Context context) {
        // Before Android 8 there is no per-app install permission, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /** Opens the "install unknown apps" setting of this app. */
    public static void requestInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
