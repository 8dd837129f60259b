// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the SDK's config, filled in by a subclass (the app's TuringFdConfig).
package mirevel;

import android.content.Context;

import java.util.Map;

public class TuringBaseConfig {
    /** Used when a config carries no request callback. */
    public static final IBaseCallback DEFAULT_CALLBACK = new DefaultRequestCallback();

    public Context context;
    public String deviceTag;
    public String userAgent;
    public String region;
    public String channel;
    public String appKey;
    public String appSecret;
    public String endpoint;
    public int timeoutMs;
    public int retryCount;
    public int sceneType;
    public Map extras;
    public boolean enabled;
    public boolean networkEnabled;
    public boolean sensorEnabled;
    public boolean verbose;
    public boolean storageEnabled;
    public boolean active;
    /** Whether extra fields go with the token request: set by setup() when extras are given. */
    public boolean extEnabled;
    public IBaseCallback requestCallback;
    public TuringStatusListener listener;
    public Object cache;

    /** Called once every field is assigned. */
    protected void setup() {
        extEnabled = extras != null && !extras.isEmpty();
    }
}
