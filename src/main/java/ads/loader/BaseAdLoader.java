package ads.loader;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdComponents;
import ads.AdInstanceListener;
import ads.common.ReportParamsProvider;
import ads.config.AdConfig.AdSlot;
import ads.core.AdContext;
import ads.core.AdListener;
import ads.core.AdLoadListener;
import ads.core.AdLoadRequest;
import ads.core.AdRecord;
import ads.core.NativeAd;
import ads.core.SlotDescriptor;
import ads.info.AdInfoExtractor;
import app.window.WindowHookManager;
import callback.AdEventCallback;
import logging.Logger;
import model.AdInfo;

/**
 * Loader of one platform slot. Subclasses load and show through the platform SDK (the *Internal
 * hooks) and tell this class what happened through the report* methods; this class keeps the
 * loaded ads, answers the load listener, sends show events through AdComponents.dispatcher to the
 * listener of the show, and feeds AdContext's AdEventCallback.
 */
public abstract class BaseAdLoader implements AdLoader {
    public final SlotDescriptor request;
    public final AdSlot slot;
    /** Whether clicks are passed on to the show's listener. */
    public final boolean reportButtonClick;
    /** Whether repeated clicks of one show are logged. */
    public final boolean logClickReset;
    /** Whether repeated show starts of one show are logged. */
    public final boolean logShowReset;

    /** Loaded ads not shown yet, oldest first. */
    public final List<Object> readyAds = new ArrayList<>();
    /** The page id of each loaded ad's load. */
    public final Map<Object, String> pageIds = new HashMap<>();
    /** The ads being shown, with the sid and listener of their show. */
    public final Map<Object, Show> shows = new HashMap<>();

    /** The loads waiting for an answer, by page id, oldest first; each with its sid. */
    public final Map<String, List<Pair<String, AdLoadListener>>> pendingLoads = new HashMap<>();
    private Pair<String, AdLoadListener> startingLoad;
    private ReportParamsProvider reportParams;
    private AdInfoExtractor infoExtractor;

    public BaseAdLoader(SlotDescriptor request, AdSlot slot, boolean reportButtonClick,
                        boolean logClickReset, boolean logShowReset) {
        this.request = request;
        this.slot = slot;
        this.reportButtonClick = reportButtonClick;
        this.logClickReset = logClickReset;
        this.logShowReset = logShowReset;
    }

    public abstract void onBiddingResult(Object info, String sdkName, double bidEcpm,
                                         double floorEcpm, boolean isDirectAd, int level);

    public abstract ReportParamsProvider createReportParams();

    public abstract double getAdPrice(Object info);

    /** The plain extractor; loaders whose ads carry more info override it. */
    public AdInfoExtractor createInfoExtractor(AdSlot slot) {
        return new AdInfoExtractor(slot);
    }

    /** Nothing to release by default. */
    public void destroyInternal(Object info) {
    }

    public abstract void loadInternal(Context context, AdLoadRequest request);

    public abstract boolean showInternal(Activity activity, ViewGroup container, String renderType, Object info);

    @Override
    public SlotDescriptor getRequest() {
        return request;
    }

    @Override
    public AdSlot getSlot() {
        return slot;
    }

    // ---- AdProvider ----

    @Override
    public void loadAd(Context context, AdLoadRequest config, AdLoadListener listener) {
        startingLoad = Pair.create(config.getSid(), listener);
        loadInternal(context, config);
    }

    @Override
    public boolean isReady() {
        return !readyAds.isEmpty();
    }

    /**
     * Shows the oldest loaded ad (see beginShow).
     */
    @Override
    public <T extends ViewGroup> boolean showAd(Activity activity, T container, String placementId, AdListener listener) {
        if (readyAds.isEmpty()) {
            return false;
        }
        Object ad = readyAds.remove(0);
        if (!beginShow(ad, placementId, listener)) {
            return false;
        }
        if (slot.bidding) {
            double price = getAdPrice(ad);
            onBiddingResult(ad, slot.ssp.name, price, price, true, 0);
        }
        return showInternal(activity, container, placementId, ad);
    }

    @Override
    public List<AdRecord> getAdInfos(String placementId) {
        List<AdRecord> records = new ArrayList<>();
        for (int i = 0; i < readyAds.size(); i++) {
            records.add(new AdRecord(request, slot.pid, i, priceOf(readyAds.get(i))));
        }
        return records;
    }

    /**
     * Hands out the oldest loaded ad if it is a native ad.
     */
    @Override
    public NativeAd createNativeAd(Context context) {
        if (readyAds.isEmpty() || !(readyAds.get(0) instanceof NativeAd)) {
            return null;
        }
        return (NativeAd) readyAds.remove(0);
    }

    @Override
    public void destroy() {
        for (Object ad : readyAds) {
            destroyInternal(ad);
            pageIds.remove(ad);
        }
        readyAds.clear();
    }

    @Override
    public void pauseAd() {
    }

