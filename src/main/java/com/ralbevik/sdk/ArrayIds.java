package com.ralbevik.sdk;

/*
 * 数组Id
 */
public final class ArrayIds {

    /**
     * Literal ids of the ad slot string arrays, pinned in res/values/public.xml.
     */
    public static final int rewardVideoIds = 2130903040;
    public static final int interstitialIds = 2130903041;

    public static final int fullscreenVideoIds = 2130903042;

}
