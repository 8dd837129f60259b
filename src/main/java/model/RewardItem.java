package model;

/**
 * A withdrawable reward (or a sign-in task item): amount in hundredths of a yuan, the coins it
 * needs, stock left, display order, state and counters.
 */
public class RewardItem {
    public String code;
    public long amount;
    public long needCoins;
    public int stock;
    public int order;
    public int status;
    public int amountType;
    public int remainTimes;
    public int requiredCount;
    public int currentCount;
    public int limit;
    public int used;
}
