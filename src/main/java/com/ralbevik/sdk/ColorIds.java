package com.ralbevik.sdk;

public final class ColorIds {

    /**
     * Tints both clickable links in AgreementDialog.
     */
    public static final int colorA = 2131099770;

    public static final int colorB = 2131099771;

}
