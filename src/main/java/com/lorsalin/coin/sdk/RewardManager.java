/*
 * Chooses, loads and shows reward ads and verifies rewards for the SDK, keeping bid weights, case
 * counts, the stop list and the last reward time in a private preferences store. getReward drops
 * ad types on the stop list and picks the sid whose highest loaded price times its type's weight
 * is largest. It then shows a ready ad or loads one sized to the screen. fetchReward verifies a
 * request through CoinSdk, records the server time and the next stop list, and reports to a
 * RewardCallback. Prices found during bidding are cached in memory under sid plus ad id.
 */
package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.core.AdContext;
import ads.core.AdLoadRequest;
import ads.core.AdRecord;

import app.mirevel.PrefsHolder;
import app.mirevel.StringUtils;

import api.ErrorInfo;

import reward.RewardRecord;
import model.VerifyResult;

import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class RewardManager {

    public static RewardManager instance;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Backing store for every persisted key used here: k_case_*, k_bdwt_*, k_last_reward_ts and
     * k_stnext_adt.
     */
    public final PrefsHolder rewardPrefs = PrefsHolder.getNamed("lucky_reward", Context.MODE_PRIVATE);

    /**
     * In-memory prices filled by updatePrice during bidding and read or removed by sid and pid;
     * nothing here is persisted.
     */
    public Map<String, Double> priceCache = new HashMap<>();

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * public instance field can also be read or replaced directly.
     */
    public static RewardManager getInstance() {
        if (instance == null) {
            instance = new RewardManager();
        }
        return instance;
    }

    /**
     * A missing count reads as 0, so direct view stays off until a positive count has been stored
     * for DIRECT_VIEW.
     */
    public boolean isDirectViewEnabled() {
        int count = getCachedCaseCount("DIRECT_VIEW");
        return count > 0;
    }

    public static void setCachedCaseCount(RewardManager manager, String caseType, int count) {
        manager.rewardPrefs.putInt("k_case_" + caseType, count);
    }

    /**
     * Reads the same k_case_ key that setCachedCaseCount writes, with 0 as the default.
     */
    public final int getCachedCaseCount(String caseType) {
        return rewardPrefs.preferences.getInt("k_case_" + caseType, 0);
    }

    /**
     * Results arrive only through callback: onRewardError on failure, or onRewardCheck and
     * onStopAdTypes followed by onRewardSuccess once the raw body arrives; target is passed back
     * unchanged.
     */
    public void fetchReward(RewardRecord request, @NonNull RewardTarget target, @NonNull RewardCallback callback) {
        CoinSdk.getInstance().verifyCaptcha(request, new ResponseCallback() {
            // Set by onResponse and read by onResponseBody, so the success callback fires only if
            // the parsed result arrived before the raw body.
            public VerifyResult result = null;

            @Override
            public void onError(ErrorInfo error) {
                callback.onRewardError(error, target);
            }

            @Override
            public void onResponse(@NonNull Object response) {
                VerifyResult captchaResult = (VerifyResult) response;
                result = captchaResult;
                // The last reward time is taken from CoinSdk's server time, not the device clock.
                long serverTime = CoinSdk.getInstance().getServerTime();
                rewardPrefs.preferences.edit().putLong("k_last_reward_ts", serverTime).apply();
                // Each flag is true when the server reports at least one, e.g. rewardCount 0 and
                // playCount 2 gives (false, true).
                callback.onRewardCheck(captchaResult.rewardCount > 0, captchaResult.playCount > 0);
                // The stop list is persisted before onStopAdTypes, so a getReward started from that
                // callback already sees it. A null set removes the key, and getStopAdTypes then
                // returns an empty set.
                rewardPrefs.preferences.edit().putStringSet("k_stnext_adt", captchaResult.nextAdTypes).apply();
                callback.onStopAdTypes(captchaResult.nextAdTypes);
            }

            @Override
            public void onResponseBody(String responseBody) {
                if (result != null) {
                    callback.onRewardSuccess(result, responseBody, target);
                }
            }
        });
    }

    /**
     * An Activity passes only while it is neither finishing nor destroyed; any other non-null
     * Context passes. On failure the reason goes to onAdError before false is returned, so callers
     * just stop on false.
     */
    public boolean canShowAd(Context context, String sid, @NonNull RewardCallback callback) {
        boolean valid = false;
        String errorMessage = "";

        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    valid = true;
                    // 有效页面
                } else {
                    errorMessage = "activity isFinishing or isDestroyed";
                }
            } else {
                valid = true;
                // 有效页面
            }
        } else {
            errorMessage = "context is null";
        }

        if (!valid) {
            callback.onAdError(errorMessage);
        }

        return valid;
    }

    public void setBidWeight(String biddingType, String weightStr) {
        // Text that Float.parseFloat rejects throws before anything is written, so the old weight
        // stays stored.
        float weight = Float.parseFloat(weightStr);
        rewardPrefs.preferences.edit().putFloat("k_bdwt_" + biddingType, weight).apply();
    }

    /**
     * Types with no stored weight get 1.0, so their prices count unscaled in pickBestSid.
     */
    public float getBidWeight(String biddingType) {
        return rewardPrefs.preferences.getFloat("k_bdwt_" + biddingType, 1.0f);
    }

    /**
     * weight only feeds the debug log; the result is the raw highest-priced record, or null when
     * the sid has none.
     */
    public final AdRecord findHighestBid(String sid, float weight) {
        List<AdRecord> records = AdContext.getInstance().getAdInfos(sid);
        if (records == null || records.isEmpty()) {
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("JsonRequest", "RewardManager " + sid + " isReady=false, 无需遍历");
            }
            return null;
        }
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "↘↘↘ RewardManager " + sid + " 开始遍历获取最高价, isReady=true");
        }
        if (CoinSdk.getInstance().isDebugMode()) {
            for (AdRecord record : records) {
                Log.e("JsonRequest", "⇒ RewardManager " + sid + " forEach pid=" + record.adId
                        + ", basePrice=" + record.price + ", type=" + record.source.getName());
            }
        }
        // Sorts the list from AdContext in place, ascending by price; the sort is stable, so among
        // equal top prices the record listed last wins. Example: prices 2.0, 5.0, 3.5 sort to 2.0,
        // 3.5, 5.0 and the 5.0 record is returned.
        Collections.sort(records, new Comparator<AdRecord>() {
            @Override
            public int compare(AdRecord o1, AdRecord o2) {
                return Double.compare(o1.price, o2.price);
            }
        });
        AdRecord highest = records.get(records.size() - 1);
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "↗↗↗ RewardManager " + sid + " 遍历获取最高价结束, highest pid=" + highest.adId + ", basePrice=" +
                    highest.price + " , weightPrice=" + weight * highest.price + ", sid=" + sid + ", type=" + highest.source.getName());
        }
        return highest;
    }

    /**
     * Returns -1 when findHighestBid finds nothing, and pickBestSid multiplies that by the weight
     * like any price; otherwise the top price is also cached under sid plus ad id.
     */
    public double updatePrice(String sid, float weight) {
        AdRecord record = findHighestBid(sid, weight);
        if (record != null) {
            priceCache.put(StringUtils.builder(sid)
                    .append(record.adId).toString(), record.price);
        }
        return record != null ? record.price : -1;
    }

    /**
     * Unknown keys give 0.0, unlike the -1 that updatePrice returns when no record exists.
     */
    public double getCachedPrice(String sid, String pid) {
        Double price = priceCache.get(sid + pid);
        return price != null ? price : 0.0;
    }

    public void removeCachedPrice(String sid, String pid) {
        priceCache.remove(sid + pid);
    }

    /**
     * Runs in a fixed order: forbidden check, stop-list filter, sid choice, weight lookup, then
     * show or load. Early exits report through onAdForbidden or onAdError; outcomes after show or
     * load are left to RewardShowCallback and RewardLoadCallback.
     */
    public void getReward(Activity activity, @NonNull RewardOption option, @NonNull RewardCallback callback) {
        ErrorInfo error = CoinSdk.getInstance().getAdForbiddenError();
        if (error != null) {
            callback.onAdForbidden(error.message);
            return;
        }
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "RewardManager getReward " + option);
        }
        Map<String, List<String>> biddingTypeSidsMap = new HashMap<>();
        List<String> allSids = new ArrayList<>();
        Set<String> stopAdTypes = getStopAdTypes();
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "RewardManager getReward next stop adTypes " + stopAdTypes);
        }
        // A type named in the last verify response adds no sids here, so it can never be picked.
        if (!stopAdTypes.contains("RV")) {
            // 将三种广告类型的sids添加到同一个列表中进行比价，选择单价最高的
            biddingTypeSidsMap.put("RV", option.rewardVideoSids);
            allSids.addAll(option.rewardVideoSids);
        }
        if (!stopAdTypes.contains("FSV")) {
            biddingTypeSidsMap.put("FSV", option.fullscreenSids);
            allSids.addAll(option.fullscreenSids);
        }
        if (!stopAdTypes.contains("IT")) {
            biddingTypeSidsMap.put("IT", option.interstitialSids);
            allSids.addAll(option.interstitialSids);
        }

        // Also reached when every type with sids is on the stop list.
        if (allSids.isEmpty()) {
            // 所有类型ids都是空
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("JsonRequest", "RewardManager getReward sids empty");
            }
            callback.onAdError("no sid");
            return;
        }
        String sid = "";
        // Bidding runs only with two or more candidates; pickBestSid returns an empty string when
        // no weighted price exceeds -1.0, and the check below then falls back to the first sid.
        if (allSids.size() > 1) {
            sid = pickBestSid(biddingTypeSidsMap);
        }
        if (TextUtils.isEmpty(sid)) {
            // 仅有一个sid，无需比较单价
            sid = allSids.get(0);
        }
        String biddingType = "";
        float weight = 1.0f;
        // Finds the type list holding the chosen sid to read its weight; HashMap iteration order
        // is unspecified, so a sid listed under two types may take either type's weight.
        for (Map.Entry<String, List<String>> entry : biddingTypeSidsMap.entrySet()) {
            List<String> sids = entry.getValue();
            if (sids.contains(sid)) {
                biddingType = entry.getKey();
                weight = getBidWeight(biddingType);
                break;
            }
        }

        // A ready ad is shown at once, without the canShowAd check or an onAdLoadStart call.
        if (AdContext.getInstance().isAdReady(sid)) {
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("JsonRequest", "RewardManager getReward start show, sid=" + sid + " ,biddingType=" + biddingType);
            }
            // check ready ,show ad
            AdContext.getInstance().showAd(activity, null, sid, new RewardShowCallback(this, option, callback));
        } else {
            // load ad, check ready, show ad
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("JsonRequest", "RewardManager getReward start load, sid=" + sid + " ,biddingType=" + biddingType);
            }
            if (canShowAd(activity, sid, callback)) {
                callback.onAdLoadStart(sid);
                AdLoadRequest.AdRequestBuilder builder = new AdLoadRequest.AdRequestBuilder();
                builder.setSid(sid);
                // Screen width in dp, rounded to nearest: 1080 px at density 2.75 gives 392.7 +
                // 0.5, truncated to 393, and an interstitial sid then gets 297.
                int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density + 0.5f);
                if (option.interstitialSids.contains(sid)) {
                    // 插屏广告使用较窄的宽度
                    width = width - 96;
                }
                builder.setWidth(width);
                AdContext.getInstance().loadAd(activity, builder.build(),
                        new RewardLoadCallback(this, callback, activity, sid, weight, option));
            }
        }
    }

    /**
     * Never null: without a stored list the fresh empty set is returned, so getReward filters
     * nothing.
     */
    @NonNull
    public Set<String> getStopAdTypes() {
        return rewardPrefs.preferences.getStringSet("k_stnext_adt", new HashSet<>());
    }

    public String pickBestSid(@NonNull Map<String, List<String>> biddingTypeSidsMap) {
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "RewardManager 开始比价");
        }
        String biddingType = "";
        String sid = "";
        // Starts below zero so that any non-negative weighted price is taken; the strict > keeps
        // the earlier candidate on ties. Example: an RV sid at 3.0 with weight 1.0 scores 3.0, and
        // an IT sid at 2.5 with weight 1.5 scores 3.75, so the IT sid wins.
        double weightPrice = -1.0;
        for (Map.Entry<String, List<String>> entry : biddingTypeSidsMap.entrySet()) {
            String type = entry.getKey();
            float weight = getBidWeight(type);
            List<String> sids = entry.getValue();
            for (String candidate : sids) {
                // Each call also refreshes priceCache for this candidate.
                double price = updatePrice(candidate, weight);
                double candidatePrice = weight * price;
                if (CoinSdk.getInstance().isDebugMode()) {
                    Log.e("JsonRequest", "RewardManager 单个sid权重最高⇨ biddingType=" + type + ", sid=" + candidate
                            + ", weight=" + weight + ", weightPrice=" + candidatePrice);
                }
                if (candidatePrice > weightPrice) {
                    weightPrice = candidatePrice;
                    biddingType = type;
                    sid = candidate;
                }
            }
        }
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "RewardManager 比价结束 biddingType=" + biddingType + ", sid=" +
                    sid + ", weightPrice=" + weightPrice);
        }
        return sid;
    }

    /**
     * Describes one reward request; the three sid lists start non-null because the constructor
     * copies caller lists into its own and skips nulls.
     */
    public static class RewardOption {
        public String rewardVideoAction = "CLOSE";
        public String caseType = null;
        public @NonNull
        List<String> rewardVideoSids = new ArrayList<>();
        public @NonNull
        List<String> interstitialSids = new ArrayList<>();
        public @NonNull
        List<String> fullscreenSids = new ArrayList<>();
        public Map<String, Object> extra = null;
        public boolean enabled = true;
        public int rewardVideoActionTime = 0;

        /**
         * Copies the given lists rather than keeping them, so later changes to the caller's lists
         * leave this option unchanged; extra and enabled keep their field defaults.
         */
        public RewardOption(String rewardVideoAction, int rewardVideoActionTime, @Nullable String caseType, @Nullable List<String> rewardVideoSids, @Nullable List<String> interstitialSids, @Nullable List<String> fullscreenSids) {
            this.caseType = caseType;
            this.rewardVideoAction = rewardVideoAction;
            this.rewardVideoActionTime = rewardVideoActionTime;
            if (rewardVideoSids != null) {
                this.rewardVideoSids.addAll(rewardVideoSids);
            }
            if (interstitialSids != null) {
                this.interstitialSids.addAll(interstitialSids);
            }
            if (fullscreenSids != null) {
                this.fullscreenSids.addAll(fullscreenSids);
            }
        }

        /**
         * Used by the getReward debug log; enabled is not included.
         */
        @Override
        public String toString() {
            return StringUtils.builder("RewardOption{rewardVideoAction='").append(rewardVideoAction).append('\'')
                    .append(", rewardVideoActionTime=").append(rewardVideoActionTime)
                    .append(", caseType='").append(caseType).append('\'')
                    .append(", rewardVideoSids=").append(rewardVideoSids)
                    .append(", interstitialSids=").append(interstitialSids)
                    .append(", fullscreenSids=").append(fullscreenSids)
                    .append(", extra=").append(extra)
                    .append('}').toString();
        }
    }

    @Keep
    public enum Reason {
        NOT_REWARDED_VIDEO(-1, "激励视频没有回调onRewardedVideo"),
        NOT_ENOUGH_SHOW_REWARD(-2, "激励视频展示时间不足"),
        NOT_ENOUGH_SHOW_GDT(-3, "广点通插屏或全屏视频展示时间不足5秒"),
        NOT_PLAY_COMPLETE_KS(-4, "快手插屏没有播放完成"),
        SKIP_AD(-5, "插屏广告跳过");

        public final int code;
        public final String msg;

        Reason(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * A case-insensitive substring match on the placement text. Null gives false.
     */
    public static boolean isFullscreen(String placement) {
        return placement != null && placement.toLowerCase().contains("fullscreen");
    }

    public static boolean isInterstitial(String placement) {
        return placement != null && placement.toLowerCase().contains("interstitial");
    }

    /**
     * Needs the exact text rewardvideo after lower-casing, so RewardVideo matches but reward_video
     * does not.
     */
    public static boolean isRewardVideo(String placement) {

        return placement != null && placement.toLowerCase().contains("rewardvideo");
    }

    /**
     * Passed back unchanged to RewardCallback by fetchReward.
     */
    public static class RewardTarget {
        public String placement;

        /**
         * Only adn is kept, as placement; placementId, scene, token, network and price are
         * accepted but not stored.
         */
        public RewardTarget(String placementId, String scene, String token, String network, String adn, double price) {
            this.placement = adn;
        }

    }
}
