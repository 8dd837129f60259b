/*
 * Red-packet half of the two-part reward join that RewardViewHandler starts in onRewardFinished.
 * It stores the red packet amount, or an empty object on failure, in the manager's shared
 * redRewardJson slot. When the coin half is already in coinsRewardJson, it either sends the
 * combined result or just clears the three shared slots, as the handler's sendResult flag decides,
 * and then pushes the balance.
 */
package com.ralbevik.sdk;

import androidx.annotation.NonNull;

import com.lorsalin.coin.sdk.redpacket.RedPacketReward;

import util.LogUtil;

import org.json.JSONObject;

import callback.ResponseCallback;

import api.ErrorInfo;

class RedPacketRewardCallback implements ResponseCallback<RedPacketReward> {
    final RewardViewHandler handler;

    RedPacketRewardCallback(RewardViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(@NonNull RedPacketReward response) {
        // The server's running total replaces the local one before the join check, so the balance
        // pushed below already includes this packet.
        handler.manager.totalReward = response.totalNumber;
        try {
            handler.manager.redRewardJson = new JSONObject();
            handler.manager.redRewardJson.put("number", response.number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler.manager.redRewardJson != null && handler.manager.coinsRewardJson != null) {
            if (handler.sendResult) {
                handler.manager.sendRewardResult(handler.manager.redRewardJson, handler.manager.coinsRewardJson, handler.manager.adTypeInfo);
            } else {
                handler.manager.redRewardJson = null;
                handler.manager.coinsRewardJson = null;
                handler.manager.adTypeInfo = null;
            }
            handler.manager.notifyBalanceChanged();
        }
    }

    @Override
    public void onResponseBody(String json) {

    }

    @Override
    public void onError(ErrorInfo error) {
        LogUtil.log("RedPacket getReward onError " + error.describe());
        // An empty object still counts as the red half having arrived, so the coin half is not
        // held back. sendRewardResult leaves empty objects out, so the result then carries only
        // coinsReward and adType.
        handler.manager.redRewardJson = new JSONObject();
        if (handler.manager.redRewardJson != null && handler.manager.coinsRewardJson != null) {
            if (handler.sendResult ) {
                handler.manager.sendRewardResult(handler.manager.redRewardJson, handler.manager.coinsRewardJson, handler.manager.adTypeInfo);
            } else {
                handler.manager.redRewardJson = null;
                handler.manager.coinsRewardJson = null;
                handler.manager.adTypeInfo = null;
            }
            handler.manager.notifyBalanceChanged();
        }
    }
}
