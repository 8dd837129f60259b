package com.ralbevik.sdk;

/*
 * 资源Id
 */
public final class LayoutIds {

    /**
     * Literal ids: they do not follow changes to the resource table.
     */
    public static final int layoutA = 2130903040;
    public static final int layoutB = 2130903041;

    public static final int layoutC = 2130903042;

}
