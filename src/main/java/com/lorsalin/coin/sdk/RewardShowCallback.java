/*
 * Follows one ad show and decides whether it earns a reward, filling a RewardRecord that is sent
 * through RewardManager.fetchReward. reportAdShow stamps the start time and the report fields and
 * updates the per-case show counters. In SHOW mode it also arms a delayed request on the manager's
 * shared handler. Click, skip, completion and rewarded-video events set flags that reportAdClose
 * later reads to decide canGetReward and failReason. For reward videos, the timer sends the
 * request in SHOW mode, reportRewardedVideo in REWARD mode and reportAdClose in CLOSE mode; every
 * other ad type sends it from reportAdClose.
 */
package com.lorsalin.coin.sdk;

import android.util.Log;

import ads.ReportingAdListener;

import ads.core.AdContext;

import app.mirevel.DateUtils;

import api.ErrorInfo;

import model.AdInfo;

import reward.RewardRecord;

import behavior.BehaviorReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 广告展示回调，处理广告展示过程中的各种事件
 */
public class RewardShowCallback extends ReportingAdListener {
    /**
     * One record per show. Each handler writes into it, and the same object goes to fetchReward,
     * so later events overwrite values set by earlier ones.
     */
    public final RewardRecord report = new RewardRecord(); // 广告上报
    public final RewardCallback callback; // 奖励回调
    public final RewardManager.RewardOption rewardConfig; // 奖励配置
    public final RewardManager rewardManager; // 奖励管理器

    /**
     * Set by the SHOW timer, by reportRewardedVideo for reward-video ads, or by the ad-type rules
     * in reportAdClose; reportAdClose passes it to onRewardResult.
     */
    public boolean canGetReward = false; // 是否可以获取奖励标志
    /**
     * Zero until reportAdShow stamps it. The close handler, the SHOW timer and the REWARD handler
     * all measure duration from this value.
     */
    public long showStartTime = 0; // 广告开始显示时间
    public RewardManager.Reason failReason = null; // 失败原因

    // 广告交互状态标志
    public boolean skipped = false;          // 是否跳过广告
    /**
     * Set only by reportVideoComplete. At close it decides the reward for ksInterstitialExpress
     * when rewardConfig.enabled is false.
     */
    public boolean playComplete = false;     // 广告是否播放完成
    /**
     * Set on the second click of a csjInterstitial2 or gmInterstitialfull ad. At close it makes
     * those ads rewardable and marks the happen type DOUBLE_CLICK.
     */
    public boolean doubleClicked = false;    // 是否双击广告(特定插屏)
    /**
     * Counts clicks over the whole show and is never reset.
     */
    public int clickCount = 0;               // 广告点击次数

    public RewardShowCallback(RewardManager manager, RewardManager.RewardOption rewardConfig, RewardCallback callback) {
        this.rewardManager = manager;
        this.rewardConfig = rewardConfig;
        this.callback = callback;
    }

