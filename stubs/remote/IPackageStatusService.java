// Stand-in for the device-identifier SDK's binder interface remote.IPackageStatusService (ids asked
// for by the caller's package name).
package remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageStatusService extends IInterface {
    String getIdentifier(String packageName) throws RemoteException;

    String getToken(String packageName) throws RemoteException;

    String getCode(String packageName) throws RemoteException;
}
