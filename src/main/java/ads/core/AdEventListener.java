package ads.core;

/**
 * Listener type kept in CallbackRegistry.listeners. Nothing calls it yet.
 */
public interface AdEventListener {
}
