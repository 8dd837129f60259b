/*
 * On each package-added broadcast, reports a "pkg_added" event whose "pkg" value is the package
 * name from the intent's data URI, or an empty string when the intent has no data.
 */
package app.mirevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Reports each newly installed package (ACTION_PACKAGE_ADDED, registered by CoinSdk.init).
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", intent.getData() != null ? intent.getData().getSchemeSpecificPart() : "");
        AnalyticsReporter.report("pkg_added", params);
    }
}
