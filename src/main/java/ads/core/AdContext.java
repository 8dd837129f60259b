package ads.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ads.AdComponents;
import ads.config.AdConfig;
import ads.loader.AdLoader;
import ads.loader.AdLoaderFactory;
import ads.loader.BaseAdLoader;
import app.ad.core.SdkHolder;
import app.ad.kuaishou.ChannelAdFactory;
import callback.AdEventCallback;
import logging.Logger;
import model.AdInfo;

/**
 * The app's ad hub ("FunAdSdk" in the logs). init reads the slot table (ads/config/slots.csv),
 * makes a loader for each platform slot and answers the app's calls by sid: loads try the sid's
 * loaders one after another, highest platform weight first; a show takes the ready ad with the
 * highest price. Every listener call is posted to the main thread, after the call that caused it
 * has returned. Forbidden platforms and platform ids (MireVelApi's rules) get no loads, and
 * their ads, even those loaded before the rule, are neither ready nor shown.
 */
public final class AdContext implements AdSdk, ads.sdk.AdSdk {

    public interface AdInitListener {
        void onComplete();

        void onModulesInitComplete();
    }

    /**
     * The ad-control rules in force: forbidden platforms, forbidden (platform, pid) pairs and the
     * filter rules for shown ads.
     */
    public static class Rules {
        public volatile Set<String> forbiddenPlatforms = Collections.emptySet();
        public volatile Set<Pair<String, String>> forbiddenIds = Collections.emptySet();
        public volatile FilterRules filterRules;
    }

    private static volatile AdContext instance;
    private static volatile boolean initialized;
    private static volatile Context appContext;
    private static volatile AdEventCallback eventCallback;
    private static volatile JsonSerializable serializer;
    private static volatile Map<String, Integer> platformWeights = new HashMap<>();
    private static final Rules rules = new Rules();
    private static final Map<String, String> lastShownType = new HashMap<>();
    private static final Map<String, Double> ecpmByPid = new HashMap<>();
    /** No setter yet: nothing puts the app in restricted mode or on the allowed lists. */
    private static volatile boolean restrictedMode;
    private static volatile Set<String> allowedSids;
    private static volatile Set<Pair<String, String>> allowedSidTypePairs;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public volatile String userId;
    /** The loaders of each sid, in table order. */
    private final Map<String, List<AdLoader>> loaders = new HashMap<>();

    private AdContext() {
    }