    /**
     * 广告关闭回调，处理奖励发放和后续上报
     */
    @Override
    public void reportAdClose(String placementId,
                              String network,
                              String scene,
                              String token,
                              double price,
                              boolean hasPrice,
                              String currency,
                              int position,
                              String adn) {
        // Cancels any pending SHOW timer first, so closing before rewardVideoActionTime has passed
        // never reaches startRewardRequest. This clears every callback on the shared handler, not
        // only this show's.
        rewardManager.handler.removeCallbacksAndMessages(null);
        // 记录上报信息
        long now = System.currentTimeMillis();
        report.vsTs = showStartTime;
        report.vfTs = now;
        // Duration runs from show to close. For example, a show at 1000 ms and a close at 7500 ms
        // give vdur 6500, which passes the 5000 ms gdt rule below.
        report.vdur = now - showStartTime;
        report.rewardHappenType = "CLOSE";

        // 根据广告类型处理奖励逻辑
        if (RewardManager.isInterstitial(adn)) {
            // 插屏广告
            if (rewardConfig.enabled) {
                // 开启时插屏直接可领奖
                if ("csjInterstitial2".equals(adn) || "gmInterstitialfull".equals(adn)) {
                    // With rewards enabled, every interstitial is rewardable; only these two adn
                    // values can record DOUBLE_CLICK instead of CLOSE.
                    report.rewardHappenType = doubleClicked ? "DOUBLE_CLICK" : "CLOSE";
                }
                // 设置奖励状态
                canGetReward = true;
                failReason = null;
            } else {
                // 未开启时按广告类型判断
                if ("csjInterstitial2".equals(adn) || "gmInterstitialfull".equals(adn)) {
                    if (doubleClicked) {
                        canGetReward = true;
                        report.rewardHappenType = "DOUBLE_CLICK";
                        failReason = null;
                    } else {
                        report.rewardHappenType = "CLOSE";
                        // Without a double click, these two ads are rewardable unless the user
                        // skipped.
                        canGetReward = !skipped;
                        failReason = canGetReward ? null : RewardManager.Reason.SKIP_AD;
                    }
                } else if ("gdtUnifiedInterstitial".equals(adn) || "gdtFullscreenVideo".equals(adn)) {
                    // 广点通需要展示时间至少5秒
                    canGetReward = report.vdur >= 5000;
                    // Uses the vdur computed above. For example, closing after 4999 ms fails with
                    // NOT_ENOUGH_SHOW_GDT.
                    failReason = canGetReward ? null : RewardManager.Reason.NOT_ENOUGH_SHOW_GDT;
                    if (CoinSdk.getInstance().isDebugMode()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adn + " need show atLeast 5s, canGetReward=" + canGetReward);
                    }
                } else if ("ksInterstitialExpress".equals(adn)) {
                    // 快手插屏需要播放完成
                    canGetReward = playComplete;
                    failReason = canGetReward ? null : RewardManager.Reason.NOT_PLAY_COMPLETE_KS;
                    if (CoinSdk.getInstance().isDebugMode()) {
                        Log.e("JsonRequest", "RewardManager getReward " + adn + " need video play complete, canGetReward=" + canGetReward);
                    }
                } else {
                    // 未跳过广告则可领奖
                    canGetReward = !skipped;
                    failReason = canGetReward ? null : RewardManager.Reason.SKIP_AD;
                }
            }
        } else if (RewardManager.isFullscreen(adn)) {
            // 全屏广告直接可获得奖励
            canGetReward = true;
            failReason = null;
        } else if (RewardManager.isRewardVideo(adn) && "SHOW".equals(rewardConfig.rewardVideoAction)) {
            // 激励视频且配置为展示后给奖励
            failReason = canGetReward ? null : RewardManager.Reason.NOT_ENOUGH_SHOW_REWARD;
        } else if (RewardManager.isRewardVideo(adn) && "CLOSE".equals(rewardConfig.rewardVideoAction)) {
            // Neither reward-video branch sets canGetReward itself. In SHOW mode only the timer or
            // reportRewardedVideo sets it; in CLOSE mode only reportRewardedVideo does. A
            // REWARD-mode reward video matches no branch and keeps its earlier failReason.
            failReason = canGetReward ? null : RewardManager.Reason.NOT_REWARDED_VIDEO;
        }

