package api;

/** The user's sign-in state: signed today, coins of a sign-in, total reward, days clocked in. */
public class ClockInInfo {
    public boolean signedToday;
    public long signCoins;
    public long totalReward;
    public int clockInCount;
}
