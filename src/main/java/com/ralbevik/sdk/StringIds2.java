package com.ralbevik.sdk;

/*
 * 文本Id
 */
public final class StringIds2 {

    /**
     * Literal id; it does not follow changes to the resource table.
     */
    public static final int stringA = 2131034119;
}
