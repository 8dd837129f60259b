/*
 * Static video skip and completion hooks for an AdListener; both bodies are empty, so calls do
 * nothing.
 */
package ads.core;

public final class AdEventHelper {
    public static void notifyVideoSkip(AdListener listener, String source, String adId, String placement) {
    }

    public static void notifyVideoComplete(AdListener listener, String source, String adId, String placement) {
    }
}
