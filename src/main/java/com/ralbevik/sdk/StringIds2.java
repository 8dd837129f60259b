package com.ralbevik.sdk;

/*
 * 文本Id
 */
public final class StringIds2 {

    /**
     * Literal id of a bool, pinned in res/values/public.xml.
     */
    public static final int use_out_channel = 2131034119;
}
