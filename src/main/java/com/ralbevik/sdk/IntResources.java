package com.ralbevik.sdk;

public final class IntResources {
    /**
     * Fixed resource id, not resolved at run time; it must match the packaged resources.
     */
    public static final int resId = 2131689472;
}
