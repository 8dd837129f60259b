package com.lorsalin.coin.sdk.redpacket;

/** A red packet won: its number, the user's new total, and whether it was granted. */
public class RedPacketReward {
    public long number;
    public long totalNumber;
    public boolean success;
}
