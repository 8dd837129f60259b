// Stand-in for the device-identifier SDK's binder interface remote.ITextStatusService (oaid = getIdentifier).
package remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITextStatusService extends IInterface {
    String getIdentifier() throws RemoteException;
}
