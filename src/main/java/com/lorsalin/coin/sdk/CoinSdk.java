/*
 * Lazily created singleton that sets up the coin/reward SDK and then serves as its entry point.
 * init stores the Application and AdConfig and starts OAID lookup, SdkBootstrap and TuringFd
 * setup. When that setup reports code 0, it requests a device token. It then restores
 * forbidden-platform data and a reward default, registers a package-install receiver, and
 * registers a JsonSerializable with AdContext. Most other methods either read values cached in
 * PrefsHolder preferences or build a JSON payload, usually stamped with
 * DeviceIdHelper.getDeviceJson(), and send it through JsonRequest with a callback for that result
 * type. init should run first: methods that use context dereference the field it sets, while
 * getSdkConfig falls back to a default AdConfig.
 */
package com.lorsalin.coin.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fun.openid.sdk.FunOpenIDSdk;
import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BuyType;
import com.lorsalin.coin.sdk.entity.ClickParam;
import com.lorsalin.coin.sdk.entity.CustomerServiceType;

import ads.core.AdContext;
import ads.core.JsonSerializable;

import callback.ResponseCallback;
import callback.StringCallback;

import data.ClickRequest;
import api.ErrorInfo;

import model.BehaviorResult;
import reward.RewardRecord;
import model.UserInfo;
import model.VerifyResult;
import model.WithdrawResult;
import model.WithdrawalInfo;
import model.WithdrawalRecord;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.mirevel.MireVelApi;
import app.mirevel.AnalyticsReporter;
import app.mirevel.ApplyWithdrawCallback;
import app.mirevel.BehaviorRewardCallback;
import app.mirevel.ContextHolder;
import mirevel.DefaultRequestCallback;
import app.mirevel.DeviceEnvChecker;
import app.mirevel.FetchRecordsCallback;
import app.mirevel.FetchWithdrawalCallback;
import app.mirevel.JsonRequest;
import app.mirevel.OaidCallback;
import app.mirevel.PackageReceiver;
import app.mirevel.PrefsHolder;
import app.mirevel.StringFormatter;
import app.mirevel.StringUtils;
import mirevel.TuringBaseConfig;
import mirevel.TuringConfig;
import mirevel.TuringFdManager;
import mirevel.TuringRuntime;
import app.mirevel.UrlBuilder;
import app.mirevel.UserInfoCallback;
import app.mirevel.BooleanResponseCallback;

public class CoinSdk {

    // ##== 单例

    private static volatile CoinSdk instance;

    private CoinSdk() {}

