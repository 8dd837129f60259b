/*
 * Listener passed by RewardSdkManager.showInterstitial. When an interstitial shows, it clears the
 * manager's interstitialLoading flag; when that interstitial closes, it asks the manager to
 * preload the next one.
 */
package com.ralbevik.sdk;

import ads.core.AdListenerAdapter;

class AdCloseListener extends AdListenerAdapter {
    final RewardSdkManager manager;

    AdCloseListener(RewardSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShow(String adType, String platformName, String codeId) {
        super.onAdShow(adType, platformName, codeId);
        manager.interstitialLoading = false;
    }

    @Override
    public void onAdClose(String event) {
        super.onAdClose(event);
        manager.preloadInterstitial();
    }
}
