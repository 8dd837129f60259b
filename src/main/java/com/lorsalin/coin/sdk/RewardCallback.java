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
     * @param canWatch 是否可以观看广告
     */
    void onRewardCheck(boolean canWatch, boolean as);

    /**
     * 获取广告ID列表
     *
     * @param adIds 广告ID集合
     */
    void onIdsReady(@NonNull Set<String> adIds);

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
    void onRewardSuccess(@NonNull VerifyResult result, @NonNull String targetName, @NonNull RewardManager.RewardTarget target);

    /**
     * Delivers the ErrorInfo together with the target it concerns.
     */
    void onRewardVerified(@NonNull ErrorInfo errorInfo, @NonNull RewardManager.RewardTarget target);

    /**
     * These outcome callbacks pass only the target, with no result or error detail.
     */
    void onRewardFailed(@NonNull RewardManager.RewardTarget target);

    void onRewardSkipped(@NonNull RewardManager.RewardTarget target);

    void onRewardExpired(@NonNull RewardManager.RewardTarget target);

    /**
     * 最终奖励结果回调
     */
    void onRewardResult(@NonNull RewardManager.RewardTarget target, boolean isImme, @Nullable RewardManager.Reason reason);

    /**
     * 广告展示回调
     *
     * @param adId 广告ID
     */
    void onAdShow(String adId);

    /**
     * 广告点击回调
     *
     * @param adId 广告ID
     */
    void onAdClick(String adId);

    /**
     * 广告关闭回调
     */
    void onRewardClose(@NonNull RewardManager.RewardTarget target);
}
