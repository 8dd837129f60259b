/*
 * Turns a successful reward-ad load into a show for one scene. On load it passes the event to the
 * caller's callback and asks the manager whether a show is allowed. If allowed, it hands the
 * weight to updatePrice and starts the show with a new RewardShowCallback that carries the same
 * manager, config and callback.
 */
package com.lorsalin.coin.sdk;

import android.app.Activity;
import android.util.Log;

import ads.core.AdContext;
import ads.core.AdLoadListener;

/**
 * 激励视频广告加载回调
 */
public class RewardLoadCallback implements AdLoadListener {
    public final Activity activity;
    public final float weight;
    public final String sceneId; // 场景ID
    public final RewardCallback callback; // 奖励回调
    public final RewardManager.RewardOption rewardConfig; // 奖励配置
    public final RewardManager rewardManager; // 奖励管理器

    public RewardLoadCallback(RewardManager manager,
                                RewardCallback callback,
                                Activity activity,
                                String sceneId,
                                float weight,
                                RewardManager.RewardOption rewardConfig) {
        this.rewardManager = manager;
        this.callback = callback;
        this.activity = activity;
        this.sceneId = sceneId;
        this.weight = weight;
        this.rewardConfig = rewardConfig;
    }

    @Override
    public void onAdLoaded(String placementId) {
        callback.onAdLoaded(placementId);
        // callback.onAdLoaded fires before this check, so the caller sees the load even when
        // canShowAd refuses and nothing is shown.
        if (rewardManager.canShowAd(activity, sceneId, callback)) {
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("JsonRequest", "RewardManager getReward load success, start show, sid=" + sceneId);
            }
            rewardManager.updatePrice(sceneId, weight);
            // Each show gets its own RewardShowCallback, so skip, completion and click flags start
            // fresh for every show.
            AdContext.getInstance().showAd(activity, null, sceneId, new RewardShowCallback(rewardManager, rewardConfig, callback));
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The SDK's errorMessage is dropped; the caller always receives the fixed text "load
        // error".
        callback.onAdError("load error");
    }
}
