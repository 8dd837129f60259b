// Stand-in for the crash-report SDK cn.zenbedex.android.bugly.Bugly (a renamed Bugly). It records
// its setup to the log (tag "Bugly"); nothing is uploaded.
package cn.zenbedex.android.bugly;

import android.app.Application;
import android.util.Log;

public class Bugly {
    private static String customHost;

    /** The host crash reports would go to. */
    public static void setCustomHost(String host) {
        customHost = host;
    }

    public static void initWithNative(Application application, String appId, String version) {
        Log.i("Bugly", "init appId=" + appId + " version=" + version + " host=" + customHost + " package=" + application.getPackageName());
    }
}
