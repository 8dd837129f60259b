package model;

/** Answer of a behaviour reward (e.g. the prize wheel): amounts won and the new balances. */
public class BehaviorResult {
    public long amount;
    public long continueAmount;
    public long coins;
    public long balloons;
    public long lastCoins;
}