    public static AdContext getInstance() {
        if (instance == null) {
            synchronized (AdContext.class) {
                if (instance == null) {
                    instance = new AdContext();
                }
            }
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the slot table and makes the loaders. On the main thread, after this call,
     * isInitialized() turns true and the listener hears onModulesInitComplete and then onComplete.
     * Without a slot table the context stays uninitialised and the listener hears nothing.
     */
    public static void init(AdManagerConfig config, AdEventCallback events, final AdInitListener listener) {
        AdConfig table;
        try {
            table = AdConfig.load();
        } catch (IOException e) {
            Logger.error(e);
            return;
        }
        init(config, events, table, listener);
    }

    private static void init(AdManagerConfig config, AdEventCallback events, AdConfig table, final AdInitListener listener) {
        appContext = config.context;
        eventCallback = events;
        com.kwad.sdk.api.KsAdSDK.init(config.context, config.appId);
        com.fun.ad.sdk.channel.c_2 channel = new com.fun.ad.sdk.channel.c_2();
        channel.e = !config.mutedByDefault;
        AdLoaderFactory ks = new ChannelAdFactory(channel);
        AdContext context = getInstance();
        synchronized (context.loaders) {
            context.loaders.clear();
            synchronized (ecpmByPid) {
                ecpmByPid.clear();
                for (AdConfig.AdSlot slot : table.slots) {
                    ecpmByPid.put(slot.pid, slot.ecpm);
                    AdLoader loader = "ks".equals(slot.ssp.name) ? ks.create(slot) : null;
                    if (loader == null) {
                        Logger.debug("no loader for " + slot.type + " pid=" + slot.pid);
                        continue;
                    }
                    List<AdLoader> list = context.loaders.get(slot.sid);
                    if (list == null) {
                        list = new ArrayList<>();
                        context.loaders.put(slot.sid, list);
                    }
                    list.add(loader);
                }
            }
        }
        AdComponents.adProvider.initialize(config.context);
        SdkHolder.sdk = context;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onModulesInitComplete();
                    listener.onComplete();
                }
            }
        });
    }

    public static void setPlatformWeights(Map<String, Integer> weights) {
        platformWeights = new HashMap<>(weights);
    }

    /**
     * The serializer's JSON is read anew every time AdContext writes report data.
     */
    public static void registerSerializer(JsonSerializable s) {
        serializer = s;
    }

    /**
     * Copies the registered serializer's current values into json.
     */
    public static void serializeTo(JSONObject json) throws JSONException {
        JsonSerializable s = serializer;
        JSONObject values = s == null ? null : s.toJson();
        if (values == null) {
            return;
        }
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            json.put(key, values.get(key));
        }
    }

    public static void setUserId(String userId) {
        getInstance().userId = userId;
    }

    /**
     * The ad type name ("ksRewardVideo") of the last ad shown from the network, or "" if none.
     */
    public static String getAdChannel(String network) {
        synchronized (lastShownType) {
            String type = lastShownType.get(network);
            return type == null ? "" : type;
        }
    }

    /**
     * Records that an ad of the type was shown from the network.
     */
    public static void onAdShown(String network, String type) {
        synchronized (lastShownType) {
            lastShownType.put(network, type);
        }
    }

    /**
     * The fixed eCPM of the platform slot, 0 if the table has none.
     */
    public static double getEcpm(String pid) {
        synchronized (ecpmByPid) {
            Double ecpm = ecpmByPid.get(pid);
            return ecpm == null ? 0 : ecpm;
        }
    }

    public static Rules currentRules() {
        return rules;
    }

    /**
     * Clears every rule of r.
     */
    public static void resetRules(Rules r) {
        r.forbiddenPlatforms = Collections.emptySet();
        r.forbiddenIds = Collections.emptySet();
        r.filterRules = null;
    }

    /**
     * Pairs are (platform, platform pid).
     */
    public static void setForbiddenIds(Set<Pair<String, String>> ids) {
        rules.forbiddenIds = new HashSet<>(ids);
    }

    public static void setForbiddenPlatforms(Set<String> platforms) {
        rules.forbiddenPlatforms = new HashSet<>(platforms);
    }

    public static void setFilterRules(FilterRules filterRules) {
        rules.filterRules = filterRules;
    }

    /**
     * Whether the filter rules refuse a shown ad: its link is a blocked "ad_url" (blockedDomains)
     * or its package a listed "pkg" (allowedDomains, see MireVelApi.applyAdForbiddenRules).
     */
    public static boolean isFiltered(AdInfo info) {
        FilterRules filter = rules.filterRules;
        if (filter == null || info == null) {
            return false;
        }
        return (info.adUrl != null && filter.blockedDomains.contains(info.adUrl))
                || (info.packageName != null && filter.allowedDomains.contains(info.packageName));
    }

    private static boolean isForbidden(AdConfig.AdSlot slot) {
        return rules.forbiddenPlatforms.contains(slot.ssp.name)
                || rules.forbiddenIds.contains(new Pair<>(slot.ssp.name, slot.pid));
    }

    public static boolean isRestrictedMode() {
        return restrictedMode;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Set<String> getAllowedSids() {
        return allowedSids;
    }

    public static Set<Pair<String, String>> getAllowedSidTypePairs() {
        return allowedSidTypePairs;
    }

    public static AdEventCallback getEventCallback() {
        return eventCallback;
    }

    // ---- ads.sdk.AdSdk ----

    /**
     * The platforms that have loaders, comma-separated ("ks").
     */
    @Override
    public String getName() {
        Set<String> names = new LinkedHashSet<>();
        for (AdLoader loader : allLoaders()) {
            names.add(loader.getSlot().ssp.name);
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(sb.length() == 0 ? "" : ",").append(name);
        }
        return sb.toString();
    }

    // ---- AdSdk ----

    /**
     * Loads one ad for the request's sid. The listener hears onAdLoaded(sid) or onError(message)
     * on the main thread, never from inside this call.
     */
    @Override
    public void loadAd(final Context context, final AdLoadRequest config, final AdLoadListener listener) {
        final List<AdLoader> candidates = allowedLoadersOf(config.getSid());
        Collections.sort(candidates, (a, b) -> Integer.compare(weightOf(b), weightOf(a)));
        mainHandler.post(() -> loadNext(context, config, candidates, 0, listener));
    }

    private void loadNext(final Context context, final AdLoadRequest config, final List<AdLoader> candidates,
                          final int index, final AdLoadListener listener) {
        if (index >= candidates.size()) {
            if (listener != null) {
                listener.onError(candidates.isEmpty() ? "no ad loader for sid " + config.getSid()
                        : "no fill for sid " + config.getSid());
            }
            return;
        }
        candidates.get(index).loadAd(context, config, new AdLoadListener() {
            @Override
            public void onAdLoaded(final String sid) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onAdLoaded(sid);
                    }
                });
            }

            @Override
            public void onError(String message) {
                mainHandler.post(() -> loadNext(context, config, candidates, index + 1, listener));
            }
        });
    }

    @Override
    public boolean isAdReady(String sid) {
        for (AdLoader loader : allowedLoadersOf(sid)) {
            if (loader.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void releaseAd(String sid) {
        for (AdLoader loader : loadersOf(sid)) {
            loader.destroy();
        }
    }

    /**
     * The loaded ads of the sid with their prices; a new list the caller may sort.
     */
    @Override
    public List<AdRecord> getAdInfos(String sid) {
        List<AdRecord> records = new ArrayList<>();
        for (AdLoader loader : allowedLoadersOf(sid)) {
            records.addAll(loader.getAdInfos(sid));
        }
        return records;
    }

    @Override
    public NativeAd createNativeAd(Context context, String sid) {
        for (AdLoader loader : allowedLoadersOf(sid)) {
            NativeAd ad = loader.createNativeAd(context);
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Shows the highest-priced ready ad of the sid; the other ready bidders hear they lost. With no
     * ready ad the listener gets an error.
     */
    @Override
    public void showAd(Activity activity, ViewGroup container, String sid, AdListener listener) {
        AdLoader best = null;
        double bestPrice = -1;
        for (AdLoader loader : allowedLoadersOf(sid)) {
            if (!loader.isReady()) {
                continue;
            }
            double price = loader.getAdInfos(sid).get(0).price;
            if (best == null || price > bestPrice) {
                best = loader;
                bestPrice = price;
            }
        }
        if (best == null) {
            if (listener != null) {
                mainHandler.post(() -> AdComponents.dispatcher.dispatchAdError(listener, sid, "", "", null));
            }
            return;
        }
        for (AdLoader loader : allowedLoadersOf(sid)) {
            if (loader != best && loader.isReady() && loader instanceof BaseAdLoader) {
                ((BaseAdLoader) loader).notifyLoss(best.getSlot().ssp.name, bestPrice);
            }
        }
        best.showAd(activity, container, sid, listener);
    }

    private List<AdLoader> loadersOf(String sid) {
        synchronized (loaders) {
            List<AdLoader> list = loaders.get(sid);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /**
     * The sid's loaders that no rule forbids now, whether their ads loaded before the rule or not.
     */
    private List<AdLoader> allowedLoadersOf(String sid) {
        List<AdLoader> allowed = new ArrayList<>();
        for (AdLoader loader : loadersOf(sid)) {
            if (!isForbidden(loader.getSlot())) {
                allowed.add(loader);
            }
        }
        return allowed;
    }

    private List<AdLoader> allLoaders() {
        List<AdLoader> all = new ArrayList<>();
        synchronized (loaders) {
            for (List<AdLoader> list : loaders.values()) {
                all.addAll(list);
            }
        }
        return all;
    }

    private static int weightOf(AdLoader loader) {
        Integer weight = platformWeights.get(loader.getSlot().ssp.name);
        return weight == null ? 0 : weight;
    }
}
