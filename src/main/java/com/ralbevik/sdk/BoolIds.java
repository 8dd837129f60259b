package com.ralbevik.sdk;

/*
 * 布尔值Id
 */
public final class BoolIds {

    /**
     * Literal id of a bool, pinned in res/values/public.xml.
     */
    public static final int use_out_channel = 2131034119;
}
