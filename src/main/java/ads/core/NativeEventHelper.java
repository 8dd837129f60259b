/*
 * Static video skip and completion hooks for a NativeAdListener; both bodies are empty, so calls
 * do nothing.
 */
package ads.core;

public final class NativeEventHelper {
    public static void notifyVideoSkip(NativeAdListener listener, String source, String adId, String placement) {
    }

    public static void notifyVideoComplete(NativeAdListener listener, String source, String adId, String placement) {
    }
}
