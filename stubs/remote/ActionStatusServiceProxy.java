// Stand-in for the device-identifier SDK's remote.ActionStatusServiceProxy: IActionStatusService over a remote binder.
package remote;

import android.os.IBinder;
import android.os.RemoteException;

public class ActionStatusServiceProxy implements IActionStatusService {
    private final IBinder remote;

    public ActionStatusServiceProxy(IBinder remote) {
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

    @Override
    public boolean isActive() throws RemoteException {
        return BinderCalls.callBoolean(remote, IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    @Override
    public String getCode() throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION + 2, null, false);
    }
}
