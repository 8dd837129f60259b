package com.ralbevik.sdk;

public final class IntResources {
    /**
     * Fixed resource id (raw config_json, the same resource as RawIds.configJson), pinned in res/values/public.xml.
     */
    public static final int resId = 2131689472;
}
