/*
 * Collects event listeners and string result callbacks in hash sets, each guarded by locking on
 * the set itself.
 */
package ads.core;

import java.util.HashSet;
import java.util.Set;

public class CallbackRegistry {
    public final Set<AdEventListener> listeners = new HashSet<>();
    public final Set<ResultCallback> callbacks = new HashSet<>();
    public volatile boolean enabled = true;
    
    public void addListener(AdEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void addCallback(ResultCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }


    public void notifyCallbacks(String event) {
        // The lock is held for the whole loop, so addCallback on another thread waits until every
        // callback has run; HashSet gives no order for the calls.
        synchronized (callbacks) {
            for (ResultCallback callback : callbacks) {
                callback.accept(event);
            }
        }
    }
}
