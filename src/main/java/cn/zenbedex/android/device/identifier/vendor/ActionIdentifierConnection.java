package cn.zenbedex.android.device.identifier.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import cn.zenbedex.android.device.identifier.BaseIdentifierConnection;
import cn.zenbedex.android.device.identifier.IdentifierConfig;
import remote.ActionStatusHelper;
import remote.ActionStatusServiceProxy;
import remote.IActionStatusService;

/**
 * <para><b>标识符采集，Intent action 拉起的方式</b></para>
 */
public class ActionIdentifierConnection extends BaseIdentifierConnection {
    private IActionStatusService service;

    public ActionIdentifierConnection(Context context, IdentifierConfig config) {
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

            byte keyByte = (byte) (key ^ 0x54);

            bts[0] = (byte) (bts[0] ^ 0x5d);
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
        IActionStatusService service = this.service;
        if (service != null) {
            try {
                return service.getIdentifier();
            } catch (Throwable e) {
                return null;
            }

        }
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        int flag = ActionStatusHelper.flag;
        IActionStatusService connected;
        if (iBinder == null) {
            connected = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface(ActionStatusHelper.decode("", 7));
            connected = localInterface instanceof IActionStatusService ? (IActionStatusService) localInterface : new ActionStatusServiceProxy(iBinder);
        }
        this.service = connected;
        callback.onConnected(this);
    }

    @Override
    public boolean isSupported() {
        IActionStatusService service = this.service;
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
        return null;
    }

    @Override
    public Intent getBindIntent() {
        Intent intent = new Intent(decodeString("", 1));
        intent.setPackage(decodeString("", 5));
        return intent;
    }

    @Nullable
    @Override
    public String getAaid() {
        IActionStatusService service = this.service;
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
    public String getServiceName() {
        return decodeString("", 27);
    }
}