    /**
     * The price of a loaded ad: its own bid on a bidding slot, else the slot's fixed eCPM.
     */
    public double priceOf(Object ad) {
        return slot.bidding ? getAdPrice(ad) : AdContext.getEcpm(slot.pid);
    }

    /**
     * Tells a loaded ad whether it lost to another platform's ad at price winEcpm.
     */
    public void notifyLoss(String winnerSdk, double winEcpm) {
        if (slot.bidding && !readyAds.isEmpty()) {
            onBiddingResult(readyAds.get(0), winnerSdk, winEcpm, slot.ecpm, false, 0);
        }
    }

    /**
     * Starts a show of a loaded ad for the sid's listener. The provider gate
     * (AdComponents.adProvider) and AdContext's filter rules may refuse it: then the listener gets
     * an error and false is returned.
     */
    public boolean beginShow(Object ad, String sid, AdListener listener) {
        AdInfo info = infoExtractor().extract(ad);
        AdInstanceListener gate = AdComponents.adProvider.createListener(slot.type, request);
        shows.put(ad, new Show(sid, listener, info, gate));
        if ((gate != null && gate.isEnabled() && !gate.canShow(info)) || AdContext.isFiltered(info)) {
            reportShowFailed(ad, 0, "F:ad not allowed");
            return false;
        }
        return true;
    }

    // ---- helpers for subclasses ----

    public String createPageId(String requestId) {
        return slot.pid + "_" + requestId;
    }

    /**
     * JSON the platform passes back to the reward server with its reward callback: the slot, the
     * load's ids, the app, the caller's extra, and what AdContext's serializer adds.
     */
    public String buildExtraData(Context context, String pageId, String requestId, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("sid", request.getSid());
            json.put("pid", slot.pid);
            json.put("tid", pageId);
            json.put("rid", requestId);
            json.put("pkg", context.getPackageName());
            if (extra != null) {
                json.put("extra", extra);
            }
            AdContext.serializeTo(json);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json.toString();
    }

    // ---- reports ----

    /**
     * The load now started answers under pageId.
     */
    public void reportLoadStart(AdLoadRequest request, String pageId) {
        List<Pair<String, AdLoadListener>> loads = pendingLoads.get(pageId);
        if (loads == null) {
            loads = new ArrayList<>();
            pendingLoads.put(pageId, loads);
        }
        loads.add(startingLoad);
        Logger.debug("load start " + slot.type + " pid=" + slot.pid + " sid=" + request.getSid() + " tid=" + pageId);
    }

    public void reportSdkNotInitialized(String sdkName, String pageId) {
        reportLoadError(0, sdkName + " sdk not initialized", pageId);
    }