    /**
     * Double-checked locking. The volatile field lets the unlocked first read see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static CoinSdk getInstance() {
        if (instance == null) {
            synchronized (CoinSdk.class) {
                if (instance == null) {
                    instance = new CoinSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     * */
    public void init(Application context, AdConfig config) {
        // Both fields must be set before the device-id calls below, because warmUp and
        // doRequestToken read them back through getInstance().getSdkConfig() and getContext().
        this.context = context;
        this.config = config;
        // debugMode mirrors config.debug, which also gates the type logs in getAppType and
        // getBuyType.
        debugMode = config.debug;

        // oaid 赋值
        FunOpenIDSdk.getOaid(context, new OaidCallback(context));

        // With a null callback, an SdkBootstrap failure is only printed and init continues.
        DeviceIdHelper.initTuring(context, null);
        DeviceIdHelper.warmUp(context);

        // The builder's fields must be filled in before new TuringFdConfig(builder), which copies
        // them once.
        TuringFdConfig.Builder builder = new TuringFdConfig.Builder(context, new DefaultRequestCallback());
        builder.sceneType = 108961;
        builder.listener = new ContextHolder(context);
        TuringBaseConfig turingFdConfig = new TuringFdConfig(builder);
        // Publishing the config on TuringFdManager first is what lets the log block below read it
        // back as current, so the bracketed part of the version line is always present in this
        // call.
        TuringFdManager.config = turingFdConfig;
        AtomicBoolean initializing = TuringFdManager.initializing;
        // When another caller is already initializing, the whole block is skipped and initCode
        // stays 0, so a token request is still made below.
        boolean busy = initializing.get();
        int initCode = 0;
        if (!busy) {
            // 输出 Turing SDK 版本信息
            StringBuilder version = new StringBuilder();
            version.append(String.format(Locale.getDefault(), "TuringFD v%d", 74));
            version.append(" (95658355465D796A");
            version.append(", base");
            version.append(", b0f0c3e");
            StringBuilder features = new StringBuilder();
            if (features.toString().length() > 0) {
                features.append(";");
            }
            features.append("rfr");
            if (features.toString().length() > 0) {
                features.append(";");
            }
            String featureList = features.append("rs").toString();
            if (!TextUtils.isEmpty(featureList)) {
                version.append(", ");
                version.append(featureList);
            }
            version.append(", ");
            StringBuilder modules = new StringBuilder();
            if (modules.toString().length() > 0) {
                modules.append(";");
            }
            version.append(modules.append("wup").toString());
            version.append(String.format(Locale.getDefault(), ", compiled %s)", "2022_03_31_19_25_23"));
            TuringBaseConfig current = TuringFdManager.config;
            if (current != null) {
                version.append(" [");
                StringBuilder details = new StringBuilder();
                // url(...) wraps the config endpoint, which is the builder's extraTag and empty by
                // default. ext is appended only when extEnabled is set.
                String url = StringFormatter.concat(StringUtils.builder("url("), current.endpoint, ")");
                if (details.toString().length() > 0) {
                    details.append(";");
                }
                details.append(url);
                String scene = "c(" + current.sceneType + ")";
                if (details.toString().length() > 0) {
                    details.append(";");
                }
                details.append(scene);
                if (current.extEnabled) {
                    if (details.toString().length() > 0) {
                        details.append(";");
                    }
                    details.append("ext");
                }
                version.append(details.toString());
                version.append("]");
            }
            Log.i("TuringFdJava", version.toString());
            // Holding TuringFdManager.lock makes the ready and initializing checks and the flag
            // updates a single step.
            synchronized (TuringFdManager.lock) {
                int sceneType = turingFdConfig.sceneType;
                // A non-positive scene type leaves channelCode as it was. With 108961, channelCode
                // becomes 108961, so the channelCode == 0 check further down passes.
                if (sceneType > 0) {
                    TuringConfig.channelCode = sceneType;
                }
                AtomicBoolean ready = TuringFdManager.ready;
                // An engine that is already ready only gets the new config applied, and initCode
                // stays 0.
                if (ready.get()) {
                    TuringFdManager.applyConfig(turingFdConfig);
                } else if (!initializing.get()) {
                    initializing.set(true);
                    // The steps run in order and stop at the first non-zero code: environment
                    // preparation, engine init, then the channel check. Any failure marks the
                    // manager not ready, and that code becomes initCode.
                    int code = TuringFdManager.prepareEnvironment(turingFdConfig);
                    if (code == 0) {
                        code = TuringFdManager.initEngine(turingFdConfig);
                        if (code == 0) {
                            if (TuringConfig.channelCode == 0) {
                                Log.e("TuringFdJava", "pleace input valid channel !");
                                ready.set(false);
                                initCode = -10018;
                            } else {
                                // ready is set true only after the config is installed in the
                                // runtime and applied.
                                TuringRuntime.instance.config = turingFdConfig;
                                TuringFdManager.applyConfig(turingFdConfig);
                                ready.set(true);
                            }
                        } else {
                            ready.set(false);
                            initCode = code;
                        }
                    } else {
                        ready.set(false);
                        initCode = code;
                    }
                    // Every outcome clears the initializing flag, so a failed init runs again on
                    // the next call.
                    initializing.set(false);
                }
            }
        }
        Log.e("===", "TuringSDK init code = " + initCode);
        // A zero code triggers a device-token request. From the main thread it moves to the
        // executor; from another thread it runs inline. A successful token lands in
        // DeviceIdHelper.tyId.
        if (initCode == 0) {
            DeviceIdHelper.requestToken(null);
        }

        loadForbiddenPlatforms();

        // 初始化奖励管理相关数据
        RewardManager rewardManager = RewardManager.getInstance();

        // When no last-reward timestamp is stored (missing or 0), k_case_DIRECT_VIEW is set to 1.
        // Once a timestamp exists, this step is skipped.
        if (rewardManager.rewardPrefs.preferences.getLong("k_last_reward_ts", 0L) <= 0L) {
            String key = "k_case_" + "DIRECT_VIEW";

            rewardManager.rewardPrefs.putInt(key, 1);
        }

        // Nothing in this class resets the flag, so it stays true after the first init.
        initialized = true;

        MireVelApi.queryMireVel(1);
        MireVelApi.queryAppType(true);

        try {
            // Package broadcasts carry a package: data URI, and a filter with an action but no
            // data scheme does not match intents that have data, so the scheme is required. Any
            // registration error is swallowed.
            IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_PACKAGE_ADDED);

            filter.addDataScheme("package");
            context.registerReceiver(new PackageReceiver(), filter);
        } catch (Exception e) {}

