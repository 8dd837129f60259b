// Stand-in for the device-identifier SDK's binder interface app.mirevel.IStatusService (a vendor
// identifier service: oaid = getCode, vaid = getTimestamp, aaid = getDetail).
package app.mirevel;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStatusService extends IInterface {
    String getCode() throws RemoteException;

    boolean isActive() throws RemoteException;

    String getTimestamp() throws RemoteException;

    String getDetail() throws RemoteException;
}
