/*
 * Receives a string event; CallbackRegistry.notifyCallbacks passes each event to every registered
 * callback.
 */
package ads.core;

public interface ResultCallback {

    void accept(String string);
}
