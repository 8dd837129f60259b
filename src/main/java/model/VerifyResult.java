package model;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Set;

/**
 * Answer of a reward report: amounts won (amount, continueAmount, bonus), the new balances
 * (coins, balloons, lastCoins), the counters, and the ad types to skip next.
 */
public class VerifyResult {
    public long amount;
    public long continueAmount;
    public long bonus;
    public long coins;
    public long balloons;
    public long lastCoins;
    public boolean countChanged;
    public int rewardCount;
    public int playCount;
    public Set<String> nextAdTypes;

    public static VerifyResult parse(JSONObject json) {
        return new Gson().fromJson(json.toString(), VerifyResult.class);
    }
}
