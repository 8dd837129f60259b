/*
 * Receives reward-ad events from RewardManager and turns them into RewardAdListener calls, toasts
 * and RewardSdkManager refreshes. Events it does not handle itself go to RewardCallbackDefaults. A
 * null listener is allowed: every listener call is guarded, while the toasts, refreshes and
 * subclass hooks still run. Subclasses hook in through onAdFailed, onRewardShown and
 * onRewardFinished, each called after the listener call for its event.
 */
package com.ralbevik.sdk;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lorsalin.coin.sdk.RewardCallback;
import com.lorsalin.coin.sdk.RewardManager;

import app.mirevel.RewardCallbackDefaults;

import util.DensityUtil;
import util.LogUtil;
import util.ToastUtil;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import api.ErrorInfo;

import model.VerifyResult;

/**
 * 奖励广告事件适配器
 * <p>
 * 实现 {@link RewardCallback}，将奖励广告事件转交给 {@link RewardAdListener}，
 * 并提供可供子类覆写的回调方法。
 * </p>
 */
public class RewardAdapter implements RewardCallback {

    /**
     * May be null. It is set once in the constructor and never changed here.
     */
    private RewardAdListener callback;

    public RewardAdapter(RewardAdListener callback) {
        this.callback = callback;
    }

    /**
     * 加载广告成功
     */
    @Override
    public void onAdLoaded(String adType) {
        RewardCallbackDefaults.onAdLoaded(this, adType);
    }

    /**
     * 广告加载失败，通知外部
     */
    @Override
    public void onAdForbidden(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    /**
     * 广告出错：以空信息通知外部，再调用 onAdFailed 供子类处理
     */
    @Override
    public void onAdError(String message) {
        if (callback != null) {
            // Unlike onAdShow, the error text is not passed on, only an empty string.
            callback.onError("");
        }
        onAdFailed();
    }

    @Override
    public void onAdLoadStart(String message) {
        RewardCallbackDefaults.onAdLoadStart(this, message);
    }

    @Override
    public void onStopAdTypes(@NonNull Set<String> adType) {
        RewardCallbackDefaults.onStopAdTypes(this, adType);
        // preloadAllAds runs each time this event arrives, whatever set of types it carries,
        // including an empty one.
        RewardSdkManager.getInstance().preloadAllAds();
    }

    /**
     * 奖励出错时提示错误信息
     */
    @Override
    public void onRewardError(@NonNull ErrorInfo errorInfo, @NonNull RewardManager.RewardTarget rewardTarget) {
        // The whole ErrorInfo is serialized into the log, but the toast shows only its message,
        // and only when that message is not empty.
        LogUtil.log("RewardManager onRewardVerified " + new Gson().toJson(errorInfo));
        if (!TextUtils.isEmpty(errorInfo.message)) {
            ToastUtil.show(errorInfo.message);
        }
    }

    @Override
    public void onVideoSkip(@NonNull RewardManager.RewardTarget rewardTarget) {
        RewardCallbackDefaults.onVideoSkip(this, rewardTarget);
    }

    @Override
    public void onVideoComplete(@NonNull RewardManager.RewardTarget rewardTarget) {
        RewardCallbackDefaults.onVideoComplete(this, rewardTarget);
    }

    @Override
    public void onAdClick(@NonNull RewardManager.RewardTarget rewardTarget) {
        RewardCallbackDefaults.onAdClick(this, rewardTarget);
    }

    /**
     * 广告展示：通知外部，刷新签到任务并显示奖励提示
     */
    @Override
    public void onRewardStart(@NonNull RewardManager.RewardTarget rewardTarget) {
        RewardCallbackDefaults.onAdShow(this, rewardTarget);

        if (callback != null) {
            callback.onShow();
        }

        // Runs on every ad start, before the hint toast and the onRewardShown hook, whether or not
        // a listener is set.
        RewardSdkManager.getInstance().refreshSignTask();
        // 显示奖励提示（末尾四个字高亮）
        showRewardHint();
        onRewardShown();
    }

    /**
     * 获得奖励
     */
    @Override
    public void onRewarded(@NonNull RewardManager.RewardTarget rewardTarget) {
        if (callback != null) {
            callback.onRewarded();
        }
    }

    @Override
    public void onRewardSuccess(@NonNull VerifyResult data, @NonNull String result, @NonNull RewardManager.RewardTarget rewardTarget) {
        LogUtil.log("RewardManager onRewardSuccess " + result);
        try {
            JSONObject json = new JSONObject(result);
            showTips(json);
        } catch (JSONException e) {
            // 结果不是合法JSON时不提示
        }
    }

    /**
     * 空实现
     */
    @Override
    public void onRewardCheck(boolean continueReward, boolean directReward) {
    }

    /**
     * 广告被关闭
     */
    @Override
    public void onRewardResult(@NonNull RewardManager.RewardTarget rewardTarget, boolean rewarded, @Nullable RewardManager.Reason reason) {
        // reason may be null, in which case an empty string is logged in its place.
        LogUtil.log("RewardManager JsonRequest onRewardResult " + rewardTarget.placement + " canGetReward=" + rewarded + " ,reason=" + (reason != null ? reason.msg : ""));

        if (callback != null) {
            // The placement is converted with DensityUtil.getAdTypeName before it reaches the
            // listener.
            callback.onClose(DensityUtil.getAdTypeName(rewardTarget.placement));
        }

        // Called whether or not a listener is set and whether or not the user was rewarded.
        onRewardFinished();
    }

    // ========== 子类覆写的回调方法 ==========

    /**
     * 广告出错后调用（在通知 onError 之后）
     */
    public void onAdFailed() {
    }

    /**
     * 广告展示后调用
     */
    public void onRewardShown() {
    }

    /**
     * 广告关闭后调用
     */
    public void onRewardFinished() {
    }

    // ========== 私有辅助方法 ==========

    /**
     * 显示奖励返回提示信息
     *
     * @param result SDK回调的JSON数据
     */
    private void showTips(JSONObject result) {
        // Example: a result of {"tips":"x"} shows x, while {} or a tips value of "" shows nothing.
        String tips = result.optString("tips", "");
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.show(tips);
        }
    }

    /**
     * 显示奖励展示提示信息
     */
    private void showRewardHint() {
        SpannableString spannableString = new SpannableString(RewardSdkManager.getInstance().getContext().getString(StringIds.REWARD_HINT_TEXT));
        // Colors only the last four characters. For a 10-character hint the span runs from index 6
        // to 10, end exclusive. Text inserted at the span's start would take the color; text
        // inserted at its end would not.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(RewardSdkManager.getInstance().getContext(), ColorIds.highlight)), spannableString.length() - 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ToastUtil.show(spannableString);
    }
}
