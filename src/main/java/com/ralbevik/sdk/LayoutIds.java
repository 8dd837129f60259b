package com.ralbevik.sdk;

/*
 * 资源Id
 */
public final class LayoutIds {

    /**
     * Literal ids of the ad slot string arrays, pinned in res/values/public.xml.
     */
    public static final int rewardVideoIds = 2130903040;
    public static final int interstitialIds = 2130903041;

    public static final int fullscreenVideoIds = 2130903042;

}
