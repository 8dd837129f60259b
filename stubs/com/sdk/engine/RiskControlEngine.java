// Stand-in for the risk-control SDK's com.sdk.engine.RiskControlEngine. init writes the device and OAID
// headers into the SDK's rolling log cache (files/risk_logs); getUUID answers a device id kept in the
// app's preferences (made once from the OAID, or random when there is none).
package com.sdk.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sdk.engine.cache.CacheConfig;
import com.sdk.engine.cache.LogCache;
import com.sdk.engine.cache.OaidHeader;
import com.sdk.engine.cache.device.RequestContext;
import com.sdk.engine.cache.header.DeviceInfoHeader;
import com.sdk.engine.core.AppContext;
import com.sdk.engine.core.AppIdentity;
import com.sdk.engine.core.SdkContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class RiskControlEngine {
    private static volatile SdkContext sdkContext;
    private static volatile String oaid;
    private static volatile LogCache logCache;

    /** Returns 0 on success, -1 without a context. */
    public static int init(Context context, AIDParams params) {
        if (context == null) {
            return -1;
        }
        Map<String, Object> config = new HashMap<>();
        config.put("conf.id", "0");
        config.put("conf.version", "0");
        SdkContext sdk = new SdkContext(new AppContext(context.getApplicationContext()), config);
        AppIdentity.setAppId(context.getPackageName());
        String id = params == null || params.getIDParams() == null ? null : params.getIDParams().getOaid();
        File dir = new File(context.getFilesDir(), "risk_logs");
        LogCache cache = new LogCache(new CacheConfig(sdk, "primary", "risk", dir.getPath(), 0));
        String requestId = UUID.randomUUID().toString();
        DeviceInfoHeader deviceHeader = new DeviceInfoHeader();
        cache.writeLog(deviceHeader.fillHeader(sdk, String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())),
                new AtomicInteger(-1), new AtomicInteger(-1), () -> requestId));
        OaidHeader oaidHeader = new OaidHeader();
        oaidHeader.setOaidState(TextUtils.isEmpty(id) ? 0 : 1);
        oaidHeader.setSessionId(requestId);
        oaidHeader.setCode(0);
        cache.writeLog(oaidHeader.buildHeader());
        oaid = id;
        logCache = cache;
        sdkContext = sdk;
        return 0;
    }

    public static void getUUID(AIDCallBack callBack) {
        SdkContext sdk = sdkContext;
        if (sdk == null) {
            callBack.onFinish("", -1);
            return;
        }
        SharedPreferences prefs = sdk.getAppContext().getSharedPreferences("risk_engine", Context.MODE_PRIVATE);
        String stored = prefs.getString("aid", null);
        if (!TextUtils.isEmpty(stored)) {
            callBack.onFinish(stored, 2);
            return;
        }
        String id = TextUtils.isEmpty(oaid) ? UUID.randomUUID().toString()
                : UUID.nameUUIDFromBytes(oaid.getBytes(StandardCharsets.UTF_8)).toString();
        prefs.edit().putString("aid", id).apply();
        logCache.writeLog("#AID;" + id);
        callBack.onFinish(id, 1);
    }
}
