package cn.zenbedex.android.device.identifier.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import cn.zenbedex.android.device.identifier.BaseIdentifierConnection;
import cn.zenbedex.android.device.identifier.IdentifierConfig;
import remote.IPackageStatusService;
import remote.PackageStatusHelper;
import remote.PackageStatusServiceProxy;

/**
 * <para><b>标识符采集，包名的方式</b></para>
 */
public class PackageIdentifierConnection extends BaseIdentifierConnection {
    private IPackageStatusService service;
    private final Context context;

    public PackageIdentifierConnection(Context context, IdentifierConfig config) {

        super(context, config);
        this.context = context;
    }

    // 解码混淆字符串
    private static String decodeString(String data, int key) {
        try {
            final int stringLength = data.length() / 2;
            final char[] enc = data.toCharArray();
            final byte[] bts = new byte[stringLength];
            for (int i = 0; i < stringLength; i++) {
                bts[i] = (byte) (("0123456789abcdef".indexOf(enc[i * 2])) << 4 | ("0123456789abcdef".indexOf(enc[i * 2 + 1])));
            }

            byte keyByte = (byte) (key ^ 0x1e);

            bts[0] = (byte) (bts[0] ^ 0x25);
            byte lastByte = bts[0];
            for (int i = 1; i < stringLength; i++) {
                bts[i] = (byte) (lastByte ^ bts[i] ^ keyByte);

                lastByte = bts[i];
            }

            return new String(bts, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Nullable
    @Override
    public String getOaid() {
        IPackageStatusService service = this.service;
        if (service != null && context != null) {
            try {
                return service.getIdentifier(context.getPackageName());
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        int flag = PackageStatusHelper.flag;
        IPackageStatusService connected;
        if (iBinder == null) {
            connected = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface(PackageStatusHelper.decode("", 14));
            connected = localInterface instanceof IPackageStatusService ? (IPackageStatusService) localInterface : new PackageStatusServiceProxy(iBinder);
        }
        this.service = connected;
        callback.onConnected(this);
    }

    @Override
    public boolean isSupported() {
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(decodeString("", 99), 0);
                if (info != null)
                    return true;

            } catch (Throwable ignore) {
            }
        }
        return false;
    }

    @Nullable
    @Override
    public String getVaid() {
        IPackageStatusService service = this.service;
        if (service != null && context != null) {
            try {
                return service.getToken(context.getPackageName());
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public Intent getBindIntent() {
        Intent intent = new Intent();
        ComponentName componentName
                = new ComponentName(decodeString("", 70), decodeString("", 23));
        intent.setComponent(componentName);
        return intent;
    }

    @Nullable
    @Override
    public String getAaid() {
        IPackageStatusService service = this.service;
        if (service != null && context != null) {
            try {
                return service.getCode(context.getPackageName());
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return decodeString("", 8);
    }
}
