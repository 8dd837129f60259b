package app.mirevel;

import com.lorsalin.coin.sdk.RewardCallback;

import util.LogUtil;

/**
 * Default body of RewardCallback.onAdLoadStart(String): logs the ad id whose load is starting.
 */
public class ControlHelper {

    public static void logAdLoadStart(RewardCallback callback, String adId) {
        LogUtil.log("RewardCallback", callback + " onAdClick " + adId);
    }
}
