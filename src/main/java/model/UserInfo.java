package model;

/** The signed-in user: ids, balances (coins, balloons, lastCoins), red packets, avatar. */
public class UserInfo {
    public long uid;
    public String uuid;
    public long coins;
    public long balloons;
    public long lastCoins;
    public int redPacketCount;
    public String avatarName;
    public int avatarId;
}
