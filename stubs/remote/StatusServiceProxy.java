// Stand-in for the device-identifier SDK's remote.StatusServiceProxy: IStatusService over a remote binder.
package remote;

import android.os.IBinder;
import android.os.RemoteException;

import app.mirevel.IStatusService;

public class StatusServiceProxy implements IStatusService {
    private final IBinder remote;

    public StatusServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getCode() throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION, null, false);
    }

    @Override
    public boolean isActive() throws RemoteException {
        return BinderCalls.callBoolean(remote, IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    @Override
    public String getTimestamp() throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION + 2, null, false);
    }

    @Override
    public String getDetail() throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION + 3, null, false);
    }
}