        // 上报回调，代表广告已关闭
        callback.onRewardResult(new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)), canGetReward, failReason);
        // 处理奖励发放逻辑
        if (RewardManager.isRewardVideo(adn) && "CLOSE".equals(rewardConfig.rewardVideoAction)) {
            // For reward videos, only CLOSE mode requests the reward at close. SHOW and REWARD
            // modes have already sent the request from the timer or from reportRewardedVideo, so
            // they skip both branches.
            if (!canGetReward) {
                Log.e("JsonRequest", adn + " 不满足领奖条件");
                ErrorInfo error = new ErrorInfo();
                error.code = "-1";
                error.message = "not rewarded";
                // This error comes after onRewardResult has already delivered canGetReward false
                // for the same target.
                callback.onRewardError(error, new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)));
            } else {
                // 满足条件，发起奖励请求
                if (CoinSdk.getInstance().isDebugMode()) {
                    Log.e("JsonRequest", "RewardManager getReward " + adn + " close , start request");
                }
                // cvValid and cvCode are not set here, so the values written by
                // reportRewardedVideo, the only event that makes this branch reachable, are sent.
                rewardManager.fetchReward(report, new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)), callback);
            }
        } else if (!RewardManager.isRewardVideo(adn)) {
            if (!canGetReward) {
                // 不满足领奖条件
                Log.e("JsonRequest", adn + " 不满足领奖条件");
                ErrorInfo error = new ErrorInfo();
                error.code = "-1";
                error.message = "not rewarded";
                callback.onRewardError(error, new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)));
            } else {
                // 满足条件，发起奖励请求
                report.cvValid = true;
                // Non-reward-video ads get no rewarded-video event, so validity is marked here
                // before the request.
                report.cvCode = "0";
                if (CoinSdk.getInstance().isDebugMode()) {
                    Log.e("JsonRequest", "RewardManager getReward " + adn + " close , start request");
                }
                rewardManager.fetchReward(report, new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)), callback);
            }
        }
        // Runs last because every RewardTarget built above reads the cached price for this
        // placement and scene.
        rewardManager.removeCachedPrice(placementId, scene);
    }

    /**
     * 广告展示回调，处理展示上报和倒计时
     */
    @Override
    public void reportAdShow(String placementId,
                             String network,
                             String scene,
                             String token,
                             String adId,
                             double price,
                             boolean hasPrice,
                             String currency,
                             int position,
                             String adn) {
        // onRewardStart is sent before showStartTime and the report fields are set.
        callback.onRewardStart(new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)));

        BehaviorReporter.getInstance().report(CoinSdk.getInstance().getSdkConfig().appId, network, scene, token);

        AdContext.setUserId("" + CoinSdk.getInstance().getUid());

        // 记录上报基本信息
        showStartTime = System.currentTimeMillis();
        report.adType = AdContext.getAdChannel(network);
        report.adPid = scene;
        report.tid = token;
        report.reqId = adId;
        report.adName = adn;
        // 设置广告收益
        if (hasPrice) {
            // Price and currency are recorded only when the SDK reports a price; subAdPid holds
            // the currency string.
            report.price = price;
            report.subAdPid = currency;
        }
        report.subBid = position;

        // 处理领奖时机配置
        if (rewardConfig.caseType != null) {
            // 与上次领奖不是同一天时重置直接领奖次数
            if (!DateUtils.isSameDay(rewardManager.rewardPrefs.preferences.getLong("k_last_reward_ts", 0L), CoinSdk.getInstance().getServerTime())) {
                // DIRECT_VIEW is reset when the stored last-reward timestamp (default 0) and the
                // server time fall on different days. The reset happens before the increment
                // below.
                RewardManager.setCachedCaseCount(rewardManager, "DIRECT_VIEW", 0);
            }

            // 根据领奖时机类型统计广告播放次数
            switch (rewardConfig.caseType) {
                // Each case increments its own counter and zeroes one other. For example,
                // CONTINUE_VIEW with counts CONTINUE_VIEW 2 and COMMON 3 becomes 3 and 0.
                // DIRECT_VIEW is zeroed only by the day check, and an unmatched caseType changes
                // no counter.
                case "DIRECT_VIEW":
                    RewardManager.setCachedCaseCount(rewardManager, "DIRECT_VIEW", rewardManager.getCachedCaseCount("DIRECT_VIEW") + 1);
                    RewardManager.setCachedCaseCount(rewardManager, "CONTINUE_VIEW", 0); // 直接领奖重置连续领奖次数
                    break;
                case "CONTINUE_VIEW":
                    RewardManager.setCachedCaseCount(rewardManager, "CONTINUE_VIEW", rewardManager.getCachedCaseCount("CONTINUE_VIEW") + 1);
                    RewardManager.setCachedCaseCount(rewardManager, "COMMON", 0); // 连续领奖重置普通领奖次数
                    break;
                case "COMMON":
                    RewardManager.setCachedCaseCount(rewardManager, "COMMON", rewardManager.getCachedCaseCount("COMMON") + 1);
                    RewardManager.setCachedCaseCount(rewardManager, "CONTINUE_VIEW", 0); // 普通领奖重置连续领奖次数
                    break;
            }

            // 上报领奖时机相关计数
            report.caseType = rewardConfig.caseType;
            // Read after the update, so the report carries the counts that include this show.
            report.continueViewShowNum = rewardManager.getCachedCaseCount("CONTINUE_VIEW");
            report.continueInterruptShowNum = rewardManager.getCachedCaseCount("COMMON");
            report.directViewShowNum = rewardManager.getCachedCaseCount("DIRECT_VIEW");
        }

        // 展示即领奖模式处理
        if (RewardManager.isRewardVideo(adn) && "SHOW".equals(rewardConfig.rewardVideoAction) && rewardConfig.rewardVideoActionTime > 0) {
            // Clears any earlier timer so only one delayed request is pending.
            // rewardVideoActionTime is in seconds, and a later close or show error cancels the
            // timer.
            rewardManager.handler.removeCallbacksAndMessages(null);
            // 设置延时任务
            rewardManager.handler.postDelayed(() -> startRewardRequest(
                    rewardConfig,
                    placementId,
                    scene,
                    token,
                    network,
                    adn,
                    callback), rewardConfig.rewardVideoActionTime * 1000L);
        }
    }

    /**
     * 开始奖励请求流程
     */
    private void startRewardRequest(RewardManager.RewardOption rewardConfig,
                                    String placementId, String scene,
                                    String token, String network, String adn, RewardCallback callback) {
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "RewardManager getReward show " + rewardConfig.rewardVideoActionTime + "s, start request");
        }
        // Runs on the manager's handler once the delay has passed. Setting canGetReward here lets
        // a later close report success.
        canGetReward = true;
        // The reported duration is the configured delay plus 10 ms plus a random 0 to 199 ms. For
        // example, 5 s gives vdur between 5010 and 5209, and vfTs is derived from it rather than
        // read from the clock.
        long rewardDelay = rewardConfig.rewardVideoActionTime * 1000L + 10 + new Random().nextInt(200);
        report.vsTs = showStartTime;
        report.vfTs = showStartTime + rewardDelay;
        report.vdur = rewardDelay;
        report.cvValid = true;
        report.cvCode = "0";
        report.rewardHappenType = "SHOW";

        rewardManager.fetchReward(report, new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)), callback);
    }

    /**
     * 记录广告附加信息
     */
    @Override
    public void reportAdImpression(String placementId, String network, String adSource, boolean hasPrice, double price, AdInfo adInfo) {
        // With AdInfo, extras holds the ad details plus rewardConfig.extra, and extra entries with
        // the same keys overwrite them. Without AdInfo, extras is the config map itself, which may
        // be null.
        if (adInfo != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("adn", adInfo.networkName);
            map.put("adp", adInfo.placement);
            map.put("adc", adInfo.adCode);
            map.put("adt", adInfo.adType);
            map.put("adu", adInfo.adUrl);
            map.put("addl", adInfo.downloadUrl);
            map.put("ads", adSource);
            Map<String, Object> extraParams = rewardConfig.extra;
            if (extraParams != null) {
                map.putAll(extraParams);
            }
            report.extras = map;
        } else {
            report.extras = rewardConfig.extra;
        }
    }

    @Override
    public void reportVideoComplete(String placementId, String network, String scene, String token, String adn) {
        playComplete = true;
        callback.onVideoComplete(new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)));
    }

    @Override
    public void reportVideoSkip(String placementId, String network, String scene, String token, String adn) {
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "RewardManager getReward " + adn + " 点击了跳过");
        }
        // Read at close: with rewards not enabled, a skip makes the
        // csjInterstitial2/gmInterstitialfull rule without a double click fail, and the default
        // interstitial rule too, both with SKIP_AD.
        skipped = true;
        callback.onVideoSkip(new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)));
    }

    @Override
    public void reportAdError(String placementId, String network, String scene, String token, String adn) {
        // Cancels any pending SHOW timer so no reward request follows a failed show. The caller
        // gets only the fixed text "show error".
        rewardManager.handler.removeCallbacksAndMessages(null);
        callback.onAdError("show error");
    }

    @Override
    public void reportAdClick(String placementId, String network, String scene, String token, String extra, AdInfo adInfo, int position, String adn) {
        clickCount++;
        callback.onAdClick(new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)));
        // 检测特定广告类型的重复点击
        if (clickCount > 1 && ("csjInterstitial2".equals(adn) || "gmInterstitialfull".equals(adn))) {
            doubleClicked = true;
            LifecycleProvider.finishCurrentActivity();
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("JsonRequest", "RewardManager getReward " + adn + " click double , wait close");
            }
        }
    }

    @Override
    public void reportRewardedVideo(String placementId, boolean rewarded, String network, int resultCode, String scene, String token, String adId, String gdtToken, double price, boolean hasPrice, String currency, int position, String adn) {
        callback.onRewarded(new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)));

        // 上报广告基本信息
        report.reqId = adId;
        // For network "gdt", adId and gdtToken are also stored as the ylh trace and transaction
        // ids.
        if ("gdt".equals(network)) {
            report.ylhTraceId = adId;
            report.ylhTransId = gdtToken;
        }
        // cvValid records the SDK's rewarded flag, while canGetReward below is set for every
        // reward-video ad whatever that flag is.
        report.cvValid = rewarded;
        report.cvCode = "" + resultCode;
        if (RewardManager.isRewardVideo(adn)) {
            canGetReward = true;
            failReason = null;
        }

        // REWARD 模式：激励视频奖励回调后立即领奖
        if ("REWARD".equals(rewardConfig.rewardVideoAction)) {
            // 更新最终展示时长
            long now = System.currentTimeMillis();
            // REWARD mode sends the request here, timing the view up to this callback instead of
            // up to close. reportAdClose then sends nothing for reward-video ads in this mode.
            report.vsTs = showStartTime;
            report.vfTs = now;
            report.vdur = now - showStartTime;
            report.rewardHappenType = "REWARD";
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("JsonRequest", "RewardManager getReward " + adn + " rewarded , start request");
            }
            rewardManager.fetchReward(report, new RewardManager.RewardTarget(placementId, scene, token, network, adn, rewardManager.getCachedPrice(placementId, scene)), callback);
        }
    }
}
