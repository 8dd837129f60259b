// Stand-in for the report SDK's open-id manager (identity.OpenIdManager): it collects the
// device's ids (Android id, OAID through FunOpenIDSdk) and records them to the log (tag "OpenId").
package identity;

import android.app.Application;
import android.util.Log;

import com.fun.openid.sdk.FunOpenIDSdk;

public class OpenIdManager {
    private static final OpenIdManager INSTANCE = new OpenIdManager();

    private String androidId = "";
    private String oaid = "";

    public static OpenIdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String androidId) {
        this.androidId = androidId == null ? "" : androidId;
        FunOpenIDSdk.getOaid(application, id -> {
            oaid = id;
            Log.i("OpenId", "ids androidId=" + this.androidId + " oaid=" + oaid);
        });
    }
}
