package ads.core;

/**
 * What a native ad's action button does. Compared with NativeAdInfo.getInteractionType().
 */
public final class InteractionType {
    public static final int TYPE_BROWSER = 0;
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_DIAL = 2;
}
