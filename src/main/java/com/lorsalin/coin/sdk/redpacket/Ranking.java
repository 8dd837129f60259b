package com.lorsalin.coin.sdk.redpacket;

/** One row of the coin ranking. */
public class Ranking {
    public int rank;
    public String nickname;
    public String uuid;
    public long coins;
}