    public void reportLoadError(int code, String message, String pageId) {
        Logger.debug("load error " + slot.type + " pid=" + slot.pid + " code=" + code + " " + message);
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleAdFailed(event(0), code, message);
        }
        Pair<String, AdLoadListener> load = takeLoad(pageId);
        if (load != null && load.second != null) {
            load.second.onError(message);
        }
    }

    public void reportLoaded(Object ad, String... pageId) {
        readyAds.add(ad);
        if (pageId.length > 0) {
            pageIds.put(ad, pageId[0]);
        }
        AdInfo info = infoExtractor().extract(ad);
        AdInstanceListener gate = AdComponents.adProvider.createListener(slot.type, request);
        if (gate != null) {
            gate.onLoad(info);
        }
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleAdReady(event(priceOf(ad)));
        }
        Pair<String, AdLoadListener> load = takeLoad(pageId.length > 0 ? pageId[0] : null);
        if (load != null && load.second != null) {
            load.second.onAdLoaded(load.first);
        }
    }

    /**
     * The platform is about to show the ad: fullscreen, reward and interstitial windows get the
     * touch hook.
     */
    public void reportShowStart(Object ad, String pageId) {
        WindowHookManager.getInstance().scheduleInstall(ad, request);
    }

    public void reportShowFailed(Object ad, int code, String message) {
        Show show = shows.remove(ad);
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleAdFailedWithMessage(event(priceOf(ad)), code, message);
        }
        if (show != null && show.listener != null) {
            AdComponents.dispatcher.dispatchAdError(show.listener, show.sid, slot.ssp.name, slot.pid, eventDot(ad, null));
        }
    }

    public void reportShowError(Object ad, int code, String extra, String pageId) {
        reportShowFailed(ad, code, extra);
    }

    public void reportShown(Object ad, boolean repeat, String... pageId) {
        Show show = shows.get(ad);
        if (repeat) {
            if (logShowReset) {
                Logger.debug("show started again " + slot.type + " pid=" + slot.pid);
            }
            return;
        }
        double price = priceOf(ad);
        AdContext.onAdShown(slot.ssp.name, slot.type);
        if (show == null) {
            return;
        }
        if (show.gate != null) {
            show.gate.onAdShown(show.info);
        }
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleAdShow(event(price), price);
        }
        if (show.listener != null) {
            AdComponents.dispatcher.dispatchAdShow(show.listener, show.sid, slot.ssp.name, slot.pid, show.info, eventDot(ad, null));
        }
    }

    public void reportClicked(Object ad, boolean repeat, String... pageId) {
        Show show = shows.get(ad);
        if (repeat && logClickReset) {
            Logger.debug("clicked again " + slot.type + " pid=" + slot.pid);
        }
        if (show == null) {
            return;
        }
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleAdClick(event(priceOf(ad)));
        }
        if (reportButtonClick && show.listener != null) {
            AdComponents.dispatcher.dispatchAdClicked(show.listener, show.sid, slot.ssp.name, slot.pid, show.info, eventDot(ad, null));
        }
    }

    public void reportRewarded(Object ad, String... pageId) {
        Show show = shows.get(ad);
        if (show == null) {
            return;
        }
        if (show.listener != null) {
            AdComponents.dispatcher.dispatchRewardedVideo(show.listener, show.sid, true, slot.ssp.name, 0, slot.pid, eventDot(ad, null));
        }
    }

    public void reportVideoComplete(Object ad, Map<String, String> ext) {
        Show show = shows.get(ad);
        if (show == null) {
            return;
        }
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleVideoComplete(event(priceOf(ad)));
        }
        if (show.listener != null) {
            AdComponents.dispatcher.dispatchVideoComplete(show.listener, show.sid, slot.ssp.name, slot.pid, eventDot(ad, ext));
        }
    }

    /**
     * The replayed round of a reward video ended; reported as a completed video.
     */
    public void reportPlayAgainComplete(Object ad, Map<String, String> ext) {
        Logger.debug("play again complete " + slot.type + " pid=" + slot.pid);
        reportVideoComplete(ad, ext);
    }

    public void reportSkipped(Object ad) {
        Show show = shows.get(ad);
        if (show == null) {
            return;
        }
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleVideoSkip(event(priceOf(ad)));
        }
        if (show.listener != null) {
            AdComponents.dispatcher.dispatchVideoSkip(show.listener, show.sid, slot.ssp.name, slot.pid, eventDot(ad, null));
        }
    }

    public void reportClosed(Object ad, String pageId) {
        Show show = shows.remove(ad);
        pageIds.remove(ad);
        WindowHookManager.getInstance().removeCallback(ad, request);
        if (show == null) {
            return;
        }
        double price = priceOf(ad);
        AdEventCallback events = AdContext.getEventCallback();
        if (events != null) {
            events.handleAdDismiss(event(price), price);
        }
        if (show.listener != null) {
            AdComponents.dispatcher.dispatchAdClose(show.listener, show.sid, slot.ssp.name, slot.pid, eventDot(ad, null));
        }
    }

    // ---- internals ----

    private Pair<String, AdLoadListener> takeLoad(String pageId) {
        List<Pair<String, AdLoadListener>> loads = pendingLoads.get(pageId);
        if (loads == null || loads.isEmpty()) {
            return null;
        }
        Pair<String, AdLoadListener> load = loads.remove(0);
        if (loads.isEmpty()) {
            pendingLoads.remove(pageId);
        }
        return load;
    }

    private AdInfoExtractor infoExtractor() {
        if (infoExtractor == null) {
            infoExtractor = createInfoExtractor(slot);
        }
        return infoExtractor;
    }

    private ReportParamsProvider reportParams() {
        if (reportParams == null) {
            reportParams = createReportParams();
        }
        return reportParams;
    }

    /**
     * The event of AdContext's AdEventCallback: ad type, sid, price, and the platform as placement.
     */
    private AdInfo.AdEvent event(double price) {
        AdInfo.AdEvent event = new AdInfo.AdEvent();
        event.source = slot.type;
        event.adId = request.getSid();
        event.price = price;
        event.info = new AdInfo();
        event.info.placement = slot.ssp.name;
        return event;
    }

    /**
     * The dispatcher's extra values: the platform's report params, the slot type as "type", the
     * load's page id as "tid" and "p_req_id", then ext.
     */
    private Map<String, String> eventDot(Object ad, Map<String, String> ext) {
        Map<String, String> dot = new HashMap<>();
        List params = reportParams().getReportParams(ad, null);
        if (params != null) {
            for (Object o : params) {
                Pair pair = (Pair) o;
                dot.put(String.valueOf(pair.first), String.valueOf(pair.second));
            }
        }
        dot.put("type", slot.type);
        String pageId = pageIds.get(ad);
        if (pageId != null) {
            dot.put("tid", pageId);
            dot.put("p_req_id", pageId);
        }
        if (ext != null) {
            dot.putAll(ext);
        }
        return dot;
    }

    /**
     * One show of a loaded ad.
     */
    public static class Show {
        public final String sid;
        public final AdListener listener;
        public final AdInfo info;
        public final AdInstanceListener gate;

        public Show(String sid, AdListener listener, AdInfo info, AdInstanceListener gate) {
            this.sid = sid;
            this.listener = listener;
            this.info = info;
            this.gate = gate;
        }
    }
}