        // The values are read each time toJson runs, not captured at registration: the current
        // access token plus four environment checks as 1/0 flags. A JSONException is printed, and
        // the partly filled object is still returned.
        AdContext.registerSerializer(new JsonSerializable() {
            @Override
            public JSONObject toJson() {

                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("at", getAccessToken());

                    jsonObject.put("s_ab", isAdbEnabled() ? 1 : 0);

                    jsonObject.put("s_vn", isVirtualEnv() ? 1 : 0);

                    jsonObject.put("s_ally", isEmulated() ? 1 : 0);

                    jsonObject.put("s_rt", isSuspicious() ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonObject;
            }
        });
    }

    public boolean isAdbEnabled() {
        // The default of 0 makes a missing setting count as disabled. Any non-zero value counts as
        // enabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    private void loadForbiddenPlatforms() {
        // A stored JSON array is handed to MireVelApi.notifyIdList, and a malformed value is
        // ignored. When nothing is stored but an access token exists, an empty array is sent
        // instead. With neither, nothing happens.
        String value = PrefsHolder.getInstance().preferences.getString("lck_forbiddplfom", "");

        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray list = new JSONArray(value);

                MireVelApi.notifyIdList(list);
            } catch (Exception e) {}
        } else if (!TextUtils.isEmpty(getAccessToken())) {
            MireVelApi.notifyIdList(new JSONArray());
        }
    }

    private void recordCsjError(String reason) {
        // Counters live in the separate error preferences, one key per reason. The stored count
        // plus one is written back, so 4 becomes 5.
        String key = "lck_csjerrsn_" + reason;
        long currentCount = getErrorPrefs().getLong(key) + 1L;

        getErrorPrefs().putLong(key, currentCount);

        if (debugMode)
            Log.e("===", "increase csj error reason = " + reason + " , count = " + currentCount);
    }

    // ##==     属性

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Memory cache of the OAID. setOaid fills it, and getOaid refills it from lck_oaid when empty.
     */
    private String oaid;
    private AdConfig config;
    private Context context;
    private boolean initialized = false;
    /**
     * Lazily filled by getChannelId from manifest meta-data.
     */
    private String channelId;

    /**
     * Within this class, recordCsjError's log is its only reader besides isDebugMode. getAppType
     * and getBuyType read config.debug instead.
     */
    public boolean debugMode = false;

    /**
     * Shared pool that DeviceIdHelper also uses for token requests and risk-control engine init.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isSuspicious() {
        return DeviceEnvChecker.isSuspicious();
    }

    public boolean isVirtualEnv() {
        return DeviceEnvChecker.isVirtualEnv(context);
    }

    public boolean isEmulated() {
        return DeviceEnvChecker.isEmulated(context);
    }

    public void clearUserSession() {
        // After both removals, getAccessToken returns "" and getUid returns 0.
        PrefsHolder.getInstance().preferences.edit().remove("lck_acctk").apply();
        PrefsHolder.getInstance().preferences.edit().remove("lck_uid").apply();
    }

    public void reportCsjLoadError(String platform, String adId, int code, String message) {
        // Only platforms starting with csj are handled, and a null platform does nothing. The
        // reported reason is the second space-separated word: "load timeout now" gives "timeout",
        // while a one-word message gives no reason.
        if (platform != null && platform.startsWith("csj")) {
            HashMap<String, Object> params = new HashMap<>();

            params.put("aid", adId);
            params.put("code", code);

            if (message != null) {
                String[] split = message.split(" ");

                if (split.length > 1)
                    params.put("reason", split[1]);
            }

            AnalyticsReporter.report("csj_load_err", params);

            // lck_csjerrsnset holds the reason substrings to track, and an absent set counts
            // nothing. Every stored reason found anywhere in the message bumps its own counter, so
            // one message can raise several.
            Set<String> set = PrefsHolder.getInstance().preferences.getStringSet("lck_csjerrsnset", Collections.emptySet());

            for (String reason : set) {
                if (message != null && message.contains(reason))
                    recordCsjError(reason);
            }
        }
    }

    /**
     * Repeats init's device-id steps without the TuringFd setup, and requests a token without
     * checking any init code.
     */
    public void initDeviceIds() {
        DeviceIdHelper.initTuring(context, null);
        DeviceIdHelper.warmUp(context);
        DeviceIdHelper.requestToken(null);
    }

    public void queryAppType() {
        MireVelApi.queryAppType(false);
    }

    public void fetchUserInfo(@NonNull ResponseCallback<UserInfo> callback) {
        // The app-type query starts right after the user request is queued, without waiting for
        // its result.
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/users"), new JSONObject(), new UserInfoCallback(callback)).getAsync();

        queryAppType();
    }

    public void fetchWithdrawal(@NonNull ResponseCallback<WithdrawalInfo> callback) {
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/task/withdrawal"), new JSONObject(), new FetchWithdrawalCallback(callback)).getAsync();
    }

    public void fetchWithdrawalRecords(@NonNull ResponseCallback<List<WithdrawalRecord>> callback) {
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/task/withdrawal/record"), new JSONObject(), new FetchRecordsCallback(callback)).getAsync();
    }

    public void submitClick(ClickParam params, @Nullable ResponseCallback<Boolean> callback) {
        MireVelApi.reportClick(ClickRequest.build(params), callback);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOaid(String oaid) {
        // Persisting under lck_oaid lets getOaid recover the value after the in-memory field is
        // lost.
        this.oaid = oaid;

        PrefsHolder.getInstance().preferences.edit().putString("lck_oaid", oaid).apply();
    }

    public void requestWithdraw(String code, int via, @NonNull ResponseCallback<Boolean> callback) {
        // channel carries via, and only via 1 adds identityType 1. A JSONException is printed, and
        // the request is still posted with the fields added so far.
        JSONObject payload = new JSONObject();
        try {
            payload.put("code", code);
            payload.put("channel", via);
            if (via == 1) {
                payload.put("identityType", 1);
            }
            payload.put("tpId", DeviceIdHelper.getDeviceJson());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/task/withdrawal"), payload, new BooleanResponseCallback(callback)).postAsync();
    }

    public void applyWithdraw(@Nullable Long amount, int via, @Nullable String extra, @NonNull ResponseCallback<WithdrawResult> callback) {
        // A null amount or extra leaves that key out. via is sent as payChannel, and extra as
        // type.
        JSONObject payload = new JSONObject();
        try {
            if (amount != null) {
                payload.put("amount", amount);
            }

            payload.put("payChannel", via);
            if (via == 1) {
                payload.put("identityType", 1);
            }

            if (extra != null) {
                payload.put("type", extra);
            }

            payload.put("tpId", DeviceIdHelper.getDeviceJson());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/task/withdrawal/apply"), payload, new ApplyWithdrawCallback(callback)).postAsync();
    }

    public void clearPrefs() {
        // Clears every key in the main preferences, including the access token, uid, OAID and
        // cached types. The per-reason error counters are cleared by clearCsjErrors.
        PrefsHolder.getInstance().preferences.edit().clear().apply();
    }

    public void clearCsjErrors() {
        Log.e("===", "clear csj error count");

        getErrorPrefs().preferences.edit().clear().apply();
    }

    public String getAccessToken() {
        // "" means no token is stored. loadForbiddenPlatforms treats that as absent.
        return PrefsHolder.getInstance().preferences.getString("lck_acctk", "");
    }

    public Context getContext() {
        return context;
    }

    @NonNull
    public AppType getAppType() {
        // The stored int is an AppType ordinal and defaults to UNKNOWN's ordinal. It must lie
        // between 0 and values().length - 1, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        int storedType = PrefsHolder.getInstance().preferences.getInt("lck_apkgtp", AppType.UNKNOWN.ordinal());

        AppType appType = AppType.values()[storedType];

        // Before init, getSdkConfig returns a fresh default config, so its debug value decides
        // logging.
        if (getSdkConfig().debug) {
            Log.e("=====", "get a type " + appType);
        }

        return appType;
    }

    public void reportBehavior(String uid, @Nullable String rewardType, long rewardAmount, @Nullable String appPkgName, @Nullable String inviteCode, @NonNull ResponseCallback<BehaviorResult> callback) {
        // reqType and reqNum are added together only when rewardType is non-null, so rewardAmount
        // is otherwise dropped. appPkgName goes out as bizType and inviteCode as inviteeVdId.
        JSONObject payload = new JSONObject();
        try {
            payload.put("uid", uid);
            payload.put("tpId", DeviceIdHelper.getDeviceJson());

            if (rewardType != null) {
                payload.put("reqType", rewardType);
                payload.put("reqNum", rewardAmount);
            }

            if (appPkgName != null) {
                payload.put("bizType", appPkgName);
            }

            if (inviteCode != null) {
                payload.put("inviteeVdId", inviteCode);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/task/behaviorReward"), payload, new BehaviorRewardCallback(callback)).postAsync();
    }

    @NonNull
    public BuyType getBuyType() {
        // Same ordinal lookup as getAppType, under lck_apkgbuytp with BuyType's UNKNOWN as
        // default.
        int storedType = PrefsHolder.getInstance().preferences.getInt("lck_apkgbuytp", BuyType.UNKNOWN.ordinal());

        BuyType buyType = BuyType.values()[storedType];

        if (getSdkConfig().debug) {
            Log.e("=====", "get b type " + buyType);
        }

        return buyType;
    }

    public AdConfig getSdkConfig() {
        // Before init, every call builds a new default AdConfig rather than caching one.
        return config != null ? config : new AdConfig.Builder().build();
    }

    public long getCsjErrorCount(String reason) {
        // Uses the same key scheme as recordCsjError, so it reads the counter that
        // reportCsjLoadError increments.
        return getErrorPrefs().getLong("lck_csjerrsn_" + reason);
    }

    public PrefsHolder getErrorPrefs() {
        // Each call asks PrefsHolder for the private preferences named csj_err_reason.
        return PrefsHolder.getNamed("csj_err_reason", Context.MODE_PRIVATE);
    }

    @Nullable
    public ErrorInfo getAdForbiddenError() {
        // Returns null when nothing is stored or the text is not valid JSON. Otherwise
        // ErrorInfo.parse builds the error from the stored object.
        String value = PrefsHolder.getInstance().preferences.getString("lck_adfbidall", "");

        if (!TextUtils.isEmpty(value)) {
            try {
                return ErrorInfo.parse(new JSONObject(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public String getOaid() {
        // A null or empty in-memory value is refilled from lck_oaid. An empty stored value keeps
        // returning "" and is read again on each call.
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrefsHolder.getInstance().preferences.getString("lck_oaid", "");
        }
        return oaid;
    }

    public long getServerTime() {
        // 0 means no server time has been stored.
        return PrefsHolder.getInstance().preferences.getLong("lck_sevtim", 0L);
    }

    public void verifyCaptcha(RewardRecord rewardRequest, @NonNull ResponseCallback<VerifyResult> callback) {
        // When the flag is set, it is cleared before the captcha screen starts, so one flag
        // launches one screen. In that branch no reward is reported and callback is not called
        // here. Otherwise the reward is reported directly. Both branches query the app type again.
        boolean needCaptcha = PrefsHolder.getInstance().preferences.getBoolean("lck_rvndcapa", false);

        if (needCaptcha) {
            PrefsHolder.getInstance().preferences.edit().putBoolean("lck_rvndcapa", false).apply();

            Captcha.callback = new Captcha.CaptchaCallback() {};

            Context context = getInstance().getContext();

            Intent intent = new Intent(context, Captcha.CaptchaActivity.class);

            // Required because the stored context can be the Application rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            MireVelApi.reportAdReward(rewardRequest, null, null, callback);
        }

        queryAppType();
    }

    public String getChannelId() {
        // The manifest meta-data value is cached once non-empty. A missing key, or no meta-data at
        // all, leaves null, so it is read again next call.
        if (TextUtils.isEmpty(channelId)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (info.metaData != null) {
                    channelId = info.metaData.getString("sdk.coin.vn");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return channelId;
    }

    public void getServiceContact(@NonNull CustomerServiceType type, @NonNull StringCallback callback) {
        // The key is lck_custsev_ followed by the enum constant's name. A cached value answers
        // synchronously; otherwise MireVelApi fetches it and the callback fires later.
        String key = StringUtils.builder("lck_custsev_").append(type.name()).toString();
        String value = PrefsHolder.getInstance().preferences.getString(key, "");

        if (!TextUtils.isEmpty(value)) {
            callback.onResult(value);
        } else {
            MireVelApi.fetchCustomerServiceContact(type, callback);
        }
    }

    public long getUid() {
        // 0 means no uid is stored, which is also the value after clearUserSession.
        return PrefsHolder.getInstance().preferences.getLong("lck_uid", 0L);
    }

    public boolean isWithdrawEnabled() {
        // Defaults to true, so withdrawal counts as enabled until false is stored.
        return PrefsHolder.getInstance().preferences.getBoolean("lck_fkrwenble", true);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
