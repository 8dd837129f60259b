package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Settings of the start-up handler that HandlerInitializer uses: whether it is active, the state
 * hooks, the main-thread handler and the delays of its two messages.
 */
public final class HandlerConfig {
    public static volatile boolean active;
    public static State state = new State();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static long messageDelay = 0L;
    public static long checkDelay = 0L;

    public static boolean isActive() {
        return active;
    }

    public static long getMessageDelay() {
        return messageDelay;
    }

    public static long getCheckDelay() {
        return checkDelay;
    }

    /**
     * Hooks run when the handler starts; empty by default.
     */
    public static class State {
        public void onActive() {
        }

        public void onInactive() {
        }
    }
}
