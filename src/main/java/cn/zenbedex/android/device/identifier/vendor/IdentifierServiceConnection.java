package cn.zenbedex.android.device.identifier.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import cn.zenbedex.android.device.identifier.BaseIdentifierConnection;
import cn.zenbedex.android.device.identifier.IdentifierConfig;
import app.mirevel.IStatusService;
import remote.StatusHelper;
import remote.StatusServiceProxy;

/**
 * <para><b>标识符采集，包名的方式</b></para>
 */
public class IdentifierServiceConnection extends BaseIdentifierConnection {
    private IStatusService service;

    public IdentifierServiceConnection(Context context, IdentifierConfig config) {
        super(context, config);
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

            byte keyByte = (byte) (key ^ 0x24);

            bts[0] = (byte) (bts[0] ^ 0x6a);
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
        IStatusService service = this.service;
        if (service != null) {
            try {
                return service.getCode();
            } catch (Throwable e) {
                return null;
            }

        }
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        int flag = StatusHelper.flag;
        IStatusService connected;
        if (iBinder == null) {
            connected = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface(StatusHelper.decode("", 46));
            connected = localInterface instanceof IStatusService ? (IStatusService) localInterface : new StatusServiceProxy(iBinder);
        }
        this.service = connected;
        callback.onConnected(this);
    }

    @Override
    public boolean isSupported() {
        IStatusService service = this.service;
        if (service != null) {
            try {
                return service.isActive();
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public String getVaid() {
        IStatusService service = this.service;
        if (service != null) {
            try {
                return service.getTimestamp();
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public Intent getBindIntent() {
        Intent intent = new Intent(decodeString("", 25));
        intent.setComponent(new ComponentName(decodeString("", 44), decodeString("", 75)));
        return intent;
    }

    @Nullable
    @Override
    public String getAaid() {
        IStatusService service = this.service;
        if (service != null) {
            try {
                return service.getDetail();
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public String getServiceName() {
        return decodeString("", 31);
    }
}
