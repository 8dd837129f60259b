package com.ralbevik.sdk;

public final class ColorIds {

    /**
     * Tints the clickable agreement links (AgreementDialog, LoginActivity); pinned in res/values/public.xml.
     */
    public static final int link = 2131099770;

    public static final int highlight = 2131099771;

}
