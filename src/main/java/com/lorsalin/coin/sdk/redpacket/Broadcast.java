package com.lorsalin.coin.sdk.redpacket;

/** One line of the winners' broadcast. */
public class Broadcast {
    public String nickname;
    public long amount;
    public String time;
}
