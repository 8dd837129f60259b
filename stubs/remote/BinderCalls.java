// Part of the stand-in for the device-identifier SDK's remote.* binder proxies: one call on a remote
// identifier service that answers a String (interface token = the binder's own descriptor).
package remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BinderCalls {
    private BinderCalls() {
    }

    static String callString(IBinder remote, int code, String arg, boolean withArg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(remote.getInterfaceDescriptor());
            if (withArg) {
                data.writeString(arg);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    static boolean callBoolean(IBinder remote, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(remote.getInterfaceDescriptor());
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
