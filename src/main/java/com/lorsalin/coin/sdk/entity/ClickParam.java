package com.lorsalin.coin.sdk.entity;

/**
 * One touch on the game view: raw and view-relative down/up points and times, the pointer and
 * device data, the touched view's bounds, and the game's type strings.
 */
public class ClickParam {
    public float actionDownRawX;
    public float actionDownRawY;
    public float actionUpRawX;
    public float actionUpRawY;
    public float actionDownX;
    public float actionDownY;
    public float actionUpX;
    public float actionUpY;
    public float pressure;
    public float size;
    public long actionDownTs;
    public long actionUpTs;
    public int toolType;
    public int deviceId;
    public int source;
    public int viewOriginRawX;
    public int viewOriginRawY;
    public int viewWidth;
    public int viewHeight;
    public String ext;
    public String type;
    public String caseType;
}
