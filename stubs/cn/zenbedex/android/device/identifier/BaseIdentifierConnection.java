// Stand-in for the device-identifier SDK's cn.zenbedex.android.device.identifier.BaseIdentifierConnection:
// a ServiceConnection to a vendor's identifier service; subclasses read the ids once connected.
package cn.zenbedex.android.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public abstract class BaseIdentifierConnection implements ServiceConnection {

    public interface Callback {
        void onConnected(BaseIdentifierConnection connection);
    }

    protected final Callback callback;

    public BaseIdentifierConnection(Context context, IdentifierConfig config) {
        this.callback = config.callback;
    }

    public abstract String getOaid();

    public abstract String getVaid();

    public abstract String getAaid();

    public abstract boolean isSupported();

    public abstract Intent getBindIntent();

    public abstract String getServiceName();

    /** An id read without the service; null where a vendor has none. */
    public String getFallbackId() {
        return null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
