// Stand-in for the device-identifier SDK's binder interface remote.IActionStatusService (oaid =
// getIdentifier, aaid = getCode).
package remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface IActionStatusService extends IInterface {
    String getIdentifier() throws RemoteException;

    boolean isActive() throws RemoteException;

    String getCode() throws RemoteException;
}
