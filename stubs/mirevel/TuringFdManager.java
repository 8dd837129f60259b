// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the engine's state and its start-up steps. Result codes: 0 ok, -10001 the engine is not loaded.
package mirevel;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class TuringFdManager {
    public static volatile TuringBaseConfig config;
    public static final AtomicBoolean initializing = new AtomicBoolean();
    public static final AtomicBoolean ready = new AtomicBoolean();
    public static final AtomicBoolean loaded = new AtomicBoolean();
    public static final Object lock = new Object();

    /** Makes the config the one the engine runs with. */
    public static void applyConfig(TuringBaseConfig newConfig) {
        config = newConfig;
        TuringRuntime.instance.config = newConfig;
    }

    /** Loads the engine; it needs the app context. */
    public static int prepareEnvironment(TuringBaseConfig newConfig) {
        if (newConfig.context == null) {
            return -10001;
        }
        loaded.set(true);
        return 0;
    }

    public static int initEngine(TuringBaseConfig newConfig) {
        if (!loaded.get()) {
            return -10001;
        }
        Log.i("TuringFdJava", "engine started, scene " + newConfig.sceneType);
        return 0;
    }
}
