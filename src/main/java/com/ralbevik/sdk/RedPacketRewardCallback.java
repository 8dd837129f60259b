package com.ralbevik.sdk;

import androidx.annotation.NonNull;

import com.lorsalin.coin.sdk.redpacket.RedPacketReward;

import util.LogUtil;

import org.json.JSONObject;

import callback.ResponseCallback;

import api.ErrorInfo;

/**
 * Completes the red packet half of a RewardViewHandler pair.
 */
class RedPacketRewardCallback implements ResponseCallback<RedPacketReward> {
    final RewardViewHandler manager;

    RedPacketRewardCallback(RewardViewHandler manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(@NonNull RedPacketReward response) {
        // totalReward is updated before pairing, so it changes even when no result is sent.
        manager.manager.totalReward = response.totalNumber;
        try {
            manager.manager.redRewardJson = new JSONObject();
            manager.manager.redRewardJson.put("number", response.number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (manager.manager.redRewardJson != null && manager.manager.coinsRewardJson != null) {
            if (manager.sendResult) {
                manager.manager.sendRewardResult(manager.manager.redRewardJson, manager.manager.coinsRewardJson, manager.manager.adTypeInfo);
            } else {
                manager.manager.redRewardJson = null;
                manager.manager.coinsRewardJson = null;
                manager.manager.adTypeInfo = null;
            }
            manager.manager.notifyBalanceChanged();
        }
    }

    @Override
    public void onResponseBody(String json) {

    }

    @Override
    public void onError(ErrorInfo error) {
        LogUtil.log("RedPacket getReward onError " + error.describe());
        // On error an empty red packet half still completes the pair, so a failed request does not
        // hold back the coin result.
        manager.manager.redRewardJson = new JSONObject();
        if (manager.manager.redRewardJson != null && manager.manager.coinsRewardJson != null) {
            if (manager.sendResult ) {
                manager.manager.sendRewardResult(manager.manager.redRewardJson, manager.manager.coinsRewardJson, manager.manager.adTypeInfo);
            } else {
                manager.manager.redRewardJson = null;
                manager.manager.coinsRewardJson = null;
                manager.manager.adTypeInfo = null;
            }
            manager.manager.notifyBalanceChanged();
        }
    }
}
