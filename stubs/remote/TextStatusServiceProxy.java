// Stand-in for the device-identifier SDK's remote.TextStatusServiceProxy: ITextStatusService over a remote binder.
package remote;

import android.os.IBinder;
import android.os.RemoteException;

public class TextStatusServiceProxy implements ITextStatusService {
    private final IBinder remote;

    public TextStatusServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getIdentifier() throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION, null, false);
    }
}
