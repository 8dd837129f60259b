// Stand-in for the device-identifier SDK's remote.PackageStatusServiceProxy: IPackageStatusService over a remote binder.
package remote;

import android.os.IBinder;
import android.os.RemoteException;

public class PackageStatusServiceProxy implements IPackageStatusService {
    private final IBinder remote;

    public PackageStatusServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getIdentifier(String packageName) throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION, packageName, true);
    }

    @Override
    public String getToken(String packageName) throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION + 1, packageName, true);
    }

    @Override
    public String getCode(String packageName) throws RemoteException {
        return BinderCalls.callString(remote, IBinder.FIRST_CALL_TRANSACTION + 2, packageName, true);
    }
}
