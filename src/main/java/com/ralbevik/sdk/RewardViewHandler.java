/*
 * Coin half of the reward join, used for REWARD_TYPE_NORMAL. The coin callbacks fill the manager's
 * shared coinsRewardJson and adTypeInfo, while onRewardFinished fires a red packet request whose
 * RedPacketRewardCallback fills redRewardJson. Whichever side lands second sees both slots filled
 * and sends or discards the pair, as sendResult decides, and in both cases the slots are reset to
 * null for the next ad.
 */
package com.ralbevik.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsalin.coin.sdk.RewardManager;

import org.json.JSONObject;

import api.ApiClient;
import api.RedPacketRequest;

import model.VerifyResult;

import api.ErrorInfo;

// Reports the result once both the red packet and the coin reward have arrived.
class RewardViewHandler extends RewardAdapter {
    final RewardSdkManager manager;
    final int amountType;
    final boolean sendResult;

    RewardViewHandler(RewardSdkManager manager, @Nullable RewardAdListener listener, int amountType, boolean sendResult) {
        super(listener);
        this.manager = manager;
        this.amountType = amountType;
        this.sendResult = sendResult;
    }

    @Override
    public void onRewardSuccess(@NonNull VerifyResult data, @NonNull String result, @NonNull RewardManager.RewardTarget rewardTarget) {
        super.onRewardSuccess(data, result, rewardTarget);

        // A coins value of zero or less leaves the local balance untouched, so a response without
        // balance data does not wipe it.
        if (data.coins > 0) {
            manager.coins = data.coins;
            manager.balloons = data.balloons;
            manager.lastCoins = data.lastCoins;
        }
        RewardReporter.reportCoinAdRewards(manager.coins);
        try {
            manager.adTypeInfo = rewardTarget;
            manager.coinsRewardJson = new JSONObject();
            long number;
            // amountType picks the reported number: REWARD_NUM_CONTINUE uses continueAmount,
            // REWARD_NUM_DIRECT converts amount through toCoins, and any other value reports
            // amount as it is.
            switch (amountType) {
                case RewardSdkManager.REWARD_NUM_CONTINUE:
                    number = data.continueAmount;
                    break;
                case RewardSdkManager.REWARD_NUM_DIRECT:
                    number = manager.toCoins(data.amount);
                    break;
                default:
                    number = data.amount;
                    break;
            }
            manager.coinsRewardJson.put("number", number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager.redRewardJson != null && manager.coinsRewardJson != null) {
            if (sendResult) {
                manager.sendRewardResult(manager.redRewardJson, manager.coinsRewardJson, manager.adTypeInfo);
            } else {
                manager.redRewardJson = null;
                manager.coinsRewardJson = null;
                manager.adTypeInfo = null;
            }
            manager.notifyBalanceChanged();
        }

        // redPacketCount is updated only when a rewardCountCallback is registered; without one, a
        // changed count is not stored.
        if (data.countChanged && manager.rewardCountCallback != null) {
            manager.redPacketCount = data.rewardCount;
            manager.rewardCountCallback.call(data.rewardCount);
        }
    }

    @Override
    public void onRewardCheck(boolean continueReward, boolean directReward) {
        super.onRewardCheck(continueReward, directReward);
        if (manager.viewEnableListener != null) {
            manager.viewEnableListener.onContinueViewEnable(continueReward);
            manager.viewEnableListener.onDirectViewEnable(directReward);
        }
    }

    @Override
    public void onRewardError(@NonNull ErrorInfo error, @NonNull RewardManager.RewardTarget rewardTarget) {
        super.onRewardError(error, rewardTarget);
        manager.adTypeInfo = rewardTarget;
        // An empty coin object marks the coin half as done, so a red packet that already arrived
        // is still sent; sendRewardResult then leaves coinsReward out.
        manager.coinsRewardJson = new JSONObject();
        if (manager.redRewardJson != null && manager.coinsRewardJson != null) {
            if (sendResult) {
                manager.sendRewardResult(manager.redRewardJson, manager.coinsRewardJson, manager.adTypeInfo);
            } else {
                manager.redRewardJson = null;
                manager.coinsRewardJson = null;
                manager.adTypeInfo = null;
            }
            manager.notifyBalanceChanged();
        }
    }

    @Override
    public void onRewardFinished() {
        super.onRewardFinished();
        RedPacketRequest redPacketRequest = new RedPacketRequest();
        redPacketRequest.actionCode = "NF0001";
        // The red request goes out when the reward flow finishes, so its response can arrive
        // before or after onRewardSuccess; the null checks on both slots cover either order.
        ApiClient.requestRedPacket(redPacketRequest, new RedPacketRewardCallback(this));
    }
}
