/*
 * Static fallback bodies for RewardCallback events. Each writes one line through LogUtil under the
 * shared tag, made of the callback's toString, an event label and the event's detail. The methods
 * that take a RewardTarget read target.placement, so they need a non-null target.
 */
package app.mirevel;

import com.lorsalin.coin.sdk.RewardCallback;
import com.lorsalin.coin.sdk.RewardManager;

import java.util.Set;

import util.LogUtil;

/**
 * Default bodies of the RewardCallback events that an implementation does not handle itself:
 * each logs the event and its callback.
 */
public class RewardCallbackDefaults {

    private static final String TAG = "RewardCallback";

    public static void onAdLoaded(RewardCallback callback, String adType) {
        // adType is concatenated as is, so a null shows up as "null" in the log.
        LogUtil.log(TAG, callback + " onAdLoaded " + adType);
    }

    public static void onAdLoadStart(RewardCallback callback, String message) {
        LogUtil.log(TAG, callback + " onAdMessage " + message);
    }

    public static void onStopAdTypes(RewardCallback callback, Set<String> adTypes) {
        // The set is logged through its toString, which lists its elements in the set's own
        // iteration order.
        LogUtil.log(TAG, callback + " onAdTypesUpdated " + adTypes);
    }

    public static void onVideoSkip(RewardCallback callback, RewardManager.RewardTarget target) {
        LogUtil.log(TAG, callback + " onAdJump " + target.placement);
    }

    public static void onVideoComplete(RewardCallback callback, RewardManager.RewardTarget target) {
        LogUtil.log(TAG, callback + " onAdSwitch " + target.placement);
    }

    public static void onAdClick(RewardCallback callback, RewardManager.RewardTarget target) {
        LogUtil.log(TAG, callback + " onAdClick " + target.placement);
    }

    public static void onAdShow(RewardCallback callback, RewardManager.RewardTarget target) {
        LogUtil.log(TAG, callback + " onAdShow " + target.placement);
    }
}
