/*
 * Holds a single compile-time integer used as a theme resource id.
 */
package com.ralbevik.sdk;

/**
 * SDK 资源ID常量
 */
public final class ResourceConstants {

    public static final int themeId = 2131820835;
}
