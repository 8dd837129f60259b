package com.lorsalin.coin.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ErrorInfo;
import model.VerifyResult;

import java.util.Set;

/**
 * 奖励广告回调接口
 */
public interface RewardCallback {

    /**
     * 判断广告是否可观看的结果
     *
     * @param continueReward 是否可以连续观看广告领奖
     * @param directReward   是否可以直接领奖
     */
    void onRewardCheck(boolean continueReward, boolean directReward);

    /**
     * 下一轮不参与比价的广告类型
     *
     * @param adTypes 广告类型集合
     */
    void onStopAdTypes(@NonNull Set<String> adTypes);

    /**
     * 广告加载成功
     *
     * @param adId 广告ID
     */
    void onAdLoaded(String adId);

    /**
     * 广告加载失败
     *
     * @param reason 错误原因
     */
    void onAdError(String reason);

    /**
     * 开始发放奖励
     *
     * @param target 领取目标类型
     */
    void onRewardStart(@NonNull RewardManager.RewardTarget target);

    /**
     * 奖励校验成功
     *
     * @param result 校验结果
     */
    void onRewardSuccess(@NonNull VerifyResult result, @NonNull String body, @NonNull RewardManager.RewardTarget target);

    /**
     * Delivers the ErrorInfo together with the target it concerns.
     */
    void onRewardError(@NonNull ErrorInfo errorInfo, @NonNull RewardManager.RewardTarget target);

    /**
     * These callbacks pass only the target, with no result or error detail.
     */
    void onVideoComplete(@NonNull RewardManager.RewardTarget target);

    void onAdClick(@NonNull RewardManager.RewardTarget target);

    void onRewarded(@NonNull RewardManager.RewardTarget target);

    /**
     * 最终奖励结果回调
     */
    void onRewardResult(@NonNull RewardManager.RewardTarget target, boolean rewarded, @Nullable RewardManager.Reason reason);

    /**
     * 广告被禁止时回调
     *
     * @param message 禁止信息
     */
    void onAdForbidden(String message);

    /**
     * 广告开始加载回调
     *
     * @param adId 广告ID
     */
    void onAdLoadStart(String adId);

    /**
     * 视频跳过回调
     */
    void onVideoSkip(@NonNull RewardManager.RewardTarget target);
}
